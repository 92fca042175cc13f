/*
 * Serializable record of one pick-up address: its id, name, detail and phone, each defaulting to
 * an empty string.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class PickUpAddress implements Serializable {
	public String AddressId = "";
	public String AddressName = "";
	public String AddressDetail = "";
	public String AddressPhone = "";
}
