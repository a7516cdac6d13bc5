/*
 * Holds one map-search marker as five strings, with no parsing or validation.
 */
package com.obnotor.house.bean;

/**
 * 地图找房: a region (name, count) or a property (name, price) with its position "lat,lng".
 */
public class HouseMap {

	private String id;
	private String name;
	/**
	 * A single string, so a caller must split it at the comma and parse both halves; for example,
	 * "30.5,114.3" gives lat 30.5 and lng 114.3.
	 */
	private String latlng;
	/**
	 * count and price are strings, so no numeric check is made, and either may be null.
	 */
	private String count;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
