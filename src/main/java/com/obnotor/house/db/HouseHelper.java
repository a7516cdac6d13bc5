/*
 * Opens the app's SQLite database file house.db at schema version 1 and offers small wrappers over
 * it. onCreate builds the one table from the column definitions in
 * Constant.GrassEngageBoxTabDef.TABLE_SCHEMA. onUpgrade is empty, so raising DB_VERSION alone
 * leaves existing tables unchanged. Reads run rawQuery, hand each cursor row to a
 * QueryResultHandler and close the cursor afterwards. Writes go through the writable database, and
 * insert, update and delete are synchronized on this helper.
 */
package com.obnotor.house.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnotor.house.common.Constant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HouseHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "house.db";
	private static final int DB_VERSION = 1;

	public HouseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTableIfNotExisted(db, "grass_engage_box_tb", Constant.GrassEngageBoxTabDef.TABLE_SCHEMA);
	}

	public void createTableIfNotExisted(SQLiteDatabase db, String tablename, String[] fields) {
		StringBuilder sql = new StringBuilder();
		// Joins the field definitions with commas: table t with {"id integer","title text"} gives
		// create table if not exists t(id integer,title text). The if not exists clause makes a
		// repeated call harmless.
		sql.append(String.format("create table if not exists %s(", tablename));
		sql.append(StringUtils.join(fields, ","));
		sql.append(")");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
	
	/**
	 * Maps the cursor's current row to one result. columns is the cursor's column count, passed in
	 * so handlers need not ask for it.
	 */
	public interface QueryResultHandler<T> {
		public T handle(Cursor c, int columns);
	}
	
	/**
	 * Neither handler keeps state, so one shared instance of each serves every query.
	 */
	public final static QueryResultHandler<String> QSTRING = new StringQuery();
	public final static QueryResultHandler<String[]> QSTRINGS = new StringArrayQuery();
	
	public List<String[]> queryStringsList(String sql, String... selectionArgs) {
		return queryList(sql, QSTRINGS, selectionArgs);
	}

	public String[] queryStrings(String sql, String... selectionArgs) {
		return queryObject(sql, QSTRINGS, selectionArgs);
	}
	
	
	public <T> T queryObject(String sql, QueryResultHandler<T> h, String... selectionArgs) {
		T t = null;
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, selectionArgs);
			// An empty result leaves t null, so callers must handle a null return.
			if (c != null && c.getCount() != 0 && !c.isAfterLast()) {
				int column = c.getColumnCount();
				// Only the first row is mapped; any further rows are ignored.
				c.moveToFirst();
				t = h.handle(c, column);
			}
		} finally {
			// Runs even when the handler throws, so the cursor is not left open.
			if (c != null && (!c.isClosed())) {
				c.close();
			}
		}
		return t;
	}

	public <T> List<T> queryList(String sql, QueryResultHandler<T> h, String... selectionArgs) {
		// Returned only when rawQuery gives no cursor, and nothing can be added to this list.
		List<T> list = Collections.emptyList();
		Cursor c = null;
		try {
			c = getReadableDatabase().rawQuery(sql, selectionArgs);
			if (c != null) {
				int column = c.getColumnCount();
				// On an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop body never runs and an empty ArrayList is returned.
				c.moveToFirst();
				list = new ArrayList<T>();
				while (!c.isAfterLast()) {
					list.add(h.handle(c, column));
					c.moveToNext();
				}
			}
		} finally {
			if (c != null && (!c.isClosed())) {
				c.close();
			}
		}
		return list;
	}
	
	public synchronized int update(String table, ContentValues values, String whereClause, String... whereArgs) {
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}
	
	public void execSql(String sql) {
		getWritableDatabase().execSQL(sql);
	}
	
	/**
	 * Pair this with setTransactionSuccessful and endTransaction on the same thread. Without
	 * setTransactionSuccessful, endTransaction rolls the work back.
	 */
	public void beginTransaction() {
		getWritableDatabase().beginTransaction();
	}
	
	public void endTransaction() {
		getWritableDatabase().endTransaction();
	}
	
	public void setTransactionSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}
	
	public synchronized long insert(String table, ContentValues values) {
		// Unlike SQLiteDatabase.insert, which returns -1 on failure, this throws an SQLException
		// when the row cannot be inserted.
		return getWritableDatabase().insertOrThrow(table, null, values);
	}
	
	public synchronized long delete(String table) {
		return delete(table, null, null);
	}
	
	public synchronized long delete(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed; a null whereClause removes all of them.
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
	
}
