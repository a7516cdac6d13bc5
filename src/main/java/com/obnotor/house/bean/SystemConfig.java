/*
 * Gathers the site-wide lists under one object: cities, ads, news, coupons, floors, districts,
 * price and area ranges, "more" filter groups and news channels, plus one text and a calculator
 * object. It does no work beyond storing and returning references, so each list stays null until
 * set. A getter hands back the same list it holds, so a change by one reader shows for all.
 * Several lists share the HouseBean type and differ only by the field that holds them.
 */
package com.obnotor.house.bean;

import com.obnotor.house.bean.news.HouseNews;
import java.util.List;

/**
 * 站点配置 (site.config)
 */
public class SystemConfig {

	private List<HouseBean> citylist;
	private List<Advertise> ads;
	private List<HouseNews> news;
	private List<CouponBean> coupon;
	private List<FloorsBean> floors;
	private List<CityArea> district;
	/**
	 * totalprice and rentprice are held apart, so the sale and rent price ranges can differ even
	 * though both use HouseBean.
	 */
	private List<HouseBean> totalprice;
	private List<HouseBean> rentprice;
	private List<HouseBean> areaRange;
	/**
	 * Each SortType in sellmore carries its own id, name and SortChild menu, so every filter group
	 * comes with its options nested inside it.
	 */
	private List<SortType> sellmore;
	private List<NewsChannel> channel;
	/**
	 * huodongstatement is the only plain String here; every other field is a list or the
	 * calculator object.
	 */
	private String huodongstatement;
	private CalculatorInfo calculator;

	public List<HouseBean> getCitylist() {
		return citylist;
	}

	public void setCitylist(List<HouseBean> citylist) {
		this.citylist = citylist;
	}

	public List<Advertise> getAds() {
		return ads;
	}

	public void setAds(List<Advertise> ads) {
		this.ads = ads;
	}

	public List<HouseNews> getNews() {
		return news;
	}

	public void setNews(List<HouseNews> news) {
		this.news = news;
	}

	public List<CouponBean> getCoupon() {
		return coupon;
	}

	public void setCoupon(List<CouponBean> coupon) {
		this.coupon = coupon;
	}

	public List<FloorsBean> getFloors() {
		return floors;
	}

	public void setFloors(List<FloorsBean> floors) {
		this.floors = floors;
	}

	public List<CityArea> getDistrict() {
		return district;
	}

	public void setDistrict(List<CityArea> district) {
		this.district = district;
	}

	public List<HouseBean> getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(List<HouseBean> totalprice) {
		this.totalprice = totalprice;
	}

	public List<HouseBean> getRentprice() {
		return rentprice;
	}

	public void setRentprice(List<HouseBean> rentprice) {
		this.rentprice = rentprice;
	}

	public List<HouseBean> getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(List<HouseBean> areaRange) {
		this.areaRange = areaRange;
	}

	public List<SortType> getSellmore() {
		return sellmore;
	}

	public void setSellmore(List<SortType> sellmore) {
		this.sellmore = sellmore;
	}

	public List<NewsChannel> getChannel() {
		return channel;
	}

	public void setChannel(List<NewsChannel> channel) {
		this.channel = channel;
	}

	public String getHuodongstatement() {
		return huodongstatement;
	}

	public void setHuodongstatement(String huodongstatement) {
		this.huodongstatement = huodongstatement;
	}

	public CalculatorInfo getCalculator() {
		return calculator;
	}

	public void setCalculator(CalculatorInfo calculator) {
		this.calculator = calculator;
	}
}
