package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Of the API stand-in: sell.*: second-hand sale listings (table sales). The rent.* methods (RentApi) are their mirror
 * over the table rentals, so the listing engine here takes the table: filters of the lists, the
 * row and detail shapes, the "find me a house" need.
 */
public class SellApi {

	static void register(Methods methods) {
		methods.add("sell.list", SellApi::list);
		methods.add("sell.getSell", SellApi::detail);
		methods.add("sell.getListByIds", SellApi::listByIds);
		methods.add("sell.bestlist", SellApi::bestList);
		methods.add("sell.xuqiu", SellApi::need);
		methods.add("sell.addreport", SellApi::report);
		methods.add("sell.getcheckcode", SellApi::reportCode);
	}

	static Object list(Request request) {
		return list(request, "sales");
	}

	static Object detail(Request request) {
		return detail(request, "sales");
	}

	static Object listByIds(Request request) {
		return listByIds(request, "sales");
	}

	static Object bestList(Request request) {
		return bestList(request, "sales");
	}

	static Object need(Request request) {
		return need(request, "sales");
	}

	/** The listings of the city that pass the filters, newest first, paged. */
	static JSONObject list(Request request, String table) {
		return request.page(rows(request.store, table, filtered(request, table, request.inCity(table))));
	}

	/**
	 * The listings that pass the filters the app sends (absent or empty keys filter nothing):
	 * keywords (title, community, address), did/pid (district, sub-area of the community), pt and
	 * aid (price and size ranges of site.config), wid (property type), tid (1 personal, 2 agent),
	 * st (storey band), sid (rooms, 4 = four or more), zid (decoration); newest first.
	 */
	static List<JSONObject> filtered(Request request, String table, List<JSONObject> listings) {
		String keywords = request.text("keywords");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject listing : listings) {
			JSONObject community = community(request.store, listing);
			int storey = number(listing, "storey");
			if ((keywords.isEmpty() || (listing.getString("title") + communityName(request.store, listing)
					+ (community == null ? "" : community.getString("address"))).contains(keywords))
					&& same(request, "did", community == null ? "" : community.getString("districtId"))
					&& same(request, "pid", community == null ? "" : community.getString("subareaId"))
					&& inRange(request, "pt", table.equals("sales") ? "totalprice" : "rentprice", number(listing, "totalPrice"))
					&& inRange(request, "aid", "areaRange", number(listing, "acreage"))
					&& same(request, "wid", String.valueOf(number(listing, "houseWylx")))
					&& same(request, "tid", agent(listing))
					&& same(request, "st", storey <= 6 ? "1" : storey <= 12 ? "2" : "3")
					&& same(request, "sid", String.valueOf(Math.min(number(listing, "shi"), 4)))
					&& same(request, "zid", String.valueOf(number(listing, "houseZxzk")))) {
				found.add(listing);
			}
		}
		return Store.newestFirst(found, "time");
	}

	private static boolean same(Request request, String key, String value) {
		String wanted = request.text(key);
		return wanted.isEmpty() || wanted.equals(value);
	}

	/** Whether value lies in the range (min inclusive, max exclusive, max 0 = open) of the config table whose id is sent under key. */
	private static boolean inRange(Request request, String key, String ranges, int value) {
		String id = request.text(key);
		if (id.isEmpty()) {
			return true;
		}
		for (Object item : request.store.config().getJSONArray(ranges)) {
			JSONObject range = (JSONObject) item;
			if (range.getString("id").equals(id)) {
				int max = range.getIntValue("max");
				return value >= range.getIntValue("min") && (max == 0 || value < max);
			}
		}
		return false;
	}

	static int number(JSONObject listing, String key) {
		return Store.number(listing.get(key), 0);
	}

	static JSONObject community(Store store, JSONObject listing) {
		String id = listing.getString("floorsId");
		return id == null ? null : store.find("communities", id);
	}

	static String communityName(Store store, JSONObject listing) {
		JSONObject community = community(store, listing);
		String name = community == null ? listing.getString("communityName") : community.getString("name");
		return name == null ? "" : name;
	}

	/** "1" personal, "2" an agent's listing. */
	static String agent(JSONObject listing) {
		String broker = listing.getString("brokerId");
		return broker == null || broker.isEmpty() ? "1" : "2";
	}

	/** "108万" for a sale, "1800元/月" for a rental, "--" when no price is known. */
	static String price(String table, JSONObject listing) {
		int price = number(listing, "totalPrice");
		return price <= 0 ? "--" : price + (table.equals("sales") ? "万" : "元/月");
	}

	static JSONArray pictures(JSONObject listing) {
		JSONArray pictures = listing.getJSONArray("pics");
		return pictures == null ? new JSONArray() : pictures;
	}

	/** The name of the option with that id in a list of {id, name}; "" when unknown. */
	static String name(JSONArray options, Object id) {
		for (Object item : options) {
			JSONObject option = (JSONObject) item;
			if (option.getString("id").equals(String.valueOf(id))) {
				return option.getString("name");
			}
		}
		return "";
	}

	/** The name of the listing's option of a group of site.sellrentconfig. */
	private static String option(Store store, JSONObject listing, String group) {
		return name(store.config().getJSONObject("sellrentconfig").getJSONObject(group).getJSONArray("menu"),
				number(listing, group));
	}

	/** The names of the listing's features, "|"-joined. */
	private static String features(Store store, JSONObject listing) {
		List<String> names = new ArrayList<String>();
		for (String id : String.valueOf(listing.getString("feature")).split("\\|")) {
			String name = name(store.config().getJSONArray("feature"), id);
			if (!name.isEmpty()) {
				names.add(name);
			}
		}
		return String.join("|", names);
	}

	/** A listing as the lists show it (the keys of the list rows, the detail's related rows and sell.bestlist). */
	static JSONObject row(Store store, String table, JSONObject listing) {
		JSONObject community = community(store, listing);
		JSONArray pictures = pictures(listing);
		JSONObject row = new JSONObject(true);
		row.put("id", listing.getString("id"));
		row.put("title", listing.getString("title"));
		row.put("totalPrice", price(table, listing));
		row.put("floorId", community == null ? "0" : community.getString("id"));
		row.put("floorsName", communityName(store, listing));
		row.put("regionId", community == null ? "" : community.getString("districtId"));
		row.put("regionName", community == null ? "" : SiteApi.regionName(store, community.getString("districtId")));
		row.put("useAera", number(listing, "acreage") + "㎡");
		row.put("aera", number(listing, "acreage") + "㎡");
		row.put("shi", number(listing, "shi") + "室" + number(listing, "ting") + "厅");
		row.put("shitingwei", row.getString("shi") + number(listing, "wei") + "卫");
		row.put("thumb", pictures.isEmpty() ? "" : pictures.getString(0));
		row.put("imgArr", pictures);
		row.put("houseFeature", features(store, listing));
		row.put("agent", agent(listing));
		row.put("is_broker", agent(listing).equals("2") ? "经纪人" : "个人");
		return row;
	}

	static List<JSONObject> rows(Store store, String table, List<JSONObject> listings) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject listing : listings) {
			rows.add(row(store, table, listing));
		}
		return rows;
	}

	/** The listing with the texts of its detail page; counts the view. */
	static Object detail(Request request, String table) {
		Store store = request.store;
		boolean sale = table.equals("sales");
		JSONObject listing = request.lookup("id", table, "房源");
		listing.put("views", number(listing, "views") + 1);
		JSONObject community = community(store, listing);
		int price = number(listing, "totalPrice");
		int acreage = number(listing, "acreage");
		int useAcreage = number(listing, "useAcreage");
		JSONObject detail = row(store, table, listing);
		detail.put("unitPrice", sale && price > 0 && acreage > 0 ? Math.round(price * 10000.0 / acreage) + "元/㎡" : "不详");
		detail.put("price", String.valueOf(price));
		detail.put("area", acreage + "㎡");
		detail.put("storeynum", number(listing, "storey") + "/" + number(listing, "storeyNum") + "层");
		detail.put("decoration", option(store, listing, "houseZxzk"));
		detail.put("toward", option(store, listing, "toward"));
		detail.put("housepapersDate", option(store, listing, "housepapersDate"));
		detail.put("houseJzxs", option(store, listing, "houseJzxs"));
		detail.put("buildStructure", option(store, listing, "houseJzjg"));
		detail.put("floorStructure", option(store, listing, "houseLcjg"));
		detail.put("equityType", option(store, listing, "ownership"));
		detail.put("propertyType", name(store.config().getJSONArray("wylx"), number(listing, "houseWylx")));
		detail.put("cenggao", text(listing, "cenggao").isEmpty() ? "" : listing.getString("cenggao") + "米");
		detail.put("useAera", useAcreage > 0 ? useAcreage + "㎡" : "");
		detail.put("defagnlv", useAcreage > 0 && acreage > 0 ? Math.round(useAcreage * 100.0 / acreage) + "%" : "");
		detail.put("buildAge", number(listing, "houseAgey") > 0 ? number(listing, "houseAgey") + "年" : "不详");
		detail.put("discription", text(listing, "discription"));
		detail.put("address", community == null ? "" : community.getString("address"));
		detail.put("latlng", community == null ? "0,0" : community.getString("latlng"));
		for (String key : new String[] { "garageaera", "garagemoney", "parkingaera", "parkingmoney" }) {
			detail.put(key, text(listing, key).isEmpty() ? "--" : listing.getString(key));
		}
		for (String key : new String[] { "isfree_g", "isfree_p" }) {
			detail.put(key, text(listing, key).matches("1|true") ? "1" : "0");
		}
		// deed tax of a first home: 1% up to 90㎡, 1.5% above
		detail.put("qishuilv", sale ? acreage <= 90 ? "0.01" : "0.015" : "--");
		JSONObject user = request.userOrNull();
		detail.put("isfav", user == null ? "0" : store.favorite(user.getString("id"), sale ? "3" : "4", listing.getString("id")));
		detail.put("ispic", ToolApi.slides(store, sale ? "1" : "2", listing.getString("id")).isEmpty() ? "0" : "1");
		detail.put("shareTitle", listing.getString("title"));
		detail.put("shareContent", detail.getString("floorsName") + " " + detail.getString("shitingwei") + " "
				+ detail.getString("area") + " " + detail.getString("totalPrice"));
		detail.put("shareUrl", store.url("?app=" + (sale ? "h5sell/sale" : "h5rent/house") + "&city=" + request.city
				+ "&id=" + listing.getString("id")));
		JSONArray pictures = new JSONArray();
		// a listing without photos has one picture with an empty url (the app then shows its logo)
		for (Object url : pictures(listing).isEmpty() ? Collections.<Object>singletonList("") : pictures(listing)) {
			JSONObject picture = new JSONObject(true);
			picture.put("url", url);
			pictures.add(picture);
		}
		detail.put("picInfo", pictures);
		detail.put("broker", contact(store, listing));
		List<JSONObject> sales = others(store, "sales", listing, community);
		List<JSONObject> rentals = others(store, "rentals", listing, community);
		List<JSONObject> samePrice = samePrice(store, table, listing, price);
		JSONObject around = new JSONObject(true);
		for (String key : new String[] { "bus", "education", "hospital", "restaurant", "supermarket" }) {
			around.put(key, community == null ? "" : community.getString(key));
		}
		around.put("secondNum", sales.size() + "套");
		around.put("rentNum", rentals.size() + "套");
		around.put("priceNum", samePrice.size() + "套");
		detail.put("communityInfo", around);
		// at most three rows each; no block when there is none
		detail.put("communitysend", sales.isEmpty() ? null : rows(store, "sales", SiteApi.latest(sales, 3)));
		detail.put("communityrent", rentals.isEmpty() ? null : rows(store, "rentals", SiteApi.latest(rentals, 3)));
		detail.put("sameprice", samePrice.isEmpty() ? null : rows(store, table, SiteApi.latest(samePrice, 3)));
		return detail;
	}

	static String text(JSONObject listing, String key) {
		Object value = listing.get(key);
		return value == null ? "" : value.toString().trim();
	}

	/** Who answers for the listing: its broker, else the user who published it. */
	private static JSONObject contact(Store store, JSONObject listing) {
		JSONObject broker = store.find("brokers", text(listing, "brokerId"));
		JSONObject contact = new JSONObject(true);
		for (String key : new String[] { "id", "name", "avatar", "mobile", "declaration", "wxnumber", "wxqrcode" }) {
			contact.put(key, broker == null ? "" : broker.getString(key));
		}
		JSONObject user = broker == null ? store.find("users", text(listing, "uid")) : null;
		if (user != null) {
			contact.put("name", user.getString("username"));
			contact.put("avatar", UserApi.avatarUrl(store, user.getString("id")));
			contact.put("mobile", user.getString("mobile"));
		}
		return contact;
	}

	/** The other listings of the table in the listing's community, newest first. */
	private static List<JSONObject> others(Store store, String table, JSONObject listing, JSONObject community) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		if (community != null) {
			for (JSONObject other : store.where(table, "floorsId", community.getString("id"))) {
				if (other != listing) {
					found.add(other);
				}
			}
		}
		return Store.newestFirst(found, "time");
	}

	/** The other listings of the table in the listing's city priced within a fifth of price, newest first. */
	private static List<JSONObject> samePrice(Store store, String table, JSONObject listing, int price) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject other : store.inCity(table, listing.getString("city"))) {
			if (other != listing && Math.abs(number(other, "totalPrice") - price) * 5 <= price) {
				found.add(other);
			}
		}
		return Store.newestFirst(found, "time");
	}

	/** The listings of the ids ("12,34,12": viewed in that order), the last viewed first, each once. */
	static JSONObject listByIds(Request request, String table) {
		List<String> ids = new ArrayList<String>();
		for (String id : request.text("id").split(",")) {
			ids.add(id.trim());
		}
		Collections.reverse(ids);
		Set<String> latestFirst = new LinkedHashSet<String>(ids);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String id : latestFirst) {
			JSONObject listing = request.store.find(table, id);
			if (listing != null) {
				found.add(listing);
			}
		}
		return request.page(rows(request.store, table, found));
	}

	/**
	 * type 2: the listings of community fid; type 1: those of the city priced like listing id
	 * (within a fifth of price), without it. Both through the list filters, paged.
	 */
	static JSONObject bestList(Request request, String table) {
		List<JSONObject> listings;
		if (request.text("type").equals("1")) {
			JSONObject listing = request.lookup("id", table, "房源");
			listings = samePrice(request.store, table, listing, request.number("price", number(listing, "totalPrice")));
		} else {
			request.lookup("fid", "communities", "小区");
			listings = request.store.where(table, "floorsId", request.text("fid"));
		}
		return request.page(rows(request.store, table, filtered(request, table, listings)));
	}

	/**
	 * Without houseSecond/rentSecond: the options of the need form (features, price ranges, room
	 * counts, districts). With it: keeps the need (fangTese: 1-based positions of the features).
	 */
	static Object need(Request request, String table) {
		Store store = request.store;
		JSONObject xuqiu = store.config().getJSONObject("xuqiu");
		JSONObject prices = new JSONObject(true);
		for (Object item : store.config().getJSONArray(table.equals("sales") ? "totalprice" : "rentprice")) {
			prices.put(((JSONObject) item).getString("id"), ((JSONObject) item).getString("name"));
		}
		if (request.text("houseSecond").isEmpty() && request.text("rentSecond").isEmpty()) {
			JSONObject options = new JSONObject(true);
			options.put("houseFeature", xuqiu.getJSONObject("houseFeature"));
			options.put("price", prices);
			options.put("huxing", xuqiu.getJSONObject("huxing"));
			options.put("district", SiteApi.districts(store, request.city));
			JSONObject result = new JSONObject(true);
			result.put("list", options);
			return result;
		}
		JSONObject district = request.lookup("did", "districts", "区域");
		if (!prices.containsKey(request.need("pt", "价格"))) {
			throw new ApiError("400", "没有这个价格区间");
		}
		List<String> features = new ArrayList<String>();
		for (Object feature : xuqiu.getJSONObject("houseFeature").values()) {
			features.add(feature.toString());
		}
		List<String> chosen = new ArrayList<String>();
		for (String position : request.text("fangTese").split(",")) {
			int index = Store.number(position, 0) - 1;
			if (index >= 0 && index < features.size()) {
				chosen.add(features.get(index));
			}
		}
		JSONObject need = new JSONObject(true);
		need.put("kind", table);
		need.put("uid", request.userId());
		need.put("username", request.need("username", "姓名"));
		need.put("mobile", mobile(request, "mobilephone"));
		need.put("did", district.getString("id"));
		need.put("pid", request.text("pid"));
		need.put("pt", request.text("pt"));
		need.put("price", prices.getString(request.text("pt")));
		need.put("huxing", xuqiu.getJSONObject("huxing").getString(request.text("huxing")));
		need.put("features", String.join("|", chosen));
		need.put("time", Store.now());
		store.add("needs", need);
		return new Reply("提交成功", new JSONObject());
	}

	/** The mobile sent under key: a 400 when it is missing or not an 11-digit number starting with 1. */
	static String mobile(Request request, String key) {
		String mobile = request.need(key, "手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("400", "手机号格式不正确");
		}
		return mobile;
	}

	/**
	 * Without onsubmit: the reasons, as an array of one {key: reason} object. With it: keeps the
	 * report of listing rid (type 3 sale, 4 rental), checked against the SMS code of the mobile.
	 */
	static Object report(Request request) {
		Store store = request.store;
		JSONObject reasons = store.config().getJSONObject("reportReasons");
		if (!request.flag("onsubmit")) {
			JSONArray list = new JSONArray();
			list.add(reasons);
			return list;
		}
		String type = request.need("type", "房源类型");
		if (!type.equals("3") && !type.equals("4")) {
			throw new ApiError("400", "未知的房源类型");
		}
		JSONObject listing = request.lookup("rid", type.equals("3") ? "sales" : "rentals", "房源");
		String reason = reasons.getString(request.need("desctype", "举报原因"));
		if (reason == null) {
			throw new ApiError("400", "没有这个举报原因");
		}
		String mobile = mobile(request, "mobile");
		if (!store.checkCode(mobile, request.need("encode", "验证码"))) {
			throw new ApiError("400", "验证码错误或已过期");
		}
		JSONObject report = new JSONObject(true);
		report.put("type", type);
		report.put("listingId", listing.getString("id"));
		report.put("reason", reason);
		report.put("username", request.need("username", "姓名"));
		report.put("mobile", mobile);
		report.put("description", request.need("description", "举报内容"));
		report.put("time", Store.now());
		store.add("reports", report);
		return new Reply("举报成功", new JSONObject());
	}

	/** Sends the SMS code of the report form: kept for the check, logged in the table sms (no SMS can be sent). */
	static Object reportCode(Request request) {
		String mobile = mobile(request, "mobile");
		JSONObject sms = new JSONObject(true);
		sms.put("mobile", mobile);
		sms.put("code", request.store.issueCode(mobile));
		sms.put("time", Store.now());
		request.store.add("sms", sms);
		return new Reply("验证码已发送", new JSONObject());
	}
}
