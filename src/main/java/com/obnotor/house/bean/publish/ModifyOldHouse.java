/*
 * Carries the fields of one listing being edited from a form to code that reads them back through
 * getters. Most setters store their string argument unchanged. The option setters instead take a
 * HouseBean and keep only the string from its getId(). setProvide and setFeature turn one
 * delimited string into an array when they are called. Getters return what was stored, so each
 * value is ready as soon as its setter has run, and no call order between fields matters.
 */
package com.obnotor.house.bean.publish;

import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.UploadPicInfo;

import java.util.List;

/**
 * Form data for editing an existing listing. The options come as {id, name} and keep their id;
 * provide and feature come as "1|2" and are kept split. Every other field is stored exactly as
 * given, with no parsing, trimming or null checks, so numeric-looking values such as totalPrice,
 * acreage or storeyNum may be null, empty or non-numeric, and readers must check before converting.
 */
public class ModifyOldHouse {
	/**
	 * Holds the id from the HouseBean passed to setHouseWylx, not the bean itself;
	 * housepapersDate, houseJzjg, houseJzxs, ownership, houseZxzk, toward and houseLcjg are stored
	 * the same way.
	 */
	private String houseWylx;
	private String code;
	private String discription;
	private String mobilePhone;
	private String contacter;
	private String shi ;
	private String ting ;
	private String wei ;
	private String storey;
	private String storeyNum;
	private String totalPrice;
	private String acreage;
	private String title;
	private String communityName;
	
	private String floorsId;
	private String houseFh;
	private String houseUnit;
	private String houseShi;
	private String useAcreage;
	private String housepapersDate;
	private String isLease;
	
	private String houseJzjg;            //建筑结构
	private String houseJzxs;           //建筑形式
	private String houseAgey;            //房龄【年】
	private String houseAgem;              //房龄【月】
	private String ownership;              //权属
	private String houseZxzk;              //装修状况
	private String toward;          //朝向
	private String houseLcjg;   //梯户

	/**
	 * Keeps the caller's list reference, so setPic and getPic share one list and changes made
	 * through either side show in this object.
	 */
	private List<UploadPicInfo> pic;
	/**
	 * Filled only by setProvide and setFeature splitting a string; each stays null until its
	 * setter runs.
	 */
	private String[] provide;
	private String[] feature;
	public String getDiscription() {
		return discription;
	}
	public void setDiscription(String discription) {
		this.discription = discription;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getContacter() {
		return contacter;
	}
	public void setContacter(String contacter) {
		this.contacter = contacter;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getHouseWylx() {
		return houseWylx;
	}
	/**
	 * Calls getId() at once, so a null HouseBean throws NullPointerException here; setting the
	 * field again needs a HouseBean, not the string that getHouseWylx returns.
	 */
	public void setHouseWylx(HouseBean houseWylx) {
		this.houseWylx = houseWylx.getId();
	}
	public String getCommunityName() {
		return communityName;
	}
	public void setCommunityName(String communityName) {
		this.communityName = communityName;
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
	public String getStoreyNum() {
		return storeyNum;
	}
	public void setStoreyNum(String storeyNum) {
		this.storeyNum = storeyNum;
	}
	public String getStorey() {
		return storey;
	}
	public void setStorey(String storey) {
		this.storey = storey;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getAcreage() {
		return acreage;
	}
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFloorsId() {
		return floorsId;
	}
	public void setFloorsId(String floorsId) {
		this.floorsId = floorsId;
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
	public String getUseAcreage() {
		return useAcreage;
	}
	public void setUseAcreage(String useAcreage) {
		this.useAcreage = useAcreage;
	}
	public String getHousepapersDate() {
		return housepapersDate;
	}
	/**
	 * Uses the same id-only storage as setHouseWylx; the field holds whatever getId() returns,
	 * with no date parsing.
	 */
	public void setHousepapersDate(HouseBean housepapersDate) {
		this.housepapersDate = housepapersDate.getId();
	}
	public String getIsLease() {
		return isLease;
	}
	public void setIsLease(String isLease) {
		this.isLease = isLease;
	}
	public String getHouseJzjg() {
		return houseJzjg;
	}
	public void setHouseJzjg(HouseBean houseJzjg) {
		this.houseJzjg = houseJzjg.getId();
	}
	public String getHouseJzxs() {
		return houseJzxs;
	}
	public void setHouseJzxs(HouseBean houseJzxs) {
		this.houseJzxs = houseJzxs.getId();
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
	public String getOwnership() {
		return ownership;
	}
	public void setOwnership(HouseBean ownership) {
		this.ownership = ownership.getId();
	}
	public String getHouseZxzk() {
		return houseZxzk;
	}
	public void setHouseZxzk(HouseBean houseZxzk) {
		this.houseZxzk = houseZxzk.getId();
	}
	public String getToward() {
		return toward;
	}
	public void setToward(HouseBean toward) {
		this.toward = toward.getId();
	}
	public String getHouseLcjg() {
		return houseLcjg;
	}
	public void setHouseLcjg(HouseBean houseLcjg) {
		this.houseLcjg = houseLcjg.getId();
	}
	public List<UploadPicInfo> getPic() {
		return pic;
	}
	public void setPic(List<UploadPicInfo> pic) {
		this.pic = pic;
	}
	public String[] getProvide() {
		// Returns the stored array itself, so writing into it also changes this object's provide
		// values.
		return provide;
	}
	public void setProvide(String provide) {
		// The pipe is escaped because split takes a regex, and a bare | would split between every
		// character; "1||2|" gives ["1", "", "2"], since split drops trailing empty strings but
		// keeps inner ones. A null argument throws NullPointerException.
		this.provide = provide.split("\\|");
	}
	public String[] getFeature() {
		return feature;
	}
	public void setFeature(String feature) {
		// Splits the same way as setProvide, with the same null and empty-segment behaviour.
		this.feature = feature.split("\\|");
	}
}
