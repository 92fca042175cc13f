/*
 * Holds five integer counts, named by numeric suffix, each starting at zero.
 */
package com.elrilor.xxgy.entitys;

public class OrderCount extends BaseObject {

	public int Count0 = 0;	
	public int Count2 = 0;
	public int Count3 = 0;
	public int Count5 = 0;
	public int Count4 = 0;
}
