package com.obnotor.house.server;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: community.*: residential communities (小区) with the prices and listings in them. */
public class CommunityApi {

	static void register(Methods methods) {
		methods.add("community.index", CommunityApi::index);
	}

	/** The community, its price trends (sell, rent), its first listings and the counts of all. */
	static Object index(Request request) {
		Store store = request.store;
		JSONObject community = request.lookup("id", "communities", "小区");
		String id = community.getString("id");
		JSONObject info = new JSONObject(true);
		info.put("floorName", community.getString("name"));
		for (String key : new String[] { "address", "latlng", "features", "propertyTypelist", "buildArea", "houseNum",
				"parkNum", "rongjilv", "property", "propertyInfo", "developCompany", "overview", "education", "bus",
				"supermarket", "restaurant", "hospital", "bbsid" }) {
			info.put(key, SellApi.text(community, key));
		}
		JSONObject user = request.userOrNull();
		info.put("isfav", user == null ? "0" : store.favorite(user.getString("id"), "5", id));
		String forum = SellApi.text(community, "bbsid");
		info.put("bbsnum", String.valueOf(forum.isEmpty() ? 0 : store.where("threads", "fid", forum).size()));
		info.put("shareTitle", community.getString("name"));
		info.put("shareContent", community.getString("name") + "：" + SellApi.text(community, "overview"));
		info.put("shareUrl", store.url("?app=xiaoqu&city=" + request.city + "&id=" + id));
		info.put("picInfo", community.getJSONArray("pics"));
		List<JSONObject> sales = Store.newestFirst(store.where("sales", "floorsId", id), "time");
		List<JSONObject> rentals = Store.newestFirst(store.where("rentals", "floorsId", id), "time");
		info.put("sellInfo", prices(store, id, "sell", "元/㎡", sales.size()));
		info.put("rentInfo", prices(store, id, "rent", "元/㎡·月", rentals.size()));
		info.put("communitysend", Store.page(SellApi.rows(store, "sales", sales), 1, 3));
		info.put("communityrent", Store.page(SellApi.rows(store, "rentals", rentals), 1, 3));
		info.put("sellpriceTrend", trends(store, id, "sell"));
		info.put("rentpriceTrend", trends(store, id, "rent"));
		return info;
	}

	/** The latest monthly price of the kind's first trend, its change on the month before and the count of listings; null without a trend. */
	private static JSONObject prices(Store store, String id, String kind, String unit, int count) {
		JSONArray trends = trends(store, id, kind);
		if (trends == null) {
			return null;
		}
		JSONArray months = store.find("priceTrends", trends.getJSONObject(0).getString("id")).getJSONArray("months");
		int price = months.getJSONObject(months.size() - 1).getIntValue("price");
		int before = months.size() > 1 ? months.getJSONObject(months.size() - 2).getIntValue("price") : price;
		JSONObject prices = new JSONObject(true);
		prices.put("price", price + unit);
		prices.put("ratio", String.format("%.2f%%", Math.abs(price - before) * 100.0 / before));
		prices.put("better", String.valueOf(Integer.signum(price - before)));
		prices.put("secondNum", String.valueOf(count));
		return prices;
	}

	/** The community's trends of a kind as the trend tabs read them; null when it has none. */
	private static JSONArray trends(Store store, String id, String kind) {
		JSONArray trends = new JSONArray();
		for (JSONObject trend : store.where("priceTrends", "objectId", id)) {
			if (trend.getString("kind").equals(kind)) {
				JSONObject tab = new JSONObject(true);
				tab.put("id", trend.getString("id"));
				tab.put("floorid", id);
				tab.put("name", trend.getString("name"));
				tab.put("propertyType", trend.getString("propertyType"));
				trends.add(tab);
			}
		}
		return trends.isEmpty() ? null : trends;
	}
}
