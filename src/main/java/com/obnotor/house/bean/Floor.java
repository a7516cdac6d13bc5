/*
 * Holds only a name and a price; the price is a string, so any unit or formatting stays as
 * received.
 */
package com.obnotor.house.bean;

/**
 * 活动关联的楼盘 (name and price only)
 */
public class Floor {

	private String name;
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
