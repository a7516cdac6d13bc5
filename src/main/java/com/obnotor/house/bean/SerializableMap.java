package com.obnotor.house.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the publishing parameters to the next screen in a Bundle.
 */
public class SerializableMap implements Serializable {

	private Map<String, String> map;

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
