/*
 * Groups a floor-plan summary, a list of listing entries, a reward text and sharing text into one
 * mutable holder with getters and setters. The plan data lives in the inner class
 * IntroductionHuxingInfo and each list element in IntroductionFangYuanInfo. Both are non-static
 * inner classes, so their instances belong to an enclosing IntroductionInfo. All scalar values are
 * strings, and no method validates, copies or derives anything.
 */
package com.obnotor.house.ui.property;

import java.util.List;

public class IntroductionInfo {

	private String shareTitle;
	/**
	 * Text rather than a boolean; the holder passes whatever value it was given through unchanged.
	 */
	private String isfav;//是否收藏
	/**
	 * Null until setHxInfo runs; callers should check it before reading any plan field.
	 */
	private IntroductionHuxingInfo hxInfo;
	/**
	 * Holds the list reference given to setFangyuan; it is null until set and may be empty, so
	 * check both before iterating.
	 */
	private List<IntroductionFangYuanInfo> fangyuan;
	private String hxTs;// 奖励文字
	
	private String shareContent;//分享内容
	private String shareUrl;//分享url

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

	public String getHxTs() {
		return hxTs;
	}

	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}

	public IntroductionHuxingInfo getHxInfo() {
		return hxInfo;
	}

	public void setHxInfo(IntroductionHuxingInfo hxInfo) {
		this.hxInfo = hxInfo;
	}

	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * object's contents.
	 */
	public List<IntroductionFangYuanInfo> getFangyuan() {
		return fangyuan;
	}

	/**
	 * Keeps the caller's list instead of copying it; later changes made by the caller show through
	 * here.
	 */
	public void setFangyuan(List<IntroductionFangYuanInfo> fangyuan) {
		this.fangyuan = fangyuan;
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
	 * Non-static, so building one outside this file needs an IntroductionInfo instance; areas,
	 * ratios and prices are kept as text and must be parsed before any arithmetic.
	 */
	public class IntroductionHuxingInfo {
		private String hx_id;// 户型ID
		private String hx_name;// 户型名称
		private String thumb_url;// 默认户型图
		private String hx_jianzhumianji;// 建筑面积
		private String hx_defanglv;// 得房率
		private String hx_toward;// 朝向
		/**
		 * The minimum and maximum are separate strings; nothing here checks that the minimum is
		 * not above the maximum, or that either is numeric.
		 */
		private String min_houseprice;// 最低均价
		private String max_houseprice;// 最高均价
		private String hx_shiyongmianji;// 使用面积
		private String hx_shi;// 室
		private String hx_wei;// 卫
		private String hx_ting;// 厅
		private String hx_introduction;// 卖点1
		private String hx_introduction2;
		private String hx_introduction3;
		private String hx_introduction4;
		private String hx_introduction5;
		private String floors_id;// 楼盘id
		private String floors_name;// 楼盘名称
		private String wuyeleixing;// 物业类型
		private String floorTel;// 售楼部电话
		
		/**
		 * No unit or number format is enforced for these two prices; values are stored exactly as
		 * set and may be null.
		 */
		private String totalPrice;
		private String unitPrice;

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

		/**
		 * Like the other accessors in this class, reads and writes one field with no side effects.
		 */
		public String getHx_id() {
			return hx_id;
		}

		public void setHx_id(String hx_id) {
			this.hx_id = hx_id;
		}

		public String getHx_name() {
			return hx_name;
		}

		public void setHx_name(String hx_name) {
			this.hx_name = hx_name;
		}

		public String getThumb_url() {
			return thumb_url;
		}

		public void setThumb_url(String thumb_url) {
			this.thumb_url = thumb_url;
		}

		public String getHx_jianzhumianji() {
			return hx_jianzhumianji;
		}

		public void setHx_jianzhumianji(String hx_jianzhumianji) {
			this.hx_jianzhumianji = hx_jianzhumianji;
		}

		public String getHx_defanglv() {
			return hx_defanglv;
		}

		public void setHx_defanglv(String hx_defanglv) {
			this.hx_defanglv = hx_defanglv;
		}

		public String getHx_toward() {
			return hx_toward;
		}

		public void setHx_toward(String hx_toward) {
			this.hx_toward = hx_toward;
		}

		public String getMax_houseprice() {
			return max_houseprice;
		}

		public void setMax_houseprice(String max_houseprice) {
			this.max_houseprice = max_houseprice;
		}

		public String getMin_houseprice() {
			return min_houseprice;
		}

		public void setMin_houseprice(String min_houseprice) {
			this.min_houseprice = min_houseprice;
		}

		public String getHx_shiyongmianji() {
			return hx_shiyongmianji;
		}

		public void setHx_shiyongmianji(String hx_shiyongmianji) {
			this.hx_shiyongmianji = hx_shiyongmianji;
		}

		public String getHx_shi() {
			return hx_shi;
		}

		public void setHx_shi(String hx_shi) {
			this.hx_shi = hx_shi;
		}

		public String getHx_wei() {
			return hx_wei;
		}

		public void setHx_wei(String hx_wei) {
			this.hx_wei = hx_wei;
		}

		public String getHx_ting() {
			return hx_ting;
		}

		public void setHx_ting(String hx_ting) {
			this.hx_ting = hx_ting;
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

		public String getFloors_id() {
			return floors_id;
		}

		public void setFloors_id(String floors_id) {
			this.floors_id = floors_id;
		}

		public String getFloors_name() {
			return floors_name;
		}

		public void setFloors_name(String floors_name) {
			this.floors_name = floors_name;
		}

		public String getWuyeleixing() {
			return wuyeleixing;
		}

		public void setWuyeleixing(String wuyeleixing) {
			this.wuyeleixing = wuyeleixing;
		}

		public String getFloorTel() {
			return floorTel;
		}

		public void setFloorTel(String floorTel) {
			this.floorTel = floorTel;
		}

	}

	/**
	 * One element of the fangyuan list, holding four strings; none is required, so any of them may
	 * be null.
	 */
	public class IntroductionFangYuanInfo {
		private String unit;// 单元
		private String id;// 入口ID
		private String buildingName;// 楼号
		private String roomNumber;// 房间号

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		/**
		 * The id stays text, so values keep leading zeros or other formatting exactly as received.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getBuildingName() {
			return buildingName;
		}

		public void setBuildingName(String buildingName) {
			this.buildingName = buildingName;
		}

		public String getRoomNumber() {
			return roomNumber;
		}

		public void setRoomNumber(String roomNumber) {
			this.roomNumber = roomNumber;
		}
	}

}
