/*
 * Single no-argument callback, onRefreshed, that implementers react to however they choose.
 */
package com.elrilor.xxgy.general;

public interface IMainFragmentRefresh {
	void onRefreshed();
}
