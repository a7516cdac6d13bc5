/*
 * Holds one list of PublishHouseConfigInfo.Option entries, so each choice has the same int id and
 * name shape as the publishing form's options.
 */
package com.obnotor.house.bean;

import java.util.List;

/**
 * 物业类型 (site.changewylx)
 */
public class WYLXInfo {

	private List<PublishHouseConfigInfo.Option> wylx;

	public List<PublishHouseConfigInfo.Option> getWylx() {
		return wylx;
	}

	public void setWylx(List<PublishHouseConfigInfo.Option> wylx) {
		this.wylx = wylx;
	}
}
