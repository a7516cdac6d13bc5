package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.alibaba.fastjson.JSONObject;

/**
 * Of the API stand-in: jpush.*: the push inbox of the city (messages by category; read and deleted marks per user or
 * device) and the push switches of each user or device. Nothing is pushed.
 */
public class PushApi {

	private static final List<String> CATEGORIES = Arrays.asList("activity", "coupon", "information", "other");

	static void register(Methods methods) {
		methods.add("jpush.Newslist", PushApi::overview);
		methods.add("jpush.Newsoftype", PushApi::messages);
		methods.add("jpush.delnews", PushApi::delete);
		methods.add("jpush.UserNotice", PushApi::notices);
		methods.add("jpush.changeNotice", PushApi::changeNotice);
	}

	/** The messages of the city the owner has not deleted, newest first. */
	static List<JSONObject> inbox(Request request) {
		List<JSONObject> inbox = new ArrayList<JSONObject>();
		for (JSONObject message : Store.newestFirst(request.inCity("messages"), "time")) {
			if (!UserApi.marked(request.store, request.owner(), message, "deleted")) {
				inbox.add(message);
			}
		}
		return inbox;
	}

	private static void mark(Request request, JSONObject message, String state) {
		if (!UserApi.marked(request.store, request.owner(), message, state)) {
			JSONObject mark = new JSONObject(true);
			mark.put("owner", request.owner());
			mark.put("messageId", message.getString("id"));
			mark.put("state", state);
			request.store.table("messageMarks").add(mark);
		}
	}

	/** Per category the title of the newest message ("" for none) and whether all are read ("1") or one is not ("0"). */
	static Object overview(Request request) {
		JSONObject result = new JSONObject(true);
		for (String category : CATEGORIES) {
			result.put(category, "");
			result.put("is_" + category + "_read", "1");
		}
		for (JSONObject message : inbox(request)) {
			String category = message.getString("category");
			if (result.getString(category).isEmpty()) {
				result.put(category, message.getString("title"));
			}
			if (!UserApi.marked(request.store, request.owner(), message, "read")) {
				result.put("is_" + category + "_read", "0");
			}
		}
		return result;
	}

	/** A page of one category; all of it is read then. */
	static Object messages(Request request) {
		String type = request.need("type", "消息类型");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject message : inbox(request)) {
			if (message.getString("category").equals(type)) {
				mark(request, message, "read");
				JSONObject row = new JSONObject(true);
				row.put("id", message.getString("id"));
				row.put("cid", message.getString("cid"));
				// what an "other" message opens: floor (a project) or bbs (a thread)
				row.put("type", message.containsKey("type") ? message.getString("type") : type);
				row.put("title", message.getString("title"));
				row.put("content", message.getString("content"));
				row.put("img", message.getString("img"));
				row.put("sendtime", message.getString("time"));
				rows.add(row);
			}
		}
		return request.page(rows);
	}

	/** Deletes the messages "3,5,9" from the owner's inbox. */
	static Object delete(Request request) {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (String id : request.need("id", "消息编号").split(",")) {
			JSONObject message = request.store.find("messages", id.trim());
			if (message == null) {
				throw new ApiError("404", "消息不存在");
			}
			messages.add(message);
		}
		for (JSONObject message : messages) {
			mark(request, message, "deleted");
		}
		return new Reply("删除成功", new JSONObject());
	}

	/** The owner's switches: the kept ones, else the defaults ("0" on, "1" off, as the app reads them). */
	static JSONObject switches(Request request) {
		List<JSONObject> kept = request.store.where("notices", "owner", request.owner());
		if (!kept.isEmpty()) {
			return kept.get(0);
		}
		JSONObject switches = new JSONObject(true);
		switches.put("owner", request.owner());
		switches.putAll(request.store.config().getJSONObject("notices"));
		return switches;
	}

	static Object notices(Request request) {
		JSONObject result = new JSONObject(true);
		result.putAll(switches(request));
		result.remove("owner");
		return result;
	}

	static Object changeNotice(Request request) {
		String category = request.need("category", "提醒类别");
		String value = request.need("value", "提醒开关");
		if (!request.store.config().getJSONObject("notices").containsKey(category)) {
			throw new ApiError("400", "没有这个提醒类别：" + category);
		}
		if (!value.equals("0") && !value.equals("1")) {
			throw new ApiError("400", "提醒开关只能是0或1");
		}
		JSONObject switches = switches(request);
		switches.put(category, value);
		if (request.store.where("notices", "owner", request.owner()).isEmpty()) {
			request.store.table("notices").add(switches);
		}
		return new Reply("设置成功", new JSONObject());
	}
}
