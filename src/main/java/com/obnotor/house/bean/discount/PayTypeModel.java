/*
 * Holds a payment choice's name and icon, both strings kept as given with no checks.
 */
package com.obnotor.house.bean.discount;

/**
 * 支付方式
 */
public class PayTypeModel {

	private String name;
	private String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
