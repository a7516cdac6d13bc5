// Stand-in for the location SDK's LocationClient. The device is the system properties house.location.lat,
// house.location.lng and house.location.city: when started, the client reports that fix to its listeners on the
// main thread; with no latitude and longitude set it has no fix and reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void stop() {
	}

	public void start() {
		String latitude = System.getProperty("house.location.lat");
		String longitude = System.getProperty("house.location.lng");
		if (latitude == null || longitude == null) {
			return;
		}
		final BDLocation location = new BDLocation();
		location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		location.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		location.latitude = Double.parseDouble(latitude);
		location.longitude = Double.parseDouble(longitude);
		if (option.isNeedAddress) {
			location.city = System.getProperty("house.location.city");
		}
		if (option.isNeedLocationPoiList) {
			location.poiList = new ArrayList<Poi>();
		}
		final List<BDLocationListener> told = new ArrayList<BDLocationListener>(listeners);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : told) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
