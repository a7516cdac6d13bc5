package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** house.*: new-house projects (floor plans, units, album, ratings, dynamics). */
public class HouseApi {

	static void register(Methods methods) {
		methods.add("house.getNews", HouseApi::news);
		methods.add("house.intent", HouseApi::intent);
		methods.add("house.getListByIds", HouseApi::listByIds);
	}

	/** Keeps a lead: type 1 viewing of a project, 2 of a unit, 3 of a floor plan; without type a purchase intent with realname (the project may be unknown). */
	static Object intent(Request request) {
		String mobile = request.need("mobile", "手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("400", "请输入正确的手机号");
		}
		JSONObject intent = new JSONObject(true);
		intent.put("type", request.text("type"));
		intent.put("objectId", request.text("id"));
		intent.put("mobile", mobile);
		intent.put("realname", request.text("realname"));
		intent.put("time", Store.now());
		request.store.add("intents", intent);
		return new Reply("提交成功", "提交成功");
	}

	/** The projects of the browsing history the app keeps (id "3,1,3"), a page of them. */
	static Object listByIds(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject property : request.store.byIds("properties", Arrays.asList(request.text("id").split(",")))) {
			rows.add(floorsRow(request.store, property));
		}
		return request.page(rows);
	}

	/** A page of the project's dynamics (the articles linked to it), newest first. */
	static Object news(Request request) {
		JSONObject property = request.lookup("id", "properties", "楼盘");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject article : Store.newestFirst(request.store.where("news", "propertyId", property.getString("id")), "time")) {
			rows.add(NewsApi.row(request.store, article));
		}
		return request.page(rows);
	}

	/** The price as the app shows it: "8500元/㎡", "价格待定" when none is known. */
	static String priceText(JSONObject property) {
		int price = property.getIntValue("price");
		return price > 0 ? price + "元/㎡" : "价格待定";
	}

	/** The first coupon of the project, or null. */
	static JSONObject coupon(Store store, JSONObject property) {
		List<JSONObject> coupons = store.where("coupons", "propertyId", property.getString("id"));
		return coupons.isEmpty() ? null : coupons.get(0);
	}

	/** The first activity the project takes part in, or null. */
	static JSONObject event(Store store, JSONObject property) {
		for (JSONObject event : store.table("events")) {
			JSONArray propertyIds = event.getJSONArray("propertyIds");
			if (propertyIds != null && propertyIds.contains(property.getString("id"))) {
				return event;
			}
		}
		return null;
	}

	/** The rating 0–5: the mean of all ten scores of all reviews of the project. */
	static int ratingIndex(Store store, JSONObject property) {
		String[] scores = { "quwei", "zhoubian", "jiaotong", "jianzhu", "xiangmu", "neibu", "jingguan", "kaifa", "wuye", "xingjia" };
		List<JSONObject> reviews = store.where("reviews", "propertyId", property.getString("id"));
		if (reviews.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (JSONObject review : reviews) {
			for (String score : scores) {
				sum += review.getIntValue(score);
			}
		}
		return (int) Math.round(sum / (reviews.size() * scores.length));
	}

	/** A project as the home page lists it (FloorsBean). */
	static JSONObject floorsRow(Store store, JSONObject property) {
		JSONObject coupon = coupon(store, property);
		JSONObject event = event(store, property);
		JSONObject row = new JSONObject(true);
		row.put("id", property.getString("id"));
		row.put("name", property.getString("name"));
		row.put("price", priceText(property));
		row.put("address", property.getString("address"));
		row.put("regionName", SiteApi.regionName(store, property.getString("districtId")));
		row.put("featuresTxt", property.getString("features"));
		row.put("logo", property.getString("logo"));
		row.put("haveCoupon", coupon == null ? 0 : 1);
		row.put("haveHuodong", event == null ? 0 : 1);
		row.put("staus", property.getIntValue("staus"));
		row.put("showtype", property.getString("showtype"));
		row.put("xgtArr", property.getJSONArray("xgtArr"));
		row.put("youhui", coupon != null ? coupon.getString("name") : event != null ? event.getString("title") : "");
		row.put("youhui_type", coupon != null ? "1" : "2");
		row.put("youhui_id", coupon != null ? coupon.getString("id") : event != null ? event.getString("id") : "");
		row.put("koubeiindex", ratingIndex(store, property));
		return row;
	}
}
