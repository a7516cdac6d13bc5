package com.obnotor.house.bean;

import java.util.List;

/**
 * The units of one group (key) of the house.fangYuanList answer.
 */
public class NewFangYuanListBean {

	private String key;
	private List<MoreFangYuanList> content;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<MoreFangYuanList> getContent() {
		return content;
	}

	public void setContent(List<MoreFangYuanList> content) {
		this.content = content;
	}
}
