/*
 * Holds one unit as seventeen string fields with accessors and no parsing, checks or derived
 * values; fields that are never set simply stay null.
 */
package com.obnotor.house.bean;

/**
 * 一套房源 of a building; filled by hand from house.fangYuanList.
 */
public class MoreFangYuanList {

	/**
	 * id and buildingId are separate strings, and setting one never changes the other.
	 */
	private String id;
	private String logo;
	private String buildingId;
	private String buildingName;
	/**
	 * unit and roomNumber are kept as given text, so leading zeros or letters survive.
	 */
	private String unit;
	private String roomNumber;
	/**
	 * area and totalPrice are strings, so compute with them only after parsing, and expect null or
	 * empty values.
	 */
	private String area;
	private String totalPrice;
	/**
	 * shi, ting and wei are three independent strings kept as received.
	 */
	private String shi;
	private String ting;
	private String wei;
	private String propertyType;
	/**
	 * status is a raw string, and no fixed set of values is enforced here.
	 */
	private String status;
	/**
	 * curFloor and totalFloor are stored apart from louceng, and nothing here derives louceng from
	 * them, so each must be set on its own.
	 */
	private String curFloor;
	private String totalFloor;
	private String louceng;
	private String zhuangxiu;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCurFloor(String curFloor) {
		this.curFloor = curFloor;
	}

	public void setTotalFloor(String totalFloor) {
		this.totalFloor = totalFloor;
	}

	public String getLouceng() {
		return louceng;
	}

	public void setLouceng(String louceng) {
		this.louceng = louceng;
	}

	public void setZhuangxiu(String zhuangxiu) {
		this.zhuangxiu = zhuangxiu;
	}
}
