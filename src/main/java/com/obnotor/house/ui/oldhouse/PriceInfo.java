/*
 * Pairs a key with a price text for one selectable choice, using plain getters and setters only.
 */
package com.obnotor.house.ui.oldhouse;

/**
 * 价格 choice (key, text)
 */
public class PriceInfo {

	private String key;
	private String price;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
