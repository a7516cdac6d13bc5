/*
 * Groups the option sets a house-publishing form draws on, with one HouseTypeBean per form field
 * and a getter and setter for each. It does no loading, checking or copying: setters store the
 * given reference, and getters return it, or null if its setter was never called. The feature and
 * provide options are spread over several separate fields rather than one list, so code that shows
 * all of them must read each field by name.
 */
package com.obnotor.house.bean.publish;

import com.obnotor.house.bean.HouseTypeBean;

public class PublishHouseConfig {
    public HouseTypeBean getFeature4() {
		return feature4;
	}

	/**
	 * Stores the reference as given, so a later change to that bean through another reference
	 * shows here too.
	 */
	public void setFeature4(HouseTypeBean feature4) {
		this.feature4 = feature4;
	}

	/**
	 * feature through feature4 are five independent slots; nothing links or orders them beyond
	 * their names.
	 */
	private HouseTypeBean feature;
    private HouseTypeBean feature1;
    private HouseTypeBean feature2;
    private HouseTypeBean feature3;
    private HouseTypeBean feature4;
    /**
     * provide, provide1 and provide2 are three independent slots in the same way; provide1 and
     * provide2 are declared further down.
     */
    private HouseTypeBean provide;
    
    
    /**
     * Each of these has matching accessors below; isLease here holds a HouseTypeBean, whereas
     * ModifyOldHouse keeps a listing's isLease as a string.
     */
    private HouseTypeBean houseAgey;
    private HouseTypeBean ownership;          //产权
    private HouseTypeBean isLease;            //是否出租
    private HouseTypeBean houseAgem;           //房屋已用月数
    private HouseTypeBean toward;              //朝向
    private HouseTypeBean houseLcjg;          //楼层结构
    private HouseTypeBean propertyType;       //房屋类型
    private HouseTypeBean shi ;              //室
    private HouseTypeBean ting ;              //厅
    private HouseTypeBean wei ;              //卫
    private HouseTypeBean storeyNum;           //楼层
    private HouseTypeBean housepapersDate;    //房产证年限
    private HouseTypeBean houseJzjg;
    private HouseTypeBean houseJzxs;
    
	public HouseTypeBean getProvide2() {
		return provide2;
	}

	public void setProvide2(HouseTypeBean provide2) {
		this.provide2 = provide2;
	}

	public HouseTypeBean getProvide1() {
		return provide1;
	}

	public void setProvide1(HouseTypeBean provide1) {
		this.provide1 = provide1;
	}

	/**
	 * Declared after the methods that use them, which Java allows because field scope covers the
	 * whole class body.
	 */
	private HouseTypeBean provide1;
    private HouseTypeBean provide2;

	public HouseTypeBean getFeature3() {
		return feature3;
	}

	public void setFeature3(HouseTypeBean feature3) {
		this.feature3 = feature3;
	}

	public HouseTypeBean getFeature2() {
		return feature2;
	}

	public void setFeature2(HouseTypeBean feature2) {
		this.feature2 = feature2;
	}

	public HouseTypeBean getFeature1() {
		return feature1;
	}

	public void setFeature1(HouseTypeBean feature1) {
		this.feature1 = feature1;
	}

	public HouseTypeBean getFeature() {
		return feature;
	}

	public void setFeature(HouseTypeBean feature) {
		this.feature = feature;
	}

	public HouseTypeBean getProvide() {
		return provide;
	}

	public void setProvide(HouseTypeBean provide) {
		this.provide = provide;
	}

	public HouseTypeBean getHouseAgey() {
		return houseAgey;
	}

	public void setHouseAgey(HouseTypeBean houseAgey) {
		this.houseAgey = houseAgey;
	}

	public HouseTypeBean getOwnership() {
		return ownership;
	}

	public void setOwnership(HouseTypeBean ownership) {
		this.ownership = ownership;
	}

	public HouseTypeBean getIsLease() {
		return isLease;
	}

	public void setIsLease(HouseTypeBean isLease) {
		this.isLease = isLease;
	}

	public HouseTypeBean getHouseAgem() {
		return houseAgem;
	}

	public void setHouseAgem(HouseTypeBean houseAgem) {
		this.houseAgem = houseAgem;
	}

	public HouseTypeBean getHouseLcjg() {
		return houseLcjg;
	}

	public void setHouseLcjg(HouseTypeBean houseLcjg) {
		this.houseLcjg = houseLcjg;
	}

	public HouseTypeBean getToward() {
		return toward;
	}

	public void setToward(HouseTypeBean toward) {
		this.toward = toward;
	}

	public HouseTypeBean getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(HouseTypeBean propertyType) {
		this.propertyType = propertyType;
	}

	public HouseTypeBean getShi() {
		return shi;
	}

	public void setShi(HouseTypeBean shi) {
		this.shi = shi;
	}

	public HouseTypeBean getTing() {
		return ting;
	}

	public void setTing(HouseTypeBean ting) {
		this.ting = ting;
	}

	public HouseTypeBean getWei() {
		return wei;
	}

	public void setWei(HouseTypeBean wei) {
		this.wei = wei;
	}

	public HouseTypeBean getStoreyNum() {
		return storeyNum;
	}

	/**
	 * Holds one HouseTypeBean like the other option fields, not a number.
	 */
	public void setStoreyNum(HouseTypeBean storeyNum) {
		this.storeyNum = storeyNum;
	}

	public HouseTypeBean getHousepapersDate() {
		return housepapersDate;
	}

	public void setHousepapersDate(HouseTypeBean housepapersDate) {
		this.housepapersDate = housepapersDate;
	}

	public HouseTypeBean getHouseJzjg() {
		return houseJzjg;
	}

	public void setHouseJzjg(HouseTypeBean houseJzjg) {
		this.houseJzjg = houseJzjg;
	}

	public HouseTypeBean getHouseJzxs() {
		return houseJzxs;
	}

	public void setHouseJzxs(HouseTypeBean houseJzxs) {
		this.houseJzxs = houseJzxs;
	}
    
    
}
