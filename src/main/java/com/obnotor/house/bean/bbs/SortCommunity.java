package com.obnotor.house.bean.bbs;

import com.obnotor.house.sortlistview.SortModel;

/**
 * 社区 sorted by the first letter of its name (sortLetters).
 */
public class SortCommunity extends SortModel {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
