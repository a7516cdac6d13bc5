package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** sell.*: second-hand listings (table sales). */
public class SellApi {

	static void register(Methods methods) {
		methods.add("sell.getListByIds", SellApi::listByIds);
	}

	/** The sale listings of the browsing history the app keeps (id "403,401,403"), a page of them. */
	static Object listByIds(Request request) {
		return request.page(rows(request.store, request.store.byIds("sales", Arrays.asList(request.text("id").split(","))), true));
	}

	/** Listings (sales, or rentals when sale is false) as the lists show them (OldHouse). */
	static List<JSONObject> rows(Store store, List<JSONObject> listings, boolean sale) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject listing : listings) {
			JSONObject community = store.find("communities", listing.getString("floorsId"));
			JSONArray pictures = listing.getJSONArray("pics");
			boolean personal = listing.getString("brokerId") == null || listing.getString("brokerId").isEmpty();
			List<String> features = new ArrayList<String>();
			for (String id : listing.getString("feature").split("\\|")) {
				for (Object option : store.config().getJSONArray("feature")) {
					if (((JSONObject) option).getString("id").equals(id)) {
						features.add(((JSONObject) option).getString("name"));
					}
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("id", listing.getString("id"));
			row.put("title", listing.getString("title"));
			row.put("totalPrice", listing.getString("totalPrice") + (sale ? "万" : "元/月"));
			row.put("floorsName", community == null ? "" : community.getString("name"));
			row.put("regionName", community == null ? "" : SiteApi.regionName(store, community.getString("districtId")));
			row.put("useAera", listing.getString("useAcreage") + "㎡");
			row.put("shi", listing.getIntValue("shi") + "室" + listing.getIntValue("ting") + "厅");
			row.put("thumb", pictures == null || pictures.isEmpty() ? "" : pictures.getString(0));
			row.put("imgArr", pictures == null ? new JSONArray() : pictures);
			row.put("houseFeature", String.join("|", features));
			row.put("agent", personal ? "1" : "2");
			row.put("is_broker", personal ? "个人" : "经纪人");
			rows.add(row);
		}
		return rows;
	}
}
