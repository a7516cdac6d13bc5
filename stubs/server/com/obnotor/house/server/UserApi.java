package com.obnotor.house.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Of the API stand-in: user.*: account, profile, favourites, home shortcuts. */
public class UserApi {

	/** The table of each favourite type of user.addfav. */
	private static final String[] FAVORITE_TABLES = { "", "properties", "units", "sales", "rentals", "communities", "forums", "floorplans" };

	/** The kind user.message gives the messages that point at an article ("1"), a project ("2"), a coupon ("3") or an activity ("4"). */
	private static final List<String> MESSAGE_KINDS = Arrays.asList("information", "floor", "coupon", "activity");

	static void register(Methods methods) {
		methods.add("user.question", UserApi::question);
		methods.add("user.getRandomPwd", UserApi::randomCode);
		methods.add("user.register", UserApi::register);
		methods.add("user.login", UserApi::login);
		methods.add("user.findpwd", UserApi::findPassword);
		methods.add("user.edit", UserApi::edit);
		methods.add("user.boundtel", UserApi::bindMobile);
		methods.add("user.getLatestInfo", UserApi::latestInfo);
		methods.add("user.avatar", UserApi::avatar);
		methods.add("user.addfav", UserApi::addFavorite);
		methods.add("user.delfav", UserApi::deleteFavorite);
		methods.add("user.getdiynav", UserApi::shortcuts);
		methods.add("user.Diynav", UserApi::saveShortcuts);
		methods.add("user.addConsult", UserApi::addConsult);
		methods.add("user.message", UserApi::message);
		methods.add("user.insideMessage", UserApi::insideMessage);
		methods.add("user.Demand", UserApi::demand);
		methods.add("user.PriceNotice", UserApi::priceNotice);
		methods.add("user.myorder", UserApi::order);
		methods.add("user.orderdetial", UserApi::orderDetail);
		methods.add("user.changepayment", UserApi::changePayment);
		methods.add("user.cancelorder", UserApi::cancelOrder);
		methods.add("user.myhouse", UserApi::myHouses);
		methods.add("user.mysell", UserApi::mySales);
		methods.add("user.myrent", UserApi::myRentals);
		methods.add("user.delConsult", UserApi::deleteConsult);
		methods.add("user.myHuodong", UserApi::myEvents);
		methods.add("user.myCoupon", UserApi::myCoupons);
		methods.add("user.orderlist", UserApi::orderList);
		methods.add("user.refund", UserApi::refund);
		methods.add("user.myForum", UserApi::myForum);
		methods.add("user.uppic", UserApi::uploadPictures);
		methods.add("user.selladd", UserApi::addSale);
		methods.add("user.rentadd", UserApi::addRental);
		methods.add("user.getselledit", UserApi::saleForEditing);
		methods.add("user.getrentedit", UserApi::rentalForEditing);
		methods.add("user.selledit", UserApi::editSale);
		methods.add("user.rentedit", UserApi::editRental);
		methods.add("user.delpic", UserApi::deletePicture);
		methods.add("user.delMyPic", UserApi::deleteMyPicture);
	}

	/** The user's display name, "" for an unknown id. */
	static String name(Store store, String userid) {
		JSONObject user = store.find("users", userid == null ? "" : userid);
		return user == null ? "" : user.getString("username");
	}

	/** The avatar URL: one per user, so an upload replaces the picture behind it. */
	static String avatarUrl(Store store, String userid) {
		return store.url("files/avatar/" + userid + ".jpg");
	}

	static JSONObject byMobile(Store store, String mobile) {
		List<JSONObject> users = store.where("users", "mobile", mobile);
		return users.isEmpty() ? null : users.get(0);
	}

	private static void checkCode(Request request, String mobile, String key) {
		if (!request.store.checkCode(mobile, request.need(key, "验证码"))) {
			throw new ApiError("400", "验证码错误或已过期");
		}
	}

	/** Makes an SMS code (printed, and answered in random: no SMS can be sent). */
	static Object randomCode(Request request) {
		String mobile = request.need("mobile", "手机号");
		if (request.flag("register") && byMobile(request.store, mobile) != null) {
			throw new ApiError("400", "该手机号已注册");
		}
		JSONObject result = new JSONObject(true);
		result.put("random", request.store.issueCode(mobile));
		return new Reply("验证码已发送", result);
	}

