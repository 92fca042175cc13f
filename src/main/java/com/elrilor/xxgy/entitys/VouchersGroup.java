/*
 * Named group of vouchers whose list starts null rather than empty.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;
import java.util.ArrayList;

public class VouchersGroup implements Serializable{	
	public String Name = "";
	
	public ArrayList<Vouchers> VouchersList = null;
}
