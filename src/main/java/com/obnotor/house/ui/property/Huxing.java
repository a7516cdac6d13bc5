package com.obnotor.house.ui.property;

import java.util.List;

/**
 * 户型 group: the room count (key) and its floor plans. SortComparator reads key directly.
 */
public class Huxing {

	String key;
	private List<HuXingInfo> content;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public List<HuXingInfo> getContent() {
		return content;
	}

	public void setContent(List<HuXingInfo> content) {
		this.content = content;
	}
}
