package com.obnotor.house.bean;

import java.util.List;

/**
 * A group of the "more" filter.
 */
public class SortType {

	private List<SortChild> menu;

	public List<SortChild> getMenu() {
		return menu;
	}

	public void setMenu(List<SortChild> menu) {
		this.menu = menu;
	}
}
