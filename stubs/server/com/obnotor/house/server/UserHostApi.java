package com.obnotor.house.server;

import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Of the API stand-in: The pages of the user host (house.user.url) that the app posts to: the web login by QR code. The website shows a
 * code (table loginCodes: encode, state waiting, expires in milliseconds); the phone that scans it holds it
 * (scanned, uid), then confirms or cancels the login; once expired it is made anew on request.
 */
public class UserHostApi {

	static final long CODE_LIFETIME = 2 * 60 * 1000L;

	static void register(Methods methods) {
		methods.add("user/ewmOvertime", UserHostApi::overtime);
		methods.add("user/selectEwmLogin", UserHostApi::select);
		methods.add("user/ewmReset", UserHostApi::reset);
	}

	/** The app checks the code it scanned (again every five seconds): a code still open is now held by the user. */
	static Object overtime(Request request) {
		JSONObject code = open(request);
		code.put("state", "scanned");
		code.put("uid", request.user().getString("id"));
		return new Reply("已扫描，请在手机上确认登录", null);
	}

	/** action yes logs the website in as the user, no cancels its login. */
	static Object select(Request request) {
		JSONObject code = open(request);
		String userid = request.user().getString("id");
		String action = request.need("action", "操作");
		if (!action.equals("yes") && !action.equals("no")) {
			throw new ApiError("400", "操作不正确");
		}
		code.put("state", action.equals("yes") ? "confirmed" : "cancelled");
		code.put("uid", userid);
		return new Reply(action.equals("yes") ? "网页登录成功" : "已取消网页登录", null);
	}

	/** A code that can no longer be used, unless it logged the website in, waits again for a new lifetime. */
	static Object reset(Request request) {
		JSONObject code = code(request);
		if (code.getString("state").equals("confirmed")) {
			throw new ApiError("409", "该二维码已登录");
		}
		code.put("state", "waiting");
		code.put("expires", System.currentTimeMillis() + CODE_LIFETIME);
		code.remove("uid");
		return new Reply("二维码已刷新，请重新扫描", null);
	}

	private static JSONObject code(Request request) {
		List<JSONObject> codes = request.store.where("loginCodes", "encode", request.need("encode", "二维码"));
		if (codes.isEmpty()) {
			throw new ApiError("404", "二维码不存在");
		}
		return codes.get(0);
	}

	/** The code while a login may use it: refused once expired (its state becomes expired), confirmed or cancelled. */
	private static JSONObject open(Request request) {
		JSONObject code = code(request);
		String state = code.getString("state");
		if (!state.equals("waiting") && !state.equals("scanned")) {
			throw new ApiError("410", state.equals("confirmed") ? "该二维码已登录" : state.equals("cancelled") ? "该二维码已取消登录" : "二维码已过期，请重新扫描");
		}
		if (code.getLongValue("expires") < System.currentTimeMillis()) {
			code.put("state", "expired");
			throw new ApiError("410", "二维码已过期，请重新扫描");
		}
		return code;
	}
}
