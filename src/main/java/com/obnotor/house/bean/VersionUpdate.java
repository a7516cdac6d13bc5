/*
 * Holds an update notice's title, url, content text and the force flag, with no logic of its own.
 */
package com.obnotor.house.bean;

/**
 * 版本更新 (tool.version): force 1 means the update cannot be skipped.
 */
public class VersionUpdate {

	private String title;
	private String url;
	private String content;
	/**
	 * force is a primitive int, so it reads 0 when never set; 0 is not 1, so a notice built
	 * without it is not a forced one.
	 */
	private int force;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getForce() {
		return force;
	}

	public void setForce(int force) {
		this.force = force;
	}
}
