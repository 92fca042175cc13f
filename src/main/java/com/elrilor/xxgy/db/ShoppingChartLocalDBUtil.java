/*
 * Local shopping chart kept in tb_shopping_chart_local, with one row per goods id holding an
 * integer amount and a real unit price. addAmount adds to an existing amount or inserts a new row,
 * and setAmount overwrites a row through delete then insert. The read methods turn rows into
 * ShoppingChartGoods objects or totals. Every method uses mDb, so open() on the base class must
 * run first.
 */
package com.elrilor.xxgy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.elrilor.xxgy.entitys.ShoppingChartGoods;

import java.util.ArrayList;
import java.util.List;

public class ShoppingChartLocalDBUtil extends AbstractDbUtil{

	private static final String TABLE_NAME = "tb_shopping_chart_local";

	private static final String KEY_SHOPPINGCHART_ID = "gid";

	private static final String KEY_SHOPPINGCHART_AMOUNT = "amount";

	private static final String KEY_SHOPPINGCHART_PRICE = "price";

	/**
	 * gid is the primary key, so a goods id can appear in only one row.
	 */
	protected static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + " (" + KEY_SHOPPINGCHART_ID + " text primary key, " + KEY_SHOPPINGCHART_AMOUNT
			+ " integer not null," + KEY_SHOPPINGCHART_PRICE
			+ " real not null);";

	public ShoppingChartLocalDBUtil(Context ctx) {
		super(ctx);
		

	}

	public boolean addAmount(String goodsId, int amount, double price) {
		boolean bSuccess = false;
		ContentValues initialValues = new ContentValues();
	
		// The current row is read first so the new amount is the old amount plus the delta: with 2
		// stored and amount 3, the row becomes 5. The stored price is replaced by the new one, not
		// averaged.
		ShoppingChartGoods goods = getById(goodsId);
		if(goods != null)
		{
			initialValues.put(KEY_SHOPPINGCHART_AMOUNT, goods.getAmount() + amount);
			initialValues.put(KEY_SHOPPINGCHART_PRICE, price);
			// update returns the number of changed rows, so success means the row was rewritten.
			if(mDb.update(TABLE_NAME, initialValues, KEY_SHOPPINGCHART_ID + "=?", new String[] { goodsId }) > 0)
				bSuccess = true;
		}
		else
		{
			initialValues.put(KEY_SHOPPINGCHART_ID, goodsId);
			initialValues.put(KEY_SHOPPINGCHART_AMOUNT, amount);
			initialValues.put(KEY_SHOPPINGCHART_PRICE, price);
			if (mDb.insert(TABLE_NAME, null, initialValues) > 0) bSuccess = true;
		}
		
		return bSuccess;
	}
	
	public boolean setAmount(String goodsId, int amount, double price) {
		
		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_SHOPPINGCHART_ID, goodsId);
		initialValues.put(KEY_SHOPPINGCHART_AMOUNT, amount);
		initialValues.put(KEY_SHOPPINGCHART_PRICE, price);
		// Removing any old row first lets the insert pass the primary key constraint.
		deleteGoods(goodsId);
		
		return mDb.insert(TABLE_NAME, null, initialValues) > 0;
	}

	
	public boolean deleteGoods(String goodsId) {
		return mDb.delete(TABLE_NAME, KEY_SHOPPINGCHART_ID + "=?", new String[] { String.valueOf(goodsId) }) > 0;
	}
	

	public List<ShoppingChartGoods> fetchAllGoods() {
		// Returns null, not an empty list, when the table has no rows.
		List<ShoppingChartGoods> returnValue = null;
		Cursor cursor = mDb.query(TABLE_NAME, new String[] { KEY_SHOPPINGCHART_ID, KEY_SHOPPINGCHART_AMOUNT, KEY_SHOPPINGCHART_PRICE }, null, null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			returnValue = new ArrayList<ShoppingChartGoods>();
			cursor.moveToFirst();
			// Each pass reads the current row and stops once that row is the last, so every row is
			// added exactly once.
			while (true) {
				returnValue.add(new ShoppingChartGoods(cursor.getString(cursor.getColumnIndex(KEY_SHOPPINGCHART_ID)), cursor.getInt(cursor.getColumnIndex(KEY_SHOPPINGCHART_AMOUNT)), cursor.getDouble(cursor.getColumnIndex(KEY_SHOPPINGCHART_PRICE))));
				if (cursor.isLast())
					break;
				cursor.moveToNext();
			}
		}

		cursor.close();

		return returnValue;
	}

	public ShoppingChartGoods getById(String id) throws SQLException {
		ShoppingChartGoods returnValue = null;
		Cursor cursor = mDb.query(true, TABLE_NAME,
				new String[] { KEY_SHOPPINGCHART_ID, KEY_SHOPPINGCHART_AMOUNT, KEY_SHOPPINGCHART_PRICE }, KEY_SHOPPINGCHART_ID + "=?", new String[] { String.valueOf(id) }, null,
				null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			returnValue = new ShoppingChartGoods(cursor.getString(cursor.getColumnIndex(KEY_SHOPPINGCHART_ID)), cursor.getInt(cursor.getColumnIndex(KEY_SHOPPINGCHART_AMOUNT)), cursor.getDouble(cursor.getColumnIndex(KEY_SHOPPINGCHART_PRICE)));
		}

		cursor.close();

		return returnValue;
	}
	
	public int getAmount(String goodsId) {
		int returnValue = 0;
		// An absent goods id yields 0, the same result as a stored amount of zero.
		Cursor cursor = mDb.query(true, TABLE_NAME, new String[] { KEY_SHOPPINGCHART_AMOUNT }, KEY_SHOPPINGCHART_ID + "=?", new String[] { String.valueOf(goodsId) }, null,
				null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			returnValue = cursor.getInt(cursor.getColumnIndex(KEY_SHOPPINGCHART_AMOUNT));
		}

		cursor.close();

		return returnValue;
	}
	
	public double getShoppingChartMoney()
	{
		double returnValue = 0;
		// Sums amount times price over all rows: rows (2, 1.5) and (1, 4.0) give 3.0 + 4.0 = 7.0.
		String sql = "Select SUM(" + KEY_SHOPPINGCHART_AMOUNT + "*" + KEY_SHOPPINGCHART_PRICE + ") AS ALLMONEY FROM " + TABLE_NAME;
		
		Cursor cursor = mDb.rawQuery(sql,null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			returnValue = cursor.getDouble(cursor.getColumnIndex("ALLMONEY"));
		}

		cursor.close();

		return returnValue;
		
	}
}
