/*
 * Holds one shared static LogUtil built with tag "XXGY" and true.
 */
package com.elrilor.xxgy.general;

import com.elrilor.xxgy.general.utils.LogUtil;

public class AppHandler {

	public static LogUtil logUtil = new LogUtil("XXGY", true);
}
