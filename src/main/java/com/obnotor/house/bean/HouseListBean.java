/*
 * Wraps one menu of HouseBean communities; the list is null until set and is stored as given.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * A group of communities (menu).
 */
public class HouseListBean {

	private List<HouseBean> menu;

	public List<HouseBean> getMenu() {
		return menu;
	}

	public void setMenu(List<HouseBean> menu) {
		this.menu = menu;
	}
}
