/*
 * Sums and deletes the app's cache directories, adding the external cache only while external
 * storage is mounted. Both walks recurse through subdirectories, and a null directory or one that
 * listFiles cannot read counts as empty.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理：应用的内部缓存目录，以及存储卡可用时的外部缓存目录
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	public static void clearAllCache(Context context) {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除目录里的全部文件和子目录，目录本身保留
	 */
	private static void deleteContents(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// A directory is emptied first because File.delete fails on one that still has
			// entries; delete failures are not reported.
			if (child.isDirectory()) {
				deleteContents(child);
			}
			child.delete();
		}
	}

	private static long getFolderSize(File file) {
		File[] children = file == null ? null : file.listFiles();
		if (children == null) {
			return 0;
		}
		long size = 0;
		for (File child : children) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	/**
	 * 字节数写成B、KB、MB或GB（保留两位小数）
	 */
	private static String getFormatSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		BigDecimal value = new BigDecimal(size);
		int unit = 0;
		// Dividing by 1024 is always exact in BigDecimal because 1024 is a power of two; the loop
		// stops at GB, so 5000 GB stays in GB.
		while (unit < units.length - 1 && value.compareTo(new BigDecimal(1024)) >= 0) {
			value = value.divide(new BigDecimal(1024));
			unit++;
		}
		// Bytes stay whole and larger units get two decimals: 1536 becomes 1.5 and prints as
		// "1.50KB", while 500 prints as "500B".
		return value.setScale(unit == 0 ? 0 : 2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}
}
