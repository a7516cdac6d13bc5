/*
 * Static, stateless helpers: a toast, a network check that toasts on failure, dialing, a
 * mobile-number test, bitmap-to-Base64, version lookup, time text, URL handling, list merging and
 * a touch hit test. The two version getters share getPackageInfo.
 */
package com.obnotor.house.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.talmerio.mycommons.android.util.McToastUtil;

/**
 * 公共工具类
 */
public class CommonUtil {

	/**
	 * 提示信息
	 */
	public static void sendToast(Context context, String msg) {
		McToastUtil.show(msg, android.widget.Toast.LENGTH_SHORT);
	}

	/**
	 * 检查网络是否可用，不可用时提示
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null manager is treated like no active network, so the method falls through to the
		// toast and returns false.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		sendToast(context, "网络连接不可用，请检查网络设置");
		return false;
	}

	/**
	 * 拨打电话
	 */
	public static void callPhone(String phone, Context context) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		// NEW_TASK lets the call start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 手机号码：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		// Eleven digits: 1, then 3 to 9, then nine more; a second digit of 0, 1 or 2 fails, and
		// null returns false.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 图片压缩为JPEG后转成Base64字符串
	 */
	public static String Bitmap2StrByBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 75; NO_WRAP keeps the Base64 text on one line.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 版本名称
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		// An empty string stands for a package that could not be found.
		return info == null ? "" : info.versionName;
	}

	/**
	 * 版本号
	 */
	public static String getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentDate() {
		// A new formatter is made on each call, using the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 图片地址中的文件名
	 */
	public static String getIconName(String url) {
		// Returns the text after the last slash: "/img/a.png" gives "a.png"; with no slash, -1 + 1
		// is 0, so the whole string comes back.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static URLConnection openHttpConnection(String url) throws IOException {
		URLConnection conn = new URL(url).openConnection();
		// Ten-second connect and read limits; the connection is only opened, not yet connected,
		// when returned.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	/**
	 * 各分组的小区合成一个列表
	 */
	public static List<HouseBean> getCommunityList(List<HouseListBean> groups) {
		List<HouseBean> list = new ArrayList<HouseBean>();
		for (HouseListBean group : groups) {
			// Groups with a null menu are skipped; the order of groups and of their entries is
			// kept.
			if (group.getMenu() != null) {
				list.addAll(group.getMenu());
			}
		}
		return list;
	}

	/**
	 * 触摸点是否落在控件上（屏幕坐标）
	 */
	public static boolean isTouchOnView(MotionEvent event, View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Raw coordinates match getLocationOnScreen; left and top edges count as inside, right and
		// bottom edges do not.
		return event.getRawX() >= location[0]
				&& event.getRawX() < location[0] + view.getWidth()
				&& event.getRawY() >= location[1]
				&& event.getRawY() < location[1] + view.getHeight();
	}
}
