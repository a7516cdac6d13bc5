package cn.jiguang.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jiguang.log.Logger;

/*
 * SDK 本地记录缓存数据库
 *
 */
public final class RecordDatabase {
	private static final String[] strings;

	static {
		String[] tmpStrings = new String[23];
		String[] decoded = null;
		String tmpString = "";
		int tmpIndex = -1;
		int tmpPos = 0;
		decode: while (true) {
			char[] tmpChars = tmpString.toCharArray();
			int tmpLen = tmpChars.length;
			int i = 0;

			boolean isLarge;
			if (tmpLen <= 1) {
				i = 0;
				isLarge = true;
			} else {
				isLarge = false;
			}

			while (true) {
				if (isLarge) {
					int j = i;
					while (true) {
						int key;
						switch (j % 5) {
						case 0:
							key = 127;
							break;
						case 1:
							key = 32;
							break;
						case 2:
							key = 54;
							break;
						case 3:
							key = 69;
							break;
						default:
							key = 51;
							break;
						}
						tmpChars[i] = (char) (tmpChars[i] ^ key);
						j++;
						if (tmpLen != 0) {
							break;
						}
						i = tmpLen;
					}
					i = j;
					isLarge = false;
					continue;
				}
				if (tmpLen > i) {
					isLarge = true;
					continue;
				}
				String result = new String(tmpChars).intern();
				switch (tmpIndex) {
				default:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpIndex = 0;
					tmpPos = 1;
					break;
				case 0:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 2;
					tmpIndex = 1;
					break;
				case 1:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 3;
					tmpIndex = 2;
					break;
				case 2:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 4;
					tmpIndex = 3;
					break;
				case 3:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 5;
					tmpIndex = 4;
					break;
				case 4:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 6;
					tmpIndex = 5;
					break;
				case 5:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 7;
					tmpIndex = 6;
					break;
				case 6:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 8;
					tmpIndex = 7;
					break;
				case 7:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 9;
					tmpIndex = 8;
					break;
				case 8:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 10;
					tmpIndex = 9;
					break;
				case 9:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 11;
					tmpIndex = 10;
					break;
				case 10:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 12;
					tmpIndex = 11;
					break;
				case 11:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 13;
					tmpIndex = 12;
					break;
				case 12:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 14;
					tmpIndex = 13;
					break;
				case 13:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpIndex = 14;
					tmpPos = 15;
					break;
				case 14:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 16;
					tmpIndex = 15;
					break;
				case 15:
					tmpStrings[tmpPos] = result;
					tmpIndex = 16;
					tmpString = "";
					tmpPos = 17;
					break;
				case 16:
					tmpStrings[tmpPos] = result;
					tmpPos = 18;
					tmpString = "";
					tmpIndex = 17;
					break;
				case 17:
					tmpStrings[tmpPos] = result;
					tmpPos = 19;
					tmpString = "";
					tmpIndex = 18;
					break;
				case 18:
					tmpStrings[tmpPos] = result;
					tmpPos = 20;
					tmpString = "";
					tmpIndex = 19;
					break;
				case 19:
					tmpStrings[tmpPos] = result;
					tmpPos = 21;
					tmpString = "";
					tmpIndex = 20;
					break;
				case 20:
					tmpStrings[tmpPos] = result;
					tmpPos = 22;
					tmpString = "";
					tmpIndex = 21;
					break;
				case 21:
					tmpStrings[tmpPos] = result;
					decoded = tmpStrings;
					tmpStrings = new String[12];
					tmpStrings[0] = decoded[14];
					tmpIndex = 22;
					tmpPos = 1;
					tmpString = "";
					break;
				case 22:
					tmpStrings[tmpPos] = result;
					tmpStrings[2] = decoded[9];
					tmpStrings[3] = decoded[7];
					tmpStrings[4] = decoded[13];
					tmpStrings[5] = decoded[17];
					tmpStrings[6] = decoded[11];
					tmpStrings[7] = decoded[10];
					tmpStrings[8] = decoded[16];
					tmpStrings[9] = decoded[8];
					tmpStrings[10] = decoded[15];
					tmpStrings[11] = decoded[12];
					break decode;
				}
				break;
			}
		}
		strings = decoded;
		columns = tmpStrings;
		lock = new Object();
	}

	private static final Object lock;
	// table columns
	public static final String[] columns;

	private RecordDbHelper helper;
	private SQLiteDatabase db;

