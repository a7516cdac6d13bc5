package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** tool.*: splash, version, share log. */
public class ToolApi {

	/** The table of the object each share channel names. */
	private static final Map<String, String> SHARED = new HashMap<String, String>();
	static {
		SHARED.put("house", "properties");
		SHARED.put("huxing", "floorplans");
		SHARED.put("fangyuan", "units");
		SHARED.put("sell", "sales");
		SHARED.put("rent", "rentals");
		SHARED.put("xiaoqu", "communities");
		SHARED.put("shop", "brokers");
		SHARED.put("news", "news");
		SHARED.put("bbs", "threads");
		SHARED.put("huodong", "events");
		SHARED.put("zxhuodong", "events");
		SHARED.put("coupon", "coupons");
		SHARED.put("zxcoupon", "coupons");
	}

	static void register(Methods methods) {
		methods.add("tool.welcome", ToolApi::welcome);
		methods.add("tool.version", ToolApi::version);
		methods.add("tool.forward", ToolApi::forward);
		methods.add("tool.returnForward", ToolApi::returnForward);
		methods.add("tool.slide", ToolApi::slide);
	}

	/** The splash ads of the city (the app shows the last). */
	static Object welcome(Request request) {
		JSONArray splash = new JSONArray();
		for (JSONObject ad : request.inCity("splash")) {
			JSONObject row = new JSONObject(true);
			row.put("adUrl", ad.getString("adUrl"));
			row.put("linkUrl", ad.getString("linkUrl"));
			splash.add(row);
		}
		return splash;
	}

	/** The latest version; its url only for an app older than it. */
	static Object version(Request request) {
		String version = request.need("version", "版本号");
		JSONObject latest = request.store.config().getJSONObject("version");
		boolean older = compare(version, latest.getString("title")) < 0;
		JSONObject result = new JSONObject(true);
		result.put("title", latest.getString("title"));
		result.put("url", older ? latest.getString("url") : "");
		result.put("force", older ? latest.getIntValue("force") : 0);
		result.put("content", SiteApi.base64(latest.getString("content")));
		return result;
	}

	/** Compares dotted version numbers ("1.10" after "1.9"). */
	static int compare(String one, String other) {
		String[] a = one.split("\\.");
		String[] b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Store.number(a[i], 0) : 0;
			int y = i < b.length ? Store.number(b[i], 0) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	/** A share has started: logs it and answers the id of the log row. */
	static Object forward(Request request) {
		String channel = request.need("channel", "分享频道");
		String table = SHARED.get(channel);
		if (table == null) {
			throw new ApiError("400", "未知的分享频道：" + channel);
		}
		String id = request.need("id", "分享内容编号");
		if (request.store.find(table, id) == null) {
			throw new ApiError("404", "分享的内容不存在");
		}
		JSONObject share = new JSONObject(true);
		share.put("uid", request.text("uid"));
		share.put("objectId", id);
		share.put("channel", channel);
		share.put("shareChannel", request.text("shareChannel"));
		share.put("sharestatus", "");
		share.put("time", Store.now());
		request.store.add("shares", share);
		JSONObject result = new JSONObject(true);
		result.put("id", share.getString("id"));
		return result;
	}

	/** A share has ended: sharestatus 1 done, 0 failed or cancelled. */
	static Object returnForward(Request request) {
		JSONObject share = request.lookup("id", "shares", "分享记录");
		boolean done = request.flag("sharestatus");
		share.put("sharestatus", done ? "1" : "0");
		return new Reply(done ? "分享成功" : "分享未完成", new JSONObject());
	}

	/** The micro pages of a listing (type 1 sale, 2 rental). */
	static Object slide(Request request) {
		JSONArray list = new JSONArray();
		for (JSONObject slide : slides(request.store, request.need("type", "房源类型"), request.need("houseid", "房源编号"))) {
			JSONObject row = new JSONObject(true);
			row.put("icon", slide.getString("icon"));
			row.put("name", slide.getString("name"));
			row.put("url", slide.getString("url"));
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		return result;
	}

	static List<JSONObject> slides(Store store, String type, String houseid) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject slide : store.where("slides", "houseid", houseid)) {
			if (slide.getString("type").equals(type)) {
				found.add(slide);
			}
		}
		return found;
	}
}
