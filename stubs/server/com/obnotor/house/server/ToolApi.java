package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: tool.*: splash, version, share log; the calculator, loan reference and price-trend pages. */
public class ToolApi {

	/** The table of the object each share channel names. */
	private static final Map<String, String> SHARED = new HashMap<String, String>();
	static {
		SHARED.put("house", "properties");
		SHARED.put("huxing", "floorplans");
		SHARED.put("fangyuan", "units");
		SHARED.put("sell", "sales");
		SHARED.put("rent", "rentals");
		SHARED.put("xiaoqu", "communities");
		SHARED.put("shop", "brokers");
		SHARED.put("news", "news");
		SHARED.put("bbs", "threads");
		SHARED.put("huodong", "events");
		SHARED.put("zxhuodong", "events");
		SHARED.put("coupon", "coupons");
		SHARED.put("zxcoupon", "coupons");
	}

	static void register(Methods methods) {
		methods.add("tool.about", ToolApi::about);
		methods.add("tool.qrCode", ToolApi::qrCode);
		methods.add("tool.applist", ToolApi::appList);
		methods.add("tool.manual", ToolApi::manual);
		methods.add("tool.manualContent", ToolApi::manualContent);
		methods.add("tool.Calculator", ToolApi::calculator);
		methods.add("tool.welcome", ToolApi::welcome);
		methods.add("tool.version", ToolApi::version);
		methods.add("tool.forward", ToolApi::forward);
		methods.add("tool.returnForward", ToolApi::returnForward);
		methods.add("tool.slide", ToolApi::slide);
	}

	/** The splash ads of the city (the app shows the last). */
	static Object welcome(Request request) {
		JSONArray splash = new JSONArray();
		for (JSONObject ad : request.inCity("splash")) {
			JSONObject row = new JSONObject(true);
			row.put("adUrl", ad.getString("adUrl"));
			row.put("linkUrl", ad.getString("linkUrl"));
			splash.add(row);
		}
		return splash;
	}

	static Object about(Request request) {
		JSONObject result = new JSONObject(true);
		result.put("content", SiteApi.base64(request.store.config().getString("about")));
		return result;
	}

	/** The QR pictures of a kind (id 2: the app's download page); the id of each is its caption. */
	static Object qrCode(Request request) {
		JSONArray pictures = request.store.config().getJSONObject("qrCode").getJSONArray(request.need("id", "二维码类型"));
		if (pictures == null) {
			throw new ApiError("404", "二维码不存在");
		}
		JSONObject result = new JSONObject(true);
		result.put("list", pictures);
		return result;
	}

