package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** bbs.*: the forum (forums, threads, replies, short comments). */
public class BbsApi {

	static void register(Methods methods) {
		methods.add("bbs.index", BbsApi::index);
		methods.add("bbs.mycomment", BbsApi::myComments);
	}

	/**
	 * The forum tab: with channel "1" the forum tabs (精华推荐, 我的社区 and the topic forums) and
	 * the community forums by district; then a page of the recommended (digest) threads of the
	 * city, or of all its threads whose subject holds the keywords.
	 */
	static Object index(Request request) {
		Store store = request.store;
		List<JSONObject> forums = request.inCity("forums");
		JSONObject result = new JSONObject(true);
		if (request.text("channel").equals("1")) {
			JSONArray navigation = new JSONArray();
			navigation.add(channel("0", "精华推荐", ""));
			JSONObject mine = myForum(request);
			navigation.add(channel(mine == null ? "" : mine.getString("id"), "我的社区", mine == null ? "" : mine.getString("name")));
			JSONArray more = new JSONArray();
			for (JSONObject forum : forums) {
				if (forum.getString("kind").equals("topic")) {
					(forum.getString("place").equals("nav") ? navigation : more).add(channel(forum.getString("id"), forum.getString("name"), ""));
				}
			}
			result.put("navchannel", navigation);
			result.put("morechannel", more);
		}
		result.put("community", communityGroups(store, forums));
		String keywords = request.text("keywords");
		List<JSONObject> threads = new ArrayList<JSONObject>();
		for (JSONObject thread : Store.newestFirst(store.table("threads"), "time")) {
			JSONObject forum = store.find("forums", thread.getString("fid"));
			boolean wanted = keywords.isEmpty() ? thread.getIntValue("digest") == 1 : thread.getString("subject").contains(keywords);
			if (forum != null && forum.getString("city").equals(request.city) && wanted) {
				threads.add(threadRow(store, thread));
			}
		}
		JSONObject page = request.page(threads);
		result.put("list", page.get("list"));
		result.put("count", page.get("count"));
		return result;
	}

	private static JSONObject channel(String id, String name, String name2) {
		JSONObject row = new JSONObject(true);
		row.put("id", id);
		row.put("name", name);
		row.put("name2", name2);
		return row;
	}

	/** The forum of the request's city the user has set as "my community" (favourite type 6), or null. */
	static JSONObject myForum(Request request) {
		String userid = request.userId();
		for (JSONObject favorite : request.store.where("favorites", "type", "6")) {
			JSONObject forum = request.store.find("forums", favorite.getString("id"));
			if (favorite.getString("userid").equals(userid) && forum != null && forum.getString("city").equals(request.city)) {
				return forum;
			}
		}
		return null;
	}

	/** The community forums grouped by district: [{name, menu:[{id, name}]}]. */
	static JSONArray communityGroups(Store store, List<JSONObject> forums) {
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		for (JSONObject forum : forums) {
			if (forum.getString("kind").equals("community")) {
				String district = SiteApi.regionName(store, forum.getString("districtId"));
				if (!groups.containsKey(district)) {
					groups.put(district, new JSONArray());
				}
				JSONObject row = new JSONObject(true);
				row.put("id", forum.getString("id"));
				row.put("name", forum.getString("name"));
				groups.get(district).add(row);
			}
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			JSONObject row = new JSONObject(true);
			row.put("name", group.getKey());
			row.put("menu", group.getValue());
			result.add(row);
		}
		return result;
	}

	/** A thread as the forum lists show it. */
	static JSONObject threadRow(Store store, JSONObject thread) {
		JSONObject forum = store.find("forums", thread.getString("fid"));
		JSONArray pictures = thread.getJSONArray("pics");
		boolean hasPicture = pictures != null && !pictures.isEmpty();
		JSONObject row = new JSONObject(true);
		row.put("tid", thread.getString("id"));
		row.put("subject", thread.getString("subject"));
		row.put("fidName", forum == null ? "" : forum.getString("name"));
		row.put("replies", String.valueOf(store.where("posts", "tid", thread.getString("id")).size()));
		row.put("views", String.valueOf(thread.getIntValue("views")));
		row.put("picUrl", hasPicture ? pictures.getString(0) : "");
		row.put("time", thread.getString("time"));
		row.put("author", UserApi.name(store, thread.getString("authorId")));
		row.put("digest", thread.getIntValue("digest"));
		row.put("hasPic", hasPicture ? 1 : 0);
		return row;
	}

	/** "My comments": a page of the threads the user (uid) has commented on, latest comment first. */
	static Object myComments(Request request) {
		List<String> commented = new ArrayList<String>();
		for (JSONObject comment : Store.newestFirst(request.store.where("bbsComments", "authorId", request.user().getString("id")), "time")) {
			commented.add(comment.getString("tid"));
		}
		return threadsPage(request, commented);
	}

	/** {list, count} of one page (page) of threads by id, each once, as the "my forum" lists show them (Posts). */
	static JSONObject threadsPage(Request request, List<String> threadIds) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject thread : request.store.byIds("threads", threadIds)) {
			JSONObject row = threadRow(request.store, thread);
			row.put("fname", row.getString("fidName"));
			rows.add(row);
		}
		JSONObject page = request.page(rows);
		page.put("count", String.valueOf(rows.size()));
		return page;
	}
}
