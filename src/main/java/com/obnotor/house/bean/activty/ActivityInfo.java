/*
 * Holds one activity row for lists: id, title, logo, address, times, an expire value, a discount
 * text, subscribers, phone and the floors linked to it. All fields are strings or a list, stored
 * and returned with no parsing or null checks, so any field not set reads null.
 */
package com.obnotor.house.bean.activty;

import com.obnotor.house.bean.Floor;
import java.util.List;

/**
 * 活动
 */
public class ActivityInfo {

	private String id;
	private String title;
	private String logo;
	private String address;
	private String tese;
	/**
	 * startTime, endTime and act_time are three separate strings; the class neither relates nor
	 * compares them, so any ordering between them depends on whoever fills them.
	 */
	private String startTime;
	private String endTime;
	private String act_time;
	/**
	 * expire is a String, so deciding whether an activity has expired is left to callers, not this
	 * class.
	 */
	private String expire;
	private String discountDescription;
	private String subscribers;
	private String telphone;
	/**
	 * floorInfo here uses Floor, while ActivityDetail's floorInfo uses Property, so the two lists
	 * are not interchangeable.
	 */
	private List<Floor> floorInfo;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTese() {
		return tese;
	}

	public void setTese(String tese) {
		this.tese = tese;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getAct_time() {
		return act_time;
	}

	public void setAct_time(String act_time) {
		this.act_time = act_time;
	}

	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public String getDiscountDescription() {
		return discountDescription;
	}

	public void setDiscountDescription(String discountDescription) {
		this.discountDescription = discountDescription;
	}

	public String getSubscribers() {
		return subscribers;
	}

	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public List<Floor> getFloorInfo() {
		return floorInfo;
	}

	public void setFloorInfo(List<Floor> floorInfo) {
		this.floorInfo = floorInfo;
	}
}