	private static volatile RecordDatabase instance;

	private RecordDatabase(Context ctx) {
		helper = new RecordDbHelper(ctx);
	}

	public static RecordDatabase getInstance(Context ctx) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new RecordDatabase(ctx);
				}
			}
		}
		return instance;
	}

	private synchronized boolean openWritable() {
		try {
			db = helper.getWritableDatabase();
		} catch (final Exception e) {
			Logger.critical(strings[5], strings[6] + e.getMessage());
			return false;
		}
		return true;
	}

	private synchronized boolean openReadable() {
		try {
			db = helper.getReadableDatabase();
		} catch (final Exception e) {
			Logger.critical(strings[5], strings[19] + e.getMessage());
			return false;
		}
		return true;
	}

	public final synchronized boolean open(boolean isWritable) {
		if (isWritable) {
			return openWritable();
		}
		return openReadable();
	}

	public final synchronized Record toRecord(Cursor c) {
		if (c == null || c.getCount() == 0) {
			Logger.debug(strings[5], strings[4]);
			return null;
		}
		Record record = new Record();

		try {
			record.setEventId(c.getString(1));
			record.setPlatform(c.getString(2));
			record.setPName(c.getString(3));
			record.setPackageName(c.getString(4));
			record.setAppKey(c.getString(5));
			record.setPriority(c.getInt(6));
			record.setIsSending(c.getInt(7));
			record.setFacility(c.getInt(8));
			record.setTimestamp(c.getInt(9));
			record.setNetwork(c.getInt(10));
			record.setReplyType(c.getInt(11));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.verbose(strings[5], record.toString());
		return record;
	}

	/**
	 * @param isSending
	 *            是否正在发送
	 */
	public final synchronized int countRows(boolean isSending) {
		Cursor cursor = null;
		int val = 0;
		String col = strings[11];
		if (isSending) {
			col = strings[10];
		}
		final String query = strings[22] + col + strings[21];

		try {
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				val = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return val;
	}

	public final synchronized void close() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * @param eventId
	 *            id值
	 * @return id对应的改行数据时候存在数据库中
	 */
	public final synchronized boolean exists(String eventId) {
		Cursor cursor = null;
		boolean isExists = false;
		final String query = strings[18] + "?";
		try {
			cursor = db.rawQuery(query, new String[] { eventId });
			if (cursor != null) {
				cursor.moveToFirst();
				isExists = cursor.getInt(0) != 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return isExists;
	}

	public final synchronized void clear() {
		final String sql = strings[1];
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 返回封装的cursor
	 */
	public synchronized final Cursor queryRecent() {
		final String queryStr = strings[0];
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(queryStr, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public synchronized final Cursor queryAll() {
		final String queryStr = strings[20];
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(queryStr, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public synchronized final Cursor query(String id) {
		Cursor cursor = null;
		String where = strings[2] + "?";
		try {
			cursor = db.query(true, strings[3], columns, where, new String[] { id }, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public synchronized final long insert(String eventId, String platform, String pName,
			String packageName, String appKey, int priority, int isSending, int facility, int timestamp, int network, int replyType) {
		ContentValues values = new ContentValues();
		values.put(strings[14], eventId);
		values.put(strings[9], platform);
		values.put(strings[7], pName);
		values.put(strings[13], packageName);
		values.put(strings[17], appKey);
		values.put(strings[11], priority);
		values.put(strings[10], 1);
		values.put(strings[16], facility);
		values.put(strings[8], timestamp);
		values.put(strings[15], network);
		values.put(strings[12], 0);
		try {
			return db.insert(strings[3], null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0L;
	}

	/**
	 * Update the data
	 */
	public final synchronized boolean update(String eventId, String platform, String pName,
			String packageName, String appKey, int priority, int isSending, int facility,
			int timestamp, int network, int replyType) {
		boolean success = false;
		final String where = strings[2] + "?";
		ContentValues values = new ContentValues();

		values.put(strings[14], eventId);
		values.put(strings[9], platform);
		values.put(strings[7], pName);
		values.put(strings[13], packageName);
		values.put(strings[17], appKey);
		values.put(strings[11], priority);
		values.put(strings[10], isSending);
		values.put(strings[16], facility);
		values.put(strings[8], timestamp);
		values.put(strings[15], network);
		values.put(strings[12], replyType);
		try {
			final int rows = db.update(strings[3], values, where, new String[] { eventId });
			success = (rows > 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
