/*
 * Pairs an int count with one page of DiscountInfo rows; count reads 0 if never set and is not
 * taken from the list size.
 */
package com.obnotor.house.bean.discount;

import java.util.List;

public class DiscountListResult {

	private int count;
	private List<DiscountInfo> list;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<DiscountInfo> getList() {
		return list;
	}

	public void setList(List<DiscountInfo> list) {
		this.list = list;
	}
}
