/*
 * Copies every column of the cursor's current row into a string array, in column order.
 */
package com.obnotor.house.db;

import android.database.Cursor;

public class StringArrayQuery implements HouseHelper.QueryResultHandler<String[]> {

	@Override
	public String[] handle(Cursor c, int columns) {
		String[] row = new String[columns];
		for (int i = 0; i < columns; i++) {
			row[i] = c.getString(i);
		}
		return row;
	}

}
