/*
 * Carries one second-hand or rental listing for a list row: title, pictures, location, size,
 * price, features and broker marking, plus an optional banner. Setters store values as given and
 * getters return them, so unset fields read null.
 */
package com.obnotor.house.bean.oldhouse;

import com.obnotor.house.bean.property.Property;
import java.util.List;

/**
 * 二手房 / 出租房; agent tells a broker's listing, floors a property banner.
 */
public class OldHouse {

	private String id;
	private String title;
	private String thumb;
	/**
	 * Stored and returned as the same reference, as imgArr is in HouseNews.
	 */
	private List<String> imgArr;
	private String regionName;
	private String floorsName;
	/**
	 * useAera, shi and totalPrice are all text, so they may carry units or be blank; nothing here
	 * parses or validates them.
	 */
	private String useAera;
	private String shi;
	private String totalPrice;
	private String houseFeature;
	/**
	 * agent and is_broker are separate text fields, and no code here keeps them consistent with
	 * each other.
	 */
	private String agent;
	private String is_broker;
	/**
	 * Same banner class as HouseNews and Property.
	 */
	private Property.FloorBanner floors;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public List<String> getImgArr() {
		return imgArr;
	}

	public void setImgArr(List<String> imgArr) {
		this.imgArr = imgArr;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getFloorsName() {
		return floorsName;
	}

	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
	}

	public String getUseAera() {
		return useAera;
	}

	public void setUseAera(String useAera) {
		this.useAera = useAera;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getHouseFeature() {
		return houseFeature;
	}

	public void setHouseFeature(String houseFeature) {
		this.houseFeature = houseFeature;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getIs_broker() {
		return is_broker;
	}

	public void setIs_broker(String is_broker) {
		this.is_broker = is_broker;
	}

	public Property.FloorBanner getFloors() {
		return floors;
	}

	public void setFloors(Property.FloorBanner floors) {
		this.floors = floors;
	}
}
