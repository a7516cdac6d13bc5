package com.obnotor.house.bean;

import android.graphics.Bitmap;

/**
 * A listing picture: an uploaded one (id, url) or a new one (bitmap).
 */
public class UploadPicInfo {

	private String id;
	private String url;
	private Bitmap bitmap;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
