/*
 * Sends debug messages to the platform log under one fixed tag.
 */
package com.obnotor.house.common;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

	private static final String TAG = "house";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
