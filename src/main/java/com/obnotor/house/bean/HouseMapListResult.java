/*
 * Carries a count plus two lists of HouseMap, one under list and one under region. Nothing ties
 * count to either list's size.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 地图找房列表和区域
 *
 */
public class HouseMapListResult{

	private int count;
	private List<HouseMap> list;
	private List<HouseMap> region;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<HouseMap> getList() {
		return list;
	}

	public void setList(List<HouseMap> list) {
		this.list = list;
	}

	public List<HouseMap> getRegion() {
		return region;
	}

	public void setRegion(List<HouseMap> region) {
		this.region = region;
	}

}
