/*
 * Holds one report reason as a key, its text and a type string. Per the class note, type "1" marks
 * a checked reason. It has only getters and setters.
 */
package com.obnotor.house.ui.oldhouse;

/**
 * 虚假房源举报原因; type "1" marks a checked reason.
 */
public class FalseResonInfo {

	private String key;
	private String reson;
	private String type;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getReson() {
		return reson;
	}

	public void setReson(String reson) {
		this.reson = reson;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
