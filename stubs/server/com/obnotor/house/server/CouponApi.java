package com.obnotor.house.server;

import com.alibaba.fastjson.JSONObject;

/** coupon.*: coupons (downloaded or bought through orders). */
public class CouponApi {

	static void register(Methods methods) {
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
