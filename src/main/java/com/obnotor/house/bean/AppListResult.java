/*
 * Wraps a list of AppInfo entries; the list stays null until it is set.
 */
package com.obnotor.house.bean;

import java.util.List;

public class AppListResult {

	private List<AppInfo> list;

	public List<AppInfo> getList() {
		return list;
	}

	public void setList(List<AppInfo> list) {
		this.list = list;
	}
}
