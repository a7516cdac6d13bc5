/*
 * One carousel entry for the news list: an id, a title and the picture address, all plain text
 * with no checks.
 */
package com.obnotor.house.bean.news;

/**
 * 资讯轮播图
 */
public class NewsAdvertise {

	private String id;
	private String title;
	private String picUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