	/** The recommended apps. */
	static Object appList(Request request) {
		JSONArray list = new JSONArray();
		for (JSONObject app : request.store.table("apps")) {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] { "name", "summary", "thumb", "url" }) {
				row.put(key, app.getString(key));
			}
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		return result;
	}

	/** The buyer's guides. */
	static Object manual(Request request) {
		JSONArray list = new JSONArray();
		for (JSONObject guide : request.store.table("guides")) {
			JSONObject row = new JSONObject(true);
			row.put("id", guide.getString("id"));
			row.put("title", guide.getString("title"));
			row.put("name", guide.getString("name"));
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		return result;
	}

	static Object manualContent(Request request) {
		JSONObject guide = request.lookup("id", "guides", "购房攻略");
		JSONObject result = new JSONObject(true);
		result.put("title", guide.getString("title"));
		result.put("content", SiteApi.base64(guide.getString("content")));
		return result;
	}

	/** The loan calculator page (for a total price when one is sent) and what a share of it carries. */
	static Object calculator(Request request) {
		String total = request.text("total");
		String url = request.store.url("h5calculator/debx.html" + (total.isEmpty() ? "" : "?total=" + total));
		JSONObject result = new JSONObject(true);
		result.put("url", url);
		result.put("sharePic", request.store.url("files/calculator.png"));
		result.put("shareTitle", "房贷计算器");
		result.put("shareContent", "首付、月供、利息，一算便知");
		result.put("shareUrl", url);
		return result;
	}

	/**
	 * GET h5calculator/debx.html?total=万元[&years=年]: the loan calculator page. The loan is 70% of
	 * the total, paid in equal monthly instalments at the commercial rate of the calculator's first
	 * rate table for the term (30 years unless asked); a form asks for another total or term.
	 */
	static String calculatorPage(Store store, Map<String, String> query) {
		JSONObject calculator = store.config().getJSONObject("calculator");
		double total = number(query.get("total"));
		int years = (int) number(query.get("years"));
		if (years <= 0) {
			years = 30;
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>房贷计算器</title></head><body>");
		page.append("<form action=\"debx.html\">房屋总价<input name=\"total\" value=\"").append(total > 0 ? query.get("total") : "")
				.append("\">万元 按揭年数<input name=\"years\" value=\"").append(years).append("\"><input type=\"submit\" value=\"计算\"></form>");
		if (total > 0) {
			double yearRate = commercialRate(calculator, years);
			double loan = total * 10000 * 0.7;
			int months = years * 12;
			double rate = yearRate / 12;
			double monthly = rate == 0 ? loan / months : loan * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1);
			page.append(String.format("<p>首付（三成）：%.2f万元</p><p>贷款（七成）：%.2f万元，%d年（%d期），年利率%.2f%%</p>",
					total * 0.3, loan / 10000, years, months, yearRate * 100));
			page.append(String.format("<p>等额本息 月供：%.2f元</p><p>支付利息：%.2f元</p>", monthly, monthly * months - loan));
		}
		return page.append("</body></html>").toString();
	}

	/** The commercial yearly rate of the calculator's first rate table for a term of so many years. */
	private static double commercialRate(JSONObject calculator, int years) {
		String tableId = calculator.getJSONArray("rateyear").getJSONObject(0).getString("id");
		double yearRate = 0;
		for (Object table : calculator.getJSONArray("rate")) {
			if (((JSONObject) table).getString("id").equals(tableId)) {
				for (Object bracket : ((JSONObject) table).getJSONObject("shangye").getJSONArray("rateyear")) {
					yearRate = number(((JSONObject) bracket).getString("name"));
					if (years <= number(((JSONObject) bracket).getString("id"))) {
						break;
					}
				}
			}
		}
		return yearRate;
	}

	/**
	 * GET app/?method=tool.jsq&total=…: the loan reference of a listing's total price (万元; a unit in the
	 * text is dropped): 30% down, the rest over 30 years at the commercial rate, the monthly payment of
	 * equal instalments and of equal principal.
	 */
	static String loanPage(Store store, Map<String, String> query) {
		Matcher number = Pattern.compile("\\d+(\\.\\d+)?").matcher(query.getOrDefault("total", ""));
		double total = number.find() ? Double.parseDouble(number.group()) : 0;
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>房贷参考</title></head><body>");
		if (total <= 0) {
			return page.append("<p>暂无房贷参考</p></body></html>").toString();
		}
		double yearRate = commercialRate(store.config().getJSONObject("calculator"), 30);
		double loan = total * 10000 * 0.7;
		double rate = yearRate / 12;
		int months = 360;
		double equal = loan * rate * Math.pow(1 + rate, months) / (Math.pow(1 + rate, months) - 1);
		page.append(String.format("<p>参考首付（三成）：%.2f万元</p><p>参考贷款（七成）：%.2f万元，30年，年利率%.2f%%</p>",
				total * 0.3, loan / 10000, yearRate * 100));
		page.append(String.format("<p>等额本息 月供：%.2f元</p><p>等额本金 首月月供：%.2f元，每月递减%.2f元</p>",
				equal, loan / months + loan * rate, loan / months * rate));
		return page.append("</body></html>").toString();
	}

	/**
	 * GET ?method=tool.GetTrendPic&floorid=…&PropertyType=…&type=…: the price-trend chart of a project
	 * (type 1) or of a community's sales (3) or rents (4): an SVG line over its monthly prices.
	 */
	static String trendPage(Store store, Map<String, String> query) {
		String type = query.getOrDefault("type", "");
		String kind = type.equals("1") ? "house" : type.equals("3") ? "sell" : type.equals("4") ? "rent" : "";
		JSONArray months = new JSONArray();
		for (JSONObject trend : store.where("priceTrends", "objectId", query.getOrDefault("floorid", ""))) {
			if (trend.getString("kind").equals(kind) && trend.getString("propertyType").equals(query.get("PropertyType"))) {
				months = trend.getJSONArray("months");
			}
		}
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>价格走势</title></head><body>");
		if (months.isEmpty()) {
			return page.append("<p>暂无价格走势</p></body></html>").toString();
		}
		int low = Integer.MAX_VALUE;
		int high = 0;
		for (Object month : months) {
			low = Math.min(low, ((JSONObject) month).getIntValue("price"));
			high = Math.max(high, ((JSONObject) month).getIntValue("price"));
		}
		page.append("<p>单位：").append(kind.equals("rent") ? "元/㎡·月" : "元/㎡").append("</p>");
		StringBuilder line = new StringBuilder();
		StringBuilder labels = new StringBuilder();
		for (int i = 0; i < months.size(); i++) {
			JSONObject month = months.getJSONObject(i);
			int x = 30 + i * 300 / Math.max(1, months.size() - 1);
			int y = 160 - (month.getIntValue("price") - low) * 120 / Math.max(1, high - low);
			line.append(x).append(',').append(y).append(' ');
			labels.append(String.format("<text x=\"%d\" y=\"%d\">%d</text><text x=\"%d\" y=\"190\">%s</text>",
					x, y - 8, month.getIntValue("price"), x, month.getString("month")));
		}
		page.append("<svg width=\"360\" height=\"200\" font-size=\"10\" text-anchor=\"middle\"><polyline fill=\"none\" stroke=\"#e4393c\" points=\"")
				.append(line.toString().trim()).append("\"/>").append(labels).append("</svg>");
		return page.append("</body></html>").toString();
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NullPointerException | NumberFormatException e) {
			return 0;
		}
	}

	/** The latest version; its url only for an app older than it. */
	static Object version(Request request) {
		String version = request.need("version", "版本号");
		JSONObject latest = request.store.config().getJSONObject("version");
		boolean older = compare(version, latest.getString("title")) < 0;
		JSONObject result = new JSONObject(true);
		result.put("title", latest.getString("title"));
		result.put("url", older ? latest.getString("url") : "");
		result.put("force", older ? latest.getIntValue("force") : 0);
		result.put("content", SiteApi.base64(latest.getString("content")));
		return result;
	}

	/** Compares dotted version numbers ("1.10" after "1.9"). */
	static int compare(String one, String other) {
		String[] a = one.split("\\.");
		String[] b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Store.number(a[i], 0) : 0;
			int y = i < b.length ? Store.number(b[i], 0) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	/** A share has started: logs it and answers the id of the log row. */
	static Object forward(Request request) {
		String channel = request.need("channel", "分享频道");
		String table = SHARED.get(channel);
		if (table == null) {
			throw new ApiError("400", "未知的分享频道：" + channel);
		}
		String id = request.need("id", "分享内容编号");
		if (request.store.find(table, id) == null) {
			throw new ApiError("404", "分享的内容不存在");
		}
		JSONObject share = new JSONObject(true);
		share.put("uid", request.text("uid"));
		share.put("objectId", id);
		share.put("channel", channel);
		share.put("shareChannel", request.text("shareChannel"));
		share.put("sharestatus", "");
		share.put("time", Store.now());
		request.store.add("shares", share);
		JSONObject result = new JSONObject(true);
		result.put("id", share.getString("id"));
		return result;
	}

	/** A share has ended: sharestatus 1 done, 0 failed or cancelled. */
	static Object returnForward(Request request) {
		JSONObject share = request.lookup("id", "shares", "分享记录");
		boolean done = request.flag("sharestatus");
		share.put("sharestatus", done ? "1" : "0");
		return new Reply(done ? "分享成功" : "分享未完成", new JSONObject());
	}

	/** The micro pages of a listing (type 1 sale, 2 rental). */
	static Object slide(Request request) {
		JSONArray list = new JSONArray();
		for (JSONObject slide : slides(request.store, request.need("type", "房源类型"), request.need("houseid", "房源编号"))) {
			JSONObject row = new JSONObject(true);
			row.put("icon", slide.getString("icon"));
			row.put("name", slide.getString("name"));
			row.put("url", slide.getString("url"));
			list.add(row);
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		return result;
	}

	static List<JSONObject> slides(Store store, String type, String houseid) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject slide : store.where("slides", "houseid", houseid)) {
			if (slide.getString("type").equals(type)) {
				found.add(slide);
			}
		}
		return found;
	}
}
