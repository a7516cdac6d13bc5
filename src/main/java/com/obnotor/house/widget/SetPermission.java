/*
 * Each public method names a set of dangerous permissions and passes them to check, which asks the
 * activity only for those not yet granted.
 */
package com.obnotor.house.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已授予时返回true；否则以给定的请求码向用户申请（结果回到activity的onRequestPermissionsResult）并返回false
 */
public class SetPermission {
	private Activity activity;
	/**
	 * Used for the grant checks; activity is used for the request.
	 */
	private Context context;

	public SetPermission(Activity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * 电话权限：读取设备号，以及拨打电话（同属电话权限组，一次申请）
	 */
	public boolean SetReadPhoneState(int requestCode) {
		return check(requestCode, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
	}

	public boolean SetLocation(int requestCode) {
		return check(requestCode, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public boolean SetWriteStorage(int requestCode) {
		return check(requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public boolean SetCamera(int requestCode) {
		return check(requestCode, Manifest.permission.CAMERA);
	}

	private boolean check(int requestCode, String... permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			// Each permission is tested on its own: if fine location is granted but coarse is not,
			// only coarse is requested.
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		// False means a request is pending; the caller resumes in onRequestPermissionsResult,
		// matching on the same requestCode.
		return false;
	}
}
