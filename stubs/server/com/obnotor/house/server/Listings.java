package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Of the API stand-in: Sale and rental listings (tables sales and rentals; the app calls them type 3 and 4) as users
 * publish and edit them, their pictures (table pictures: {uid, type, url, listing}, listing ""
 * until a listing takes the picture; a deleted one stays, marked deleted, so that its id is never
 * given again).
 */
class Listings {

	/** The keys of a listing as user.selladd / user.rentadd send them and the seed keeps them. */
	static final List<String> KEYS = Arrays.asList("houseWylx", "floorsId", "communityName", "shi", "ting", "wei",
			"storeyNum", "storey", "totalPrice", "acreage", "title", "discription", "useAcreage", "houseZxzk", "toward",
			"cenggao", "houseJzxs", "houseJzjg", "houseLcjg", "houseAgey", "houseAgem", "housepapersDate", "ownership",
			"isfree_g", "isfree_p", "houseFh", "houseUnit", "houseShi", "tese_text", "provide", "feature", "garageaera",
			"garagemoney", "parkingaera", "parkingmoney", "sellPaymentType", "rentPaymentType", "isLease", "tax",
			"validTime");

	/** The keys holding an option id of site.sellrentconfig (answered as {id, name} for editing). */
	static final List<String> OPTIONS = Arrays.asList("houseZxzk", "toward", "houseJzxs", "houseJzjg", "houseLcjg",
			"housepapersDate", "ownership", "sellPaymentType", "rentPaymentType", "tax", "validTime");

	/** The table of the request's method: user.selladd, user.getselledit, sell.list … sales; the rent ones rentals. */
	static String table(Request request) {
		return request.method.toLowerCase().contains("sell") ? "sales" : "rentals";
	}

	/** The table of a picture type as the app sends it: 3 a sale, 4 a rental. */
	static String table(String type) {
		if (!type.equals("3") && !type.equals("4")) {
			throw new ApiError("400", "未知的房源类型");
		}
		return type.equals("3") ? "sales" : "rentals";
	}

	/** {id, name} of an entry of a menu, or null. */
	static JSONObject option(JSONArray menu, String id) {
		for (Object entry : menu) {
			JSONObject option = (JSONObject) entry;
			if (option.getString("id").equals(id)) {
				JSONObject result = new JSONObject(true);
				result.put("id", id);
				result.put("name", option.getString("name"));
				return result;
			}
		}
		return null;
	}

	static JSONObject propertyType(Store store, String id) {
		return option(store.config().getJSONArray("wylx"), id);
	}

	/** Facilities or features (config key provide / feature) that apply to a property type. */
	static JSONArray choices(Store store, String key, String typeId) {
		JSONArray choices = new JSONArray();
		for (Object entry : store.config().getJSONArray(key)) {
			JSONObject item = (JSONObject) entry;
			JSONArray types = item.getJSONArray("wylx");
			if (types == null || types.contains(Store.number(typeId, 0))) {
				JSONObject choice = new JSONObject(true);
				choice.put("id", item.getString("id"));
				choice.put("name", item.getString("name"));
				choice.put("type", "0");
				choices.add(choice);
			}
		}
		return choices;
	}

	/** A new listing of the user from the form; its pictures are the uploaded ones named in ids. */
	static Object add(Request request) {
		JSONObject user = request.user();
		String table = table(request);
		List<JSONObject> pictures = pictures(request, user);
		JSONObject listing = new JSONObject(true);
		listing.put("city", request.city);
		listing.put("uid", user.getString("id"));
		listing.put("brokerId", "");
		for (String key : KEYS) {
			listing.put(key, "");
		}
		write(request, listing, table);
		listing.put("pics", new JSONArray());
		listing.put("time", Store.now());
		listing.put("views", 0);
		request.store.add(table, listing);
		attach(listing, table, pictures);
		JSONObject result = new JSONObject(true);
		result.put("id", listing.getString("id"));
		return new Reply("发布成功", result);
	}

	/**
	 * Changes the user's listing: the keys sent (the form of EditCustomerActivity, with the ids of
	 * new pictures; or the older form with mobilePhone, contacter, an SMS code and Base64 pictures).
	 */
	static Object edit(Request request) {
		JSONObject user = request.user();
		String table = table(request);
		JSONObject listing = request.lookup("id", table, "房源");
		if (!user.getString("id").equals(listing.getString("uid"))) {
			throw new ApiError("403", "只能修改自己发布的房源");
		}
		boolean older = request.data.containsKey("mobilePhone");
		if (older) {
			String mobile = request.need("mobilePhone", "手机号");
			// no code is needed for the user's own verified mobile; one sent must be right
			String code = request.text("code");
			boolean verified = mobile.equals(user.getString("mobile")) && "1".equals(user.getString("mobileCheck"));
			if (code.isEmpty() ? !verified : !request.store.checkCode(mobile, code)) {
				throw new ApiError("400", code.isEmpty() ? "验证码不能为空" : "验证码错误或已过期");
			}
			listing.put("mobilePhone", mobile);
			listing.put("contacter", request.need("contacter", "姓名"));
		}
		List<JSONObject> pictures = pictures(request, user);
		if (older && !request.text("pic").isEmpty()) {
			for (String base64 : request.text("pic").split("\\|")) {
				pictures.add(upload(request, user, table.equals("sales") ? "3" : "4", base64));
			}
		}
		write(request, listing, table);
		if (older && table.equals("sales") && request.data.containsKey("totalPrice")) {
			// the older form sends a sale's price in yuan
			listing.put("totalPrice", Store.number(listing.get("totalPrice"), 0) / 10000);
		}
		attach(listing, table, pictures);
		return new Reply("修改成功", new JSONObject());
	}

