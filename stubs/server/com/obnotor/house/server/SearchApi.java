package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: search.*: the community picker of the publish forms, the map of new houses. */
public class SearchApi {

	static void register(Methods methods) {
		methods.add("search.community", SearchApi::communities);
		methods.add("search.houseMap", SearchApi::houseMap);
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

	/**
	 * With keywords the projects of the city whose name or address holds them; with did the
	 * projects of that district or sub-area; else the districts of the city with the number of
	 * their projects (region). The other list is empty.
	 */
	static Object houseMap(Request request) {
		List<JSONObject> properties = request.inCity("properties");
		JSONArray regions = new JSONArray();
		JSONArray projects = new JSONArray();
		String did = request.text("did");
		if (request.data.containsKey("keywords") || !did.isEmpty()) {
			String keywords = request.text("keywords");
			for (JSONObject property : properties) {
				boolean wanted = did.isEmpty() ? (property.getString("name") + property.getString("address")).contains(keywords)
						: did.equals(property.getString("districtId")) || did.equals(property.getString("subareaId"));
				if (wanted) {
					JSONObject row = new JSONObject(true);
					row.put("id", property.getString("id"));
					row.put("name", property.getString("name"));
					row.put("latlng", property.getString("latlng"));
					row.put("price", HouseApi.priceText(property));
					projects.add(row);
				}
			}
		} else {
			for (JSONObject district : request.inCity("districts")) {
				if (district.getString("parent").equals("0")) {
					JSONObject row = new JSONObject(true);
					row.put("id", district.getString("id"));
					row.put("name", district.getString("name"));
					row.put("latlng", district.getString("latlng"));
					row.put("count", String.valueOf(request.store.where("properties", "districtId", district.getString("id")).size()));
					regions.add(row);
				}
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("count", regions.size() + projects.size());
		result.put("region", regions);
		result.put("list", projects);
		return result;
	}
}
