/*
 * Groups an int count, a list of Huitie items, a Topics value in first and a String isfav into one
 * mutable holder. Nothing ties count to the list's size, so callers keep them consistent.
 */
package com.obnotor.house.bean.bbs;

import java.util.List;

public class BbsDetail {
	private int count;
	private List<Huitie> list;
	private String isfav;
	private Topics first;
	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Huitie> getList() {
		return list;
	}

	public void setList(List<Huitie> list) {
		this.list = list;
	}

	public Topics getFirst() {
		return first;
	}

	public void setFirst(Topics first) {
		this.first = first;
	}
}
