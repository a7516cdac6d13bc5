// Stand-in for the map SDK's Marker: a marker on the map, made from its options, with the app's extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker {
	private final MarkerOptions options;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	/** The marker's picture (for tests). */
	public BitmapDescriptor getIcon() {
		return options.icon;
	}
}