	static Object register(Request request) {
		String mobile = request.need("mobile", "手机号");
		String password = request.need("password", "密码");
		if (byMobile(request.store, mobile) != null) {
			throw new ApiError("400", "该手机号已注册");
		}
		checkCode(request, mobile, "randomCode");
		JSONObject user = new JSONObject(true);
		user.put("username", mobile);
		user.put("mobile", mobile);
		user.put("password", password);
		user.put("mobileCheck", "1");
		user.put("regTime", Store.now());
		user.put("userRate", "新手上路");
		user.put("medals", new JSONArray());
		request.store.add("users", user);
		JSONObject result = new JSONObject(true);
		result.put("userid", user.getString("id"));
		return new Reply("注册成功", result);
	}

	/** By user name or mobile, with the password (israndom "1": with an SMS code instead). */
	static Object login(Request request) {
		String username = request.need("username", "用户名");
		String password = request.need("password", "密码");
		JSONObject user = byMobile(request.store, username);
		if (user == null && !request.store.where("users", "username", username).isEmpty()) {
			user = request.store.where("users", "username", username).get(0);
		}
		boolean right = user != null && (request.flag("israndom")
				? request.store.checkCode(user.getString("mobile"), password)
				: password.equals(user.getString("password")));
		if (!right) {
			throw new ApiError("401", "用户名或密码错误");
		}
		JSONObject result = new JSONObject(true);
		result.put("userid", user.getString("id"));
		result.put("username", user.getString("username"));
		result.put("mobile", user.getString("mobile"));
		result.put("avatar", avatarUrl(request.store, user.getString("id")));
		result.put("mobileCheck", user.getString("mobileCheck"));
		return new Reply("登录成功", result);
	}

	static Object findPassword(Request request) {
		String mobile = request.need("mobile", "手机号");
		String password = request.need("password", "密码");
		JSONObject user = byMobile(request.store, mobile);
		if (user == null) {
			throw new ApiError("404", "该手机号未注册");
		}
		checkCode(request, mobile, "randomCode");
		user.put("password", password);
		return new Reply("密码已修改", "密码已修改");
	}

	/** Feedback: kept with the sender's mobile, e-mail and user id (a guest too). */
	static Object question(Request request) {
		JSONObject feedback = new JSONObject(true);
		feedback.put("content", request.need("content", "反馈内容"));
		feedback.put("mobile", request.text("mobile"));
		feedback.put("email", request.text("email"));
		feedback.put("userid", request.userId());
		feedback.put("time", Store.now());
		request.store.add("feedback", feedback);
		return new Reply("反馈成功", new JSONObject());
	}

	/** type 7 the nickname, type 10 the mobile (with the SMS code of the new one); other types kept as they come. */
	static Object edit(Request request) {
		JSONObject user = request.user();
		String type = request.need("type", "修改类型");
		JSONObject result = new JSONObject(true);
		if (type.equals("7")) {
			String name = request.need("value", "昵称");
			for (JSONObject other : request.store.where("users", "username", name)) {
				if (other != user) {
					throw new ApiError("400", "该昵称已被使用");
				}
			}
			user.put("username", name);
			result.put("username", name);
		} else if (type.equals("10")) {
			String mobile = request.need("value", "手机号");
			changeMobile(request, user, mobile, "random");
			result.put("mobile", mobile);
		} else {
			user.put("type" + type, request.text("value"));
			result.put("value", request.text("value"));
		}
		return new Reply("修改成功", result);
	}

	private static void changeMobile(Request request, JSONObject user, String mobile, String codeKey) {
		JSONObject other = byMobile(request.store, mobile);
		if (other != null && other != user) {
			throw new ApiError("400", "该手机号已注册");
		}
		checkCode(request, mobile, codeKey);
		user.put("mobile", mobile);
		user.put("mobileCheck", "1");
	}

