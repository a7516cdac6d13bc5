/*
 * Holds one discount order's data as twenty plain String fields with a getter and setter each, and
 * no logic, validation or conversion. Times such as add_time and end_time and amounts such as
 * allprice, payment and payment_pre stay strings, so any parsing to numbers or dates is left to
 * the caller, which must also handle null for any field never set. Unlike the discount classes
 * beside it, this class is neither Parcelable nor Serializable, so passing an instance between
 * Android components needs another route.
 */
package com.obnotor.house.bean.discount;

public class DiscountOrderModel {
	private String order_id;
	private String status;
	private String telphone;
	private String user_name;
	private String floor_ids;
	private String organization;
	private String pay_method;
	private String pid;
	private String add_time;
	private String coupon_code;
	private String coupon_type;
	private String allprice;
	/**
	 * payment_pre, payment and allprice are three separate strings; nothing here relates them or
	 * checks that any of them is numeric.
	 */
	private String payment_pre;
	private String payment;
	private String background;
	private String end_time;
	private String user_mobile;
	private String user_id;
	private String coupon_intro;
	private String bgcolor;
	/**
	 * The accessor for bgcolor sits first and the rest follow in no fixed order; every setter
	 * stores its argument as given, null included.
	 */
	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	/**
	 * Setters replace the stored reference and return nothing, so there is no chaining and no
	 * change notification.
	 */
	public void setPayment(String payment){
		this.payment = payment;
	}
	
	public String getPayment(){
		return this.payment;
	}
	
	
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus(){
		return this.status;
	}
	
	
	
	public void setCoupon_code(String coupon_code){
		this.coupon_code = coupon_code;
	}
	
	public String getCoupon_code(){
		return this.coupon_code;
	}
	
	
	
	public void setCoupon_type(String coupon_type){
		this.coupon_type = coupon_type;
	}
	
	public String getCoupon_type(){
		return this.coupon_type;
	}
	
	
	public void setPid(String pid){
		this.pid = pid;
	}
	
	public String getPid(){
		return this.pid;
	}
	
	
	
	public void setOrder_id(String order_id){
		this.order_id = order_id;
	}
	
	public String getOrder_id(){
		return this.order_id;
	}
	
	
	
	public void setPayment_pre(String payment_pre){
		this.payment_pre = payment_pre;
	}
	
	public String getPayment_pre(){
		return this.payment_pre;
	}
	
	
	public void setTelphone(String telphone){
		this.telphone = telphone;
	}
	
	public String getTelphone(){
		return this.telphone;
	}
	
	
	public void setUser_name(String user_name){
		this.user_name = user_name;
	}
	
	public String getUser_name(){
		return this.user_name;
	}
	
	
	public void setFloor_ids(String floor_ids){
		this.floor_ids = floor_ids;
	}
	
	public String getFloor_ids(){
		return this.floor_ids;
	}
	
	
	public void setOrganization(String organization){
		this.organization = organization;
	}
	
	public String getOrganization(){
		return this.organization;
	}
	
	
	
	public void setPay_method(String pay_method){
		this.pay_method = pay_method;
	}
	
	public String getPay_method(){
		return this.pay_method;
	}
	
	
	public void setEnd_time(String end_time){
		this.end_time = end_time;
	}
	
	public String getEnd_time(){
		return this.end_time;
	}
	
	
	public void setBackground(String background){
		this.background = background;
	}
	
	public String getBackground(){
		return this.background;
	}
	
	
	public void setUser_mobile(String user_mobile){
		this.user_mobile = user_mobile;
	}
	
	public String getUser_mobile(){
		return this.user_mobile;
	}
	
	
	public void setAllprice(String allprice){
		this.allprice = allprice;
	}
	
	public String getAllprice(){
		return this.allprice;
	}
	
	/**
	 * user_id and user_mobile are independent of telphone and user_name; the class does not copy
	 * one into another.
	 */
	public void setUser_id(String user_id){
		this.user_id = user_id;
	}
	
	public String getUser_id(){
		return this.user_id;
	}
	
	
	
	public void setAdd_time(String add_time){
		this.add_time = add_time;
	}
	
	public String getAdd_time(){
		return this.add_time;
	}
	
	
	public void setCoupon_intro(String coupon_intro){
		this.coupon_intro = coupon_intro;
	}
	
	public String getCoupon_intro(){
		return this.coupon_intro;
	}
	
}
