package com.obnotor.house.bean.discount;

/**
 * 下单结果 (user.myorder): haved tells whether the user already holds the coupon.
 */
public class SubMitModel {

	private String order_sn;
	private String haved;

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getHaved() {
		return haved;
	}

	public void setHaved(String haved) {
		this.haved = haved;
	}
}
