/*
 * Holds one price-trend entry as three strings, a name, a floorid and a propertyType, with plain
 * get/set pairs and no checks.
 */
package com.obnotor.house.bean;

/**
 * 价格走势 entry
 */
public class PriceThends {

	private String name;
	/**
	 * floorid and propertyType are kept as given text, and nothing here parses them.
	 */
	private String floorid;
	private String propertyType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFloorid() {
		return floorid;
	}

	public void setFloorid(String floorid) {
		this.floorid = floorid;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}
}
