package com.obnotor.house.server;

import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: shop.*: a broker's "micro shop". */
public class ShopApi {

	static void register(Methods methods) {
		methods.add("shop.shopindex", ShopApi::shopIndex);
	}

	/** The broker's card, the counts of his listings; counts the visit. */
	static Object shopIndex(Request request) {
		Store store = request.store;
		JSONObject broker = request.lookup("brokerid", "brokers", "经纪人");
		String id = broker.getString("id");
		broker.put("visit", broker.getIntValue("visit") + 1);
		JSONObject shop = new JSONObject(true);
		shop.put("uname", broker.getString("name"));
		for (String key : new String[] { "avatar", "mobile", "wxnumber", "wxqrcode", "declaration", "visit", "shopname" }) {
			shop.put(key, broker.getString(key));
		}
		shop.put("sellnum", String.valueOf(store.where("sales", "brokerId", id).size()));
		shop.put("rentnum", String.valueOf(store.where("rentals", "brokerId", id).size()));
		shop.put("shopurl", store.url("?app=shop&city=" + request.city + "&id=" + id));
		shop.put("sharecontent", broker.getString("shopname") + "：" + broker.getString("declaration"));
		return shop;
	}
}
