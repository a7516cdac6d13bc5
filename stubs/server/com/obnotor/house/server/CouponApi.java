package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: coupon.*: coupons (downloaded or bought through orders). */
public class CouponApi {

	static void register(Methods methods) {
		methods.add("coupon.list", CouponApi::list);
		methods.add("coupon.index", CouponApi::index);
		methods.add("coupon.download", CouponApi::download);
	}

	/** The coupons of the city by iszx, coupon_type (coupon_type_id) and fid (project), sorted by order_rules: 3 newest, 1 downloads, 2 orders. */
	static Object list(Request request) {
		Store store = request.store;
		String iszx = request.flag("iszx") ? "1" : "0";
		String type = request.text("coupon_type");
		String project = request.text("fid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject coupon : Store.newestFirst(request.inCity("coupons"), "time")) {
			if ((project.isEmpty() ? coupon.getString("iszx").equals(iszx) : project.equals(coupon.getString("propertyId")))
					&& (type.isEmpty() || type.equals(coupon.getString("coupon_type_id")))) {
				rows.add(coupon);
			}
		}
		String rule = request.text("order_rules");
		if (rule.equals("1")) {
			rows.sort(Comparator.comparingInt((JSONObject coupon) -> coupon.getIntValue("downNum")).reversed());
		} else if (rule.equals("2")) {
			rows.sort(Comparator.comparingInt((JSONObject coupon) -> store.where("orders", "couponId", coupon.getString("id")).size()).reversed());
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject coupon : rows) {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] { "id", "name", "logo", "couponIntro", "price", "downNum", "endTime", "allprice",
					"background", "bgcolor", "payment", "payment_pre", "coupon_type", "coupon_type_id" }) {
				row.put(key, coupon.getString(key));
			}
			row.put("expire", expired(coupon) ? 1 : 0);
			list.add(row);
		}
		return request.page(list);
	}

	/** A coupon with its project's region; coupon_type_id "3" is downloaded free, the others bought. */
	static Object index(Request request) {
		JSONObject coupon = request.lookup("id", "coupons", "优惠券");
		JSONObject property = request.store.find("properties", coupon.getString("propertyId"));
		JSONObject detail = new JSONObject(true);
		for (String key : new String[] { "id", "name", "logo", "couponIntro", "price", "downNum", "endTime", "latlng",
				"telphone", "address", "allprice", "background", "bgcolor", "payment", "payment_pre", "coupon_type",
				"coupon_type_id", "organization" }) {
			detail.put(key, coupon.getString(key));
		}
		detail.put("regionName", property == null ? "" : SiteApi.regionName(request.store, property.getString("districtId")));
		detail.put("floorsId", coupon.getString("propertyId"));
		detail.put("downloadTip", "有效期至" + coupon.getString("endTime"));
		detail.put("coupon_code", "");
		detail.put("description", coupon.getJSONArray("description"));
		detail.put("shareTitle", coupon.getString("name"));
		detail.put("shareContent", coupon.getString("couponIntro"));
		detail.put("shareUrl", request.store.url("files/coupon" + coupon.getString("id") + ".html"));
		return detail;
	}

	/** Gives a free coupon to a mobile once; the code (no SMS can be sent) is answered in msg. */
	static Object download(Request request) {
		JSONObject coupon = request.lookup("id", "coupons", "优惠券");
		String mobile = request.need("mobile", "手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("400", "请输入正确的手机号");
		}
		if (!coupon.getString("coupon_type_id").equals("3")) {
			throw new ApiError("400", "该优惠券需购买");
		}
		if (expired(coupon)) {
			throw new ApiError("400", "优惠券已过期");
		}
		for (JSONObject download : request.store.where("couponDownloads", "couponId", coupon.getString("id"))) {
			if (download.getString("mobile").equals(mobile)) {
				throw new ApiError("400", "该手机号已领取过，券码：" + download.getString("code"));
			}
		}
		JSONObject download = new JSONObject(true);
		download.put("couponId", coupon.getString("id"));
		download.put("mobile", mobile);
		download.put("time", Store.now());
		request.store.add("couponDownloads", download);
		download.put("code", "YH" + coupon.getString("id") + String.format("%04d", Store.number(download.get("id"), 0)));
		coupon.put("downNum", coupon.getIntValue("downNum") + 1);
		JSONObject result = new JSONObject(true);
		result.put("coupon_code", download.getString("code"));
		return new Reply("领取成功，券码：" + download.getString("code"), result);
	}

	static boolean expired(JSONObject coupon) {
		return coupon.getString("endTime").compareTo(Store.now().substring(0, 10)) < 0;
	}

	/** A coupon as the home page lists it (CouponBean). */
	static JSONObject row(Store store, JSONObject coupon) {
		JSONObject row = new JSONObject(true);
		row.put("id", coupon.getString("id"));
		row.put("name", coupon.getString("name"));
		row.put("background", coupon.getString("background"));
		row.put("bgcolor", coupon.getString("bgcolor"));
		row.put("allprice", coupon.getString("allprice"));
		row.put("payment", coupon.getString("payment"));
		row.put("payment_pre", coupon.getString("payment_pre"));
		row.put("coupon_type", coupon.getString("coupon_type"));
		row.put("coupon_intro", coupon.getString("couponIntro"));
		row.put("floor_ids", coupon.getString("propertyId"));
		return row;
	}
}
