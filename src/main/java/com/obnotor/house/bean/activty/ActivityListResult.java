/*
 * Pairs an int count with one page of ActivityInfo rows; count reads 0 when never set and is not
 * derived from the list size.
 */
package com.obnotor.house.bean.activty;

import java.util.List;

public class ActivityListResult {

	private int count;
	private List<ActivityInfo> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ActivityInfo> getList() {
		return list;
	}

	public void setList(List<ActivityInfo> list) {
		this.list = list;
	}
}
