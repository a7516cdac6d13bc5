package com.obnotor.house.ui.activity;

/**
 * A line of the activity introduction.
 */
public class introduceInfo {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