	/** Copies the keys sent into the listing, after checking what the forms check. */
	private static void write(Request request, JSONObject listing, String table) {
		JSONObject merged = new JSONObject(true);
		merged.putAll(listing);
		for (String key : KEYS) {
			if (request.data.containsKey(key)) {
				merged.put(key, request.text(key));
			}
		}
		if (propertyType(request.store, merged.getString("houseWylx")) == null) {
			throw new ApiError("400", "请选择类型");
		}
		String[][] needed = { { "communityName", "小区" }, { "acreage", "面积" },
				{ "totalPrice", table.equals("sales") ? "售价" : "租金" }, { "discription", "描述" } };
		for (String[] field : needed) {
			if (merged.getString(field[0]) == null || merged.getString(field[0]).isEmpty()) {
				throw new ApiError("400", field[1] + "不能为空");
			}
		}
		listing.putAll(merged);
	}

	/** Keeps one uploaded Base64 picture of the user as an unattached picture row. */
	static JSONObject upload(Request request, JSONObject user, String type, String base64) {
		byte[] bytes = Request.decodeImage(base64);
		if (bytes == null) {
			throw new ApiError("400", "图片格式错误");
		}
		Store store = request.store;
		JSONObject picture = new JSONObject(true);
		picture.put("id", store.nextId("pictures"));
		picture.put("uid", user.getString("id"));
		picture.put("type", type);
		picture.put("url", store.saveFile("listing/" + picture.getString("id") + ".jpg", bytes));
		picture.put("listing", "");
		return store.add("pictures", picture);
	}

	/** The user's unattached pictures named in ids ("12,15" or "12|15"). */
	private static List<JSONObject> pictures(Request request, JSONObject user) {
		List<JSONObject> pictures = new ArrayList<JSONObject>();
		for (String id : request.text("ids").split("[,|]")) {
			if (!id.trim().isEmpty()) {
				JSONObject picture = request.store.find("pictures", id.trim());
				if (picture == null || picture.containsKey("deleted") || !picture.getString("uid").equals(user.getString("id"))
						|| !picture.getString("listing").isEmpty()) {
					throw new ApiError("404", "图片不存在");
				}
				pictures.add(picture);
			}
		}
		return pictures;
	}

	private static void attach(JSONObject listing, String table, List<JSONObject> pictures) {
		for (JSONObject picture : pictures) {
			picture.put("listing", listing.getString("id"));
			listing.getJSONArray("pics").add(picture.getString("url"));
		}
	}

	/** The pictures of a listing as {id, url}; seed pictures get their picture rows on the way. */
	static JSONArray pictureRows(Store store, JSONObject listing, String table) {
		JSONArray rows = new JSONArray();
		for (Object url : listing.getJSONArray("pics")) {
			JSONObject picture = null;
			for (JSONObject row : store.where("pictures", "url", url.toString())) {
				picture = row.containsKey("deleted") ? picture : row;
			}
			if (picture == null) {
				picture = new JSONObject(true);
				picture.put("uid", listing.getString("uid"));
				picture.put("type", table.equals("sales") ? "3" : "4");
				picture.put("url", url.toString());
				picture.put("listing", listing.getString("id"));
				store.add("pictures", picture);
			}
			JSONObject row = new JSONObject(true);
			row.put("id", picture.getString("id"));
			row.put("url", picture.getString("url"));
			rows.add(row);
		}
		return rows;
	}

	/** Deletes a picture of the user, and takes it off its listing. */
	static void deletePicture(Request request, String idKey) {
		JSONObject user = request.user();
		JSONObject picture = request.lookup(idKey, "pictures", "图片");
		if (picture.containsKey("deleted")) {
			throw new ApiError("404", "图片不存在");
		}
		if (!picture.getString("uid").equals(user.getString("id"))) {
			throw new ApiError("403", "只能删除自己的图片");
		}
		picture.put("deleted", Store.now());
		JSONObject listing = request.store.find(table(picture.getString("type")), picture.getString("listing"));
		if (listing != null) {
			listing.getJSONArray("pics").remove(picture.getString("url"));
		}
	}

	/** A listing in the form the edit screen fills itself from: option ids as {id, name}. */
	static JSONObject editForm(Store store, JSONObject listing, String table) {
		JSONObject menus = store.config().getJSONObject("sellrentconfig");
		JSONObject form = new JSONObject(true);
		for (String key : KEYS) {
			String value = listing.getString(key) == null ? "" : listing.getString(key);
			if (key.equals("houseWylx")) {
				form.put(key, propertyType(store, value));
			} else if (OPTIONS.contains(key)) {
				form.put(key, option(menus.getJSONObject(key).getJSONArray("menu"), value));
			} else {
				// a year or month of 0 was never chosen
				form.put(key, (key.equals("houseAgey") || key.equals("houseAgem")) && value.equals("0") ? "" : value);
			}
		}
		JSONObject community = store.find("communities", form.getString("floorsId"));
		if (form.getString("communityName").isEmpty() && community != null) {
			form.put("communityName", community.getString("name"));
		}
		form.put("pic", pictureRows(store, listing, table));
		return form;
	}
}
