/*
 * Keeps a single saved username and password pair in tb_login_credentials. Saving clears the whole
 * table before inserting, so at most one pair exists. getLoginCredentials returns that pair as a
 * KV of name and password, or null when none is saved.
 */
package com.elrilor.xxgy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elrilor.xxgy.entitys.KV;

public class LoginCredentialsDBUtil extends AbstractDbUtil{

	private static final String KEY_LOGIN_CREDENTIALS_NAME = "username";

	private static final String KEY_LOGIN_CREDENTIALS_PWD = "pwd";

	private static final String TABLE_LOGIN_CREDENTIALS_NAME = "tb_login_credentials";

	protected static final String CREATE_TABLE_SQL = "create table " + TABLE_LOGIN_CREDENTIALS_NAME + " (" + KEY_LOGIN_CREDENTIALS_NAME + " text primary key, " + KEY_LOGIN_CREDENTIALS_PWD + " text not null);";

	public LoginCredentialsDBUtil(Context ctx) {
		super(ctx);
	}

	public boolean saveLoginCredentials(String username, String pwd) {
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_LOGIN_CREDENTIALS_NAME, username);
		initialValues.put(KEY_LOGIN_CREDENTIALS_PWD, pwd);
		
		// Deletes every row, not only the rows for this username, so a new login replaces any
		// earlier one.
		deleteLoginCredentials();
		return mDb.insert(TABLE_LOGIN_CREDENTIALS_NAME, null, initialValues) > 0;
	}

	public boolean deleteLoginCredentials() {
		// A null where clause deletes all rows; the method returns false when the table was
		// already empty.
		return mDb.delete(TABLE_LOGIN_CREDENTIALS_NAME, null, null) > 0;
	}

	public KV getLoginCredentials() throws SQLException {
		KV returnValue = null;
		Cursor mCursor = mDb.query(true, TABLE_LOGIN_CREDENTIALS_NAME,
				new String[] { KEY_LOGIN_CREDENTIALS_NAME, KEY_LOGIN_CREDENTIALS_PWD }, null, null, null,
				null, null, null);

		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			returnValue = new KV(mCursor.getString(mCursor.getColumnIndex(KEY_LOGIN_CREDENTIALS_NAME)), mCursor.getString(mCursor.getColumnIndex(KEY_LOGIN_CREDENTIALS_PWD)));
		}

		mCursor.close();

		return returnValue;
	}

}