	static Object bindMobile(Request request) {
		JSONObject user = request.user();
		changeMobile(request, user, request.need("tel", "手机号"), "code");
		return new Reply("绑定成功", new JSONObject());
	}

	/**
	 * The counters of the "me" tab: coupon orders, activity sign-ups, messages; no_read "0" when one
	 * is unread. The tab asks on every show, logged in or not: a guest has only the device's messages.
	 */
	static Object latestInfo(Request request) {
		JSONObject user = request.userOrNull();
		Store store = request.store;
		String owner = request.owner();
		int messages = 0;
		boolean unread = false;
		for (JSONObject message : request.inCity("messages")) {
			if (!marked(store, owner, message, "deleted")) {
				messages++;
				unread |= !marked(store, owner, message, "read");
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("yhqnum", user == null ? "0" : String.valueOf(store.where("orders", "userid", owner).size()));
		result.put("hdnum", user == null ? "0" : String.valueOf(store.where("signups", "mobile", user.getString("mobile")).size()));
		result.put("xiaoxinum", String.valueOf(messages));
		result.put("no_read", unread ? "0" : "1");
		return result;
	}

	/** Whether owner (user or device) has marked the push message read or deleted. */
	static boolean marked(Store store, String owner, JSONObject message, String state) {
		for (JSONObject mark : store.where("messageMarks", "messageId", message.getString("id"))) {
			if (mark.getString("owner").equals(owner) && mark.getString("state").equals(state)) {
				return true;
			}
		}
		return false;
	}

	/** Keeps the uploaded picture behind the user's avatar URL. */
	static Object avatar(Request request) {
		JSONObject user = request.user();
		byte[] picture = Request.decodeImage(request.need("avatar", "头像"));
		if (picture == null) {
			throw new ApiError("400", "头像图片格式错误");
		}
		JSONObject result = new JSONObject(true);
		result.put("avatar", request.store.saveFile("avatar/" + user.getString("id") + ".jpg", picture));
		return new Reply("上传成功", result);
	}

	private static String favoriteTable(Request request) {
		int type = request.number("type", 0);
		if (type < 1 || type >= FAVORITE_TABLES.length) {
			throw new ApiError("400", "未知的收藏类型");
		}
		return FAVORITE_TABLES[type];
	}

	static Object addFavorite(Request request) {
		JSONObject user = request.user();
		String table = favoriteTable(request);
		String type = request.text("type");
		String id = request.need("id", "收藏对象编号");
		if (request.store.find(table, id) == null) {
			throw new ApiError("404", "收藏的对象不存在");
		}
		String userid = user.getString("id");
		if (type.equals("6")) {
			// one "my community" forum per user and city: the latest wins
			String city = request.store.find(table, id).getString("city");
			for (JSONObject forum : request.store.inCity("forums", city)) {
				removeFavorites(request.store, userid, type, forum.getString("id"));
			}
		}
		if (request.store.favorite(userid, type, id).equals("0")) {
			JSONObject favorite = new JSONObject(true);
			favorite.put("userid", userid);
			favorite.put("type", type);
			favorite.put("id", id);
			favorite.put("time", Store.now());
			request.store.table("favorites").add(favorite);
		}
		String msg = type.equals("6") ? "设置成功" : "收藏成功";
		return new Reply(msg, msg);
	}

	static Object deleteFavorite(Request request) {
		JSONObject user = request.user();
		favoriteTable(request);
		removeFavorites(request.store, user.getString("id"), request.text("type"), request.need("id", "收藏对象编号"));
		return new Reply("取消收藏成功", "取消收藏成功");
	}

	/** Removes the user's favourite of that type and id. */
	private static void removeFavorites(Store store, String userid, String type, String id) {
		for (Iterator<JSONObject> rows = store.table("favorites").iterator(); rows.hasNext();) {
			JSONObject row = rows.next();
			if (row.getString("userid").equals(userid) && row.getString("type").equals(type)
					&& row.getString("id").equals(id)) {
				rows.remove();
			}
		}
	}

	/** The home shortcut grid of the user or device (the seed's default order when none is kept), and all shortcuts. */
	static Object shortcuts(Request request) {
		Store store = request.store;
		List<JSONObject> kept = store.where("diynav", "owner", request.owner());
		String order = kept.isEmpty() ? store.config().getString("diyDefault") : kept.get(0).getString("customized");
		JSONArray diy = new JSONArray();
		for (String id : order.split(",")) {
			JSONObject shortcut = store.find("shortcuts", id.trim());
			if (shortcut != null) {
				diy.add(shortcut(shortcut));
			}
		}
		JSONArray all = new JSONArray();
		for (JSONObject shortcut : store.table("shortcuts")) {
			all.add(shortcut(shortcut));
		}
		JSONObject result = new JSONObject(true);
		result.put("diy", diy);
		result.put("all", all);
		return result;
	}

	private static JSONObject shortcut(JSONObject shortcut) {
		JSONObject row = new JSONObject(true);
		row.put("id", shortcut.getIntValue("id"));
		row.put("name", shortcut.getString("name"));
		return row;
	}

	static Object saveShortcuts(Request request) {
		String customized = request.need("customized", "导航");
		List<String> ids = new ArrayList<String>();
		for (String id : customized.split(",")) {
			if (request.store.find("shortcuts", id.trim()) == null) {
				throw new ApiError("400", "没有这个导航项：" + id);
			}
			ids.add(id.trim());
		}
		Store store = request.store;
		store.table("diynav").removeAll(store.where("diynav", "owner", request.owner()));
		JSONObject row = new JSONObject(true);
		row.put("owner", request.owner());
		row.put("customized", String.join(",", ids));
		store.table("diynav").add(row);
		return new Reply("保存成功", new JSONObject());
	}

	/** A call-back request on a listing (type 4 sale, 5 rental) or a want to buy (6) or rent (7) in a community: kept for its agents. */
	static Object demand(Request request) {
		String type = request.need("type", "类型");
		String table = type.equals("4") ? "sales" : type.equals("5") ? "rentals"
				: type.equals("6") || type.equals("7") ? "communities" : null;
		if (table == null) {
			throw new ApiError("400", "未知的需求类型");
		}
		JSONObject target = request.lookup("id", table, table.equals("communities") ? "小区" : "房源");
		JSONObject demand = new JSONObject(true);
		demand.put("type", type);
		demand.put("objectId", target.getString("id"));
		demand.put("mobile", SellApi.mobile(request, "mobile"));
		demand.put("time", Store.now());
		request.store.add("demands", demand);
		return new Reply("提交成功", new JSONObject());
	}

	/** Signs a mobile up for the price-change notices of a community (once). */
	static Object priceNotice(Request request) {
		JSONObject community = request.lookup("id", "communities", "小区");
		String mobile = SellApi.mobile(request, "mobile");
		for (JSONObject notice : request.store.where("priceNotices", "communityId", community.getString("id"))) {
			if (notice.getString("mobile").equals(mobile)) {
				return new Reply("已订阅", new JSONObject());
			}
		}
		JSONObject notice = new JSONObject(true);
		notice.put("communityId", community.getString("id"));
		notice.put("mobile", mobile);
		notice.put("time", Store.now());
		request.store.add("priceNotices", notice);
		return new Reply("订阅成功", new JSONObject());
	}

	/** Keeps the pictures of a listing to come ("b64|b64"), answers their ids in the same order. */
	static Object uploadPictures(Request request) {
		JSONObject user = request.user();
		String type = request.need("type", "房源类型");
		Listings.table(type);
		JSONArray ids = new JSONArray();
		for (String base64 : request.need("pic", "图片").split("\\|")) {
			ids.add(Listings.upload(request, user, type, base64).getString("id"));
		}
		return new Reply("上传成功", ids);
	}

	static Object addSale(Request request) {
		return Listings.add(request);
	}

	static Object addRental(Request request) {
		return Listings.add(request);
	}

	static Object saleForEditing(Request request) {
		return Listings.editForm(request.store, request.lookup("id", "sales", "房源"), "sales");
	}

	static Object rentalForEditing(Request request) {
		return Listings.editForm(request.store, request.lookup("id", "rentals", "房源"), "rentals");
	}

	static Object editSale(Request request) {
		return Listings.edit(request);
	}

	static Object editRental(Request request) {
		return Listings.edit(request);
	}

	static Object deletePicture(Request request) {
		Listings.deletePicture(request, "picid");
		return new Reply("删除成功", new JSONObject());
	}

	static Object deleteMyPicture(Request request) {
		Listings.deletePicture(request, "id");
		return new Reply("删除成功", new JSONObject());
	}

	/** A question about a project (type 1), sale (2) or rental (3); a guest proves the mobile with an SMS code. */
	static Object addConsult(Request request) {
		String[] tables = { "properties", "sales", "rentals" };
		int index = request.number("type", 0) - 1;
		if (index < 0 || index >= tables.length) {
			throw new ApiError("400", "未知的咨询类型");
		}
		JSONObject object = request.lookup("fid", tables[index], "咨询对象");
		String content = request.need("content", "咨询内容");
		String mobile = request.need("mobile", "手机号");
		JSONObject user = request.userOrNull();
		if (user == null || !request.text("randomCode").isEmpty()) {
			checkCode(request, mobile, "randomCode");
		}
		JSONObject consult = new JSONObject(true);
		consult.put("userid", user == null ? "" : user.getString("id"));
		consult.put("type", String.valueOf(index + 1));
		consult.put("objectId", object.getString("id"));
		consult.put("content", content);
		consult.put("mobile", mobile);
		consult.put("time", Store.now());
		request.store.add("consults", consult);
		JSONObject result = new JSONObject(true);
		result.put("id", consult.getString("id"));
		return new Reply("咨询成功", result);
	}

	/** Orders a paid coupon (from_type 0 Alipay, 1 offline) for a user with a verified mobile; an open order of the same coupon is answered again (haved "1"). Payment is billing: orders stay unpaid. */
	static Object order(Request request) {
		JSONObject user = request.user();
		JSONObject coupon = request.lookup("coupon_id", "coupons", "优惠券");
		if (coupon.getString("coupon_type_id").equals("3")) {
			throw new ApiError("400", "该优惠券可免费领取，无需购买");
		}
		if (!"1".equals(user.getString("mobileCheck"))) {
			throw new ApiError("400", "请先验证手机号");
		}
		JSONObject result = new JSONObject(true);
		for (JSONObject order : request.store.where("orders", "userid", user.getString("id"))) {
			if (order.getString("couponId").equals(coupon.getString("id")) && !order.getString("status").equals("4")) {
				result.put("order_sn", order.getString("order_sn"));
				result.put("haved", "1");
				return result;
			}
		}
		JSONObject order = new JSONObject(true);
		order.put("id", request.store.nextId("orders"));
		order.put("order_sn", "HF" + Store.now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", Store.number(order.get("id"), 0)));
		order.put("userid", user.getString("id"));
		order.put("couponId", coupon.getString("id"));
		order.put("status", "0");
		order.put("pay_method", request.flag("from_type") ? "1" : "0");
		order.put("coupon_code", "");
		order.put("add_time", Store.now());
		request.store.add("orders", order);
		result.put("order_sn", order.getString("order_sn"));
		result.put("haved", "0");
		return new Reply("下单成功", result);
	}

	/** The user's order by order_sn (or its id, key orderid), else a 404. */
	private static JSONObject ownOrder(Request request, String key) {
		JSONObject user = request.user();
		String number = request.need(key, "订单号");
		for (JSONObject order : request.store.where("orders", "userid", user.getString("id"))) {
			if (number.equals(order.getString("order_sn")) || number.equals(order.getString("id"))) {
				return order;
			}
		}
		throw new ApiError("404", "订单不存在");
	}

	/** The order with its coupon and buyer (DiscountOrderModel). */
	static Object orderDetail(Request request) {
		JSONObject order = ownOrder(request, "order_sn");
		JSONObject user = request.user();
		JSONObject coupon = request.store.find("coupons", order.getString("couponId"));
		JSONObject detail = new JSONObject(true);
		detail.put("order_id", order.getString("order_sn"));
		detail.put("order_sn", order.getString("order_sn"));
		detail.put("user_id", user.getString("id"));
		detail.put("user_name", user.getString("username"));
		detail.put("user_mobile", user.getString("mobile"));
		detail.put("pay_method", order.getString("pay_method").equals("1") ? "线下支付" : "支付宝");
		detail.put("status", order.getString("status"));
		detail.put("add_time", order.getString("add_time"));
		detail.put("coupon_code", order.getString("coupon_code"));
		detail.put("coupon_intro", coupon.getString("couponIntro"));
		detail.put("end_time", coupon.getString("endTime"));
		detail.put("floor_ids", coupon.getString("propertyId"));
		for (String key : new String[] { "telphone", "allprice", "payment", "payment_pre", "background", "organization", "coupon_type", "bgcolor" }) {
			detail.put(key, coupon.getString(key));
		}
		return detail;
	}

	/** Switches an unpaid order to offline payment (from_type 1) or Alipay (0). */
	static Object changePayment(Request request) {
		JSONObject order = ownOrder(request, "order_sn");
		if (!order.getString("status").equals("0")) {
			throw new ApiError("400", "订单已不是未支付状态");
		}
		order.put("pay_method", request.flag("from_type") ? "1" : "0");
		return new Reply("支付方式已修改", new JSONObject());
	}

	/** Cancels an unpaid order (status 4). */
	static Object cancelOrder(Request request) {
		JSONObject order = ownOrder(request, "orderid");
		if (!order.getString("status").equals("0")) {
			throw new ApiError("400", "只有未支付的订单可以取消");
		}
		order.put("status", "4");
		return new Reply("订单已取消", new JSONObject());
	}

	/** The order states 0–5 as the app shows them. */
	private static final String[] ORDER_STATES = { "未支付", "已支付", "退款中", "已退款", "已取消", "已使用" };

	/** The ids the user has among the favourites of a type, newest first. */
	private static List<String> favoriteIds(Store store, String userid, String type) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject favorite : Store.newestFirst(store.where("favorites", "userid", userid), "time")) {
			if (favorite.getString("type").equals(type)) {
				ids.add(favorite.getString("id"));
			}
		}
		return ids;
	}

	/** The objects the user has asked about (consults of a type: 1 project, 2 sale, 3 rental), newest first. */
	private static List<String> consultIds(Store store, String userid, String type) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject consult : Store.newestFirst(store.where("consults", "userid", userid), "time")) {
			if (consult.getString("type").equals(type)) {
				ids.add(consult.getString("objectId"));
			}
		}
		return ids;
	}

	/** "My new houses": type 1 collected, 2 wanted (viewing or purchase intents by the user's mobile), 3 consulted. */
	static Object myHouses(Request request) {
		JSONObject user = request.user();
		Store store = request.store;
		int type = request.number("type", 1);
		List<String> ids = new ArrayList<String>();
		if (type == 1) {
			ids = favoriteIds(store, user.getString("id"), "1");
		} else if (type == 2) {
			for (JSONObject intent : Store.newestFirst(store.where("intents", "mobile", user.getString("mobile")), "time")) {
				if (intent.getString("type").equals("1") || intent.getString("type").isEmpty()) {
					ids.add(intent.getString("objectId"));
				}
			}
		} else {
			ids = consultIds(store, user.getString("id"), "1");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject property : store.byIds("properties", ids)) {
			rows.add(HouseApi.floorsRow(store, property));
		}
		return request.page(rows);
	}

	static Object mySales(Request request) {
		return myListings(request, "sales", "3", "2");
	}

	static Object myRentals(Request request) {
		return myListings(request, "rentals", "4", "3");
	}

	/** A page of the user's listings of a table: type 1 collected, 2 consulted, 3 published by the user. */
	private static Object myListings(Request request, String table, String favoriteType, String consultType) {
		String userid = request.user().getString("id");
		Store store = request.store;
		int type = request.number("type", 1);
		List<JSONObject> listings;
		if (type == 1) {
			listings = store.byIds(table, favoriteIds(store, userid, favoriteType));
		} else if (type == 2) {
			listings = store.byIds(table, consultIds(store, userid, consultType));
		} else {
			listings = Store.newestFirst(store.where(table, "uid", userid), "time");
		}
		return request.page(SellApi.rows(store, table, listings));
	}

	/** Removes the user's consultations of a type (1 project, 2 sale, 3 rental) about one object. */
	static Object deleteConsult(Request request) {
		String userid = request.user().getString("id");
		String type = request.need("type", "咨询类型");
		String id = request.need("id", "咨询对象编号");
		boolean removed = false;
		for (Iterator<JSONObject> rows = request.store.table("consults").iterator(); rows.hasNext();) {
			JSONObject row = rows.next();
			if (row.getString("userid").equals(userid) && row.getString("type").equals(type) && row.getString("objectId").equals(id)) {
				rows.remove();
				removed = true;
			}
		}
		if (!removed) {
			throw new ApiError("404", "咨询记录不存在");
		}
		return new Reply("删除成功", "删除成功");
	}

	/** A page of the activities the user signed up for (by the user's mobile), latest sign-up first (ActivityInfo). */
	static Object myEvents(Request request) {
		Store store = request.store;
		List<String> ids = new ArrayList<String>();
		for (JSONObject signup : Store.newestFirst(store.where("signups", "mobile", request.user().getString("mobile")), "time")) {
			ids.add(signup.getString("eventId"));
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject event : store.byIds("events", ids)) {
			rows.add(EventApi.row(store, event));
		}
		return request.page(rows);
	}

	/** The coupons the user holds: downloaded with the user's mobile, or bought (orders paid or used), latest first. */
	private static List<JSONObject> heldCoupons(Store store, JSONObject user) {
		List<JSONObject> records = new ArrayList<JSONObject>(store.where("couponDownloads", "mobile", user.getString("mobile")));
		for (JSONObject order : store.where("orders", "userid", user.getString("id"))) {
			if (order.getString("status").equals("1") || order.getString("status").equals("5")) {
				JSONObject record = new JSONObject(true);
				record.put("couponId", order.getString("couponId"));
				record.put("time", order.getString("add_time"));
				records.add(record);
			}
		}
		List<String> ids = new ArrayList<String>();
		for (JSONObject record : Store.newestFirst(records, "time")) {
			ids.add(record.getString("couponId"));
		}
		return store.byIds("coupons", ids);
	}

	/** A page of the coupons the user holds (DiscountInfo). */
	static Object myCoupons(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject coupon : heldCoupons(request.store, request.user())) {
			JSONObject row = new JSONObject(true);
			for (String key : new String[] { "id", "name", "logo", "couponIntro", "price", "downNum", "endTime", "allprice", "background", "bgcolor", "payment", "payment_pre", "coupon_type", "coupon_type_id" }) {
				row.put(key, coupon.getString(key));
			}
			row.put("floorId", coupon.getString("propertyId"));
			row.put("expire", CouponApi.expired(coupon) ? 1 : 0);
			rows.add(row);
		}
		return request.page(rows);
	}

	/** A page of the user's coupon orders, newest first, of one state (status 0–5) or all; status 6: the coupons the user holds. */
	static Object orderList(Request request) {
		JSONObject user = request.user();
		Store store = request.store;
		String status = request.text("status");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (status.equals("6")) {
			for (JSONObject coupon : heldCoupons(store, user)) {
				rows.add(orderRow(store, coupon, null));
			}
		} else {
			for (JSONObject order : Store.newestFirst(store.where("orders", "userid", user.getString("id")), "add_time")) {
				JSONObject coupon = store.find("coupons", order.getString("couponId"));
				if (coupon != null && (status.isEmpty() || order.getString("status").equals(status))) {
					rows.add(orderRow(store, coupon, order));
				}
			}
		}
		return request.page(rows);
	}

	/** A page of the inbox messages that open an article, project, coupon or activity (HouseNews with type "1" to "4"). */
	static Object message(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject message : PushApi.inbox(request)) {
			int kind = MESSAGE_KINDS.indexOf(message.containsKey("type") ? message.getString("type") : message.getString("category"));
			if (kind >= 0) {
				JSONObject row = new JSONObject(true);
				row.put("id", message.getString("cid"));
				row.put("type", String.valueOf(kind + 1));
				row.put("title", message.getString("title"));
				row.put("description", message.getString("content"));
				row.put("thumb", message.getString("img"));
				row.put("inputtime", message.getString("time"));
				JSONObject article = kind == 0 ? request.store.find("news", message.getString("cid")) : null;
				row.put("catname", article == null ? "" : NewsApi.row(request.store, article).getString("catname"));
				rows.add(row);
			}
		}
		return request.page(rows);
	}

	/** A coupon, with its order when there is one, as the order list shows it (DsOrderModel). */
	private static JSONObject orderRow(Store store, JSONObject coupon, JSONObject order) {
		JSONObject property = store.find("properties", coupon.getString("propertyId"));
		JSONObject row = new JSONObject(true);
		row.put("id", coupon.getString("id"));
		row.put("order_id", order == null ? "" : order.getString("order_sn"));
		row.put("status", order == null ? "" : ORDER_STATES[order.getIntValue("status")]);
		row.put("add_time", order == null ? "" : order.getString("add_time"));
		row.put("background", coupon.getString("background"));
		row.put("coupon_intro", coupon.getString("couponIntro"));
		row.put("coupon_type", coupon.getString("coupon_type"));
		row.put("allprice", coupon.getString("allprice"));
		row.put("discount_2", coupon.getString("payment_pre"));
		row.put("real_price", coupon.getString("payment"));
		row.put("endTime", coupon.getString("endTime"));
		row.put("expire", CouponApi.expired(coupon) ? "1" : "0");
		row.put("floors_name", property == null ? coupon.getString("organization") : property.getString("name"));
		row.put("floor_ids", coupon.getString("propertyId"));
		row.put("floor_average_price", property == null ? "" : HouseApi.priceText(property));
		row.put("floor_special", property == null ? "" : property.getString("buyTip"));
		return row;
	}

	/** A paid order becomes refunding. */
	static Object refund(Request request) {
		JSONObject order = ownOrder(request, "order_sn");
		if (!order.getString("status").equals("1")) {
			throw new ApiError("400", "只有已支付的订单可以申请退款");
		}
		order.put("status", "2");
		return new Reply("退款申请已提交", "退款申请已提交");
	}

	/** "My forum": the user's forum profile and a page of threads: type 0 started, 1 replied to, 2 collected. */
	static Object myForum(Request request) {
		JSONObject user = request.user();
		Store store = request.store;
		String userid = user.getString("id");
		List<String> started = new ArrayList<String>();
		for (JSONObject thread : Store.newestFirst(store.where("threads", "authorId", userid), "time")) {
			started.add(thread.getString("id"));
		}
		List<String> replied = new ArrayList<String>();
		for (JSONObject post : Store.newestFirst(store.where("posts", "authorId", userid), "time")) {
			replied.add(post.getString("tid"));
		}
		List<String> collected = favoriteIds(store, userid, "thread");
		JSONObject forum = BbsApi.myForum(request);
		JSONObject info = new JSONObject(true);
		info.put("userName", user.getString("username"));
		info.put("community", forum == null ? "" : forum.getString("name"));
		info.put("communityId", forum == null ? "" : forum.getString("id"));
		info.put("threads", String.valueOf(started.size()));
		info.put("posts", String.valueOf(replied.size()));
		info.put("comments", String.valueOf(store.where("bbsComments", "authorId", userid).size()));
		info.put("favorite", String.valueOf(collected.size()));
		info.put("userRate", user.getString("userRate"));
		info.put("regTime", user.getString("regTime"));
		info.put("medals", user.getJSONArray("medals"));
		int type = request.number("type", 0);
		JSONObject result = BbsApi.threadsPage(request, type == 0 ? started : type == 1 ? replied : collected);
		result.put("userInfo", info);
		return result;
	}

	/** A page of the forum notices of the inbox: the threads they point at. */
	static Object insideMessage(Request request) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject message : PushApi.inbox(request)) {
			JSONObject thread = "bbs".equals(message.getString("type")) ? request.store.find("threads", message.getString("cid")) : null;
			if (thread != null) {
				rows.add(BbsApi.threadRow(request.store, thread));
			}
		}
		return request.page(rows);
	}
}
