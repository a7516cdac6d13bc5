/*
 * Wraps one list of HouseBean entries and returns it as stored; it is null until set.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 小区 list (id, name)
 */
public class XiaoQuInfo {

	private List<HouseBean> list;

	public List<HouseBean> getList() {
		return list;
	}

	public void setList(List<HouseBean> list) {
		this.list = list;
	}
}
