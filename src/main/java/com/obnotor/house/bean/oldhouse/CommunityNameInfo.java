package com.obnotor.house.bean.oldhouse;

import java.io.Serializable;

/**
 * 小区 chosen by name, with its average sale and rent prices; handed back in an Intent.
 */
public class CommunityNameInfo implements Serializable {

	private String id;
	private String name;
	private String sellPrice;
	private String rentPrice;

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

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getRentPrice() {
		return rentPrice;
	}

	public void setRentPrice(String rentPrice) {
		this.rentPrice = rentPrice;
	}
}
