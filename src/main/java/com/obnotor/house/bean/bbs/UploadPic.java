/*
 * Holds one entry of a post being written, either a bitmap with its description or a text. It can
 * also report whether the text part is empty.
 */
package com.obnotor.house.bean.bbs;

import android.graphics.Bitmap;

/**
 * An entry of a post being written: a picture (bitmap, bitmapDescription) or text (content).
 */
public class UploadPic {

	private Bitmap bitmap;
	private String bitmapDescription;
	private String content;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getBitmapDescription() {
		return bitmapDescription;
	}

	public void setBitmapDescription(String bitmapDescription) {
		this.bitmapDescription = bitmapDescription;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns true for null or zero-length content, so "" gives true. It does not trim, so " "
	 * counts as text and returns false. It looks only at content, so a picture entry with no text
	 * also returns true.
	 */
	public boolean isTextEmpty() {
		return content == null || content.length() == 0;
	}
}
