/*
 * Holds summary data for one floor listing: strings for text, price and ids, ints for flags and
 * counters, and a list of strings in xgtArr. Accessors only store and return values, with no
 * checks. Unset int fields read as 0 and unset object fields as null, so a caller cannot tell an
 * unset flag from one explicitly set to 0.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 *
 *楼盘简要信息
 */
public class FloorsBean {

	private String address;
	private String featuresTxt;
	/**
	 * Stored as an int here, while the listing's own id and youhui_id are strings, so comparing
	 * ids across these fields needs a conversion.
	 */
	private int regionId;
	/**
	 * haveCoupon and haveHuodong are plain ints with no range enforced; any value the setter
	 * receives is kept.
	 */
	private int haveCoupon;
	private int haveHuodong;
	private String id;
	private int koubeiindex;
	private String logo;
	private String name;
	/**
	 * Price is a string, kept apart from priceTag, and is never parsed here.
	 */
	private String price;
	private String priceTag;
	private String regionName;
	/**
	 * The field name is used as-is by its getter and setter, so renaming it renames both
	 * accessors.
	 */
	private int staus;
	private String youhui;
	private String youhui_type;
	private String youhui_id;
	private String showtype;
	/**
	 * getXgtArr returns the same list object that setXgtArr stored, so changes a caller makes to
	 * it are visible through this bean.
	 */
	private List<String> xgtArr;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public List<String> getXgtArr() {
		return xgtArr;
	}

	public void setXgtArr(List<String> xgtArr) {
		this.xgtArr = xgtArr;
	}

	public String getShowtype() {
		return showtype;
	}

	public void setShowtype(String showtype) {
		this.showtype = showtype;
	}

	public String getYouhui_type() {
		return youhui_type;
	}

	public void setYouhui_type(String youhui_type) {
		this.youhui_type = youhui_type;
	}

	public String getYouhui_id() {
		return youhui_id;
	}

	public void setYouhui_id(String youhui_id) {
		this.youhui_id = youhui_id;
	}

	public String getFeaturesTxt() {
		return featuresTxt;
	}

	public void setFeaturesTxt(String featuresTxt) {
		this.featuresTxt = featuresTxt;
	}

	public String getYouhui() {
		return youhui;
	}

	public void setYouhui(String youhui) {
		this.youhui = youhui;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setPriceTag(String priceTag) {
		this.priceTag = priceTag;
	}

	public String getPriceTag() {
		return priceTag;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setHaveCoupon(int haveCoupon) {
		this.haveCoupon = haveCoupon;
	}

	public int getHaveCoupon() {
		return haveCoupon;
	}

	public void setHaveHuodong(int haveHuodong) {
		this.haveHuodong = haveHuodong;
	}

	public int getHaveHuodong() {
		return haveHuodong;
	}

	public void setStaus(int staus) {
		this.staus = staus;
	}

	public int getStaus() {
		return staus;
	}

	public void setKoubeiindex(int koubeiindex) {
		this.koubeiindex = koubeiindex;
	}

	public int getKoubeiindex() {
		return koubeiindex;
	}

}
