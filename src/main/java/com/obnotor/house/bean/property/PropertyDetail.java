/*
 * Holds the full detail of one 楼盘 as a flat bean: header and location, descriptive text, sizes and
 * counts, surroundings, a current activity, a coupon, pricing, one featured news item plus a news
 * list, highlights, price trend, a koubei object, forum posts and share data. Setters store each
 * value as given and getters return it, so any field absent from the response reads null, and list
 * fields come back as the same reference, not copies. Two nested classes describe the highlight
 * rows and the news rows.
 */
package com.obnotor.house.bean.property;

import com.obnotor.house.bean.Bbs;
import com.obnotor.house.bean.PriceThends;
import com.obnotor.house.bean.news.HouseNews;
import java.util.List;

/**
 * 楼盘详情 (house.getHouse)
 */
public class PropertyDetail {

	/**
	 * Header fields for the top of the screen; price and areaRange are free text, not numbers, so
	 * they cannot be compared without parsing.
	 */
	private String floorName;
	private String logo;
	private String price;
	private String areaRange;
	/**
	 * A single String despite the name, not a List; any splitting into separate types is left to
	 * its reader.
	 */
	private String propertyTypelist;
	private String address;
	/**
	 * Position as one text value, the same form as latlng in Property; nothing here splits or
	 * checks it.
	 */
	private String latlng;
	private String salesTel;
	/**
	 * Text rather than a boolean; no value is interpreted here, so what each string means is up to
	 * its readers.
	 */
	private String isfav;
	private String features;
	private String overview;
	/**
	 * Dates are kept as text in whatever form the response gives.
	 */
	private String openTime;
	private String handTime;
	/**
	 * buildArea, yongdiArea and rongjilv are text figures; like the counts below them, they are
	 * never parsed here.
	 */
	private String buildArea;
	private String yongdiArea;
	private String rongjilv;
	/**
	 * Counts held as text, so an empty or non-numeric value is stored as it is.
	 */
	private String houseNum;
	private String parkNum;
	private String propertyAge;
	private String decoration;
	private String propertyInfo;
	private String property;
	private String developCompany;
	private String buildCompany;
	/**
	 * Surroundings, one text field for each kind of nearby place.
	 */
	private String education;
	private String bus;
	private String hospital;
	private String supermarket;
	private String restaurant;
	/**
	 * buyTip and buyNum are both text; buyNum is not a number here.
	 */
	private String buyTip;
	private String buyNum;
	/**
	 * The current activity is flattened into five text fields, while Property keeps its activity
	 * as one huodong string, so the list bean and this detail carry it in different shapes.
	 */
	private String huodongId;
	private String huodongtitle;
	private String huodongtime;
	private String huodongPlace;
	private String huodongPerson;
	/**
	 * The coupon is likewise split into id, image, type and color, where Property holds a single
	 * coupon string.
	 */
	private String couponId;
	private String couponImg;
	private String coupon_type;
	private String coupon_color;
	/**
	 * Pricing text; nothing here derives allprice or payment from price or from each other.
	 */
	private String allprice;
	private String payment;
	/**
	 * One featured news item spread over five flat fields, kept apart from newsList; the two are
	 * filled independently.
	 */
	private String newsId;
	private String newsTitle;
	private String newsContent;
	private String newsUrl;
	private String newsCatName;
	/**
	 * News rows use PropertyNewsList, which adds newsId to every HouseNews field.
	 */
	private List<PropertyNewsList> newsList;
	/**
	 * Highlight rows, each with a logo, title and introduce text.
	 */
	private List<PropertyFloorlpmd> floorlpmd;
	/**
	 * Price trend points, one PriceThends each, in the order received.
	 */
	private List<PriceThends> priceTrend;
	/**
	 * A single KoubeiBean object, not a list.
	 */
	private KoubeiBean koubei;
	/**
	 * Forum data: bbsid and bbsnum are text kept apart from bbsinfo, so bbsnum need not match the
	 * size of the bbsinfo list.
	 */
	private String bbsid;
	private String bbsnum;
	private List<Bbs> bbsinfo;
	/**
	 * Share title, content and link; unlike HouseNewsDetail there is no share picture here.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAreaRange() {
		return areaRange;
	}

	public void setAreaRange(String areaRange) {
		this.areaRange = areaRange;
	}

	public String getPropertyTypelist() {
		return propertyTypelist;
	}

	public void setPropertyTypelist(String propertyTypelist) {
		this.propertyTypelist = propertyTypelist;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getSalesTel() {
		return salesTel;
	}

	public void setSalesTel(String salesTel) {
		this.salesTel = salesTel;
	}

	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getOverview() {
		return overview;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getHandTime() {
		return handTime;
	}

	public void setHandTime(String handTime) {
		this.handTime = handTime;
	}

	public String getBuildArea() {
		return buildArea;
	}

	public void setBuildArea(String buildArea) {
		this.buildArea = buildArea;
	}

	public String getYongdiArea() {
		return yongdiArea;
	}

	public void setYongdiArea(String yongdiArea) {
		this.yongdiArea = yongdiArea;
	}

	public String getRongjilv() {
		return rongjilv;
	}

	public void setRongjilv(String rongjilv) {
		this.rongjilv = rongjilv;
	}

	public String getHouseNum() {
		return houseNum;
	}

	public void setHouseNum(String houseNum) {
		this.houseNum = houseNum;
	}

	public String getParkNum() {
		return parkNum;
	}

	public void setParkNum(String parkNum) {
		this.parkNum = parkNum;
	}

	public String getPropertyAge() {
		return propertyAge;
	}

	public void setPropertyAge(String propertyAge) {
		this.propertyAge = propertyAge;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getPropertyInfo() {
		return propertyInfo;
	}

	public void setPropertyInfo(String propertyInfo) {
		this.propertyInfo = propertyInfo;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getDevelopCompany() {
		return developCompany;
	}

	public void setDevelopCompany(String developCompany) {
		this.developCompany = developCompany;
	}

	public String getBuildCompany() {
		return buildCompany;
	}

	public void setBuildCompany(String buildCompany) {
		this.buildCompany = buildCompany;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getBus() {
		return bus;
	}

	public void setBus(String bus) {
		this.bus = bus;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getSupermarket() {
		return supermarket;
	}

	public void setSupermarket(String supermarket) {
		this.supermarket = supermarket;
	}

	public String getRestaurant() {
		return restaurant;
	}

	public void setRestaurant(String restaurant) {
		this.restaurant = restaurant;
	}

	public String getBuyTip() {
		return buyTip;
	}

	public void setBuyTip(String buyTip) {
		this.buyTip = buyTip;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getHuodongId() {
		return huodongId;
	}

	public void setHuodongId(String huodongId) {
		this.huodongId = huodongId;
	}

	public String getHuodongtitle() {
		return huodongtitle;
	}

	public void setHuodongtitle(String huodongtitle) {
		this.huodongtitle = huodongtitle;
	}

	public String getHuodongtime() {
		return huodongtime;
	}

	public void setHuodongtime(String huodongtime) {
		this.huodongtime = huodongtime;
	}

	public String getHuodongPlace() {
		return huodongPlace;
	}

	public void setHuodongPlace(String huodongPlace) {
		this.huodongPlace = huodongPlace;
	}

	public String getHuodongPerson() {
		return huodongPerson;
	}

	public void setHuodongPerson(String huodongPerson) {
		this.huodongPerson = huodongPerson;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponImg() {
		return couponImg;
	}

	public void setCouponImg(String couponImg) {
		this.couponImg = couponImg;
	}

	public String getCoupon_type() {
		return coupon_type;
	}

	public void setCoupon_type(String coupon_type) {
		this.coupon_type = coupon_type;
	}

	public String getCoupon_color() {
		return coupon_color;
	}

	public void setCoupon_color(String coupon_color) {
		this.coupon_color = coupon_color;
	}

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getNewsCatName() {
		return newsCatName;
	}

	public void setNewsCatName(String newsCatName) {
		this.newsCatName = newsCatName;
	}

	/**
	 * Returns the stored list itself; when the response had no news list this is null, not empty,
	 * so callers must check before iterating.
	 */
	public List<PropertyNewsList> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<PropertyNewsList> newsList) {
		this.newsList = newsList;
	}

	public List<PropertyFloorlpmd> getFloorlpmd() {
		return floorlpmd;
	}

	public void setFloorlpmd(List<PropertyFloorlpmd> floorlpmd) {
		this.floorlpmd = floorlpmd;
	}

	public List<PriceThends> getPriceTrend() {
		return priceTrend;
	}

	public void setPriceTrend(List<PriceThends> priceTrend) {
		this.priceTrend = priceTrend;
	}

	public KoubeiBean getKoubei() {
		return koubei;
	}

	public void setKoubei(KoubeiBean koubei) {
		this.koubei = koubei;
	}

	public String getBbsid() {
		return bbsid;
	}

	public void setBbsid(String bbsid) {
		this.bbsid = bbsid;
	}

	public String getBbsnum() {
		return bbsnum;
	}

	public void setBbsnum(String bbsnum) {
		this.bbsnum = bbsnum;
	}

	public List<Bbs> getBbsinfo() {
		return bbsinfo;
	}

	public void setBbsinfo(List<Bbs> bbsinfo) {
		this.bbsinfo = bbsinfo;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * 楼盘亮点
	 */
	public static class PropertyFloorlpmd {

		/**
		 * A highlight row has no id of its own, so rows are told apart only by their position in
		 * floorlpmd.
		 */
		private String logo;
		private String title;
		private String introduce;

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
	}

	/**
	 * 楼盘资讯: a news item under its newsId.
	 */
	public static class PropertyNewsList extends HouseNews {

		/**
		 * Sits beside the id inherited from HouseNews; the two are set separately and nothing here
		 * keeps them equal.
		 */
		private String newsId;

		public String getNewsId() {
			return newsId;
		}

		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}
	}
}
