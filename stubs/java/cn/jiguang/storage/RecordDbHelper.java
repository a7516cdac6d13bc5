// Stand-in for the push SDK's record database helper. The table layout lives in the withheld string table of
// RecordDatabase, so this opens an empty in-memory database.
package cn.jiguang.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class RecordDbHelper extends SQLiteOpenHelper {

	RecordDbHelper(Context context) {
		super(context, null, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
