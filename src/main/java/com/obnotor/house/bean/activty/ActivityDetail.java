/*
 * Holds one activity's full detail: its texts, start time, address, phone, two string lists, a
 * linked coupon, the properties taking part and three share fields. Two nested types give those
 * parts their own shape. LinkCoupon groups the coupon's id, organization, background, colour,
 * three discount texts and payment, and FloorStr wraps a list of Property. Every member only
 * stores or returns a reference, so any part not set reads null, and a returned list is the same
 * object the holder keeps.
 */
package com.obnotor.house.bean.activty;

import com.obnotor.house.bean.property.Property;
import java.util.List;

/**
 * 活动详情 (huodong.index)
 */
public class ActivityDetail {

	private String subject;
	private String logo;
	private String startTime;
	private String address;
	private String subscribers;
	private String telphone;
	private String tese;
	private String discountDescription;
	/**
	 * process and alert hold plain strings with no id, so the order of each list is the only order
	 * its entries have.
	 */
	private List<String> process;
	private List<String> alert;
	/**
	 * linkCouponArr holds one LinkCoupon object, not a list or array, so it reads null when no
	 * coupon was set.
	 */
	private LinkCoupon linkCouponArr;
	/**
	 * floorInfo and floorStr both lead to Property lists: floorInfo holds the list directly, while
	 * floorStr wraps it in a FloorStr. A reader must check which one was set.
	 */
	private List<Property> floorInfo;
	private FloorStr floorStr;
	private String shareTitle;
	private String shareContent;
	/**
	 * The three share fields are plain strings passed on as given; the url is neither built nor
	 * checked here.
	 */
	private String shareUrl;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSubscribers() {
		return subscribers;
	}

	public void setSubscribers(String subscribers) {
		this.subscribers = subscribers;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getTese() {
		return tese;
	}

	public void setTese(String tese) {
		this.tese = tese;
	}

	public String getDiscountDescription() {
		return discountDescription;
	}

	public void setDiscountDescription(String discountDescription) {
		this.discountDescription = discountDescription;
	}

	public List<String> getProcess() {
		return process;
	}

	public void setProcess(List<String> process) {
		this.process = process;
	}

	public List<String> getAlert() {
		return alert;
	}

	public void setAlert(List<String> alert) {
		this.alert = alert;
	}

	public LinkCoupon getLinkCouponArr() {
		return linkCouponArr;
	}

	public void setLinkCouponArr(LinkCoupon linkCouponArr) {
		this.linkCouponArr = linkCouponArr;
	}

	public List<Property> getFloorInfo() {
		return floorInfo;
	}

	public void setFloorInfo(List<Property> floorInfo) {
		this.floorInfo = floorInfo;
	}

	public FloorStr getFloorStr() {
		return floorStr;
	}

	public void setFloorStr(FloorStr floorStr) {
		this.floorStr = floorStr;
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
	 * The coupon tied to the activity.
	 */
	public static class LinkCoupon {

		private String id;
		private String organization;
		private String background;
		/**
		 * background and bgcolor are two separate strings, each kept exactly as set, so either can
		 * be present without the other.
		 */
		private String bgcolor;
		/**
		 * The three discount texts are separate fields rather than a list, which gives exactly
		 * three slots; any slot left unused stays null.
		 */
		private String discount_1;
		private String discount_2;
		private String discount_3;
		/**
		 * payment is a String, so an amount is kept as text and any parsing is left to the reader.
		 */
		private String payment;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrganization() {
			return organization;
		}

		public void setOrganization(String organization) {
			this.organization = organization;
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

		public String getDiscount_1() {
			return discount_1;
		}

		public void setDiscount_1(String discount_1) {
			this.discount_1 = discount_1;
		}

		public String getDiscount_2() {
			return discount_2;
		}

		public void setDiscount_2(String discount_2) {
			this.discount_2 = discount_2;
		}

		public String getDiscount_3() {
			return discount_3;
		}

		public void setDiscount_3(String discount_3) {
			this.discount_3 = discount_3;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}
	}

	/**
	 * The properties taking part.
	 */
	public static class FloorStr {

		/**
		 * FloorStr only holds this list, adding one level of nesting over the same Property type
		 * that floorInfo holds directly.
		 */
		private List<Property> list;

		public List<Property> getList() {
			return list;
		}

		public void setList(List<Property> list) {
			this.list = list;
		}
	}
}
