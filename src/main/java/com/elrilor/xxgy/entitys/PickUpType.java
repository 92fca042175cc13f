/*
 * Describes one pick-up option by id, name and description, with a flag that marks the default
 * one.
 */
package com.elrilor.xxgy.entitys;

import java.io.Serializable;

public class PickUpType implements Serializable {
	public String TypeId = "";
	public String TypeName = "";
	public String TypeDesc = "";
	public boolean IsDefault = false;
}
