// Stand-in for the map SDK's BitmapDescriptor: the picture of a marker, kept as the view it was made from.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	/** The view this picture was made from (for tests). */
	public View getView() {
		return view;
	}
}
