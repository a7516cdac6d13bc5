package com.obnotor.house.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: bbs.*: the forum (forums, threads, replies, short comments). */
public class BbsApi {

	static void register(Methods methods) {
		methods.add("bbs.index", BbsApi::index);
		methods.add("bbs.mycomment", BbsApi::myComments);
		methods.add("bbs.threadLists", BbsApi::threadLists);
		methods.add("bbs.thread", BbsApi::thread);
		methods.add("bbs.threadadd", BbsApi::addThread);
		methods.add("bbs.postadd", BbsApi::addPost);
		methods.add("bbs.commentadd", BbsApi::addComment);
		methods.add("bbs.zanThread", BbsApi::likeThread);
		methods.add("bbs.zanPost", BbsApi::likePost);
		methods.add("bbs.ZanComment", BbsApi::likeComment);
		methods.add("bbs.favorite", BbsApi::favorite);
		methods.add("bbs.lookCommunity", BbsApi::lookCommunity);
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

	/**
	 * The threads of forum fid whose subject holds the keywords, by type: "2" all of them, the
	 * newest first; "1" those with replies, the latest reply first (its time and author shown);
	 * "3" the digest ones. count, count2 and count3 are the sizes of lists 1, 2 and 3. The first
	 * page of type 2 with channel "1" also carries the forum tabs of bbs.index.
	 */
	static Object threadLists(Request request) {
		Store store = request.store;
		String fid = request.lookup("fid", "forums", "论坛").getString("id");
		String keywords = request.text("keywords");
		List<JSONObject> posted = new ArrayList<JSONObject>();
		// by the place of the latest reply in the store, so that of replies of one minute the later comes first
		Map<Integer, JSONObject> replied = new TreeMap<Integer, JSONObject>();
		List<JSONObject> digest = new ArrayList<JSONObject>();
		for (JSONObject thread : Store.newestFirst(store.where("threads", "fid", fid), "time")) {
			if (thread.getString("subject").contains(keywords)) {
				posted.add(threadRow(store, thread));
				if (thread.getIntValue("digest") == 1) {
					digest.add(threadRow(store, thread));
				}
				List<JSONObject> floors = Store.newestFirst(store.where("posts", "tid", thread.getString("id")), "time");
				if (!floors.isEmpty()) {
					JSONObject row = threadRow(store, thread);
					row.put("time", floors.get(0).getString("time"));
					row.put("author", UserApi.name(store, floors.get(0).getString("authorId")));
					replied.put(store.table("posts").indexOf(floors.get(0)), row);
				}
			}
		}
		String type = request.text("type");
		JSONObject result = request.page(type.equals("1") ? Store.newestFirst(new ArrayList<JSONObject>(replied.values()), "time") : type.equals("3") ? digest : posted);
		result.put("count", replied.size());
		result.put("count2", String.valueOf(posted.size()));
		result.put("count3", String.valueOf(digest.size()));
		if (request.text("channel").equals("1") && type.equals("2") && request.number("offset", 1) == 1) {
			JSONObject tabs = (JSONObject) index(request);
			for (String key : new String[] { "navchannel", "morechannel", "community" }) {
				result.put(key, tabs.get(key));
			}
		}
		return result;
	}

	/**
	 * A thread (one more view): its opening post as "first" (content as Base64 HTML, share data
	 * pointing at the thread page), a page of its floors (HTML content), their number, and whether
	 * the user keeps it among the favourites.
	 */
	static Object thread(Request request) {
		Store store = request.store;
		JSONObject thread = request.lookup("tid", "threads", "帖子");
		String tid = thread.getString("id");
		thread.put("views", thread.getIntValue("views") + 1);
		JSONObject forum = store.find("forums", thread.getString("fid"));
		JSONArray pictures = thread.getJSONArray("pics");
		List<JSONObject> floors = floors(store, tid);
		String text = thread.getString("content").replaceAll("<[^>]*>", "");
		JSONObject first = new JSONObject(true);
		first.put("fid", thread.getString("fid"));
		first.put("fname", forum == null ? "" : forum.getString("name"));
		first.put("subject", thread.getString("subject"));
		first.put("author", UserApi.name(store, thread.getString("authorId")));
		first.put("avatar", UserApi.avatarUrl(store, thread.getString("authorId")));
		first.put("content", SiteApi.base64(thread.getString("content")));
		first.put("time", thread.getString("time"));
		first.put("view", String.valueOf(thread.getIntValue("views")));
		first.put("replies", String.valueOf(floors.size()));
		first.put("recommendAdd", String.valueOf(thread.getIntValue("zan")));
		first.put("shareTitle", thread.getString("subject"));
		first.put("shareContent", text.length() > 60 ? text.substring(0, 60) : text);
		first.put("shareUrl", store.url("h5bbs/thread2.html?tid=" + tid));
		first.put("sharePic", pictures == null || pictures.isEmpty() ? "" : pictures.getString(0));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject post : floors) {
			JSONObject row = new JSONObject(true);
			row.put("pid", post.getString("id"));
			row.put("author", UserApi.name(store, post.getString("authorId")));
			row.put("avatar", UserApi.avatarUrl(store, post.getString("authorId")));
			row.put("content", postHtml(post));
			row.put("time", post.getString("time"));
			rows.add(row);
		}
		JSONObject result = request.page(rows);
		result.put("isfav", store.favorite(request.userId(), "thread", tid));
		result.put("first", first);
		return result;
	}

