package com.obnotor.house.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: house.*: new-house projects (floor plans, units, album, ratings, dynamics). */
public class HouseApi {

	/** The ten scores of a rating (house.dianpingpost). */
	static final String[] SCORES = { "quwei", "zhoubian", "jiaotong", "jianzhu", "xiangmu", "neibu", "jingguan", "kaifa", "wuye", "xingjia" };

	static void register(Methods methods) {
		methods.add("house.getNews", HouseApi::news);
		methods.add("house.intent", HouseApi::intent);
		methods.add("house.getListByIds", HouseApi::listByIds);
		methods.add("house.list", HouseApi::list);
		methods.add("house.getHouse", HouseApi::house);
		methods.add("house.huXingIntro", HouseApi::floorPlan);
		methods.add("house.fangYuanList", HouseApi::units);
		methods.add("house.fangyuanview", HouseApi::unit);
		methods.add("house.getAlbum", HouseApi::album);
		methods.add("house.bestList", HouseApi::related);
		methods.add("house.dianpingpost", HouseApi::rate);
		methods.add("house.comentListAndReply", HouseApi::reviews);
		methods.add("house.zantie", HouseApi::like);
		methods.add("house.bbsReply", HouseApi::reply);
	}

	/** Keeps a lead: type 1 viewing of a project, 2 of a unit, 3 of a floor plan; without type a purchase intent with realname (the project may be unknown). */
	static Object intent(Request request) {
		String mobile = request.need("mobile", "手机号");
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError("400", "请输入正确的手机号");
		}
		JSONObject intent = new JSONObject(true);
		intent.put("type", request.text("type"));
		intent.put("objectId", request.text("id"));
		intent.put("mobile", mobile);
		intent.put("realname", request.text("realname"));
		intent.put("time", Store.now());
		request.store.add("intents", intent);
		return new Reply("提交成功", "提交成功");
	}

	/** The projects of the browsing history the app keeps (id "3,1,3"), a page of them. */
	static Object listByIds(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject property : request.store.byIds("properties", Arrays.asList(request.text("id").split(",")))) {
			rows.add(floorsRow(request.store, property));
		}
		return request.page(rows);
	}

	/** A page of the project's dynamics (the articles linked to it), newest first. */
	static Object news(Request request) {
		JSONObject property = request.lookup("id", "properties", "楼盘");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject article : Store.newestFirst(request.store.where("news", "propertyId", property.getString("id")), "time")) {
			rows.add(NewsApi.row(request.store, article));
		}
		return request.page(rows);
	}

	/** A field as text, "" when absent. */
	static String value(JSONObject record, String key) {
		String value = record.getString(key);
		return value == null ? "" : value;
	}

	/** A project as the lists show it (Property): the home row with its activity, coupon and place. */
	static JSONObject listRow(Store store, JSONObject property) {
		JSONObject row = floorsRow(store, property);
		JSONObject event = event(store, property);
		JSONObject coupon = coupon(store, property);
		if (event != null) {
			row.put("huodong", link(event.getString("id"), event.getString("title")));
		}
		if (coupon != null) {
			row.put("coupon", link(coupon.getString("id"), coupon.getString("name")));
		}
		row.put("latlng", value(property, "latlng"));
		return row;
	}

	private static JSONObject link(String id, String subject) {
		JSONObject link = new JSONObject(true);
		link.put("id", id);
		link.put("subject", subject);
		return link;
	}

	/**
	 * The projects of the city (newest first) whose name, address, features, types or decoration
	 * hold the keywords and the hot term that sid, tid or wid names (site.searchKey types 2, 3, 4).
	 */
	static Object list(Request request) {
		String keywords = request.text("keywords");
		String term = "";
		String[] filters = { "sid", "tid", "wid" };
		for (int i = 0; i < filters.length; i++) {
			if (!request.text(filters[i]).isEmpty()) {
				term = hotTerm(request.store, i + 2, request.number(filters[i], -1));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject property : Store.newestFirst(request.inCity("properties"), "time")) {
			String text = value(property, "name") + " " + value(property, "address") + " " + value(property, "features")
					+ " " + value(property, "propertyTypelist") + " " + value(property, "decoration");
			if (text.contains(keywords) && text.contains(term)) {
				rows.add(listRow(request.store, property));
			}
		}
		return request.page(rows);
	}

	private static String hotTerm(Store store, int type, int id) {
		for (Object term : store.config().getJSONObject("hotSearch").getJSONArray("house")) {
			JSONObject hot = (JSONObject) term;
			if (hot.getIntValue("type") == type && hot.getIntValue("id") == id) {
				return hot.getString("name");
			}
		}
		throw new ApiError("400", "没有这个筛选条件");
	}

	/** A project with its floor plans, coupon, activity, ratings, reviews, price trends, news and highlights. */
	static Object house(Request request) {
		Store store = request.store;
		JSONObject property = request.lookup("id", "properties", "楼盘");
		String id = property.getString("id");
		JSONObject user = request.userOrNull();
		JSONObject result = new JSONObject(true);
		String[] texts = { "logo", "address", "latlng", "salesTel", "openTime", "handTime", "decoration", "developCompany",
				"buildCompany", "property", "propertyInfo", "propertyAge", "buildArea", "yongdiArea", "rongjilv", "houseNum",
				"parkNum", "areaRange", "overview", "features", "propertyTypelist", "bus", "education", "hospital", "restaurant",
				"supermarket", "buyTip", "buyNum", "bbsid" };
		for (String key : texts) {
			result.put(key, value(property, key));
		}
		result.put("floorName", property.getString("name"));
		result.put("price", priceText(property));
		result.put("isfav", user == null ? "0" : store.favorite(user.getString("id"), "1", id));
		share(result, property.getString("name"), priceText(property) + " " + value(property, "address"), store.url("files/house/" + id + ".html"));
		// floor plans grouped by their number of rooms
		JSONObject plans = new JSONObject(true);
		for (JSONObject plan : store.where("floorplans", "propertyId", id)) {
			JSONObject row = new JSONObject(true);
			row.put("hx_id", plan.getString("id"));
			for (String key : new String[] { "hx_name", "hx_shi", "hx_ting", "hx_wei", "hx_jianzhumianji", "thumb_url" }) {
				row.put(key, value(plan, key));
			}
			row.put("allhouse", String.valueOf(store.where("units", "planId", plan.getString("id")).size()));
			if (!plans.containsKey(plan.getString("hx_shi"))) {
				plans.put(plan.getString("hx_shi"), new JSONArray());
			}
			plans.getJSONArray(plan.getString("hx_shi")).add(row);
		}
		result.put("huxingInfo", plans);
		JSONObject coupon = coupon(store, property);
		result.put("couponId", coupon == null ? "" : coupon.getString("id"));
		if (coupon != null) {
			result.put("couponImg", coupon.getString("background"));
			result.put("allprice", coupon.getString("allprice"));
			result.put("coupon_type", coupon.getString("coupon_type"));
			result.put("payment", coupon.getString("payment"));
			result.put("coupon_color", value(coupon, "bgcolor"));
		}
		JSONObject event = event(store, property);
		result.put("huodongId", event == null ? "" : event.getString("id"));
		if (event != null) {
			result.put("huodongtitle", event.getString("title"));
			result.put("huodongtime", event.getString("startTime") + "至" + event.getString("endTime"));
			result.put("huodongPlace", event.getString("address"));
			result.put("huodongPerson", String.valueOf(store.where("signups", "eventId", event.getString("id")).size()));
		}
		result.put("koubei", koubei(store, property));
		String bbsid = value(property, "bbsid");
		result.put("bbsnum", bbsid.isEmpty() ? "" : String.valueOf(store.where("threads", "fid", bbsid).size()));
		JSONArray reviews = new JSONArray();
		for (JSONObject review : SiteApi.latest(Store.newestFirst(store.where("reviews", "propertyId", id), "time"), 3)) {
			reviews.add(reviewRow(store, property, review));
		}
		result.put("bbsinfo", reviews);
		JSONArray trends = new JSONArray();
		for (JSONObject trend : store.where("priceTrends", "objectId", id)) {
			if (trend.getString("kind").equals("house")) {
				JSONObject row = new JSONObject(true);
				row.put("floorid", id);
				row.put("propertyType", trend.getString("propertyType"));
				row.put("name", trend.getString("name"));
				trends.add(row);
			}
		}
		if (!trends.isEmpty()) {
			result.put("priceTrend", trends);
		}
		List<JSONObject> news = Store.newestFirst(store.where("news", "propertyId", id), "time");
		result.put("newsId", news.isEmpty() ? "" : news.get(0).getString("id"));
		if (!news.isEmpty()) {
			JSONObject first = NewsApi.row(store, news.get(0));
			result.put("newsTitle", first.getString("title"));
			result.put("newsContent", first.getString("description"));
			result.put("newsUrl", first.getString("thumb"));
			result.put("newsCatName", first.getString("catname"));
			JSONArray newsList = new JSONArray();
			for (JSONObject article : news) {
				JSONObject row = NewsApi.row(store, article);
				row.put("newsId", article.getString("id"));
				newsList.add(row);
			}
			result.put("newsList", newsList);
		}
		JSONArray highlights = property.getJSONArray("highlights");
		if (highlights != null && !highlights.isEmpty()) {
			result.put("floorlpmd", highlights);
		}
		return result;
	}

	private static void share(JSONObject result, String title, String content, String url) {
		result.put("shareTitle", title);
		result.put("shareContent", title + " " + content);
		result.put("shareUrl", url);
	}

	/** The ratings of a project: index 0–5 and the mean of each score. */
	static JSONObject koubei(Store store, JSONObject property) {
		List<JSONObject> reviews = store.where("reviews", "propertyId", property.getString("id"));
		JSONObject koubei = new JSONObject(true);
		koubei.put("index", String.valueOf(ratingIndex(store, property)));
		koubei.put("count", reviews.size());
		for (String score : SCORES) {
			double sum = 0;
			for (JSONObject review : reviews) {
				sum += review.getIntValue(score);
			}
			koubei.put(score, reviews.isEmpty() ? "0" : String.format("%.1f", sum / reviews.size()));
		}
		return koubei;
	}

	/** A review as the project page (Bbs) and the review lists (ReplyList) show it, with its replies. */
	static JSONObject reviewRow(Store store, JSONObject property, JSONObject review) {
		JSONArray likes = review.getJSONArray("likes");
		List<JSONObject> replies = store.where("reviewReplies", "pid", review.getString("id"));
		JSONArray posts = new JSONArray();
		for (JSONObject reply : replies) {
			JSONObject post = new JSONObject(true);
			post.put("author", UserApi.name(store, reply.getString("uid")));
			post.put("message", reply.getString("content"));
			posts.add(post);
		}
		JSONObject row = new JSONObject(true);
		row.put("pid", review.getString("id"));
		row.put("tid", review.getString("id"));
		row.put("fid", value(property, "bbsid"));
		row.put("authorid", review.getString("uid"));
		row.put("author", UserApi.name(store, review.getString("uid")));
		row.put("headerImg", UserApi.avatarUrl(store, review.getString("uid")));
		row.put("message", value(review, "content"));
		row.put("dateline", review.getString("time"));
		row.put("zan", likes == null ? 0 : likes.size());
		row.put("zannum", String.valueOf(row.getIntValue("zan")));
		row.put("replies", String.valueOf(replies.size()));
		row.put("postcount", String.valueOf(replies.size()));
		JSONObject reply = new JSONObject(true);
		reply.put("postlist", posts);
		row.put("reply", reply);
		return row;
	}

	/** A price in yuan as 万 with one decimal at most ("102.7"). */
	static String wan(double yuan) {
		return BigDecimal.valueOf(yuan / 10000).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static double unitTotal(JSONObject unit) {
		return Store.number(unit.get("area"), 0) * (double) unit.getIntValue("unitPrice");
	}

	/** A floor plan with its project's data and its units. */
	static Object floorPlan(Request request) {
		Store store = request.store;
		JSONObject plan = request.lookup("id", "floorplans", "户型");
		JSONObject property = store.find("properties", plan.getString("propertyId"));
		JSONObject user = request.userOrNull();
		List<JSONObject> units = store.where("units", "planId", plan.getString("id"));
		JSONObject info = new JSONObject(true);
		info.put("hx_id", plan.getString("id"));
		for (String key : new String[] { "hx_name", "thumb_url", "hx_jianzhumianji", "hx_shiyongmianji", "hx_defanglv", "hx_toward",
				"hx_shi", "hx_ting", "hx_wei", "hx_introduction", "hx_introduction2", "hx_introduction3", "hx_introduction4",
				"hx_introduction5" }) {
			info.put(key, value(plan, key));
		}
		info.put("floors_id", property.getString("id"));
		info.put("floors_name", property.getString("name"));
		info.put("floorTel", value(property, "salesTel"));
		info.put("wuyeleixing", value(property, "propertyTypelist").split("\\|")[0]);
		info.put("unitPrice", plan.getIntValue("unitPrice") + "元/㎡");
		info.put("totalPrice", "约" + wan(Store.number(plan.get("hx_jianzhumianji"), 0) * (double) plan.getIntValue("unitPrice")) + "万");
		JSONArray fangyuan = new JSONArray();
		double min = Double.MAX_VALUE;
		double max = 0;
		for (JSONObject unit : units) {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] { "id", "unit", "buildingName", "roomNumber" }) {
				row.put(key, unit.getString(key));
			}
			fangyuan.add(row);
			min = Math.min(min, unitTotal(unit));
			max = Math.max(max, unitTotal(unit));
		}
		info.put("min_houseprice", units.isEmpty() ? "" : wan(min));
		info.put("max_houseprice", units.isEmpty() ? "" : wan(max));
		JSONObject result = new JSONObject(true);
		result.put("isfav", user == null ? "0" : store.favorite(user.getString("id"), "7", plan.getString("id")));
		result.put("hxTs", value(plan, "hxTs"));
		share(result, property.getString("name") + plan.getString("hx_name"), info.getString("totalPrice"), store.url("files/huxing/" + plan.getString("id") + ".html"));
		result.put("hxInfo", info);
		result.put("fangyuan", fangyuan);
		return result;
	}

	/** The units of a floor plan, grouped by building (one tab each). */
	static Object units(Request request) {
		Store store = request.store;
		JSONObject plan = request.lookup("id", "floorplans", "户型");
		JSONObject property = store.find("properties", plan.getString("propertyId"));
		JSONObject groups = new JSONObject(true);
		for (JSONObject unit : store.where("units", "planId", plan.getString("id"))) {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] { "id", "buildingName", "area", "unit", "roomNumber", "status", "curFloor", "totalFloor", "zhuangxiu" }) {
				row.put(key, value(unit, key));
			}
			row.put("logo", value(plan, "thumb_url"));
			row.put("buildingId", unit.getString("buildingName"));
			row.put("totalPrice", wan(unitTotal(unit)) + "万");
			row.put("shi", value(plan, "hx_shi"));
			row.put("ting", value(plan, "hx_ting"));
			row.put("wei", value(plan, "hx_wei"));
			row.put("propertyType", value(property, "propertyTypelist").split("\\|")[0]);
			row.put("louceng", unit.getString("curFloor") + "/" + unit.getString("totalFloor") + "层");
			if (!groups.containsKey(unit.getString("buildingName"))) {
				groups.put(unit.getString("buildingName"), new JSONArray());
			}
			groups.getJSONArray(unit.getString("buildingName")).add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("hxTs", value(plan, "hxTs"));
		result.put("list", groups);
		return result;
	}

	/** One unit with its floor plan, project and coupon; the deed-tax rate as a fraction ("0.015"), "--" when unknown. */
	static Object unit(Request request) {
		Store store = request.store;
		JSONObject unit = request.lookup("id", "units", "房源");
		JSONObject plan = store.find("floorplans", unit.getString("planId"));
		JSONObject property = store.find("properties", unit.getString("propertyId"));
		JSONObject user = request.userOrNull();
		JSONObject result = new JSONObject(true);
		for (String key : new String[] { "buildingName", "unit", "roomNumber", "area", "cenggao", "buildStructure", "buildingForm",
				"floorStructure", "zhuangxiu", "status" }) {
			result.put(key, value(unit, key));
		}
		for (String key : new String[] { "hx_name", "hx_toward", "hx_introduction", "hx_introduction2", "hx_introduction3",
				"hx_introduction4", "hx_introduction5", "hxTs" }) {
			result.put(key, value(plan, key));
		}
		result.put("logo", value(property, "logo"));
		result.put("buildingId", unit.getString("buildingName"));
		result.put("totalPrice", wan(unitTotal(unit)));
		result.put("unitPrice", unit.getIntValue("unitPrice") + "元/㎡");
		result.put("shi", value(plan, "hx_shi"));
		result.put("ting", value(plan, "hx_ting"));
		result.put("wei", value(plan, "hx_wei"));
		result.put("propertyType", value(property, "propertyTypelist").split("\\|")[0]);
		result.put("deliverTime", value(property, "handTime"));
		result.put("openTime", value(property, "openTime"));
		result.put("storeynum", unit.getString("totalFloor") + "层");
		result.put("floorTel", value(property, "salesTel"));
		String rate = value(unit, "qishuilv").replace("%", "");
		result.put("qishuilv", rate.isEmpty() ? "--" : new BigDecimal(rate).movePointLeft(2).toPlainString());
		result.put("isfav", user == null ? "0" : store.favorite(user.getString("id"), "2", unit.getString("id")));
		JSONObject coupon = coupon(store, property);
		result.put("couponId", coupon == null ? "0" : coupon.getString("id"));
		if (coupon != null) {
			JSONObject couponArr = new JSONObject(true);
			couponArr.put("background", coupon.getString("background"));
			couponArr.put("floorsName", property.getString("name"));
			couponArr.put("allPrice", coupon.getString("allprice"));
			couponArr.put("couponType", coupon.getString("coupon_type"));
			couponArr.put("payment", coupon.getString("payment"));
			couponArr.put("bgcolor", value(coupon, "bgcolor"));
			result.put("couponArr", couponArr);
		}
		share(result, property.getString("name") + unit.getString("buildingName") + unit.getString("roomNumber"),
				result.getString("totalPrice") + "万", store.url("files/fangyuan/" + unit.getString("id") + ".html"));
		return result;
	}

	/** The pictures of a project grouped by category, in the order the categories first come. */
	static Object album(Request request) {
		JSONObject property = request.lookup("id", "properties", "楼盘");
		Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
		int count = 0;
		for (JSONObject picture : request.store.where("album", "propertyId", property.getString("id"))) {
			JSONObject row = new JSONObject(true);
			row.put("id", picture.getString("id"));
			row.put("name", picture.getString("name"));
			row.put("url", picture.getString("url"));
			groups.computeIfAbsent(picture.getString("category"), category -> new JSONArray()).add(row);
			count++;
		}
		JSONArray list = new JSONArray();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			JSONObject type = new JSONObject(true);
			type.put("name", group.getKey());
			type.put("count", group.getValue().size());
			type.put("list", group.getValue());
			list.add(type);
		}
		JSONObject result = new JSONObject(true);
		result.put("count", count);
		result.put("list", list);
		return result;
	}

	/**
	 * Other projects of the city than fid: type 1 priced within a fifth of price (a text like
	 * "8600元/㎡"; the project's own price when none), type 2 within 30 km of latlng (nearest
	 * first), type 3 the recommended ones.
	 */
	static Object related(Request request) {
		JSONObject property = request.lookup("fid", "properties", "楼盘");
		String type = request.need("type", "类型");
		int price = Store.number(request.text("price").replaceAll("[^0-9.]", ""), property.getIntValue("price"));
		String latlng = request.text("latlng").isEmpty() ? value(property, "latlng") : request.text("latlng");
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (JSONObject other : request.inCity("properties")) {
			boolean wanted = type.equals("1") ? other.getIntValue("price") > 0 && Math.abs(other.getIntValue("price") - price) <= price / 5
					: type.equals("2") ? kilometres(latlng, value(other, "latlng")) <= 30
					: type.equals("3") && other.getIntValue("best") == 1;
			if (wanted && other != property) {
				others.add(other);
			}
		}
		if (type.equals("2")) {
			others.sort((a, b) -> Double.compare(kilometres(latlng, value(a, "latlng")), kilometres(latlng, value(b, "latlng"))));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject other : others) {
			rows.add(listRow(request.store, other));
		}
		return request.page(rows);
	}

	/** The distance of two "lat,lng" places; a 400 for a place in another form. */
	static double kilometres(String from, String to) {
		try {
			String[] a = from.split(",");
			String[] b = to.split(",");
			double latitude = Math.toRadians((Double.parseDouble(a[0]) + Double.parseDouble(b[0])) / 2);
			double x = Math.toRadians(Double.parseDouble(b[1]) - Double.parseDouble(a[1])) * Math.cos(latitude);
			double y = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
			return Math.sqrt(x * x + y * y) * 6371;
		} catch (RuntimeException e) {
			throw new ApiError("400", "坐标格式错误");
		}
	}

	/** The user's rating of a project (all ten scores 1–5, and a text); a new one replaces the user's last. */
	static Object rate(Request request) {
		JSONObject user = request.user();
		JSONObject property = request.lookup("id", "properties", "楼盘");
		for (String score : SCORES) {
			int value = request.number(score, 0);
			if (value < 1 || value > 5) {
				throw new ApiError("400", "请为每一项打分（1到5分）");
			}
		}
		JSONObject review = null;
		for (JSONObject old : request.store.where("reviews", "propertyId", property.getString("id"))) {
			if (old.getString("uid").equals(user.getString("id"))) {
				review = old;
			}
		}
		if (review == null) {
			review = new JSONObject(true);
			review.put("propertyId", property.getString("id"));
			review.put("uid", user.getString("id"));
			request.store.add("reviews", review);
		}
		for (String score : SCORES) {
			review.put(score, request.number(score, 0));
		}
		review.put("content", request.text("content"));
		review.put("time", Store.now());
		JSONObject result = new JSONObject(true);
		result.put("id", review.getString("id"));
		return new Reply("点评成功", result);
	}

	/** The reviews of a project (newest first; with pid only that one), each with its replies, and the ratings. */
	static Object reviews(Request request) {
		JSONObject property = request.lookup("id", "properties", "楼盘");
		String pid = request.text("pid");
		JSONArray list = new JSONArray();
		for (JSONObject review : Store.newestFirst(request.store.where("reviews", "propertyId", property.getString("id")), "time")) {
			if (pid.isEmpty() || pid.equals(review.getString("id"))) {
				list.add(reviewRow(request.store, property, review));
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("count", String.valueOf(list.size()));
		result.put("koubei", koubei(request.store, property));
		result.put("list", list);
		return result;
	}

	/** A like of a review, once per user; answers the new number of likes. */
	static Object like(Request request) {
		String uid = request.user().getString("id");
		JSONObject review = request.lookup("pid", "reviews", "点评");
		JSONArray likes = review.getJSONArray("likes");
		if (likes == null) {
			likes = new JSONArray();
			review.put("likes", likes);
		}
		if (likes.contains(uid)) {
			throw new ApiError("400", "您已经赞过了");
		}
		likes.add(uid);
		JSONObject result = new JSONObject(true);
		result.put("num", likes.size());
		return new Reply("点赞成功", result);
	}

	/** A reply to a review. */
	static Object reply(Request request) {
		JSONObject user = request.user();
		JSONObject review = request.lookup("pid", "reviews", "点评");
		JSONObject reply = new JSONObject(true);
		reply.put("pid", review.getString("id"));
		reply.put("uid", user.getString("id"));
		reply.put("content", request.need("content", "回复内容"));
		reply.put("time", Store.now());
		request.store.add("reviewReplies", reply);
		JSONObject result = new JSONObject(true);
		result.put("id", reply.getString("id"));
		return new Reply("回复成功", result);
	}

	/** The price as the app shows it: "8500元/㎡", "价格待定" when none is known. */
	static String priceText(JSONObject property) {
		int price = property.getIntValue("price");
		return price > 0 ? price + "元/㎡" : "价格待定";
	}

	/** The first coupon of the project, or null. */
	static JSONObject coupon(Store store, JSONObject property) {
		List<JSONObject> coupons = store.where("coupons", "propertyId", property.getString("id"));
		return coupons.isEmpty() ? null : coupons.get(0);
	}

	/** The first activity the project takes part in, or null. */
	static JSONObject event(Store store, JSONObject property) {
		for (JSONObject event : store.table("events")) {
			JSONArray propertyIds = event.getJSONArray("propertyIds");
			if (propertyIds != null && propertyIds.contains(property.getString("id"))) {
				return event;
			}
		}
		return null;
	}

	/** The rating 0–5: the mean of all ten scores of all reviews of the project. */
	static int ratingIndex(Store store, JSONObject property) {
		List<JSONObject> reviews = store.where("reviews", "propertyId", property.getString("id"));
		if (reviews.isEmpty()) {
			return 0;
		}
		double sum = 0;
		for (JSONObject review : reviews) {
			for (String score : SCORES) {
				sum += review.getIntValue(score);
			}
		}
		return (int) Math.round(sum / (reviews.size() * SCORES.length));
	}

	/** A project as the home page lists it (FloorsBean). */
	static JSONObject floorsRow(Store store, JSONObject property) {
		JSONObject coupon = coupon(store, property);
		JSONObject event = event(store, property);
		JSONObject row = new JSONObject(true);
		row.put("id", property.getString("id"));
		row.put("name", property.getString("name"));
		row.put("price", priceText(property));
		row.put("address", property.getString("address"));
		row.put("regionName", SiteApi.regionName(store, property.getString("districtId")));
		row.put("featuresTxt", property.getString("features"));
		row.put("logo", property.getString("logo"));
		row.put("haveCoupon", coupon == null ? 0 : 1);
		row.put("haveHuodong", event == null ? 0 : 1);
		row.put("staus", property.getIntValue("staus"));
		row.put("showtype", property.getString("showtype"));
		row.put("xgtArr", property.getJSONArray("xgtArr"));
		row.put("youhui", coupon != null ? coupon.getString("name") : event != null ? event.getString("title") : "");
		row.put("youhui_type", coupon != null ? "1" : "2");
		row.put("youhui_id", coupon != null ? coupon.getString("id") : event != null ? event.getString("id") : "");
		row.put("koubeiindex", ratingIndex(store, property));
		return row;
	}
}
