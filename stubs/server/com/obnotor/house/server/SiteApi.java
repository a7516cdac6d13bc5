package com.obnotor.house.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: site.*: cities and the configuration of a city. */
public class SiteApi {

	static void register(Methods methods) {
		methods.add("site.citysite", SiteApi::citySite);
		methods.add("site.config", SiteApi::config);
		methods.add("site.sellrentconfig", SiteApi::publishOptions);
		methods.add("site.changewylx", SiteApi::propertyTypes);
		methods.add("site.searchKey", SiteApi::hotSearch);
		methods.add("site.searchSuggest", SiteApi::searchSuggest);
	}

	static Object citySite(Request request) {
		JSONObject result = new JSONObject(true);
		result.put("citylist", cities(request.store));
		return result;
	}

	/** The whole configuration of the request's city (the app caches it). */
	static Object config(Request request) {
		Store store = request.store;
		if (store.find("cities", request.city) == null) {
			throw new ApiError("404", "暂未开通该城市");
		}
		JSONObject config = store.config();
		JSONObject result = new JSONObject(true);
		result.put("citylist", cities(store));
		JSONArray ads = new JSONArray();
		for (JSONObject ad : request.inCity("ads")) {
			JSONObject row = new JSONObject(true);
			// type 0 opens the property of that id, type 1 the link
			row.put("id", ad.getIntValue("type") == 0 ? ad.getString("propertyId") : ad.getString("id"));
			row.put("adUrl", ad.getString("adUrl"));
			row.put("linkUrl", ad.getString("linkUrl"));
			row.put("type", ad.getIntValue("type"));
			ads.add(row);
		}
		result.put("ads", ads);
		JSONArray news = new JSONArray();
		for (JSONObject article : latest(Store.newestFirst(request.inCity("news"), "time"), 5)) {
			news.add(NewsApi.row(store, article));
		}
		result.put("news", news);
		JSONArray coupons = new JSONArray();
		List<JSONObject> houseCoupons = new ArrayList<JSONObject>();
		for (JSONObject coupon : Store.newestFirst(request.inCity("coupons"), "time")) {
			// decoration coupons (iszx 1) have a shortcut of their own
			if (coupon.getIntValue("iszx") == 0) {
				houseCoupons.add(coupon);
			}
		}
		for (JSONObject coupon : latest(houseCoupons, 4)) {
			coupons.add(CouponApi.row(store, coupon));
		}
		result.put("coupon", coupons);
		JSONArray floors = new JSONArray();
		for (JSONObject property : request.inCity("properties")) {
			if (property.getIntValue("home") == 1) {
				floors.add(HouseApi.floorsRow(store, property));
			}
		}
		result.put("floors", floors);
		result.put("district", districts(store, request.city));
		result.put("totalprice", config.get("totalprice"));
		result.put("rentprice", config.get("rentprice"));
		result.put("areaRange", config.get("areaRange"));
		result.put("sellmore", config.get("sellmore"));
		JSONArray channels = new JSONArray();
		for (JSONObject channel : request.inCity("newsChannels")) {
			JSONObject row = new JSONObject(true);
			row.put("catid", channel.getString("id"));
			row.put("name", channel.getString("name"));
			channels.add(row);
		}
		result.put("channel", channels);
		result.put("huodongstatement", base64(config.getString("huodongstatement")));
		result.put("calculator", config.get("calculator"));
		return result;
	}

	/** The hot search terms of a category (house, sell, rent): an array, as the whole answer is read as one bean. */
	static Object hotSearch(Request request) {
		JSONArray terms = request.store.config().getJSONObject("hotSearch").getJSONArray(request.need("searchKey", "搜索类别"));
		if (terms == null) {
			throw new ApiError("400", "没有这个搜索类别");
		}
		return terms;
	}

	/** Up to ten projects (house) or listings (sell, rent) of the city whose name, title or community holds the keywords. */
	static Object searchSuggest(Request request) {
		String category = request.need("searchKey", "搜索类别");
		String keywords = request.need("keywords", "搜索关键字");
		String table = category.equals("house") ? "properties" : category.equals("sell") ? "sales" : category.equals("rent") ? "rentals" : null;
		if (table == null) {
			throw new ApiError("400", "没有这个搜索类别");
		}
		JSONArray suggestions = new JSONArray();
		for (JSONObject row : Store.newestFirst(request.inCity(table), "time")) {
			JSONObject community = table.equals("properties") ? null : request.store.find("communities", String.valueOf(row.getString("floorsId")));
			String name = table.equals("properties") ? row.getString("name") : row.getString("title");
			String place = community == null ? row.getString("address") : community.getString("name");
			if (suggestions.size() < 10 && (name.contains(keywords) || place.contains(keywords))) {
				JSONObject suggestion = new JSONObject(true);
				suggestion.put("id", row.getString("id"));
				suggestion.put("name", name);
				suggestion.put("bottomShow", place);
				suggestions.add(suggestion);
			}
		}
		return suggestions;
	}

