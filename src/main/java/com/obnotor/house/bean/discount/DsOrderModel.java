/*
 * Holds a discount order summary as plain String fields with matching getters and setters and no
 * other behaviour. Declarations are spread through the class, several after the methods that use
 * them, which Java allows because fields are resolved across the whole class body. Every value,
 * including expire, endTime, real_price and allprice, is kept as a string, so callers parse them
 * and must expect null for anything never set. The class implements neither Parcelable nor
 * Serializable.
 */
package com.obnotor.house.bean.discount;

public class DsOrderModel {
	public String getFloor_average_price() {
		return floor_average_price;
	}

	public void setFloor_average_price(String floor_average_price) {
		this.floor_average_price = floor_average_price;
	}

	public String getFloor_special() {
		return floor_special;
	}

	public void setFloor_special(String floor_special) {
		this.floor_special = floor_special;
	}

	/**
	 * expire is a String here, while DiscountInfo keeps an int expire, so values moved between the
	 * two need explicit conversion.
	 */
	public String getExpire() {
		return expire;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}
	/**
	 * discount_2 and real_price are stored independently of allprice; no method computes one from
	 * the others.
	 */
	private String discount_2;
	private String downNum;
	public String getDownNum() {
		return downNum;
	}

	public void setDownNum(String downNum) {
		this.downNum = downNum;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	/**
	 * floor_ids holds whatever single string it is given; splitting it into separate ids is left
	 * to callers.
	 */
	private String floor_ids;
	public void setReal_price(String real_price){
		this.real_price = real_price;
	}
	
	public String getReal_price(){
		return this.real_price;
	}
	
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getId(){
		return this.id;
	}
	
	
	public void setDiscount_2(String discount_2){
		this.discount_2 = discount_2;
	}
	
	public String getDiscount_2(){
		return this.discount_2;
	}
	
	public String getFloor_ids() {
		return floor_ids;
	}

	public void setFloor_ids(String floor_ids) {
		this.floor_ids = floor_ids;
	}
	private String real_price;
	private String id;
	private String status;
	public void setStatus(String status){
		this.status = status;
	}
	
	public String getStatus(){
		return this.status;
	}
	
	
	
	
	
	public void setBackground(String background){
		this.background = background;
	}
	
	public String getBackground(){
		return this.background;
	}
	
	
	
	
	public void setAllprice(String allprice){
		this.allprice = allprice;
	}
	
	public String getAllprice(){
		return this.allprice;
	}
	
	
	
	public void setCoupon_type(String coupon_type){
		this.coupon_type = coupon_type;
	}
	
	public String getCoupon_type(){
		return this.coupon_type;
	}
	
	
	public void setAdd_time(String add_time){
		this.add_time = add_time;
	}
	
	public String getAdd_time(){
		return this.add_time;
	}
	
	
	public void setOrder_id(String order_id){
		this.order_id = order_id;
	}
	
	public String getOrder_id(){
		return this.order_id;
	}
	
	
	public void setCoupon_intro(String coupon_intro){
		this.coupon_intro = coupon_intro;
	}
	
	public String getCoupon_intro(){
		return this.coupon_intro;
	}
	
	/**
	 * floors_name is declared next to its accessors, unlike most fields, whose declarations are
	 * grouped at the end of the class.
	 */
	private String floors_name;
	public void setFloors_name(String floors_name){
		this.floors_name = floors_name;
	}
	
	public String getFloors_name(){
		return this.floors_name;
	}
	/**
	 * Declarations grouped here back accessors defined much earlier; moving them does not change
	 * behaviour.
	 */
	private String expire;
	private String endTime;
	private String floor_special;
	private String floor_average_price;
	private String background;
	private String allprice;
	private String coupon_type;
	private String add_time;
	private String coupon_intro;
	private String order_id;
}
