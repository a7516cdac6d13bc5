// Stand-in for the map SDK's BaiduMap: no tiles are drawn; the map keeps its status and the markers it is given,
// and calls its listeners: loaded (once its view has resumed), status change (after each animation) and marker
// click (when a test clicks a marker through clickMarker).
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(null, 12);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean loading;
	private boolean loaded;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusChangeListener;
	private OnMarkerClickListener markerClickListener;

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap() {
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public MapStatus getMapStatus() {
		return status;
	}

	/** Moves the map to the update's status; the listener hears of it once the move is over. */
	public void animateMapStatus(MapStatusUpdate update) {
		final MapStatus from = status;
		final MapStatus to = new MapStatus(update.status.target != null ? update.status.target : from.target,
				Float.isNaN(update.status.zoom) ? from.zoom : update.status.zoom);
		handler.post(new Runnable() {
			@Override
			public void run() {
				status = to;
				if (statusChangeListener != null) {
					statusChangeListener.onMapStatusChangeStart(from);
					statusChangeListener.onMapStatusChange(to);
					statusChangeListener.onMapStatusChangeFinish(to);
				}
			}
		});
	}

	public Marker addOverlay(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void clear() {
		markers.clear();
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
		if (loaded) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					tellLoaded();
				}
			});
		}
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusChangeListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The markers now on the map (for tests). */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(new ArrayList<Marker>(markers));
	}

	/** A tap on a marker, as the user would make it (for tests). */
	public boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** Starts loading the map; it has loaded once the main thread comes round to it. */
	void load() {
		if (loading) {
			return;
		}
		loading = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				tellLoaded();
			}
		});
	}

	private void tellLoaded() {
		if (loadedCallback != null) {
			loadedCallback.onMapLoaded();
		}
	}
}
