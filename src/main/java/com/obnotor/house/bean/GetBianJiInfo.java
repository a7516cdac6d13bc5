/*
 * Holds every field of a sale or rental listing, as read back for editing, so that a form can be
 * pre-filled. Free-text and numeric inputs are kept as strings, while each chosen option is a
 * HouseBean carrying both its id and its label. Pictures are UploadPicInfo entries. One class
 * serves both listing kinds, so it has fields for each, for example sellPaymentType and
 * rentPaymentType.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * A published listing loaded for editing (user.getselledit / user.getrentedit). The choice fields
 * come as {id, name} objects, the pictures as {id, url}.
 */
public class GetBianJiInfo {

	private String title;
	private String communityName;
	/**
	 * floorsId is a separate id string beside communityName; nothing here links the two, so
	 * setting one leaves the other unchanged.
	 */
	private String floorsId;
	/**
	 * A HouseBean rather than a string, so both the option id and its label come back; it is null
	 * if no option is present.
	 */
	private HouseBean houseWylx;
	/**
	 * shi, ting and wei are three separate strings kept as received; none is parsed, so "3", "" or
	 * null all pass through unchanged.
	 */
	private String shi;
	private String ting;
	private String wei;
	/**
	 * storey and storeyNum are two independent strings, with no check made between them.
	 */
	private String storey;
	private String storeyNum;
	/**
	 * acreage and useAcreage are both strings, so decimals and empty values survive unchanged; any
	 * arithmetic on them needs parsing first.
	 */
	private String acreage;
	private String useAcreage;
	/**
	 * totalPrice is a string too, and no unit or rounding is applied here.
	 */
	private String totalPrice;
	private String discription;
	/**
	 * houseZxzk, toward and the three house fields below are option objects, each with an id and a
	 * name, and each may be null on its own.
	 */
	private HouseBean houseZxzk;
	private HouseBean toward;
	private String cenggao;
	private HouseBean houseJzxs;
	private HouseBean houseJzjg;
	private HouseBean houseLcjg;
	/**
	 * houseAgey and houseAgem are two separate strings; nothing here combines them.
	 */
	private String houseAgey;
	private String houseAgem;
	/**
	 * housepapersDate is an option object, not a date string.
	 */
	private HouseBean housepapersDate;
	private HouseBean ownership;
	/**
	 * Garage and parking each have an area string and a money string, plus an isfree_ flag; the
	 * flags are strings, not booleans, so whatever value arrives is kept verbatim.
	 */
	private String garageaera;
	private String garagemoney;
	private String parkingaera;
	private String parkingmoney;
	private String isfree_g;
	private String isfree_p;
	/**
	 * Both payment-type fields exist so that one class can hold either listing kind; each is an
	 * option object and may be null.
	 */
	private HouseBean sellPaymentType;
	private HouseBean rentPaymentType;
	/**
	 * isLease is a string flag, kept as received with no conversion.
	 */
	private String isLease;
	/**
	 * tax and validTime are option objects like the ones above.
	 */
	private HouseBean tax;
	private HouseBean validTime;
	/**
	 * tese_text is free text kept as a string.
	 */
	private String tese_text;
	/**
	 * houseFh, houseUnit and houseShi are three more independent strings with no checks.
	 */
	private String houseFh;
	private String houseUnit;
	private String houseShi;
	/**
	 * provide and feature are single strings here, not the option lists of PeiTaoAndTeSeInfo, and
	 * this class does not fix how they encode several choices.
	 */
	private String provide;
	private String feature;
	/**
	 * The list is null until set, and setPic stores the given list itself rather than a copy.
	 */
	private List<UploadPicInfo> pic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public String getFloorsId() {
		return floorsId;
	}

	public void setFloorsId(String floorsId) {
		this.floorsId = floorsId;
	}

	public HouseBean getHouseWylx() {
		return houseWylx;
	}

	public void setHouseWylx(HouseBean houseWylx) {
		this.houseWylx = houseWylx;
	}

	public String getShi() {
		return shi;
	}

	public void setShi(String shi) {
		this.shi = shi;
	}

	public String getTing() {
		return ting;
	}

	public void setTing(String ting) {
		this.ting = ting;
	}

	public String getWei() {
		return wei;
	}

	public void setWei(String wei) {
		this.wei = wei;
	}

	public String getStorey() {
		return storey;
	}

	public void setStorey(String storey) {
		this.storey = storey;
	}

	public String getStoreyNum() {
		return storeyNum;
	}

