/*
 * Mutable detail record for one listing that groups flat text attributes with nested data: a
 * picture list, a CarretCounselor, a CommunityInfo, and three lists of short listing summaries
 * defined as inner classes here. Every field is set and read through a plain accessor pair with no
 * checks, defaults or copying, so values are null until set. Lists and nested objects are shared
 * by reference with whoever set them. Every value, including those named as prices, times or
 * is-flags, is a String, so any arithmetic, comparison or formatting happens in calling code.
 */
package com.obnotor.house.bean.oldhouse;

import com.obnotor.house.bean.CarretCounselor;
import com.obnotor.house.bean.OldHousePictureInfo;

import java.util.List;

/**
 * Not final, and it has only the implicit no-argument constructor, so instances start empty and
 * are filled through setters in any order; no setter reads or changes another field.
 */
public class OldHouseDetail {
	/**
	 * Both price fields are free text, and nothing here ties totalPrice and unitPrice to each
	 * other or to any area field, so callers that show or compare them must parse and cross-check
	 * them themselves.
	 */
	private String totalPrice;
	private String unitPrice;
	private String title;
	private String address;
	private String floorsName;
	private String  regionName;
	private String decoration;
	/**
	 * useAera and the later area field are separate values that are set independently; neither
	 * accessor pair reads or updates the other.
	 */
	private String useAera;
	private String shitingwei;
	private String storeynum;
	/**
	 * The setter stores the caller's list itself, so adding to or clearing that list afterwards
	 * also changes what getPicInfo returns.
	 */
	private List<OldHousePictureInfo> picInfo;
	/**
	 * Held by reference; getBroker returns exactly what was set, null included, with no substitute
	 * object.
	 */
	private CarretCounselor broker;
	
	private String propertyType;
	private String houseFeature;
	private String buildAge;
	private String build;
	private String equityType;
	private String payment;
	private String houseProvide;
	private String discription;
	/**
	 * 房号Id
	 */
	private String floorId;
	/**
	 * 最后更新时间
	 */
	private String updatetime;
	/**
	 * 经纬度
	 */
	private String latlng;
	/**
	 * 房屋结构
	 */
	private String buildStructure;
	/**
	 * 室内结构
	 */
	private String floorStructure;
	/**
	 * 分享连接
	 */
	private String shareUrl;
	
	/**
	 * 小区信息
	 */
	private CommunityInfo communityInfo;
	/**
	 * 分享标题
	 */
	private String shareTitle;
	/**
	 * 分享内容
	 */
	private String shareContent;
	/**
	 * 朝向
	 */
	private String toward;
	/**
	 * 其它
	 */
	private String around;
	/**
	 * 分享图片
	 */
	private String shareImg;
	/**
	 * 证件日期
	 */
	private String housepapersDate;
	private String houseJzxs;
	/**
	 * 是否收藏
	 */
	private String isfav;
	/**
	 * This and the other is-prefixed values are Strings rather than booleans, so callers must
	 * compare text, and null remains possible alongside whatever values get set.
	 */
	private String ispic;
	public String getIspic() {
		return ispic;
	}

	public void setIspic(String ispic) {
		this.ispic = ispic;
	}

	private String defagnlv;
	public String getDefagnlv() {
		return defagnlv;
	}

	public void setDefagnlv(String defagnlv) {
		this.defagnlv = defagnlv;
	}
	/**
	 * 面积
	 */
	private String area;
	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 *  小区房源
	 */
	private List<communityrentList> communityrent;
	/**
	 *  该小区在售
	 */
	private List<communitysendList> communitysend;
	/**
	 *  同楼盘同期房价
	 */
	private List<samepriceList> sameprice;
	private String cenggao;
	
