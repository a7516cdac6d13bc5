/*
 * Holds a single string, hxTs, behind a getter and setter.
 */
package com.obnotor.house.ui.property;

public class IntroductionListInfo {

	private String hxTs;

	public String getHxTs() {
		return hxTs;
	}

	public void setHxTs(String hxTs) {
		this.hxTs = hxTs;
	}
}