	public void setStoreyNum(String storeyNum) {
		this.storeyNum = storeyNum;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getUseAcreage() {
		return useAcreage;
	}

	public void setUseAcreage(String useAcreage) {
		this.useAcreage = useAcreage;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public HouseBean getHouseZxzk() {
		return houseZxzk;
	}

	public void setHouseZxzk(HouseBean houseZxzk) {
		this.houseZxzk = houseZxzk;
	}

	public HouseBean getToward() {
		return toward;
	}

	public void setToward(HouseBean toward) {
		this.toward = toward;
	}

	public String getCenggao() {
		return cenggao;
	}

	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
	}

	public HouseBean getHouseJzxs() {
		return houseJzxs;
	}

	public void setHouseJzxs(HouseBean houseJzxs) {
		this.houseJzxs = houseJzxs;
	}

	public HouseBean getHouseJzjg() {
		return houseJzjg;
	}

	public void setHouseJzjg(HouseBean houseJzjg) {
		this.houseJzjg = houseJzjg;
	}

	public HouseBean getHouseLcjg() {
		return houseLcjg;
	}

	public void setHouseLcjg(HouseBean houseLcjg) {
		this.houseLcjg = houseLcjg;
	}

	public String getHouseAgey() {
		return houseAgey;
	}

	public void setHouseAgey(String houseAgey) {
		this.houseAgey = houseAgey;
	}

	public String getHouseAgem() {
		return houseAgem;
	}

	public void setHouseAgem(String houseAgem) {
		this.houseAgem = houseAgem;
	}

	public HouseBean getHousepapersDate() {
		return housepapersDate;
	}

	public void setHousepapersDate(HouseBean housepapersDate) {
		this.housepapersDate = housepapersDate;
	}

	public HouseBean getOwnership() {
		return ownership;
	}

	public void setOwnership(HouseBean ownership) {
		this.ownership = ownership;
	}

	public String getGarageaera() {
		return garageaera;
	}

	public void setGarageaera(String garageaera) {
		this.garageaera = garageaera;
	}

	public String getGaragemoney() {
		return garagemoney;
	}

	public void setGaragemoney(String garagemoney) {
		this.garagemoney = garagemoney;
	}

	public String getParkingaera() {
		return parkingaera;
	}

	public void setParkingaera(String parkingaera) {
		this.parkingaera = parkingaera;
	}

	public String getParkingmoney() {
		return parkingmoney;
	}

	public void setParkingmoney(String parkingmoney) {
		this.parkingmoney = parkingmoney;
	}

	public String getIsfree_g() {
		return isfree_g;
	}

	public void setIsfree_g(String isfree_g) {
		this.isfree_g = isfree_g;
	}

	public String getIsfree_p() {
		return isfree_p;
	}

	public void setIsfree_p(String isfree_p) {
		this.isfree_p = isfree_p;
	}

	public HouseBean getSellPaymentType() {
		return sellPaymentType;
	}

	public void setSellPaymentType(HouseBean sellPaymentType) {
		this.sellPaymentType = sellPaymentType;
	}

	public HouseBean getRentPaymentType() {
		return rentPaymentType;
	}

	public void setRentPaymentType(HouseBean rentPaymentType) {
		this.rentPaymentType = rentPaymentType;
	}

	public String getIsLease() {
		return isLease;
	}

	public void setIsLease(String isLease) {
		this.isLease = isLease;
	}

	public HouseBean getTax() {
		return tax;
	}

	public void setTax(HouseBean tax) {
		this.tax = tax;
	}

	public HouseBean getValidTime() {
		return validTime;
	}

	public void setValidTime(HouseBean validTime) {
		this.validTime = validTime;
	}

	public String getTese_text() {
		return tese_text;
	}

	public void setTese_text(String tese_text) {
		this.tese_text = tese_text;
	}

	public String getHouseFh() {
		return houseFh;
	}

	public void setHouseFh(String houseFh) {
		this.houseFh = houseFh;
	}

	public String getHouseUnit() {
		return houseUnit;
	}

	public void setHouseUnit(String houseUnit) {
		this.houseUnit = houseUnit;
	}

	public String getHouseShi() {
		return houseShi;
	}

	public void setHouseShi(String houseShi) {
		this.houseShi = houseShi;
	}

	public String getProvide() {
		return provide;
	}

	public void setProvide(String provide) {
		this.provide = provide;
	}

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	/**
	 * Returns the stored list itself, so adding or removing pictures through it changes this
	 * object.
	 */
	public List<UploadPicInfo> getPic() {
		return pic;
	}

	public void setPic(List<UploadPicInfo> pic) {
		this.pic = pic;
	}
}
