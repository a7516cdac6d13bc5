/*
 * One page of listings: count reads 0 and list reads null until they are set.
 */
package com.obnotor.house.bean.oldhouse;

import java.util.List;

public class OldHouseListResult {

	private int count;
	private List<OldHouse> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<OldHouse> getList() {
		return list;
	}

	public void setList(List<OldHouse> list) {
		this.list = list;
	}
}
