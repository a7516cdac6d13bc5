package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: broker.*: the listings of a broker's micro shop. */
public class BrokerApi {

	static void register(Methods methods) {
		methods.add("broker.selllist", BrokerApi::sellList);
		methods.add("broker.rentlist", BrokerApi::rentList);
	}

	static Object sellList(Request request) {
		return listings(request, "sales");
	}

	static Object rentList(Request request) {
		return listings(request, "rentals");
	}

	/** The broker's (uid) listings of the table, newest first; page, and offset as the page size. */
	private static JSONObject listings(Request request, String table) {
		Store store = request.store;
		JSONObject broker = request.lookup("uid", "brokers", "经纪人");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject listing : Store.newestFirst(store.where(table, "brokerId", broker.getString("id")), "time")) {
			JSONObject shown = SellApi.row(store, table, listing);
			JSONObject row = new JSONObject(true);
			row.put("id", shown.getString("id"));
			row.put("title", shown.getString("title"));
			row.put("pic", shown.getString("thumb"));
			row.put("address", shown.getString("regionName") + " " + shown.getString("floorsName"));
			row.put("area", shown.getString("aera"));
			row.put("shi", shown.getString("shi"));
			row.put("price", shown.getString("totalPrice"));
			row.put("updatetime", listing.getString("time").substring(0, 10));
			row.put("clicks", String.valueOf(listing.getIntValue("views")));
			rows.add(row);
		}
		return Store.page(rows, request.number("page", 1), request.number("offset", 10));
	}
}
