/*
 * Single-method callback whose add receives a message count as an int.
 */
package com.elrilor.xxgy.general;

public interface IAddNewMessageHandler {
	public void add(int messageNum);
}
