/*
 * Keeps small pieces of app state in two private SharedPreferences files. Search history lives in
 * SEARCH_HISTORY as KEY_COUNT plus indexed KEY_ID_i and KEY_NAME_i pairs. GetSearchHistory
 * rebuilds the list from those keys. AddSearchHistory reads that list, puts the new entry first,
 * drops repeated names and rewrites every entry. The PICKUPTYPE file holds a one-way boolean that
 * setShowJump sets and getShowJump reads.
 */
package com.elrilor.xxgy.general;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/*
 * 手机本地数据操作辅助类
 */
public class LocalData {
	
	//往历史中追加新的搜索词语(去除重复项)
	public static void AddSearchHistory(Activity activity,String searchId,String searchName)
	{
		ArrayList<Map<String,String>> tempHistoryList=GetSearchHistory(activity);
		if(tempHistoryList==null)
			tempHistoryList=new ArrayList<Map<String,String>>();
		// A blank or whitespace-only name returns before anything is written, so the stored
		// history stays as it was.
		if("".equals(searchName.trim()))
			return;
		Map<String,String> map=new HashMap<String,String>();
		map.put("SEARCHID", searchId);
		map.put("SEARCHNAME",searchName);
		tempHistoryList.add(0,map);		
		//去除重复项
		HashSet<String> s =new HashSet<String>(); 
		ArrayList<Map<String,String>> historyList=new ArrayList<Map<String, String>>();
		for (int i = 0; i <tempHistoryList.size(); i++) { 
			Map<String,String> keyMap=tempHistoryList.get(i);
		    // HashSet.add returns false for a name already seen, so only the first and newest
		    // entry for each name survives, and ids are ignored. For example, history a,b plus a
		    // new b becomes b,a, with b now carrying the new id.
		    if(s.add(keyMap.get("SEARCHNAME")))
		    	historyList.add(keyMap); 
		}
		//写入历史	
		SharedPreferences prefs = activity.getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
        // The list is written again from index 0 each time, and KEY_COUNT limits how far
        // GetSearchHistory reads back.
        editor.putInt("KEY_COUNT", historyList.size());
 
        for (int i = 0; i < historyList.size(); i++) {
        	Map<String,String> keyMap=historyList.get(i);
            editor.putString("KEY_ID_" + i, keyMap.get("SEARCHID"));
            editor.putString("KEY_NAME_" + i, keyMap.get("SEARCHNAME"));
        }
        editor.commit();  
	}
	//获取所有历史记录
	public static ArrayList<Map<String,String>>  GetSearchHistory(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE);		
		ArrayList<Map<String, String>> SearchList=new ArrayList<Map<String, String>>();  

		// A missing count reads as 0, which gives an empty list rather than null. A missing entry
		// comes back with empty-string id and name.
		int count=prefs.getInt("KEY_COUNT", 0);
		for(int i=0;i<count;i++)
		{
			Map<String,String> map=new HashMap<String,String>();
			map.put("SEARCHID", prefs.getString("KEY_ID_" + i, ""));
			map.put("SEARCHNAME", prefs.getString("KEY_NAME_"+i, ""));
			SearchList.add(map);
		}
		
		return  SearchList;
	}
	//清除搜索历史记录
	public static void ClearSearchHistory(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("SEARCH_HISTORY", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
        // clear wipes the whole SEARCH_HISTORY file, KEY_COUNT included.
        editor.clear(); 
        editor.commit();
	}
	
	//设置是否提示过新功能（捡货方式）
	public static void setShowJump(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("PICKUPTYPE", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PICKUPTYPE_JUMP", true); 
        editor.commit();
	}
	//获取是否应该显示新功能
	public static boolean getShowJump(Activity activity)
	{
		SharedPreferences prefs = activity.getSharedPreferences("PICKUPTYPE", Activity.MODE_PRIVATE);
		boolean has_Show=prefs.getBoolean("PICKUPTYPE_JUMP", false);		
		// The stored flag is inverted here: this returns true until setShowJump has run once, and
		// false after that.
		return !has_Show;
	}
}
