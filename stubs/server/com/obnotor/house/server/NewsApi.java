package com.obnotor.house.server;

import com.alibaba.fastjson.JSONObject;

/** news.*: news channels, articles and their comments. */
public class NewsApi {

	static void register(Methods methods) {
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
		return row;
	}
}
