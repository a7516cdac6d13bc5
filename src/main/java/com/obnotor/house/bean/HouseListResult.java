/*
 * Wraps the list of guide entries as HouseBean items; the list stays null until set, and the
 * setter keeps the given list.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 购房宝典列表 (tool.manual)
 */
public class HouseListResult {

	private List<HouseBean> list;

	public List<HouseBean> getList() {
		return list;
	}

	public void setList(List<HouseBean> list) {
		this.list = list;
	}
}
