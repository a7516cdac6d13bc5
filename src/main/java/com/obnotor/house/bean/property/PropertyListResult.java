/*
 * One page of 楼盘 list rows: count reads 0 and list reads null until they are set.
 */
package com.obnotor.house.bean.property;

import java.util.List;

public class PropertyListResult {

	private int count;
	private List<Property> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Property> getList() {
		return list;
	}

	public void setList(List<Property> list) {
		this.list = list;
	}
}