	/** The floors of a thread, the oldest first. */
	private static List<JSONObject> floors(Store store, String tid) {
		List<JSONObject> floors = store.where("posts", "tid", tid);
		floors.sort((a, b) -> a.getString("time").compareTo(b.getString("time")));
		return floors;
	}

	/** A floor's text and pictures as HTML. */
	private static String postHtml(JSONObject post) {
		StringBuilder html = new StringBuilder(escape(post.getString("content")));
		JSONArray pictures = post.getJSONArray("pics");
		for (int i = 0; pictures != null && i < pictures.size(); i++) {
			html.append("<br/><img src=\"").append(pictures.getString(i)).append("\"/>");
		}
		return html.toString();
	}

	/**
	 * A new topic in forum fid: the body as HTML, each picture ("Base64" or "Base64|caption",
	 * joined by ",") kept as a file and shown under it with its caption.
	 */
	static Object addThread(Request request) {
		Store store = request.store;
		JSONObject user = request.user();
		JSONObject forum = request.lookup("fid", "forums", "论坛");
		String title = request.need("title", "帖子主题");
		StringBuilder html = new StringBuilder("<p>" + escape(request.need("content", "帖子内容")) + "</p>");
		String id = store.nextId("threads");
		JSONArray pictures = new JSONArray();
		for (String item : request.text("pic").split(",")) {
			if (!item.trim().isEmpty()) {
				String[] parts = item.split("\\|", 2);
				String url = picture(request, parts[0], "thread" + id + "-" + pictures.size() + ".jpg");
				pictures.add(url);
				html.append("<p><img src=\"").append(url).append("\"/></p>");
				if (parts.length > 1) {
					html.append("<p>").append(escape(parts[1])).append("</p>");
				}
			}
		}
		JSONObject thread = new JSONObject(true);
		thread.put("id", id);
		thread.put("fid", forum.getString("id"));
		thread.put("authorId", user.getString("id"));
		thread.put("subject", title);
		thread.put("content", html.toString());
		thread.put("pics", pictures);
		thread.put("time", Store.now());
		thread.put("views", 0);
		thread.put("digest", 0);
		thread.put("zan", 0);
		store.add("threads", thread);
		return new Reply("发帖成功", id);
	}

