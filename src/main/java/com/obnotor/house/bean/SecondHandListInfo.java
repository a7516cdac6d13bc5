/*
 * Holds one page of second-hand listings together with account-level data. That data is four
 * status strings, a credit balance, the cost of a single refresh, and a list of refresh options.
 * SecondHandList and RefreshList are non-static inner classes, so each instance is tied to an
 * enclosing SecondHandListInfo. Accessors only store and return values.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 *
 *二手房
 */
public class SecondHandListInfo {

	/**
	 * The total is stored apart from list and is never compared with list's size.
	 */
	private int count;
	/**
	 * closed, best, bidding and update are kept as raw strings; no parsing or validation happens
	 * here.
	 */
	private String closed;
	private String best;
	private String bidding;
	private String update;
	private List<SecondHandList> list;
	/**
	 * As ints, unset credit fields read 0, which matches a real value of 0.
	 */
	private int percredit;             // 单次刷新需要的积分
	private int allcredit;             // 总积分
	/**
	 * Each RefreshList entry pairs a refresh count with the credit it needs.
	 */
	private List<RefreshList> refresh; // 刷新次数及所需积分

	public int getAllcredit() {
		return allcredit;
	}

	public void setAllcredit(int allcredit) {
		this.allcredit = allcredit;
	}

	public int getPercredit() {
		return percredit;
	}

	public void setPercredit(int percredit) {
		this.percredit = percredit;
	}

	public List<RefreshList> getRefresh() {
		return refresh;
	}

	public void setRefresh(List<RefreshList> refresh) {
		this.refresh = refresh;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getClosed() {
		return closed;
	}

	public void setClosed(String closed) {
		this.closed = closed;
	}

	public String getBest() {
		return best;
	}

	public void setBest(String best) {
		this.best = best;
	}

	public String getBidding() {
		return bidding;
	}

	public void setBidding(String bidding) {
		this.bidding = bidding;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public List<SecondHandList> getList() {
		return list;
	}

	public void setList(List<SecondHandList> list) {
		this.list = list;
	}

	/**
	 * This is an inner class rather than a static nested one, so code outside SecondHandListInfo
	 * has to create it through an existing outer instance, for example info.new SecondHandList().
	 * Each instance also holds a reference to that outer object.
	 */
	public class SecondHandList {
		/**
		 * Every listing field is a string, including numeric-looking ones such as price, clicks
		 * and clients, so sorting or summing them needs parsing first.
		 */
		private String id;
		private String title;
		private String area;        //площадь
		private String shi;							//комната
		private String region;     //Округ
		private String loupan;			//жилой комплекс
		private String price;				//цена
		private String isbest;			//lучший статус
		private String isbidded;		//статус ставки
		private String clients;			//посетители
		private String clicks;			//просмотры
		private String updatetime;			//время Обновления
		private String pic;					//picture
		private String address;     //Адрес
		/**
		 * Like the other status fields, this flag is a string and is never interpreted here.
		 */
		private String is_delete;

		public String getUpdatetime() {
			return updatetime;
		}

		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getIs_delete() {
			return is_delete;
		}

		public void setIs_delete(String is_delete) {
			this.is_delete = is_delete;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getArea() {
			return area;
		}

		public void setArea(String area) {
			this.area = area;
		}

		public String getShi() {
			return shi;
		}

		public void setShi(String shi) {
			this.shi = shi;
		}

		public String getRegion() {
			return region;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getLoupan() {
			return loupan;
		}

		public void setLoupan(String loupan) {
			this.loupan = loupan;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getIsbest() {
			return isbest;
		}

		public void setIsbest(String isbest) {
			this.isbest = isbest;
		}

		public String getIsbidded() {
			return isbidded;
		}

		public void setIsbidded(String isbidded) {
			this.isbidded = isbidded;
		}

		public String getClients() {
			return clients;
		}

		public void setClients(String clients) {
			this.clients = clients;
		}

		public String getClicks() {
			return clicks;
		}

		public void setClicks(String clicks) {
			this.clicks = clicks;
		}

	}

	/**
	 * Also a non-static inner class, so it cannot be instantiated without an enclosing
	 * SecondHandListInfo instance.
	 */
	public class RefreshList {

		/**
		 * needCredit and count are ints and default to 0 when unset.
		 */
		private int needCredit;
		private int count;

		public int getNeedCredit() {
			return needCredit;
		}

		public void setNeedCredit(int needCredit) {
			this.needCredit = needCredit;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

	}
}
