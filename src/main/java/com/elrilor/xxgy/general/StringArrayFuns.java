/*
 * Treats a comma-joined string as a list and offers three operations: append, remove every exact
 * match, and test whether an element is present.
 */
package com.elrilor.xxgy.general;

public class StringArrayFuns {
	public static String AddString(String oldArrayStr,String addString)
	{
		return "".equals(oldArrayStr)?addString:(oldArrayStr+","+addString);
	}
	public static String RemoveString(String oldArrayStr,String removeString)
	{
		String[] strs=oldArrayStr.split(",");
		String newstr="";
		for(int i=0;i<strs.length;i++)
		{
			if(strs[i].equals(removeString))
				continue;
			else
				newstr=newstr+"," +strs[i];
		}
		// Drops the leading comma. For example, removing b from "a,b,c" builds ",a,c", which is
		// returned as "a,c".
		if(!"".equals(newstr))
			newstr=newstr.substring(1);
		return newstr;				
	}
	
	public static boolean CheckStringExist(String arrayStr,String checkString)
	{
		String[] strs=arrayStr.split(",");
		for(int i=0;i<strs.length;i++)
		{
			if(strs[i].equals(checkString))
				return true;
		}
		return false;
	}
}
