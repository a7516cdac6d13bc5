package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: huodong.*: activities (iszx 1: home decoration) and their sign-ups. */
public class EventApi {

	static void register(Methods methods) {
		methods.add("huodong.list", EventApi::list);
		methods.add("huodong.index", EventApi::index);
		methods.add("huodong.sign", EventApi::sign);
	}

	/** The activities of the city, housing or decoration (iszx), newest first, one page. */
	static Object list(Request request) {
		String iszx = request.flag("iszx") ? "1" : "0";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject event : Store.newestFirst(request.inCity("events"), "time")) {
			if (event.getString("iszx").equals(iszx)) {
				rows.add(row(request.store, event));
			}
		}
		return request.page(rows);
	}

	/** An activity as the lists show it (ActivityInfo). */
	static JSONObject row(Store store, JSONObject event) {
		JSONObject row = new JSONObject(true);
		row.put("id", event.getString("id"));
		row.put("title", event.getString("title"));
		row.put("logo", event.getString("logo"));
		row.put("tese", event.getString("tese"));
		row.put("address", event.getString("address"));
		row.put("discountDescription", event.getString("discountDescription"));
		row.put("startTime", event.getString("startTime"));
		row.put("endTime", event.getString("endTime"));
		row.put("act_time", event.getString("startTime") + " 至 " + event.getString("endTime"));
		row.put("expire", ended(event) ? "1" : "0");
		row.put("subscribers", String.valueOf(store.where("signups", "eventId", event.getString("id")).size()));
		row.put("telphone", event.getString("telphone"));
		JSONArray floors = new JSONArray();
		for (JSONObject property : properties(store, event)) {
			JSONObject floor = new JSONObject(true);
			floor.put("name", property.getString("name"));
			floor.put("price", HouseApi.priceText(property));
			floors.add(floor);
		}
		// the app shows the first floor's price of any list it gets: none when there is none
		row.put("floorInfo", floors.isEmpty() ? null : floors);
		return row;
	}

	/** The activity with its projects (floorInfo, floorStr) and linked coupon. */
	static Object index(Request request) {
		Store store = request.store;
		JSONObject event = request.lookup("id", "events", "活动");
		JSONObject detail = new JSONObject(true);
		detail.put("subject", event.getString("title"));
		detail.put("logo", event.getString("logo"));
		detail.put("address", event.getString("address"));
		detail.put("tese", event.getString("tese"));
		detail.put("discountDescription", event.getString("discountDescription"));
		detail.put("introduce", event.getJSONArray("introduce"));
		detail.put("process", event.getJSONArray("process"));
		detail.put("alert", event.getJSONArray("alert"));
		detail.put("startTime", event.getString("startTime"));
		detail.put("subscribers", String.valueOf(store.where("signups", "eventId", event.getString("id")).size()));
		detail.put("telphone", event.getString("telphone"));
		detail.put("shareTitle", event.getString("title"));
		detail.put("shareContent", event.getString("discountDescription"));
		detail.put("shareUrl", store.url("files/huodong" + event.getString("id") + ".html"));
		JSONArray floors = new JSONArray();
		for (JSONObject property : properties(store, event)) {
			JSONObject floor = HouseApi.floorsRow(store, property);
			floor.put("latlng", property.getString("latlng"));
			floor.put("show_title", floor.getString("youhui"));
			JSONObject coupon = HouseApi.coupon(store, property);
			JSONObject activity = HouseApi.event(store, property);
			floor.put("coupon", coupon == null ? null : link(coupon.getString("id"), coupon.getString("name")));
			floor.put("huodong", activity == null ? null : link(activity.getString("id"), activity.getString("title")));
			floors.add(floor);
		}
		if (!floors.isEmpty()) {
			detail.put("floorInfo", floors);
			JSONObject floorStr = new JSONObject(true);
			floorStr.put("list", floors);
			detail.put("floorStr", floorStr);
		}
		JSONObject coupon = store.find("coupons", event.getString("couponId"));
		if (coupon != null) {
			JSONObject link = new JSONObject(true);
			link.put("id", coupon.getString("id"));
			link.put("organization", coupon.getString("organization"));
			link.put("background", coupon.getString("background"));
			link.put("bgcolor", coupon.getString("bgcolor"));
			link.put("discount_1", coupon.getString("allprice"));
			link.put("discount_2", coupon.getString("payment_pre"));
			link.put("discount_3", coupon.getString("coupon_type"));
			link.put("payment", coupon.getString("payment"));
			detail.put("linkCouponArr", link);
		}
		return detail;
	}

	/** Signs a mobile up for an activity that has not ended, once per mobile. */
	static Object sign(Request request) {
		JSONObject event = request.lookup("id", "events", "活动");
		String mobile = request.need("mobile", "手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("400", "请输入正确的手机号");
		}
		if (ended(event)) {
			throw new ApiError("400", "活动已结束");
		}
		for (JSONObject signup : request.store.where("signups", "eventId", event.getString("id"))) {
			if (signup.getString("mobile").equals(mobile)) {
				throw new ApiError("400", "该手机号已报名");
			}
		}
		JSONObject signup = new JSONObject(true);
		signup.put("eventId", event.getString("id"));
		signup.put("mobile", mobile);
		signup.put("realname", request.text("realname"));
		signup.put("time", Store.now());
		request.store.add("signups", signup);
		return new Reply("报名成功", new JSONObject());
	}

	static boolean ended(JSONObject event) {
		return event.getString("endTime").compareTo(Store.now()) < 0;
	}

	private static List<JSONObject> properties(Store store, JSONObject event) {
		List<JSONObject> properties = new ArrayList<JSONObject>();
		JSONArray ids = event.getJSONArray("propertyIds");
		for (int i = 0; ids != null && i < ids.size(); i++) {
			JSONObject property = store.find("properties", ids.getString(i));
			if (property != null) {
				properties.add(property);
			}
		}
		return properties;
	}

	private static JSONObject link(String id, String subject) {
		JSONObject link = new JSONObject(true);
		link.put("id", id);
		link.put("subject", subject);
		return link;
	}
}
