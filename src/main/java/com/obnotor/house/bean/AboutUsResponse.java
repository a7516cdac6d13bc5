package com.obnotor.house.bean;

/**
 * 关于我们 (tool.about): content is Base64 HTML.
 */
public class AboutUsResponse {

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
