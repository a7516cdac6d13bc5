/*
 * Describes one home-page advert: an image address, an id and a link, with an int type choosing
 * between the last two.
 */
package com.obnotor.house.bean;

/**
 * 首页广告: type 0 opens the property id, 1 opens linkUrl.
 */
public class Advertise {

	private String id;
	private String adUrl;
	private String linkUrl;
	/**
	 * An int, so a missing value reads as 0, which is the same as the property-id case.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
