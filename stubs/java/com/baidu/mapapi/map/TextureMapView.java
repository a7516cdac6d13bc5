// Stand-in for the map SDK's TextureMapView: a plain view that holds the map (no tiles are drawn). The map counts
// as loaded once the view is first resumed; destroying the view clears its markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextureMapView extends View {
	private final BaiduMap map = new BaiduMap();

	public TextureMapView(Context context) {
		super(context);
	}

	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
		map.load();
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
