/*
 * Carries one discount entry's details as strings plus a description list, and can cross Android
 * component boundaries either as a Parcelable or through Java serialization. writeToParcel and
 * CREATOR.createFromParcel work as a pair: the writer emits twenty strings in a fixed order and
 * the creator reads them back in that same order into a new instance. A field added to the parcel
 * must be added to both methods at the same position, since nothing else links a written value to
 * its field.
 */
package com.obnotor.house.bean.discount;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DiscountDetail implements Parcelable,Serializable{
	/**
	 * Fixes the stream version for Java serialization; changing it makes instances serialized
	 * under the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String logo;
	private String couponIntro;
	private String name;
	private String price;
	private String downNum;
	private String endTime;
	private String latlng;
	private String telphone;
	private String downloadTip;
	private String allprice;
	private String background;
	private String shareContent;
	private String shareTitle;
	private String floorsId;
	private String regionName;
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getFloorsId() {
		return floorsId;
	}

	public void setFloorsId(String floorsId) {
		this.floorsId = floorsId;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
	private String shareUrl;
	/**
	 * Returns the same CREATOR object that Android uses to rebuild instances from a Parcel; it
	 * does no work of its own.
	 */
	public static Parcelable.Creator<DiscountDetail> getCreator() {
		return CREATOR;
	}
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	private String address;
	private String coupon_code;
	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	private String payment;
	private String coupon_type;
	private String coupon_type_id;
	private String bgcolor;
	private String discount;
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

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	private String payment_pre;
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
	 * A List rather than a String, and it is not part of the parcel, so it survives only Java
	 * serialization, which also needs the runtime list object to be serializable.
	 */
	private List<String> description;
	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}
	public String getDownloadTip() {
		return downloadTip;
	}

	public void setDownloadTip(String downloadTip) {
		this.downloadTip = downloadTip;
	}

	public List<String> getDescription() {
		return description;
	}

	public void setDescription(List<String> description) {
		this.description = description;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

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
	public int describeContents() {
		// Zero means the parcelled contents hold no file descriptors, which holds here because
		// only strings are written.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores values in sequence without names, so the order of these twenty writes is
		// the only contract with createFromParcel. shareContent, shareTitle, floorsId, regionName,
		// shareUrl and description are not written, so a copy built by CREATOR has them null.
		// writeString accepts null and readString returns it as null, so unset fields round-trip.
		dest.writeString(id);
		dest.writeString(logo);
		dest.writeString(couponIntro);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(downNum);
		dest.writeString(endTime);
		dest.writeString(latlng);
		dest.writeString(telphone);
		dest.writeString(downloadTip);
		dest.writeString(payment);
		dest.writeString(coupon_type);
		dest.writeString(coupon_type_id);
		dest.writeString(bgcolor);
		dest.writeString(payment_pre);
		dest.writeString(discount);
		dest.writeString(background);
		dest.writeString(allprice);
		dest.writeString(address);
		dest.writeString(coupon_code);
	}
	
	/**
	 * Android locates this field by reflection through the exact name CREATOR on a public static
	 * field; renaming it or making it non-static stops instances from being read back from a
	 * Parcel.
	 */
	public static final Creator<DiscountDetail> CREATOR=new Creator<DiscountDetail>() {

		@Override
		public DiscountDetail createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so every field not read below keeps its
			// default null; the anonymous class may assign the private fields directly because it
			// is nested inside DiscountDetail.
			DiscountDetail c=new DiscountDetail();
			c.id=source.readString();
			c.logo=source.readString();
			c.couponIntro=source.readString();
			c.name=source.readString();
			c.price=source.readString();
			c.downNum=source.readString();
			c.endTime=source.readString();
			// Example of why order matters: latlng is written eighth and telphone ninth, so they
			// are read eighth and ninth; swapping these two reads would put the phone string into
			// latlng and the coordinates into telphone.
			c.latlng=source.readString();
			c.telphone=source.readString();
			c.downloadTip=source.readString();
			c.payment=source.readString();
			c.coupon_type=source.readString();
			c.coupon_type_id=source.readString();
			c.bgcolor=source.readString();
			c.payment_pre=source.readString();
			c.discount=source.readString();
			c.background=source.readString();
			c.allprice=source.readString();
			c.address=source.readString();
			c.coupon_code=source.readString();
			return c;
		}

		@Override
		public DiscountDetail[] newArray(int size) {
			// Returns an array of the requested size filled with nulls, which the Parcel then
			// fills element by element when reading a typed array.
			return new DiscountDetail[size];
		}
	};
	public static long getSerialversionuid() {
		// Exposes the serialization constant; it has no effect on the serialization itself.
		return serialVersionUID;
	}
}
