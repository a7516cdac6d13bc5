package cn.jiguang.storage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.android.SPBuffer;
import cn.jiguang.core.SdkGlobals;
import cn.jiguang.log.Logger;

/**
 * SharedPreferences 帮助类
 *
 */
public final class PrefsStore {
	private static final String[] strings;
	private static SharedPreferences prefs;

	static {
		String[] tmpStrings = new String[4];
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
							key = 56;
							break;
						case 1:
							key = 65;
							break;
						case 2:
							key = 34;
							break;
						case 3:
							key = 17;
							break;
						default:
							key = 94;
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
				case 0:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 2;
					tmpIndex = 1;
					break;
				case 1:
					tmpStrings[tmpPos] = result;
					tmpPos = 3;
					tmpString = "";
					tmpIndex = 2;
					break;
				case 2:
					tmpStrings[tmpPos] = result;
					break decode;
				default:
					tmpStrings[tmpPos] = result;
					tmpString = "";
					tmpPos = 1;
					tmpIndex = 0;
				}
				break;
			}
		}
		strings = tmpStrings;
	}

	public static void flush(Context ctx, SPBuffer spb) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return;
		}
		ensurePrefs(ctx);
		spb.applyTo(prefs, true);
	}

	public static void putInt(Context ctx, String key, int val) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return;
		}

		ensurePrefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, val);
		editor.apply();
	}

	public static void putLong(Context ctx, String key, long val) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return;
		}

		ensurePrefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, val);
		editor.apply();
	}

	public static void putString(Context ctx, String key, String val) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return;
		}

		ensurePrefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, val);
		editor.apply();
	}

	public static void putBoolean(Context ctx, String key, boolean val) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return;
		}

		ensurePrefs(ctx);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, val);
		editor.apply();
	}

	private static boolean checkContext(Context ctx) {
		if (ctx == null) {
			Logger.error(strings[0], strings[3]);
			return false;
		} else {
			return true;
		}
	}

	public static int getInt(Context ctx, String key, int defVal) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return defVal;
		}

		ensurePrefs(ctx);
		return prefs.getInt(key, defVal);
	}

	public static long getLong(Context ctx, String key, long defVal) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return defVal;
		}

		ensurePrefs(ctx);
		return prefs.getLong(key, defVal);
	}

	public static String getString(Context ctx, String key, String defVal) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return defVal;
		}

		ensurePrefs(ctx);
		return prefs.getString(key, defVal);
	}

	private static void ensurePrefs(Context ctx) {
		if (prefs == null || SdkGlobals.initMarker == null)
			prefs = ctx.getSharedPreferences(strings[2], (Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS));
	}

	public static boolean getBoolean(Context ctx, String key, boolean defVal) {
		if (!checkContext(ctx)) {
			Logger.warn(strings[0], strings[1]);
			return defVal;
		}

		ensurePrefs(ctx);
		return prefs.getBoolean(key, defVal);
	}

}
