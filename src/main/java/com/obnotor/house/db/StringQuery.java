/*
 * Returns the current row's first column as a string.
 */
package com.obnotor.house.db;

import android.database.Cursor;

public class StringQuery implements HouseHelper.QueryResultHandler<String> {

	@Override
	public String handle(Cursor c, int columns) {
		return c.getString(0);
	}
}
