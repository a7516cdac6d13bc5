/*
 * Holds the details of one listing entry as plain mutable fields, each reached through a getter
 * and setter pair that does no validation, conversion or defaulting. Every scalar is kept as a
 * String, so prices, areas, counts, rates and flags arrive and leave as text. Any caller that
 * computes with them must parse them and cope with null for fields never set. The only nested
 * value is the coupon block, modelled by the inner class at the end and reached through
 * getCouponArr and setCouponArr.
 */
package com.obnotor.house.ui.property;

/**
 * A new instance has every field null; nothing is filled until a setter runs, so readers should
 * null-check before use.
 */
public class IntroductionDetailInfo {

	private String shareTitle;
	/**
	 * Kept as text rather than a boolean; nothing here interprets its value, so its meaning is
	 * settled by whoever sets and reads it.
	 */
	private String isfav;
	private String logo;// "楼盘头像大图":
	private String buildingId;// "楼盘id"
	private String buildingName;// "楼盘名称"
	private String area;// "房屋面积"
	/**
	 * Text, not a number: sorting or summing totals needs parsing first, and null means the value
	 * was never set.
	 */
	private String totalPrice;// "商品房总价"
	private String hxid;// 户型ID 二手房
	private String shi;// "室"
	private String ting;// "厅"
	private String wei;// "卫"
	private String cenggao;// "层高"
	private String propertyType;// "住宅"
	private String roomNumber;// "房间号"
	private String status;// "状态"
	private String buildStructure;// "建筑结构"
	private String deliverTime;// "交付时间"
	private String zhuangxiu;// 装修
	private String hxTs;// 奖励文字
	/**
	 * Set independently of couponArr; nothing here keeps the two consistent with each other.
	 */
	private String couponId;
	private String unit;// 单元
	/**
	 * A rate held as text; converting it to a number must handle null and non-numeric content.
	 */
	private String qishuilv;// 契税率

	/**
	 * Null until setCouponArr is called; its type is a non-static inner class, so each coupon
	 * object is bound to an enclosing IntroductionDetailInfo.
	 */
	private IntroductionCouponArr couponArr;// 优惠券
	private String hx_toward;// 户型朝向
	private String hx_introduction;// 卖点1
	/**
	 * Slots 2 to 5 are separate fields that continue the first one, so any of them may be null
	 * while a later one is filled; readers should check each slot.
	 */
	private String hx_introduction2;
	private String hx_introduction3;
	private String hx_introduction4;
	private String hx_introduction5;

	private String hx_name;// 户型名称
	private String floorTel;// 售楼部电话
	private String openTime;// 开盘时间
	private String storeynum;// 规划总户数
	private String buildingForm;// 建筑形式
	private String floorStructure;// 楼层结构
	private String unitPrice;// 均价
	
	private String shareContent;//分享内容
	private String shareUrl;//分享url

	/**
	 * Getters return the stored reference as is and setters overwrite without checks, so passing
	 * null to a setter clears that field.
	 */
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getIsfav() {
		return isfav;
	}

	public void setIsfav(String isfav) {
		this.isfav = isfav;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getFloorStructure() {
		return floorStructure;
	}

	public void setFloorStructure(String floorStructure) {
		this.floorStructure = floorStructure;
	}

	public String getBuildingForm() {
		return buildingForm;
	}

	public void setBuildingForm(String buildingForm) {
		this.buildingForm = buildingForm;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getStoreynum() {
		return storeynum;
	}

	public void setStoreynum(String storeynum) {
		this.storeynum = storeynum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getHxid() {
		return hxid;
	}

	public void setHxid(String hxid) {
		this.hxid = hxid;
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

	public String getCenggao() {
		return cenggao;
	}

	public void setCenggao(String cenggao) {
		this.cenggao = cenggao;
	}

	public String getPropertyType() {
		return propertyType;
	}

	public void setPropertyType(String propertyType) {
		this.propertyType = propertyType;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public void setRoomNumber(String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBuildStructure() {
		return buildStructure;
	}

	public void setBuildStructure(String buildStructure) {
		this.buildStructure = buildStructure;
	}

	public String getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(String deliverTime) {
		this.deliverTime = deliverTime;
	}

	public String getZhuangxiu() {
		return zhuangxiu;
	}

	public void setZhuangxiu(String zhuangxiu) {
		this.zhuangxiu = zhuangxiu;
	}

	public String getHxTs() {
		return hxTs;
	}

	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	/**
	 * Returns the held coupon object itself, not a copy, so changes made through it are visible to
	 * every holder of this detail.
	 */
	public IntroductionCouponArr getCouponArr() {
		return couponArr;
	}

	/**
	 * Replaces the reference outright; a null argument removes the coupon block.
	 */
	public void setCouponArr(IntroductionCouponArr couponArr) {
		this.couponArr = couponArr;
	}

	public String getHx_toward() {
		return hx_toward;
	}

	public void setHx_toward(String hx_toward) {
		this.hx_toward = hx_toward;
	}

	public String getHx_introduction() {
		return hx_introduction;
	}

	public void setHx_introduction(String hx_introduction) {
		this.hx_introduction = hx_introduction;
	}

	public String getHx_introduction2() {
		return hx_introduction2;
	}

	public void setHx_introduction2(String hx_introduction2) {
		this.hx_introduction2 = hx_introduction2;
	}

	public String getHx_introduction3() {
		return hx_introduction3;
	}

	public void setHx_introduction3(String hx_introduction3) {
		this.hx_introduction3 = hx_introduction3;
	}

	public String getHx_introduction4() {
		return hx_introduction4;
	}

	public void setHx_introduction4(String hx_introduction4) {
		this.hx_introduction4 = hx_introduction4;
	}

	public String getHx_introduction5() {
		return hx_introduction5;
	}

	public void setHx_introduction5(String hx_introduction5) {
		this.hx_introduction5 = hx_introduction5;
	}

	public String getHx_name() {
		return hx_name;
	}

	public void setHx_name(String hx_name) {
		this.hx_name = hx_name;
	}

	public String getFloorTel() {
		return floorTel;
	}

	public void setFloorTel(String floorTel) {
		this.floorTel = floorTel;
	}

	public String getQishuilv() {
		return qishuilv;
	}

	public void setQishuilv(String qishuilv) {
		this.qishuilv = qishuilv;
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
	 * Because it is a non-static inner class, code outside this class creates it as outer.new
	 * IntroductionCouponArr(), tying the coupon to one detail instance; like the outer class it
	 * only stores strings.
	 */
	public class IntroductionCouponArr {
		private String background;
		private String bgcolor;
		private String allPrice;
		private String payment;
		/**
		 * Stored as the code text, so comparisons must use string forms such as "1", not integers.
		 */
		private String couponType;// 1:立减 2:返额 3:返点
		private String floorsName;

		public String getFloorsName() {
			return floorsName;
		}

		public void setFloorsName(String floorsName) {
			this.floorsName = floorsName;
		}

		public String getBackground() {
			return background;
		}

		public void setBackground(String background) {
			this.background = background;
		}

		public String getBgcolor() {
			return bgcolor;
		}

		public void setBgcolor(String bgcolor) {
			this.bgcolor = bgcolor;
		}

		public String getAllPrice() {
			return allPrice;
		}

		public void setAllPrice(String allPrice) {
			this.allPrice = allPrice;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}

		/**
		 * Returns the raw code; mapping it to a coupon kind is left to callers, and an unknown or
		 * null code passes through unchanged.
		 */
		public String getCouponType() {
			return couponType;
		}

		public void setCouponType(String couponType) {
			this.couponType = couponType;
		}
	}

}
