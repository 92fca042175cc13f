/*
 * Shares one SQLite database file among subclasses, which read and write through mDb. Calling
 * open() builds the private helper and opens the database writable. When the file is first
 * created, the helper runs four tables' CREATE statements in turn.
 */
package com.elrilor.xxgy.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class AbstractDbUtil {

	private static final String TAG = "AbstractDbUtil";

	/**
	 * Passed to the helper. If it is raised on an existing database, onUpgrade runs instead of
	 * onCreate.
	 */
	private static final int DATABASE_VERSION = 1;


	protected static final String DATABASE_NAME = "mgg_db";

	protected SQLiteDatabase mDb;
	private SQLiteOpenHelper mDbHelper;

	private final Context mCtx;

	/**
	 * 数据库建立
	 * 
	 * @param ctx
	 */
	public AbstractDbUtil(Context ctx) {
		mCtx = ctx;
	}

	

	/**
	 * 开启数据库
	 * 
	 * @return
	 * @throws SQLException
	 */
	public AbstractDbUtil open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		// Creates the file on first use, which runs onCreate before this returns. Throws
		// SQLException if the database cannot be opened.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		// Requires a prior open(). Until then mDbHelper is null.
		mDbHelper.close();
	}
	
	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			
			Log.i(TAG, "Creating DataBase: " + ShoppingChartLocalDBUtil.CREATE_TABLE_SQL);
			// Runs only when the database file does not yet exist.
			db.execSQL(ShoppingChartLocalDBUtil.CREATE_TABLE_SQL);
			Log.i(TAG, "Creating DataBase: " + LoginCredentialsDBUtil.CREATE_TABLE_SQL);
			db.execSQL(LoginCredentialsDBUtil.CREATE_TABLE_SQL);
			Log.i(TAG, "Creating DataBase: " + KVDbUtil.CREATE_TABLE_SQL);
			db.execSQL(KVDbUtil.CREATE_TABLE_SQL);
			Log.i(TAG, "Creating DataBase: " + ShoppingChartServerDBUtil.CREATE_TABLE_SQL);
			db.execSQL(ShoppingChartServerDBUtil.CREATE_TABLE_SQL);
			

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only logs; existing tables and rows stay unchanged.
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
	

		}
	}
}
