/*
 * Callback whose initComplated receives one boolean, the isForceUpdate flag.
 */
package com.elrilor.xxgy.general;

public interface IStartInitComplated {
	public void initComplated(boolean isForceUpdate);
}
