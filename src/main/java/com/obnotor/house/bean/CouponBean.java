/*
 * Holds one coupon's data as ten string fields, each with a plain getter and setter that store and
 * return the value without checks or conversion. Every field is null until its setter is called.
 */
package com.obnotor.house.bean;

/**
 * 优惠券
 *
 */
public class CouponBean{

	/**
	 * All fields are strings, including the price-like allprice, payment and payment_pre, so a
	 * caller doing arithmetic has to parse them first.
	 */
	private String id;
	private String allprice;
	private String background;
	private String bgcolor;
	private String coupon_intro;
	private String coupon_type;
	/**
	 * A single string despite the plural name; nothing here splits it into separate ids.
	 */
	private String floor_ids;
	private String name;
	private String payment;
	private String payment_pre;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCoupon_intro(String coupon_intro) {
		this.coupon_intro = coupon_intro;
	}
	public String getCoupon_intro() {
		return coupon_intro;
	}
	public void setBackground(String background) {
		this.background = background;
	}
	public String getBackground() {
		return background;
	}
	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}
	public String getBgcolor() {
		return bgcolor;
	}
	public void setFloor_ids(String floor_ids) {
		this.floor_ids = floor_ids;
	}
	public String getFloor_ids() {
		return floor_ids;
	}
	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}
	public String getAllprice() {
		return allprice;
	}
	public void setPayment_pre(String payment_pre) {
		this.payment_pre = payment_pre;
	}
	public String getPayment_pre() {
		return payment_pre;
	}
	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}
	public String getCoupon_type() {
		return coupon_type;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getPayment() {
		return payment;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

}