	/**租金*/
	private String price;
	/**
	 * Garage and parking values each come as separate money and aera fields with their own
	 * setters, so setting one leaves its partner null until it is set too.
	 */
	private String garagemoney;
	private String garageaera;
	private String parkingmoney;
	private String parkingaera;
	private String isfree_g;
	private String isfree_p;
	/**
	 * 契税率
	 */
	private String qishuilv;
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	/**
	 * Returns the stored list reference directly; its elements are the inner samepriceList type,
	 * so each element is tied to an enclosing OldHouseDetail instance.
	 */
	public List<samepriceList> getSameprice() {
		return sameprice;
	}

	public void setSameprice(List<samepriceList> sameprice) {
		this.sameprice = sameprice;
	}

	public List<communityrentList> getCommunityrent() {
		return communityrent;
	}

	public void setCommunityrent(List<communityrentList> communityrent) {
		this.communityrent = communityrent;
	}

	public List<communitysendList> getCommunitysend() {
		return communitysend;
	}

	public void setCommunitysend(List<communitysendList> communitysend) {
		this.communitysend = communitysend;
	}

	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public String getHouseJzxs() {
		return houseJzxs;
	}

	public void setHouseJzxs(String houseJzxs) {
		this.houseJzxs = houseJzxs;
	}

	public String getAround() {
		return around;
	}

