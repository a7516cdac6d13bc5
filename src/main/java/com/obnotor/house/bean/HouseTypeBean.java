package com.obnotor.house.bean;

import java.util.List;

/**
 * A publishing option group: its choices in menu.
 */
public class HouseTypeBean {

	private List<HouseBean> menu;

	public List<HouseBean> getMenu() {
		return menu;
	}

	public void setMenu(List<HouseBean> menu) {
		this.menu = menu;
	}
}
