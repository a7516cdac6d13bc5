/*
 * Holds the header data of an agent's shop page: the agent's name, avatar and contact fields, a
 * declaration, three counters, the shop's name and url, and text for sharing. All twelve fields
 * are strings set and read through plain accessors, with nothing derived or checked.
 */
package com.obnotor.house.bean;

/**
 * 经纪人微店头部 (shop.shopindex)
 */
public class MicroHeadInfo {

	private String uname;
	private String avatar;
	private String mobile;
	private String wxnumber;
	private String wxqrcode;
	private String declaration;
	/**
	 * visit, sellnum and rentnum are strings, so any arithmetic on them needs parsing first, and a
	 * missing one is null rather than 0.
	 */
	private String visit;
	private String sellnum;
	private String rentnum;
	private String shopname;
	/**
	 * shopurl and sharecontent are independent, and nothing here builds the share text from the
	 * url.
	 */
	private String shopurl;
	private String sharecontent;

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getWxnumber() {
		return wxnumber;
	}

	public void setWxnumber(String wxnumber) {
		this.wxnumber = wxnumber;
	}

	public String getWxqrcode() {
		return wxqrcode;
	}

	public void setWxqrcode(String wxqrcode) {
		this.wxqrcode = wxqrcode;
	}

	public String getDeclaration() {
		return declaration;
	}

	public void setDeclaration(String declaration) {
		this.declaration = declaration;
	}

	public String getVisit() {
		return visit;
	}

	public void setVisit(String visit) {
		this.visit = visit;
	}

	public String getSellnum() {
		return sellnum;
	}

	public void setSellnum(String sellnum) {
		this.sellnum = sellnum;
	}

	public String getRentnum() {
		return rentnum;
	}

	public void setRentnum(String rentnum) {
		this.rentnum = rentnum;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopurl() {
		return shopurl;
	}

	public void setShopurl(String shopurl) {
		this.shopurl = shopurl;
	}

	public String getSharecontent() {
		return sharecontent;
	}

	public void setSharecontent(String sharecontent) {
		this.sharecontent = sharecontent;
	}
}
