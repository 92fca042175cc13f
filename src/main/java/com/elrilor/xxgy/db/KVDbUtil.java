/*
 * Key-value store over table tb_kv in the shared database, with each key unique as the primary
 * key.
 */
package com.elrilor.xxgy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class KVDbUtil extends AbstractDbUtil{
	protected static final String CREATE_TABLE_SQL = "create table tb_kv (keyx text primary key, valuex text);";

	private static final String TABLE_KV_NAME = "tb_kv";
	private static final String KEY_KV_KEY = "keyx";
	private static final String KEY_KV_VALUE = "valuex";
	
	public KVDbUtil(Context ctx) {
		super(ctx);
		
	}
	
	public boolean saveKV(String key, String value) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_KV_KEY, key);
		initialValues.put(KEY_KV_VALUE, value);
		
		// Deleting first turns the save into an overwrite; otherwise the insert would hit the
		// primary key for an existing key and fail.
		deleteKV(key);

		// insert returns the new row id, or -1 on failure, so a result above 0 means the pair was
		// stored.
		return mDb.insert(TABLE_KV_NAME, null, initialValues) > 0;
	}
	
	public boolean deleteKV(String key) {
		return mDb.delete(TABLE_KV_NAME, KEY_KV_KEY + "=?", new String[] { String.valueOf(key) }) > 0;
	}
	
	public String getValue(String key)
	{
		String returnValue = null;
		// A distinct query on the primary key returns at most one row; a missing key gives null.
		Cursor cursor = mDb.query(true, TABLE_KV_NAME,
				new String[] { KEY_KV_VALUE }, KEY_KV_KEY + "=?", new String[] { String.valueOf(key) }, null,
				null, null, null);

		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			returnValue = cursor.getString(cursor.getColumnIndex(KEY_KV_VALUE));
		}
		cursor.close();
		return returnValue;
	}
}