	static JSONArray cities(Store store) {
		JSONArray cities = new JSONArray();
		for (JSONObject city : store.table("cities")) {
			JSONObject row = new JSONObject(true);
			row.put("id", city.getString("id"));
			row.put("name", city.getString("name"));
			row.put("url", city.getString("url"));
			cities.add(row);
		}
		return cities;
	}

	/** The districts of a city, each with its sub-areas in menu. */
	static JSONArray districts(Store store, String city) {
		JSONArray districts = new JSONArray();
		for (JSONObject district : store.inCity("districts", city)) {
			if (district.getString("parent").equals("0")) {
				JSONObject row = area(district);
				JSONArray menu = new JSONArray();
				for (JSONObject child : store.where("districts", "parent", district.getString("id"))) {
					menu.add(area(child));
				}
				row.put("menu", menu);
				districts.add(row);
			}
		}
		return districts;
	}

	private static JSONObject area(JSONObject district) {
		JSONObject row = new JSONObject(true);
		row.put("id", district.getString("id"));
		row.put("name", district.getString("name"));
		row.put("regionId", district.getString("id"));
		row.put("regionName", district.getString("name"));
		return row;
	}

	/** The name of a district or sub-area, "" when unknown. */
	static String regionName(Store store, String districtId) {
		JSONObject district = store.find("districts", districtId == null ? "" : districtId);
		return district == null ? "" : district.getString("name");
	}

	/** Rich texts go to the app as Base64 HTML. */
	static String base64(String html) {
		return Base64.getEncoder().encodeToString((html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
	}

	static List<JSONObject> latest(List<JSONObject> rows, int count) {
		return new ArrayList<JSONObject>(rows.subList(0, Math.min(count, rows.size())));
	}

	/**
	 * The option menus of the publish and edit forms; the older edit form also reads the property
	 * types, rooms, floors, years and months, and the facilities and features of its type groups.
	 */
	static Object publishOptions(Request request) {
		Store store = request.store;
		JSONObject result = new JSONObject(true);
		result.putAll(store.config().getJSONObject("sellrentconfig"));
		result.put("propertyType", menu(store.config().getJSONArray("wylx")));
		result.put("shi", numbers(1, 9));
		result.put("ting", numbers(0, 5));
		result.put("wei", numbers(0, 5));
		result.put("storeyNum", numbers(1, 50));
		JSONArray years = result.getJSONObject("housepapersDate").getJSONArray("menu");
		// without its first entry, "请选择"
		result.put("houseAgey", menu(new JSONArray(years.subList(1, years.size()))));
		result.put("houseAgem", numbers(1, 12));
		// the older form's groups, each standing for a property type
		String[][] groups = { { "provide", "1" }, { "provide1", "7" }, { "provide2", "5" }, { "feature", "1" },
				{ "feature1", "7" }, { "feature2", "8" }, { "feature3", "10" }, { "feature4", "5" } };
		for (String[] group : groups) {
			result.put(group[0], menu(Listings.choices(store, group[0].replaceAll("\\d", ""), group[1])));
		}
		return result;
	}

	private static JSONObject menu(JSONArray entries) {
		JSONObject menu = new JSONObject(true);
		menu.put("menu", entries);
		return menu;
	}

	private static JSONObject numbers(int from, int to) {
		JSONArray entries = new JSONArray();
		for (int number = from; number <= to; number++) {
			JSONObject entry = new JSONObject(true);
			entry.put("id", String.valueOf(number));
			entry.put("name", String.valueOf(number));
			entries.add(entry);
		}
		return menu(entries);
	}

	/** id "110": the property types; a type id: the facilities and features of that type. */
	static Object propertyTypes(Request request) {
		Store store = request.store;
		String id = request.need("id", "物业类型");
		JSONObject result = new JSONObject(true);
		if (id.equals("110")) {
			result.put("wylx", store.config().getJSONArray("wylx"));
			return result;
		}
		if (Listings.propertyType(store, id) == null) {
			throw new ApiError("404", "物业类型不存在");
		}
		result.put("provide", Listings.choices(store, "provide", id));
		result.put("feature", Listings.choices(store, "feature", id));
		return result;
	}
}
