/*
 * Holds app-wide settings access: one lazily created instance gives out the preference file and
 * key names, and reads login, phone-check and city values through SharedPreferencesUtil against
 * the AppContext instance. Static fields carry state between screens. activityList collects
 * screens that exit() finishes together, and the two flags pass one-off signals.
 */
package com.obnotor.house;

import android.app.Activity;

import com.obnotor.house.common.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 应用配置：登录状态、设置文件名、缓存目录
 */
public class AppConfig {

	/** 优惠券购买流程中的界面，支付完成后一起关闭 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 订单界面返回我的优惠券列表时要求刷新 */
	public static boolean isOnResume = false;
	/** 刚刚登录过 */
	public static boolean loginFlag = false;

	private static AppConfig appConfig;

	private AppConfig() {
	}

	/**
	 * The first call creates the object, and every later call returns that same object.
	 */
	public static AppConfig getInstance() {
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		return appConfig;
	}

	public String getSharedPreferencesName() {
		return "house_setting";
	}

	public String getSharePreferencesCommunityName() {
		return "house_community_name";
	}

	public String getSharePreferencesCommunityId() {
		return "house_community_id";
	}

	/**
	 * 已登录：保存了用户id
	 */
	public boolean isLogin() {
		// Any non-empty stored user_id counts as logged in. A missing or empty value means logged
		// out.
		return StringUtils.isNotEmpty(SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
	}

	/**
	 * 手机号已验证
	 */
	public boolean isMobileCheck() {
		// Only the exact stored text "1" counts as verified. Any other value, or no value, gives
		// false.
		return "1".equals(SharedPreferencesUtil.getSetting(AppContext.getInstance(), "mobile_check"));
	}

	/**
	 * 保存当前城市设置的小区名称
	 */
	public void setCommunityName(String communityName) {
		// The name is stored under the current city, so each city keeps its own community choice.
		SharedPreferencesUtil.setCommunityNameSetting(AppContext.getInstance(), getCityName(), communityName);
	}

	private String getCityName() {
		String cityName = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_name");
		// When no city is stored, a fixed default city name is used, so setCommunityName always
		// has a city to store under.
		return StringUtils.isEmpty(cityName) ? "连云港" : cityName;
	}

	/**
	 * 缓存目录，以分隔符结尾
	 */
	public String getCachePath() {
		return AppContext.getInstance().getCacheDir().getAbsolutePath() + File.separator;
	}

	/**
	 * 关闭购买流程中的界面
	 */
	public static void exit() {
		for (Activity activity : activityList) {
			// Screens that are already finishing are skipped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Clearing the list drops references to the finished screens, so the next purchase flow
		// starts with an empty list.
		activityList.clear();
	}
}
