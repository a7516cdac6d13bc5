/*
 * Stores and reads app settings with Android SharedPreferences across several files: the main file
 * named by AppConfig, two separate files for community names and ids, and the fixed SETTING file
 * used for string lists. Every write opens an Editor and calls commit(), so the value is written
 * synchronously before the method returns. Readers return "", 0, 0.0 or false when a key is
 * missing. String lists are flattened into key+"size" for the count and key+i for each element, so
 * putStrListValue, getStrListValue, removeStrList and removeStrListItem must all agree on that
 * layout.
 */
package com.obnotor.house.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obnotor.house.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtil {
	
	/**
	 * Name of the preferences file used only by the list helpers, remove and clear, separate from
	 * the file named by AppConfig.
	 */
	public static final String SETTING = "SharedPrefsStrList";

	/**
	 * Returns "" both for a missing key and for a stored empty string, so callers cannot tell the
	 * two apart.
	 */
	public static String getSetting(Context appCtx, String key) {
		SharedPreferences sp = appCtx.getSharedPreferences(
				AppConfig.getInstance().getSharedPreferencesName(),
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static int getSettingInt(Context appCtx, String key) {
		SharedPreferences sp = appCtx.getSharedPreferences(
				AppConfig.getInstance().getSharedPreferencesName(),
				Context.MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	public static float getSettingFloat(Context appCtx, String key) {
		SharedPreferences sp = appCtx.getSharedPreferences(
				AppConfig.getInstance().getSharedPreferencesName(),
				Context.MODE_PRIVATE);
		return sp.getFloat(key, (float)0.0);
	}
	
	public static long getSettingLong(Context appCtx, String key) {
		SharedPreferences sp = appCtx.getSharedPreferences(
				AppConfig.getInstance().getSharedPreferencesName(),
				Context.MODE_PRIVATE);
		return sp.getLong(key, 0);
	}
	
	/**
	 * Delegates with false as the default for a missing key.
	 */
	public static boolean getSettingBoolean(Context appCtx, String key) {
		return getSettingBoolean(appCtx, key, false);
	}
	
	public static boolean getSettingBoolean(Context appCtx, String key, boolean defValue) {
		SharedPreferences sp = appCtx.getSharedPreferences(
				AppConfig.getInstance().getSharedPreferencesName(),
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}
	
	/**
	 * Removes only from the AppConfig file; list entries live in the SETTING file and need remove
	 * or removeStrList.
	 */
	public static void removeSetting(Context appCtx, String key) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.remove(key);
		editor.commit();
	}

	public static void setSetting(Context appCtx, String key, String value) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * 存储城市名称
	 */
	public static void setCommunityNameSetting(Context appCtx, String key, String value) {
		// Uses the file named by getSharePreferencesCommunityName, so these keys are kept apart from
		// the keys used by getSetting and setSetting.
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance().getSharePreferencesCommunityName(), Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * 存储小区ID
	 */
	public static void setCommunityIdSetting(Context appCtx, String key, String value) {
		// Uses the file named by getSharePreferencesCommunityId, which is a separate file from the
		// community-name file.
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance().getSharePreferencesCommunityId(), Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	
	/**
	 * 获取城市的名称
	 */
	public static String getCommunityNameSetting(Context appCtx, String key){
		SharedPreferences sp  = appCtx.getSharedPreferences(AppConfig.getInstance().getSharePreferencesCommunityName(),Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * 获取小区id
	 */
	public static String getCommunityIdSetting(Context appCtx, String key){
		SharedPreferences sp  = appCtx.getSharedPreferences(AppConfig.getInstance().getSharePreferencesCommunityId(),Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * The overload is chosen by the static type of value, so setSetting(ctx, "k", 5) stores an int
	 * that must be read with getSettingInt; reading it through another typed getter makes
	 * SharedPreferences throw ClassCastException.
	 */
	public static void setSetting(Context appCtx, String key, int value) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public static void setSetting(Context appCtx, String key, float value) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.putFloat(key, value);
		editor.commit();
	}
	
	public static void setSetting(Context appCtx, String key, long value) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	public static void setSetting(Context appCtx, String key, boolean value) {
		Editor editor = appCtx.getSharedPreferences(AppConfig.getInstance()
				.getSharedPreferencesName(), Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	

	
	
	
	/**
	 * Each private helper opens its own editor and commits, so saving a list of n items costs n +
	 * 1 separate commits.
	 */
	private static void putIntValue(Context context, String key, int value) {
		Editor edit = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE).edit();
		edit.putInt(key, value);
		edit.commit();
	}

	private static void putStringValue(Context context, String key, String value) {
		Editor edit = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE).edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * A null list leaves any stored list untouched, while an empty list clears the old entries and
	 * stores size 0. For key "tags" and ["a","b"] it writes "tagssize"=2, "tags0"="a",
	 * "tags1"="b".
	 */
	public static void putStrListValue(Context context, String key, List<String> strList) {
		if (null == strList) {
			return;
		}
		// 先清空原先的
		removeStrList(context, key);
		// 保存这个list的大小
		int size = strList.size();
		// The size is the only record of how many indexed entries exist; readers never probe past
		// it.
		putIntValue(context, key + "size", size);
		// 再逐个存入list的值
		for (int i = 0; i < size; i++) {
			putStringValue(context, key + i, strList.get(i));
		}
	}

	private static int getIntValue(Context context, String key, int defValue) {
		SharedPreferences preferences = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	private static String getStringValue(Context context, String key, String defValue) {
		SharedPreferences preferences = context.getSharedPreferences(SETTING,
				Context.MODE_PRIVATE);
		return preferences.getString(key, defValue);
	}
	
	/**
	 * Builds a new list on each call and returns it empty when no size is stored. An index whose
	 * entry is missing comes back as null, because null is the default passed to getStringValue.
	 */
	public static List<String> getStrListValue(Context context, String key) {
		List<String> strList = new ArrayList<String>();
		// 取得这个list的大小
		int size = getIntValue(context, key + "size", 0);
		// 再一次取出存入的值
		for (int i = 0; i < size; i++) {
			strList.add(getStringValue(context, key + i, null));
		}
		return strList;
	}
	
	// 移除整个List
	public static void removeStrList(Context context, String key) {
		// A missing or zero size removes nothing, so stray indexed entries written without a size
		// stay in place.
		int size = getIntValue(context, key + "size", 0);
		if (0 == size) {
			return;
		}
		// 先清除List的size
		remove(context, key + "size");
		// 再逐个清除值
		for (int i = 0; i < size; i++) {
			remove(context, key + i);
		}
	}

	// 移除List中等于该值的项
	public static void removeStrListItem(Context context, String key, String value) {
		// Worked example with ["a","b","a"] and value "a": both "a" entries go into tempList,
		// removeAll leaves ["b"], and putStrListValue rewrites it as size 1 with key0="b", so the
		// indices stay contiguous.
		int size = getIntValue(context, key + "size", 0);
		if (0 == size) {
			return;
		}
		// 取得原先保存的数组
		List<String> strList = getStrListValue(context, key);
		List<String> tempList = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			// value must not be null, because equals is called on it.
			if (value.equals(strList.get(i))) {
				int index = i;
				if (index >= 0 && index < size) {
					// 放入一个临时的数组,用于移除
					tempList.add(strList.get(index));
					// 移除原先的这个值
					remove(context, key + index);
					// This intermediate size is overwritten when putStrListValue rewrites the list
					// at the end.
					putIntValue(context, key + "size", size - 1);
				}
			}
		}
		// removeAll drops every element equal to any collected value, so every matching occurrence
		// is removed, not only the first.
		strList.removeAll(tempList);
		putStrListValue(context, key, strList);
	}
	
	/**
	 * Acts only on the SETTING file used by the list helpers.
	 */
	public static void remove(Context context, String key) {
		Editor edit = context
				.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.edit();
		edit.remove(key);
		edit.commit();
	}

	/**
	 * Wipes every key in the SETTING file, all stored lists included, but leaves the AppConfig and
	 * community files untouched.
	 */
	public static void clear(Context context) {
		Editor edit = context
				.getSharedPreferences(SETTING, Context.MODE_PRIVATE)
				.edit();
		edit.clear();
		edit.commit();
	}

}