	/** A floor of thread tid answering the thread (rid "0") or floor rid; pictures Base64 joined by "|". */
	static Object addPost(Request request) {
		Store store = request.store;
		JSONObject user = request.user();
		JSONObject thread = request.lookup("tid", "threads", "帖子");
		String content = request.need("content", "回复内容");
		String rid = request.text("rid").isEmpty() ? "0" : request.text("rid");
		if (!rid.equals("0") && store.find("posts", rid) == null) {
			throw new ApiError("404", "回复的楼层不存在");
		}
		String id = store.nextId("posts");
		JSONArray pictures = new JSONArray();
		for (String item : request.text("pic").split("\\|")) {
			if (!item.trim().isEmpty()) {
				pictures.add(picture(request, item, "post" + id + "-" + pictures.size() + ".jpg"));
			}
		}
		JSONObject post = new JSONObject(true);
		post.put("id", id);
		post.put("tid", thread.getString("id"));
		post.put("authorId", user.getString("id"));
		post.put("content", content);
		post.put("pics", pictures);
		post.put("rid", rid);
		post.put("time", Store.now());
		post.put("zan", 0);
		store.add("posts", post);
		return new Reply("回复成功", id);
	}

	/** A short comment (点评) under floor pid. */
	static Object addComment(Request request) {
		JSONObject user = request.user();
		JSONObject post = request.lookup("pid", "posts", "楼层");
		JSONObject comment = new JSONObject(true);
		comment.put("pid", post.getString("id"));
		comment.put("tid", post.getString("tid"));
		comment.put("authorId", user.getString("id"));
		comment.put("content", request.need("content", "点评内容"));
		comment.put("time", Store.now());
		comment.put("zan", 0);
		return new Reply("点评成功", request.store.add("bbsComments", comment).getString("id"));
	}

	/** One like of a thread per user (kept in threadLikes). */
	static Object likeThread(Request request) {
		JSONObject user = request.user();
		JSONObject thread = request.lookup("tid", "threads", "帖子");
		for (JSONObject like : request.store.where("threadLikes", "tid", thread.getString("id"))) {
			if (like.getString("userid").equals(user.getString("id"))) {
				throw new ApiError("400", "您已经赞过了");
			}
		}
		JSONObject like = new JSONObject(true);
		like.put("tid", thread.getString("id"));
		like.put("userid", user.getString("id"));
		request.store.table("threadLikes").add(like);
		return like(thread);
	}

	static Object likePost(Request request) {
		return like(request.lookup("pid", "posts", "楼层"));
	}

	static Object likeComment(Request request) {
		request.user();
		return like(request.lookup("cid", "bbsComments", "点评"));
	}

	private static Object like(JSONObject row) {
		row.put("zan", row.getIntValue("zan") + 1);
		return new Reply("点赞成功", String.valueOf(row.getIntValue("zan")));
	}

	/** Adds the thread to the user's favourites, or takes it out when it is there. */
	static Object favorite(Request request) {
		String userid = request.user().getString("id");
		String tid = request.lookup("id", "threads", "帖子").getString("id");
		String msg = "取消收藏成功";
		if (request.store.favorite(userid, "thread", tid).equals("1")) {
			request.store.table("favorites").removeIf(row -> row.getString("userid").equals(userid)
					&& row.getString("type").equals("thread") && row.getString("id").equals(tid));
		} else {
			JSONObject favorite = new JSONObject(true);
			favorite.put("userid", userid);
			favorite.put("type", "thread");
			favorite.put("id", tid);
			favorite.put("time", Store.now());
			request.store.table("favorites").add(favorite);
			msg = "收藏成功";
		}
		return new Reply(msg, msg);
	}

