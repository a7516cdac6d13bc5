/*
 * Holds a shorter discount record than DiscountDetail, with its own tel and floorId fields, and
 * makes it Parcelable so it can be passed between Android components. writeToParcel writes sixteen
 * strings and CREATOR reads them back in the same order into a new instance; the two lists must
 * stay aligned position by position. Fields are declared in scattered places after their
 * accessors, which Java allows, but the parcel order is defined only by the write and read
 * sequences, not by declaration order.
 */
package com.obnotor.house.bean.discount;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountInfo implements Parcelable{
	private String id;
	private String logo;
	private String couponIntro;
	private String name;
	private String price;
	private String downNum;
	private String endTime;
	/**
	 * An int, unlike the string fields, and it is not written to the parcel, so an instance
	 * rebuilt by CREATOR always has expire 0 whatever the sender held.
	 */
	private int expire;
	
	public int getExpire() {
		return expire;
	}

	public void setExpire(int expire) {
		this.expire = expire;
	}
	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getCoupon_type_id() {
		return coupon_type_id;
	}

	public void setCoupon_type_id(String coupon_type_id) {
		this.coupon_type_id = coupon_type_id;
	}

	public String getBgcolor() {
		return bgcolor;
	}

	public void setBgcolor(String bgcolor) {
		this.bgcolor = bgcolor;
	}

	public String getPayment_pre() {
		return payment_pre;
	}

	public void setPayment_pre(String payment_pre) {
		this.payment_pre = payment_pre;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}
	/**
	 * Declared after the accessors that use them; Java resolves fields across the whole class
	 * body, so this order has no effect on behaviour.
	 */
	private String payment;
	private String coupon_type;
	private String coupon_type_id;
	private String bgcolor;
	private String payment_pre;
	private String floorId;
	private String background;
	private String allprice;
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Declared last, yet written and read eighth, straight after endTime; moving this declaration
	 * changes nothing, but moving its writeString or readString call breaks every later field.
	 */
	private String tel;
	@Override
	public int describeContents() {
		// Zero declares that no file descriptors are among the parcelled values.
		return 0;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCouponIntro() {
		return couponIntro;
	}

	public void setCouponIntro(String couponIntro) {
		this.couponIntro = couponIntro;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The sequence is id, logo, couponIntro, name, price, downNum, endTime, tel, then the
		// payment and display fields; createFromParcel must match it exactly because a Parcel
		// carries no field names. Null strings are written and read back as null.
		dest.writeString(id);
		dest.writeString(logo);
		dest.writeString(couponIntro);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(downNum);
		dest.writeString(endTime);
		dest.writeString(tel);
		dest.writeString(payment);
		dest.writeString(coupon_type);
		dest.writeString(coupon_type_id);
		dest.writeString(bgcolor);
		dest.writeString(payment_pre);
		dest.writeString(floorId);
		dest.writeString(background);
		dest.writeString(allprice);
	}
	
	/**
	 * Must stay public, static and named CREATOR, since Android finds it by that name when
	 * unparcelling DiscountInfo.
	 */
	public static final Creator<DiscountInfo> CREATOR=new Creator<DiscountInfo>() {

		@Override
		public DiscountInfo createFromParcel(Parcel source) {
			// The no-argument constructor leaves expire at 0 and every other field null before the
			// sixteen reads fill the string fields.
			DiscountInfo s=new DiscountInfo();
			s.id=source.readString();
			s.logo=source.readString();
			s.couponIntro=source.readString();
			s.name=source.readString();
			s.price=source.readString();
			s.downNum=source.readString();
			s.endTime=source.readString();
			// Read eighth to match its write position; reading it elsewhere would shift payment
			// and every later value into the wrong field.
			s.tel=source.readString();
			s.payment=source.readString();
			s.coupon_type=source.readString();
			s.coupon_type_id=source.readString();
			s.bgcolor=source.readString();
			s.payment_pre=source.readString();
			s.floorId=source.readString();
			s.background=source.readString();
			s.allprice=source.readString();
			return s;
		}

		@Override
		public DiscountInfo[] newArray(int size) {
			// Gives the Parcel an array of nulls of the requested size to fill when reading a
			// typed array.
			return new DiscountInfo[size];
		}
	};
}
