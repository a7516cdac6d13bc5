/*
 * A plain holder for one recommended app's name, summary, thumbnail and link, all strings with
 * get/set pairs.
 */
package com.obnotor.house.bean;

/**
 * 推荐应用
 */
public class AppInfo {

	private String name;
	private String summary;
	/**
	 * thumb and url are stored as given, and nothing here checks that they are valid addresses.
	 */
	private String thumb;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
