// Stand-in for the map SDK's BitmapDescriptorFactory: makes a marker picture from a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view);
	}
}
