/*
 * Pairs a key with a floor-plan text for one selectable choice, using plain getters and setters
 * only.
 */
package com.obnotor.house.ui.oldhouse;

/**
 * 户型 choice (key, text)
 */
public class HuXingInfo {

	private String key;
	private String huxing;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}
}
