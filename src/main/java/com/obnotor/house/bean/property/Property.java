package com.obnotor.house.bean.property;

import com.obnotor.house.bean.FloorsBean;

/**
 * 楼盘 in a list: the fields of FloorsBean plus its activity and coupon (JSON texts), its position and
 * an optional banner.
 */
public class Property extends FloorsBean {

	private String show_title;
	private String huodong;
	private String coupon;
	private String latlng;
	private FloorBanner floors;

	public String getShow_title() {
		return show_title;
	}

	public void setShow_title(String show_title) {
		this.show_title = show_title;
	}

	public String getHuodong() {
		return huodong;
	}

	public void setHuodong(String huodong) {
		this.huodong = huodong;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getLatlng() {
		return latlng;
	}

	public void setLatlng(String latlng) {
		this.latlng = latlng;
	}

	public FloorBanner getFloors() {
		return floors;
	}

	public void setFloors(FloorBanner floors) {
		this.floors = floors;
	}

	/**
	 * A banner row: linkUrl opens in a WebView, else floors_id is opened.
	 */
	public static class FloorBanner {

		private String floors_id;
		private String linkUrl;
		private String thumb;

		public String getFloors_id() {
			return floors_id;
		}

		public void setFloors_id(String floors_id) {
			this.floors_id = floors_id;
		}

		public String getLinkUrl() {
			return linkUrl;
		}

		public void setLinkUrl(String linkUrl) {
			this.linkUrl = linkUrl;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}
	}
}