	public void setAround(String around) {
		this.around = around;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getHousepapersDate() {
		return housepapersDate;
	}

	public void setHousepapersDate(String housepapersDate) {
		this.housepapersDate = housepapersDate;
	}

	public String getCenggao() {
		return cenggao;
	}

	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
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

	public String getQishuilv() {
		return qishuilv;
	}

	public void setQishuilv(String qishuilv) {
		this.qishuilv = qishuilv;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	/**
	 * shareUrl, shareTitle, shareContent and shareImg are four independent strings; setting one
	 * leaves the others untouched, and nothing here combines them.
	 */
	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}


	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/**
	 * Returned as stored text with no parsing to a date type, so sorting or comparing by this
	 * value needs parsing on the caller's side.
	 */
	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	/**
	 * This is a separate value from CommunityInfo's own latlng field; setting one does not change
	 * the other.
	 */
	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public List<OldHousePictureInfo> getPicInfo() {
		return picInfo;
	}

	public void setPicInfo(List<OldHousePictureInfo> picInfo) {
		this.picInfo = picInfo;
	}

	public CarretCounselor getBroker() {
		return broker;
	}

	public void setBroker(CarretCounselor broker) {
		this.broker = broker;
	}

	public String getBuildStructure() {
		return buildStructure;
	}

	public void setBuildStructure(String buildStructure) {
		this.buildStructure = buildStructure;
	}

	public String getFloorStructure() {
		return floorStructure;
	}

	public void setFloorStructure(String floorStructure) {
		this.floorStructure = floorStructure;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFloorsName() {
		return floorsName;
	}

	public void setFloorsName(String floorsName) {
		this.floorsName = floorsName;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getUseAera() {
		return useAera;
	}

	public void setUseAera(String useAera) {
		this.useAera = useAera;
	}

	public String getShitingwei() {
		return shitingwei;
	}

	public void setShitingwei(String shitingwei) {
		this.shitingwei = shitingwei;
	}

	public String getStoreynum() {
		return storeynum;
	}

	public void setStoreynum(String storeynum) {
		this.storeynum = storeynum;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getHouseFeature() {
		return houseFeature;
	}

	public void setHouseFeature(String houseFeature) {
		this.houseFeature = houseFeature;
	}

	public String getBuildAge() {
		return buildAge;
	}

	public void setBuildAge(String buildAge) {
		this.buildAge = buildAge;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getEquityType() {
		return equityType;
	}

	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getHouseProvide() {
		return houseProvide;
	}

	public void setHouseProvide(String houseProvide) {
		this.houseProvide = houseProvide;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	/**
	 * Returns the nested CommunityInfo without copying, so changes made through it, such as
	 * setting its price trend list, are seen by every holder of this detail.
	 */
	public CommunityInfo getCommunityInfo() {
		return communityInfo;
	}

	public void setCommunityInfo(CommunityInfo communityInfo) {
		this.communityInfo = communityInfo;
	}

	/**
	 * 小区房源
	 */
	public class communityrentList{
		/**
		 * A non-static inner class: each instance carries a hidden reference to the OldHouseDetail
		 * that created it and can only be constructed as detail.new communityrentList(). This
		 * matters to any code that creates instances reflectively. Its nine fields match
		 * communitysendList and samepriceList, but the three types are unrelated, so an instance
		 * of one cannot go into another's list.
		 */
		private String id;
		private String title;
		private String totalPrice;
		private String agent;
		private String floorsName;
		private String thumb;
		private String regionName;
		private String shitingwei;
		/**
		 * Capitalised, unlike the other fields. The accessors are getAera and setAera, so the bean
		 * property name from them is aera while the field is Aera, and tools that match by field
		 * name see a different key from tools that go through accessors.
		 */
		private String Aera;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getAgent() {
			return agent;
		}

		public void setAgent(String agent) {
			this.agent = agent;
		}

		public String getFloorsName() {
			return floorsName;
		}

		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getShitingwei() {
			return shitingwei;
		}

		public void setShitingwei(String shitingwei) {
			this.shitingwei = shitingwei;
		}

		public String getAera() {
			return Aera;
		}

		/**
		 * No this qualifier is needed because the parameter aera differs from the field Aera only
		 * in case; renaming either to match the other would turn this line into the parameter
		 * assigning itself.
		 */
		public void setAera(String aera) {
			Aera = aera;
		}


	}
	/**
	 * 该小区在售
	 */
	public class communitysendList{
		/**
		 * Same shape and same rules as communityrentList, including the need for an enclosing
		 * OldHouseDetail instance; a change made to one of the three summary types is not carried
		 * over to the others.
		 */
		private String id;
		private String title;
		private String totalPrice;
		private String agent;
		private String floorsName;
		private String thumb;
		private String regionName;
		private String shitingwei;
		private String Aera;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getAgent() {
			return agent;
		}

		public void setAgent(String agent) {
			this.agent = agent;
		}

		public String getFloorsName() {
			return floorsName;
		}

		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getShitingwei() {
			return shitingwei;
		}

		public void setShitingwei(String shitingwei) {
			this.shitingwei = shitingwei;
		}

		public String getAera() {
			return Aera;
		}

		/**
		 * Writes the capitalised field, relying on the same case difference as in
		 * communityrentList.
		 */
		public void setAera(String aera) {
			Aera = aera;
		}
	}
	/**
	 * 
	 *  同楼盘期房的价格
	 */
	public class samepriceList{
		/**
		 * Third copy of the same nine-field summary; its instances fill the sameprice list and
		 * likewise need an enclosing OldHouseDetail to be created.
		 */
		private String id;
		private String title;
		private String totalPrice;
		private String agent;
		private String floorsName;
		private String thumb;
		private String regionName;
		private String shitingwei;
		private String Aera;


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTotalPrice() {
			return totalPrice;
		}

		public void setTotalPrice(String totalPrice) {
			this.totalPrice = totalPrice;
		}

		public String getAgent() {
			return agent;
		}

		public void setAgent(String agent) {
			this.agent = agent;
		}

		public String getFloorsName() {
			return floorsName;
		}

		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getRegionName() {
			return regionName;
		}

		public void setRegionName(String regionName) {
			this.regionName = regionName;
		}

		public String getShitingwei() {
			return shitingwei;
		}

		public void setShitingwei(String shitingwei) {
			this.shitingwei = shitingwei;
		}

		public String getAera() {
			return Aera;
		}

		/**
		 * As in the other two summary types, only the case difference keeps this from being a
		 * self-assignment.
		 */
		public void setAera(String aera) {
			Aera = aera;
		}

	}
}
