/*
 * Declares one doBack operation that takes no arguments and returns nothing.
 */
package com.elrilor.xxgy.business.async;

public interface IAsyncDoBackground<T> {
	void doBack();
	
}
