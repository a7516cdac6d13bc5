package com.obnotor.house.server;

import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** search.*: the map of new houses. */
public class SearchApi {

	static void register(Methods methods) {
		methods.add("search.houseMap", SearchApi::houseMap);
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
