/*
 * Decodes Base64 text to bytes using Android's Base64 in default mode.
 */
package com.obnotor.house.api;

import android.util.Base64;

/**
 * 接口中 Base64 编码的内容解码
 */
public class DatatypeConverter {

	public static byte[] parseBase64Binary(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
