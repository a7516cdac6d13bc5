package com.obnotor.house.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** search.*: the community picker of the publish forms. */
public class SearchApi {

	static void register(Methods methods) {
		methods.add("search.community", SearchApi::communities);
	}

	/** The city's communities, each with its mean sale price (元/㎡) and rent (元/㎡ a month) of its listings. */
	static Object communities(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject community : request.inCity("communities")) {
			JSONObject row = new JSONObject(true);
			row.put("id", community.getString("id"));
			row.put("name", community.getString("name"));
			row.put("sellPrice", meanPrice(request.store, "sales", community, 10000));
			row.put("rentPrice", meanPrice(request.store, "rentals", community, 1));
			rows.add(row);
		}
		return request.page(rows);
	}

	/** The mean of price / area over the community's listings ("" when it has none). */
	private static String meanPrice(Store store, String table, JSONObject community, int unit) {
		double sum = 0;
		List<JSONObject> listings = store.where(table, "floorsId", community.getString("id"));
		for (JSONObject listing : listings) {
			sum += Store.number(listing.get("totalPrice"), 0) * (double) unit / Math.max(1, Store.number(listing.get("acreage"), 1));
		}
		return listings.isEmpty() ? "" : String.valueOf(Math.round(sum / listings.size()));
	}
}
