/*
 * Application object that keeps itself in a static field so any code can reach it through
 * getInstance(). It holds state shared by screens: the last located latitude and longitude, the
 * loaded config objects, a city-set flag and two bitmap lists. On creation it sets up the image
 * loader and asks for one location fix. The two timer methods detect a move to the background:
 * leaving a screen starts a 2000 ms timer, and a new screen that stops it within that time keeps
 * wasInBackground false.
 */
package com.obnotor.house;

import android.graphics.Bitmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.bean.publish.PublishHouseConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.talmerio.mycommons.android.McApplication;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends McApplication {

	/** 离开界面后超过这个时间没有新界面出现，就认为应用进入了后台 */
	private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;

	/**
	 * Assigned in onCreate, so getInstance() returns null until the application has been created.
	 */
	private static AppContext instance;

	/** 当前位置的纬度、经度 */
	public String TheLat;
	/**
	 * Both coordinates stay null until the first location callback arrives, and then hold the
	 * number as a String.
	 */
	public String TheLng;
	/**
	 * The timer task sets this to true once 2000 ms pass without a call to
	 * stopActivityTransitionTimer, and that call sets it back to false.
	 */
	public boolean wasInBackground;

	private Timer activityTransitionTimer;
	private SystemConfig systemConfig;
	private PublishHouseConfig publishHouseCofig;
	private boolean setCity;
	private List<Bitmap> add_photo_list = new ArrayList<Bitmap>();
	private List<Bitmap> see_image_list = new ArrayList<Bitmap>();
	private LocationClient locationClient;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The image loader is initialised here with default settings, before any screen or adapter
		// calls ImageLoader.getInstance() to show images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		startLocation();
	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 定位一次，保存当前位置的经纬度
	 */
	private void startLocation() {
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Coordinates are requested in the bd09ll system, so TheLat and TheLng are in that system.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				TheLat = String.valueOf(location.getLatitude());
				TheLng = String.valueOf(location.getLongitude());
				// After the first fix, the listener removes itself and the client stops, so the
				// position is taken once per process start and is not updated later.
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			}

			@Override
			public void onConnectHotSpotMessage(String message, int code) {
			}
		});
		locationClient.start();
	}

	public void startActivityTransitionTimer() {
		activityTransitionTimer = new Timer();
		// The task runs on the Timer's own thread, not the main thread, and it only sets the flag.
		activityTransitionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				wasInBackground = true;
			}
		}, MAX_ACTIVITY_TRANSITION_TIME_MS);
	}

	public void stopActivityTransitionTimer() {
		if (activityTransitionTimer != null) {
			activityTransitionTimer.cancel();
			activityTransitionTimer = null;
		}
		// The flag is reset even when no timer was running, so reaching a screen always clears the
		// background state.
		wasInBackground = false;
	}

	public SystemConfig getSystemConfig() {
		return systemConfig;
	}

	public void setSystemConfig(SystemConfig systemConfig) {
		this.systemConfig = systemConfig;
	}

	public PublishHouseConfig getPublishHouseCofig() {
		return publishHouseCofig;
	}

	public void setPublishHouseCofig(PublishHouseConfig publishHouseCofig) {
		this.publishHouseCofig = publishHouseCofig;
	}

	public boolean isSetCity() {
		return setCity;
	}

	public void setSetCity(boolean setCity) {
		this.setCity = setCity;
	}

	/**
	 * Returns the held list itself, so callers that add or remove bitmaps change the shared list.
	 */
	public List<Bitmap> getAdd_photo_list() {
		return add_photo_list;
	}

	public List<Bitmap> getSee_image_list() {
		return see_image_list;
	}

	public void setSee_image_list(List<Bitmap> see_image_list) {
		this.see_image_list = see_image_list;
	}
}
