/*
 * Wraps one list of DsOrderModel entries, returned as stored and null until set.
 */
package com.obnotor.house.bean.discount;

import java.util.List;

public class DsOrderListModel {

	private List<DsOrderModel> list;

	public List<DsOrderModel> getList() {
		return list;
	}

	public void setList(List<DsOrderModel> list) {
		this.list = list;
	}
}
