/*
 * Holds a single picture url string, stored and returned as given.
 */
package com.obnotor.house.bean;

public class OldHousePictureInfo {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
