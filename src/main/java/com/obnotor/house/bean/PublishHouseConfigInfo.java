/*
 * Holds eleven option groups for a publishing form, each a Menu that wraps a list of Option
 * entries with an int id and a name. The outer class only stores and returns Menu references with
 * no checks or copies, so a group that was never set reads null and callers must handle that. Each
 * Menu likewise returns the same list it was given, so a change made through a getter is seen by
 * every holder of the object. WYLXInfo reuses Option for its own list.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 发布房源的选项 (site.sellrentconfig): each group holds its choices in menu.
 */
public class PublishHouseConfigInfo {

	private Menu houseZxzk;
	private Menu toward;
	private Menu houseJzxs;
	private Menu houseJzjg;
	private Menu houseLcjg;
	private Menu housepapersDate;
	private Menu ownership;
	/**
	 * sellPaymentType and rentPaymentType are separate groups, so the sale and rent forms can hold
	 * different choice lists.
	 */
	private Menu sellPaymentType;
	private Menu rentPaymentType;
	private Menu tax;
	private Menu validTime;

	public Menu getHouseZxzk() {
		return houseZxzk;
	}

	public void setHouseZxzk(Menu houseZxzk) {
		this.houseZxzk = houseZxzk;
	}

	public Menu getToward() {
		return toward;
	}

	public void setToward(Menu toward) {
		this.toward = toward;
	}

	public Menu getHouseJzxs() {
		return houseJzxs;
	}

	public void setHouseJzxs(Menu houseJzxs) {
		this.houseJzxs = houseJzxs;
	}

	public Menu getHouseJzjg() {
		return houseJzjg;
	}

	public void setHouseJzjg(Menu houseJzjg) {
		this.houseJzjg = houseJzjg;
	}

	public Menu getHouseLcjg() {
		return houseLcjg;
	}

	public void setHouseLcjg(Menu houseLcjg) {
		this.houseLcjg = houseLcjg;
	}

	public Menu getHousepapersDate() {
		return housepapersDate;
	}

	public void setHousepapersDate(Menu housepapersDate) {
		this.housepapersDate = housepapersDate;
	}

	public Menu getOwnership() {
		return ownership;
	}

	public void setOwnership(Menu ownership) {
		this.ownership = ownership;
	}

	public Menu getSellPaymentType() {
		return sellPaymentType;
	}

	public void setSellPaymentType(Menu sellPaymentType) {
		this.sellPaymentType = sellPaymentType;
	}

	public Menu getRentPaymentType() {
		return rentPaymentType;
	}

	public void setRentPaymentType(Menu rentPaymentType) {
		this.rentPaymentType = rentPaymentType;
	}

	public Menu getTax() {
		return tax;
	}

	public void setTax(Menu tax) {
		this.tax = tax;
	}

	public Menu getValidTime() {
		return validTime;
	}

	public void setValidTime(Menu validTime) {
		this.validTime = validTime;
	}

	/**
	 * A Menu adds one level of nesting: the group object holds its list under the name menu rather
	 * than being the list itself.
	 */
	public static class Menu {

		private List<Option> menu;

		public List<Option> getMenu() {
			return menu;
		}

		public void setMenu(List<Option> menu) {
			this.menu = menu;
		}
	}

	/**
	 * id is a primitive int, so an Option never given an id reads 0, not null; a caller that
	 * treats 0 as "no choice" cannot tell it apart from a real option with id 0.
	 */
	public static class Option {

		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
