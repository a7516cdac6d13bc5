package com.obnotor.house.bean;

import java.util.List;

public class RateYearInfo {
	/**
	 * The id here is separate from the enclosing RateInfo id.
	 */
	private String id;
	/**
	 * Rate entries reuse HouseBean as their element type.
	 */
	private List<HouseBean> rateyear;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<HouseBean> getRateyear() {
		return rateyear;
	}

	public void setRateyear(List<HouseBean> rateyear) {
		this.rateyear = rateyear;
	}

}
