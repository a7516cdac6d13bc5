package com.obnotor.house.server;

import java.util.Base64;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Of the API stand-in: One API call as the app sends it: the query's method, city and macheId, and the form field data
 * (a JSON object). Values are read leniently: numbers or strings, true or "1".
 */
public class Request {

	public final String method;
	/** The city code of the query, "0518" when none is sent (the app's default). */
	public final String city;
	/** The device id (query macheId), "" when unknown. */
	public final String device;
	public final JSONObject data;
	public final Store store;

	public Request(String method, String city, String device, JSONObject data, Store store) {
		this.method = method;
		this.city = city == null || city.isEmpty() ? "0518" : city;
		this.device = device == null ? "" : device;
		this.data = data;
		this.store = store;
	}

	/** The value as text: "" when absent or null, "1"/"0" for true/false. */
	public String text(String key) {
		Object value = data.get(key);
		if (value == null) {
			return "";
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? "1" : "0";
		}
		return value.toString().trim();
	}

	/** The value as text; a 400 telling that it is missing when it is empty. */
	public String need(String key, String label) {
		String value = text(key);
		if (value.isEmpty()) {
			throw new ApiError("400", label + "不能为空");
		}
		return value;
	}

	public int number(String key, int fallback) {
		return Store.number(data.get(key), fallback);
	}

	/** true, "1", "true" or a non-zero number. */
	public boolean flag(String key) {
		String value = text(key);
		return value.equals("1") || value.equalsIgnoreCase("true") || number(key, 0) != 0;
	}

	/** The record of table whose id is the value of key; a 400 when it is missing, a 404 when unknown. */
	public JSONObject lookup(String key, String table, String label) {
		String id = need(key, label + "编号");
		JSONObject record = store.find(table, id);
		if (record == null) {
			throw new ApiError("404", label + "不存在");
		}
		return record;
	}

	/** The id of the user the request carries (uid or userid), "" for a guest. */
	public String userId() {
		String id = text("uid");
		if (id.isEmpty() || id.equals("0")) {
			id = text("userid");
		}
		return id.equals("0") ? "" : id;
	}

	/** The current user, or null for a guest or an unknown id. */
	public JSONObject userOrNull() {
		String id = userId();
		return id.isEmpty() ? null : store.find("users", id);
	}

	/** The current user: a 401 for a guest, a 404 for an unknown id. */
	public JSONObject user() {
		String id = userId();
		if (id.isEmpty()) {
			throw new ApiError("401", "请先登录");
		}
		JSONObject user = store.find("users", id);
		if (user == null) {
			throw new ApiError("404", "用户不存在");
		}
		return user;
	}

	/** Who a per-person setting belongs to: the user id, else the device id. */
	public String owner() {
		String id = userId();
		return id.isEmpty() ? device : id;
	}

	/** The records of table that belong to the request's city. */
	public List<JSONObject> inCity(String table) {
		return store.inCity(table, city);
	}

	/** {list, count} of one page of rows: pagesize (default 10) and offset, a 1-based page ("page" also read). */
	public JSONObject page(List<?> rows) {
		int page = number("offset", number("page", 1));
		return Store.page(rows, page, number("pagesize", 10));
	}

	/** The bytes of a Base64 picture as the app sends it (line breaks or a data: prefix allowed), null if it is not Base64. */
	public static byte[] decodeImage(String base64) {
		String text = base64 == null ? "" : base64.trim();
		int comma = text.indexOf("base64,");
		if (comma >= 0) {
			text = text.substring(comma + 7);
		}
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(text);
			return bytes.length == 0 ? null : bytes;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
