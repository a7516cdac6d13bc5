/*
 * Holds a list of HouseBean entries for the city list behind a plain getter and setter.
 */
package com.obnotor.house.ui;

import com.obnotor.house.bean.HouseBean;
import java.util.List;

/**
 * 城市列表 (site.citysite)
 */
public class CityInfo {

	private List<HouseBean> citylist;

	public List<HouseBean> getCitylist() {
		return citylist;
	}

	public void setCitylist(List<HouseBean> citylist) {
		this.citylist = citylist;
	}
}
