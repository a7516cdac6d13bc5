package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: news.*: news channels, articles and their comments. */
public class NewsApi {

	static void register(Methods methods) {
		methods.add("news.list", NewsApi::list);
		methods.add("news.index", NewsApi::index);
		methods.add("news.comment", NewsApi::comment);
		methods.add("news.support", NewsApi::support);
		methods.add("news.commentList", NewsApi::commentList);
	}

	/** A page of the city's articles of a channel (all without catid) whose title holds the keywords, newest first; the channel's top articles as the carousel. */
	static Object list(Request request) {
		String catid = request.text("catid");
		String keywords = request.text("keywords");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray images = new JSONArray();
		for (JSONObject article : Store.newestFirst(request.inCity("news"), "time")) {
			if (catid.isEmpty() || catid.equals(article.getString("catid"))) {
				if (article.getString("title").contains(keywords)) {
					rows.add(row(request.store, article));
				}
				if (article.getIntValue("top") == 1) {
					JSONObject image = new JSONObject(true);
					image.put("id", article.getString("id"));
					image.put("title", article.getString("title"));
					image.put("picUrl", article.getString("thumb"));
					images.add(image);
				}
			}
		}
		JSONObject result = request.page(rows);
		result.put("images", images.isEmpty() ? null : images);
		return result;
	}

	/** An article (one more view), its five most liked comments and five more of its channel. */
	static Object index(Request request) {
		Store store = request.store;
		JSONObject article = request.lookup("id", "news", "资讯");
		article.put("views", article.getIntValue("views") + 1);
		// the most liked first, the newest first among equals
		List<JSONObject> comments = Store.newestFirst(store.where("newsComments", "newsId", article.getString("id")), "time");
		comments.sort((a, b) -> b.getIntValue("support") - a.getIntValue("support"));
		JSONArray hot = new JSONArray();
		for (JSONObject comment : SiteApi.latest(comments, 5)) {
			hot.add(comment(store, comment));
		}
		JSONArray related = new JSONArray();
		for (JSONObject other : Store.newestFirst(store.where("news", "catid", article.getString("catid")), "time")) {
			if (other != article && related.size() < 5) {
				related.add(row(store, other));
			}
		}
		JSONObject result = share(store, article);
		result.put("source", article.getString("source"));
		result.put("inputTime", article.getString("time"));
		result.put("content", SiteApi.base64(article.getString("content")));
		result.put("hotComment", hot);
		result.put("relatedRead", related);
		return result;
	}

	/** Keeps a comment of the user, a reply when commentid names a comment of the article. */
	static Object comment(Request request) {
		JSONObject user = request.user();
		JSONObject article = request.lookup("newsid", "news", "资讯");
		String content = request.need("content", "评论内容");
		JSONObject parent = request.store.find("newsComments", request.text("commentid"));
		JSONObject comment = new JSONObject(true);
		comment.put("newsId", article.getString("id"));
		comment.put("userid", user.getString("id"));
		comment.put("content", content);
		comment.put("parentId", parent != null && parent.getString("newsId").equals(article.getString("id")) ? parent.getString("id") : "");
		comment.put("time", Store.now());
		comment.put("support", 0);
		request.store.add("newsComments", comment);
		JSONObject result = new JSONObject(true);
		result.put("id", comment.getString("id"));
		return new Reply("评论成功", result);
	}

	static Object support(Request request) {
		JSONObject comment = request.lookup("id", "newsComments", "评论");
		comment.put("support", comment.getIntValue("support") + 1);
		JSONObject result = new JSONObject(true);
		result.put("support", comment.getIntValue("support"));
		return new Reply("点赞成功", result);
	}

	/** All comments of an article, newest first. */
	static Object commentList(Request request) {
		Store store = request.store;
		JSONObject article = request.lookup("id", "news", "资讯");
		JSONArray list = new JSONArray();
		for (JSONObject comment : Store.newestFirst(store.where("newsComments", "newsId", article.getString("id")), "time")) {
			list.add(comment(store, comment));
		}
		JSONObject result = share(store, article);
		result.put("list", list);
		return result;
	}

	/** title and what a share of the article sends. */
	private static JSONObject share(Store store, JSONObject article) {
		JSONObject result = new JSONObject(true);
		result.put("title", article.getString("title"));
		result.put("shareTitle", article.getString("title"));
		result.put("shareContent", article.getString("description"));
		result.put("shareUrl", store.url("files/news" + article.getString("id") + ".html"));
		result.put("sharePic", article.getString("thumb"));
		return result;
	}

	/** A comment as HotComment: its text as Base64 HTML, a reply naming whom it answers. */
	static JSONObject comment(Store store, JSONObject comment) {
		String html = comment.getString("content");
		JSONObject parent = store.find("newsComments", comment.getString("parentId"));
		if (parent != null) {
			html = "回复" + UserApi.name(store, parent.getString("userid")) + "：" + html;
		}
		JSONObject row = new JSONObject(true);
		row.put("id", comment.getString("id"));
		row.put("commentid", comment.getString("id"));
		row.put("username", UserApi.name(store, comment.getString("userid")));
		row.put("avatar", UserApi.avatarUrl(store, comment.getString("userid")));
		row.put("content", SiteApi.base64(html));
		row.put("creat_at", comment.getString("time"));
		row.put("support", comment.getIntValue("support"));
		return row;
	}

	/** An article as the news lists show it (HouseNews). */
	static JSONObject row(Store store, JSONObject article) {
		JSONObject channel = store.find("newsChannels", article.getString("catid"));
		JSONObject row = new JSONObject(true);
		row.put("id", article.getString("id"));
		row.put("title", article.getString("title"));
		row.put("description", article.getString("description"));
		row.put("thumb", article.getString("thumb"));
		row.put("inputtime", article.getString("time"));
		row.put("commentCount", String.valueOf(store.where("newsComments", "newsId", article.getString("id")).size()));
		row.put("imgArr", article.getJSONArray("imgs"));
		row.put("catname", channel == null ? "" : channel.getString("name"));
		row.put("floors", article.getJSONObject("floors"));
		return row;
	}
}
