/*
 * Bean for the loan calculator's reference data: three HouseBean lists and one RateInfo list, each
 * with a getter and a setter.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 计算器参考数据
 */
public class CalculatorInfo {
	private List<HouseBean> payway;
	private List<HouseBean> years;
	private List<HouseBean> rateyear;
	private List<RateInfo> rate;
	public List<HouseBean> getPayway() {
		return payway;
	}
	/**
	 * Setters store the passed list itself, not a copy, so later changes by the caller show
	 * through the getters.
	 */
	public void setPayway(List<HouseBean> payway) {
		this.payway = payway;
	}
	public List<HouseBean> getYears() {
		return years;
	}
	public void setYears(List<HouseBean> years) {
		this.years = years;
	}
	public List<HouseBean> getRateyear() {
		return rateyear;
	}
	public void setRateyear(List<HouseBean> rateyear) {
		this.rateyear = rateyear;
	}
	public List<RateInfo> getRate() {
		return rate;
	}
	public void setRate(List<RateInfo> rate) {
		this.rate = rate;
	}

}