	/**
	 * The community forums of the city: those whose ids were sent (the ones chosen before; else
	 * the first three) as curlist, the five with the most threads as hotlist, all of them grouped by
	 * district as community.
	 */
	static Object lookCommunity(Request request) {
		Store store = request.store;
		List<JSONObject> forums = request.inCity("forums");
		List<JSONObject> communities = new ArrayList<JSONObject>();
		for (JSONObject forum : forums) {
			if (forum.getString("kind").equals("community")) {
				communities.add(forum);
			}
		}
		JSONArray current = new JSONArray();
		for (String id : request.text("id").split(",")) {
			JSONObject forum = store.find("forums", id.trim());
			if (communities.contains(forum) && !current.contains(communityRow(forum))) {
				current.add(communityRow(forum));
			}
		}
		boolean none = current.isEmpty();
		for (int i = 0; none && i < Math.min(3, communities.size()); i++) {
			current.add(communityRow(communities.get(i)));
		}
		List<JSONObject> hot = new ArrayList<JSONObject>(communities);
		hot.sort((a, b) -> store.where("threads", "fid", b.getString("id")).size() - store.where("threads", "fid", a.getString("id")).size());
		JSONArray hotRows = new JSONArray();
		for (JSONObject forum : hot.subList(0, Math.min(5, hot.size()))) {
			hotRows.add(communityRow(forum));
		}
		JSONObject result = new JSONObject(true);
		result.put("curlist", current);
		result.put("hotlist", hotRows);
		result.put("community", communityGroups(store, forums));
		return result;
	}

	private static JSONObject communityRow(JSONObject forum) {
		JSONObject row = new JSONObject(true);
		row.put("id", forum.getString("id"));
		row.put("name", forum.getString("name"));
		row.put("title", forum.getString("title"));
		return row;
	}

	/** Keeps a Base64 picture as a file and answers its URL; a 400 when it is not Base64. */
	private static String picture(Request request, String base64, String name) {
		byte[] bytes = Request.decodeImage(base64);
		if (bytes == null) {
			throw new ApiError("400", "图片格式错误");
		}
		return request.store.saveFile(name, bytes);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The H5 thread page NewBBsDetailActivity shows: the thread, its floors with their comments,
	 * and the links whose action the app carries out (fbht reply, hf reply to a floor, dp comment,
	 * sc favourite, ztdz/lcdz/dpdz like the thread, a floor, a comment).
	 */
	static String threadPage(Store store, String tid, String uid) {
		JSONObject thread = store.find("threads", tid);
		if (thread == null) {
			return "<html><body><p>帖子不存在</p></body></html>";
		}
		String self = "thread2.html?tid=" + tid + "&uid=" + uid + "&action=";
		String subject = thread.getString("subject");
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
		page.append(escape(subject)).append("</title></head><body><h3>").append(escape(subject)).append("</h3><p>")
				.append(escape(UserApi.name(store, thread.getString("authorId")))).append(" ").append(thread.getString("time"))
				.append(" 浏览 ").append(thread.getIntValue("views")).append("</p>").append(thread.getString("content"))
				.append("<p>").append(link(self + "ztdz", "赞(" + thread.getIntValue("zan") + ")"))
				.append(link(self + "sc&title=" + URLEncoder.encode(subject, StandardCharsets.UTF_8),
						store.favorite(uid, "thread", tid).equals("1") ? "已收藏" : "收藏"))
				.append(link(self + "fbht&fid=" + thread.getString("fid"), "回复")).append("</p>");
		int floor = 0;
		for (JSONObject post : floors(store, tid)) {
			String pid = post.getString("id");
			page.append("<div><p>").append(++floor).append("楼 ").append(escape(UserApi.name(store, post.getString("authorId"))))
					.append(" ").append(post.getString("time")).append("</p><p>").append(postHtml(post)).append("</p><p>")
					.append(link(self + "lcdz&pid=" + pid, "赞(" + post.getIntValue("zan") + ")"))
					.append(link(self + "hf&pid=" + pid, "回复")).append(link(self + "dp&pid=" + pid, "点评")).append("</p>");
			for (JSONObject comment : store.where("bbsComments", "pid", pid)) {
				page.append("<p>").append(escape(UserApi.name(store, comment.getString("authorId")))).append("：")
						.append(escape(comment.getString("content")))
						.append(link(self + "dpdz&cid=" + comment.getString("id"), "赞(" + comment.getIntValue("zan") + ")")).append("</p>");
			}
			page.append("</div>");
		}
		return page.append("</body></html>").toString();
	}

	private static String link(String href, String text) {
		return " <a href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a>";
	}
}
