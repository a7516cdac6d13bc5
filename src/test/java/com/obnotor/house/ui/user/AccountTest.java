/*
 * Runs the account screens (register, login, password reset, phone binding, profile edits) and the
 * user's own lists of browsed, collected and asked-about projects and listings, events, coupons,
 * orders and forum posts under Robolectric, against the Store from StandIn.server(). Tests seed
 * the store with account, forumAccount, add, favorite and order, and log in by writing user_id
 * into the app's settings. They then drive the screens and check the store's records, the settings
 * and the started intents. rows and position read lists without their header and footer rows,
 * flattening each row's TextViews into one string, and next skips started intents that have no
 * component. Two tests point house.api.url at a closed port, and one holds the server's request
 * thread with holdTheStandIn.
 */
package com.obnotor.house.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.bbs.GrassEngageBoxListActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.discount.SubmitDiscountActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.publish.EditCustomerActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private Application app;
	private Store store;

	@Before
	public void standIn() {
		// Fetched before every test. The seed helpers below write into this store, and the checks
		// read it back.
		store = StandIn.server().store();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void registerFromTheLoginScreenThenLogIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.register_tv).performClick();
		// next skips permission requests, and open asserts that the intent targets
		// RegisterActivity.
		RegisterActivity register = open(RegisterActivity.class, next(login));
		type(register, R.id.user_name_et, "13700000101");
		register.findViewById(R.id.get_vercode_bt).performClick();
		// The code sent by SMS is kept by the store under the mobile number, so the test waits for
		// it and types it back.
		StandIn.await("the SMS code", () -> store.sentCode("13700000101") != null);
		type(register, R.id.vercode_et, store.sentCode("13700000101"));
		type(register, R.id.password_et, "abc123");
		type(register, R.id.password_et_second, "abc321");
		register.findViewById(R.id.register_bt).performClick();
		// Mismatched passwords are refused at once with a toast, and the screen stays open for the
		// corrected entry.
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.password_et_second, "abc123");
		register.findViewById(R.id.register_bt).performClick();
		StandIn.await("the registration", register::isFinishing);

		type(login, R.id.user_name_et, "13700000101");
		type(login, R.id.password_et, "abc123");
		login.findViewById(R.id.login_bt).performClick();
		StandIn.await("the login", login::isFinishing);
		// Logging in stores the account's id as user_id. The expected value is read from the
		// store's users record for that mobile.
		assertEquals(store.where("users", "mobile", "13700000101").get(0).getString("id"), setting("user_id"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		// An existing account with a checked phone, whose password is reset below.
		account("13700000102", "1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password_tv).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(login));
		type(forget, R.id.user_name_et, "13700000102");
		forget.findViewById(R.id.get_vercode_bt).performClick();
		StandIn.await("the SMS code", () -> store.sentCode("13700000102") != null);
		type(forget, R.id.vercode_et, "12345");
		type(forget, R.id.password_et, "new456");
		forget.findViewById(R.id.commit_bt).performClick();
		// The wrong code 12345 is refused by the server, and only then is the real code typed in.
		StandIn.await("the refusal", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.vercode_et, store.sentCode("13700000102"));
		forget.findViewById(R.id.commit_bt).performClick();
		StandIn.await("the new password", forget::isFinishing);
		// A finished reset asks the user to log in again, which the new password then does.
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());

		type(login, R.id.user_name_et, "13700000102");
		type(login, R.id.password_et, "new456");
		login.findViewById(R.id.login_bt).performClick();
		StandIn.await("the login", login::isFinishing);
	}

	@Test
	public void bindingThePhoneLetsTheCouponPurchaseGoOn() {
		// mobileCheck "0" leaves the phone unchecked, so the purchase is refused and
		// MobileCheckActivity opens.
		JSONObject user = account("13700000103", "0");
		YouHuiDetailActivity coupon = open(YouHuiDetailActivity.class, new Intent(app, YouHuiDetailActivity.class).putExtra("discount_id", "1401"));
		StandIn.await("the coupon", () -> "立即购买".equals(text(coupon, R.id.tv_down)));
		coupon.findViewById(R.id.tv_down).performClick();
		assertEquals("请先验证手机号！", ShadowToast.getTextOfLatestToast());
		MobileCheckActivity check = open(MobileCheckActivity.class, next(coupon));
		type(check, R.id.user_name_et, "13700000113");
		check.findViewById(R.id.get_vercode_bt).performClick();
		// The check screen fills the code in by itself, so only its six-character length is
		// awaited.
		StandIn.await("the code filled in", () -> text(check, R.id.vercode_et).length() == 6);
		check.findViewById(R.id.register_bt).performClick();
		StandIn.await("the binding", check::isFinishing);
		// The checks read the record object that account passed to store.add, and the binding has
		// updated it in place.
		assertEquals("13700000113", user.getString("mobile"));
		assertEquals("1", user.getString("mobileCheck"));
		coupon.findViewById(R.id.tv_down).performClick();
		// Once the phone is checked, the same button goes on to the order screen.
		assertEquals(SubmitDiscountActivity.class.getName(), next(coupon).getComponent().getClassName());
	}

	@Test
	public void profileChangesTheNameThenThePhoneAndLogsOut() {
		JSONObject user = account("13700000104", "1");
		ModifyUserInfoActivity profile = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup().get();
		profile.findViewById(R.id.user_name_rl).performClick();
		ModifyNameActivity name = open(ModifyNameActivity.class, next(profile));
		// account names the user 用户 plus the mobile number, and the name form starts with it.
		assertEquals("用户13700000104", text(name, R.id.name_edit));
		type(name, R.id.name_edit, "海边的房客");
		name.findViewById(R.id.ok_bt).performClick();
		StandIn.await("the new name", name::isFinishing);
		assertEquals("海边的房客", user.getString("username"));
		// The name screen finishes with result code 4.
		assertEquals(4, shadowOf(name).getResultCode());

		profile.findViewById(R.id.user_phone_rl).performClick();
		ModifyPhoneActivity phone = open(ModifyPhoneActivity.class, next(profile));
		assertEquals("13700000104", text(phone, R.id.user_name_et));
		type(phone, R.id.user_name_et, "13700000114");
		phone.findViewById(R.id.get_vercode_bt).performClick();
		StandIn.await("the SMS code", () -> store.sentCode("13700000114") != null);
		type(phone, R.id.vercode_et, store.sentCode("13700000114"));
		phone.findViewById(R.id.ok_bt).performClick();
		StandIn.await("the new phone", phone::isFinishing);
		assertEquals("13700000114", user.getString("mobile"));
		// Changing the phone logs out: user_id is emptied, the profile screen finishes and the
		// login screen is started.
		assertNull(setting("user_id"));
		assertTrue(profile.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(phone).getComponent().getClassName());
	}

	@Test
	public void myNewHousesShowTheBrowsedTheCollectedAndTheAskedProjects() {
		JSONObject user = account("13700000105", "1");
		favorite(user, "1", "4");
		favorite(user, "1", "2");
		// Consult type 1 on object 3 puts project 3 in the asked-about tab.
		add("consults", "userid", user.getString("id"), "type", "1", "objectId", "3", "content", "有现房吗", "time", Store.now());
		// the history as the project detail page keeps it, newest first
		SharedPreferencesUtil.setSetting(app, "property_id", "3,1,3");
		MyPropertyListActivity my = Robolectric.buildActivity(MyPropertyListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.property_list_lv)).getRefreshableView();
		StandIn.await("the browsed projects", () -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("新浦中央公馆"));
		assertTrue(rows(list).get(1).contains("海州湾花园"));
		// Positions count the list's header row, so 2 is the second data row, project 1.
		list.performItemClick(null, 2, 0);
		Intent project = next(my);
		assertEquals(NewPropertyDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("1", project.getStringExtra("property_id"));

		my.findViewById(R.id.radio_collect).performClick();
		StandIn.await("the collected projects", () -> rows(list).size() == 2 && rows(list).get(0).contains("云台山居"));
		// Adapter position 1 is the first data row after the header. Deleting it leaves one row
		// and sets the store's favorite flag to "0".
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete_property_bt).performClick();
		StandIn.await("one left", () -> rows(list).size() == 1);
		assertTrue(rows(list).get(0).contains("赣榆金海岸"));
		assertEquals("0", store.favorite(user.getString("id"), "1", "2"));

		// The ask tab is shown for this user, and it lists the project asked about.
		assertTrue(my.findViewById(R.id.ask_rl).isShown());
		my.findViewById(R.id.ask_rl).performClick();
		StandIn.await("the asked-about project", () -> rows(list).size() == 1 && rows(list).get(0).contains("新浦中央公馆"));
	}

	@Test
	public void mySecondHandShowsTheBrowsedAndThePublishedListings() {
		// seed user 1 has published listing 404
		logIn("1");
		// Duplicates in the browsing history collapse: 402,403,402 shows two listings.
		SharedPreferencesUtil.setSetting(app, "old_house_id", "402,403,402");
		MyOldHouseListActivity my = Robolectric.buildActivity(MyOldHouseListActivity.class).setup().get();
		assertTrue(my.findViewById(R.id.ask_rl).isShown());
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.property_list_lv)).getRefreshableView();
		StandIn.await("the browsed listings", () -> rows(list).size() == 2);
		assertTrue(rows(list).get(0).contains("港城名邸两室 学区房 低楼层"));
		assertTrue(rows(list).get(1).contains("85万"));

		my.findViewById(R.id.radio_mine).performClick();
		// The published listing is found by its text, and its position (header counted) serves
		// both getView and performItemClick.
		int published = position(list, "古城雅居多层一楼带院");
		list.getAdapter().getView(published, null, list).findViewById(R.id.modify_property_bt).performClick();
		Intent edit = next(my);
		assertEquals(EditCustomerActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("404", edit.getStringExtra("id"));
		// The edit screen gets the listing id 404 and Type 3.
		assertEquals(3, edit.getIntExtra("Type", 0));
		list.performItemClick(null, published, 0);
		Intent detail = next(my);
		assertEquals("404", detail.getStringExtra("old_house_id"));
		// Opening one's own listing marks the detail screen with isMine.
		assertTrue(detail.getBooleanExtra("isMine", false));
	}

	@Test
	public void myRentalsShowTheBrowsedAndTheCollectedListings() {
		JSONObject user = account("13700000106", "1");
		favorite(user, "4", "501");
		favorite(user, "4", "503");
		// Two browsed rentals and two collected ones, 501 and 503.
		SharedPreferencesUtil.setSetting(app, "rentals_detail_id", "501,502");
		MyRentalsListActivity my = Robolectric.buildActivity(MyRentalsListActivity.class).setup().get();
		assertTrue(my.findViewById(R.id.ask_rl).isShown());
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.property_list_lv)).getRefreshableView();
		StandIn.await("the browsed listings", () -> rows(list).size() == 2);
		assertTrue(rows(list).get(1).contains("元/月"));
		list.performItemClick(null, 2, 0);
		Intent detail = next(my);
		assertEquals(OldHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Rentals open OldHouseDetailActivity with search_house_flag 2.
		assertEquals(2, detail.getIntExtra("search_house_flag", 0));
		assertEquals("501", detail.getStringExtra("old_house_id"));

		my.findViewById(R.id.radio_collect).performClick();
		StandIn.await("the collected listings", () -> rows(list).size() == 2 && rows(list).get(0).contains("古城雅居单身公寓"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.delete_property_bt).performClick();
		StandIn.await("one left", () -> rows(list).size() == 1);
		assertEquals("0", store.favorite(user.getString("id"), "4", "503"));
	}

	@Test
	public void myEventsAndCouponsShowWhatTheUserJoinedAndHolds() {
		JSONObject user = account("13700000108", "1");
		// Sign-ups and coupon downloads are matched by mobile number, not by user id.
		add("signups", "eventId", "1301", "mobile", "13700000108", "time", "2026-01-01 10:00");
		add("signups", "eventId", "1302", "mobile", "13700000108", "time", "2026-01-02 10:00");
		add("couponDownloads", "couponId", "1403", "mobile", "13700000108", "time", "2026-01-03 10:00");
		// The paid order (status 1) for 1401 and the order for 1405 with status 5 both show among
		// the coupons.
		order(user, "1401", "1", "2026-01-04 10:00");
		order(user, "1405", "5", "2025-05-01 10:00");
		MyDiscountActivityListActivity my = Robolectric.buildActivity(MyDiscountActivityListActivity.class).setup().get();
		ListView events = ((PullToRefreshListView) my.findViewById(R.id.activity_list_lv)).getRefreshableView();
		StandIn.await("the events", () -> rows(events).size() == 2);
		assertTrue(rows(events).get(0).contains("云台山居海景品鉴会"));
		events.performItemClick(null, 2, 0);
		Intent detail = next(my);
		assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1301", detail.getStringExtra("activity_id"));
		// An event opened from the user's own list carries isUser 1.
		assertEquals(1, detail.getIntExtra("isUser", 0));

		my.findViewById(R.id.discount_tab_rl).performClick();
		ListView coupons = ((PullToRefreshListView) my.findViewById(R.id.discount_list_lv)).getRefreshableView();
		// Three coupons: the download and the two orders.
		StandIn.await("the coupons", () -> rows(coupons).size() == 3);
		assertTrue(rows(coupons).get(0).contains("海州湾花园购房券"));
		assertTrue(rows(coupons).get(1).contains("赣榆金海岸看房礼"));
		coupons.performItemClick(null, 1, 0);
		assertEquals("1401", next(my).getStringExtra("discount_id"));
		// 1405 has ended: an expired coupon opens nothing
		coupons.performItemClick(null, 3, 0);
		assertNull(shadowOf(my).getNextStartedActivity());
	}

	@Test
	public void myCouponOrdersAreFilteredByStateCancelledAndRefunded() {
		JSONObject user = account("13700000107", "1");
		// One unpaid order (status 0) and one paid order (status 1) for different coupons.
		JSONObject unpaid = order(user, "1402", "0", "2025-05-02 10:00");
		JSONObject paid = order(user, "1401", "1", "2025-05-01 10:00");
		MyYouHuiListActivity my = Robolectric.buildActivity(MyYouHuiListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) my.findViewById(R.id.discount_list_lv)).getRefreshableView();
		// By default only one of the two orders is listed, and it opens its coupon's detail.
		StandIn.await("the coupons held", () -> rows(list).size() == 1 && rows(list).get(0).contains("一千元抵三万元房款"));
		list.performItemClick(null, 1, 0);
		Intent coupon = next(my);
		assertEquals(YouHuiDetailActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("1401", coupon.getStringExtra("discount_id"));

		my.findViewById(R.id.line_right).performClick();
		// The state filter is a PopupWindow, and its item 0 lists every order.
		ListView states = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_youhuiType);
		states.performItemClick(null, 0, 0);
		StandIn.await("all orders", () -> rows(list).size() == 2 && rows(list).get(0).contains("未支付"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_pay).performClick();
		// The payment attempt fails and the order keeps status 0.
		StandIn.await("the payment's answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", unpaid.getString("status"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_cancel).performClick();
		confirm();
		// Confirming the cancel sets status 4, and the list reloads showing 已取消.
		StandIn.await("the cancellation", () -> "4".equals(unpaid.getString("status")));
		StandIn.await("the list again", () -> rows(list).get(0).contains("已取消"));
		list.getAdapter().getView(2, null, list).findViewById(R.id.tv_pay).performClick();
		confirm();
		// The paid order's tv_pay, confirmed, moves it to status 2.
		StandIn.await("the refund", () -> "2".equals(paid.getString("status")));
	}

	@Test
	public void myForumShowsTheProfileAndItsListsOpenTheThreads() {
		forumAccount("13700000109");
		// The screen takes the name and head image as extras. The image here is an empty string.
		Intent intent = new Intent(app, MyBBsActivity.class).putExtra("userName", "用户13700000109").putExtra("headImage", "");
		MyBBsActivity my = Robolectric.buildActivity(MyBBsActivity.class, intent).setup().get();
		// forumAccount gives 2 topics, 1 reply and 1 comment. The community name comes from the
		// type 6 favorite on 606.
		StandIn.await("the profile", () -> "2".equals(text(my, R.id.zhuti_num)));
		assertEquals("港城名邸", text(my, R.id.the_shequ));
		assertEquals("1", text(my, R.id.huitie_num));
		assertEquals("1", text(my, R.id.comment_num));
		my.findViewById(R.id.discount_ll).performClick();
		// The community row opens forum 606.
		assertEquals("606", next(my).getStringExtra("bbs_fid"));

		my.findViewById(R.id.my_zhuti).performClick();
		MyThemeActivity topics = open(MyThemeActivity.class, next(my));
		ListView topicList = (ListView) topics.findViewById(R.id.topics_posts_lv);
		StandIn.await("my topics", () -> rows(topicList).size() == 2);
		assertTrue(rows(topicList).get(0).contains("新邻居报到"));
		topicList.performItemClick(null, 1, 0);
		assertEquals(NewBBsDetailActivity.class.getName(), next(topics).getComponent().getClassName());

		my.findViewById(R.id.my_huifu).performClick();
		// Replies and comments open the same activity, each listing its own thread: 701 for the
		// reply, 702 for the comment.
		assertTrue(rows(repliesOf(open(MyReplyActivity.class, next(my)))).get(0).contains("今年港城房价会涨吗"));
		my.findViewById(R.id.my_dianping).performClick();
		assertTrue(rows(repliesOf(open(MyReplyActivity.class, next(my)))).get(0).contains("120平三室装修全过程分享"));
		my.findViewById(R.id.my_shoucang).performClick();
		MyCollectActivity collected = open(MyCollectActivity.class, next(my));
		ListView collectList = (ListView) collected.findViewById(R.id.collect_posts_lv);
		StandIn.await("my collection", () -> rows(collectList).size() == 1);
		collectList.performItemClick(null, 0, 0);
		// The collected thread opens with id 704.
		assertEquals("704", next(collected).getStringExtra("bbs_tid"));
		my.findViewById(R.id.my_caogaoxiang).performClick();
		assertEquals(GrassEngageBoxListActivity.class.getName(), next(my).getComponent().getClassName());
	}

	@Test
	public void userPostsShowsTheProfileAndTheTopicsByTab() {
		forumAccount("13700000110");
		UserPostsActivity posts = Robolectric.buildActivity(UserPostsActivity.class).setup().get();
		ListView topics = (ListView) posts.findViewById(R.id.topics_posts_lv);
		StandIn.await("my topics", () -> rows(topics).size() == 2);
		assertEquals("主题 : 2", text(posts, R.id.topic_count_tv));
		assertEquals("港城名邸", text(posts, R.id.community_name_tv));
		posts.findViewById(R.id.collect_posts_rl).performClick();
		ListView collected = (ListView) posts.findViewById(R.id.collect_posts_lv);
		StandIn.await("my collection", () -> rows(collected).size() == 1);
		collected.performItemClick(null, 0, 0);
		assertEquals("704", next(posts).getStringExtra("bbs_tid"));
	}

	/** A new account in the stand-in, logged in as the login screen stores it. */
	private JSONObject account(String mobile, String mobileCheck) {
		// The true flag makes fastjson keep keys in the order they are put.
		JSONObject user = new JSONObject(true);
		user.put("username", "用户" + mobile);
		user.put("mobile", mobile);
		user.put("password", "123456");
		user.put("mobileCheck", mobileCheck);
		user.put("regTime", Store.now());
		user.put("userRate", "新手上路");
		user.put("medals", new JSONArray());
		// The id is read back right after store.add and used by logIn, so add must set it before
		// that call.
		store.add("users", user);
		logIn(user.getString("id"));
		// These three settings, together with user_id, are what the screens read for the logged-in
		// user.
		SharedPreferencesUtil.setSetting(app, "user_name", user.getString("username"));
		SharedPreferencesUtil.setSetting(app, "mobile", mobile);
		SharedPreferencesUtil.setSetting(app, "mobile_check", mobileCheck);
		return user;
	}

	/** A new account with two topics, a reply (thread 701), a comment (702), a collected thread (704) and its community (606). */
	private void forumAccount(String mobile) {
		String id = account(mobile, "1").getString("id");
		add("threads", "fid", "603", "authorId", id, "subject", "周末跑步约起", "time", "2026-01-01 08:00");
		add("threads", "fid", "606", "authorId", id, "subject", "新邻居报到", "time", "2026-01-02 08:00");
		add("posts", "tid", "701", "authorId", id, "content", "会涨一点", "rid", "0", "time", "2026-01-03 08:00");
		add("bbsComments", "pid", "804", "tid", "702", "authorId", id, "content", "学到了", "time", "2026-01-04 08:00");
		add("favorites", "userid", id, "type", "thread", "id", "704", "time", "2026-01-05 08:00");
		// The community is kept as a favorite of type "6", while the thread favorite uses type
		// "thread".
		add("favorites", "userid", id, "type", "6", "id", "606", "time", "2026-01-05 08:00");
	}

	/** A record of a table of the stand-in, from key, value pairs. */
	private JSONObject add(String table, String... pairs) {
		JSONObject record = new JSONObject(true);
		// Pairs are key then value. An odd number of strings throws when pairs[i + 1] runs off the
		// array.
		for (int i = 0; i < pairs.length; i += 2) {
			record.put(pairs[i], pairs[i + 1]);
		}
		return store.add(table, record);
	}

	private void logIn(String userid) {
		SharedPreferencesUtil.setSetting(app, "user_id", userid);
	}

	private void favorite(JSONObject user, String type, String id) {
		add("favorites", "userid", user.getString("id"), "type", type, "id", id, "time", Store.now());
	}

	private JSONObject order(JSONObject user, String couponId, String status, String time) {
		// order_sn is "T" + user id + coupon id, so two orders of one user for the same coupon
		// share it. That is why aCancelAfterTheSecondPage overwrites it.
		return add("orders", "order_sn", "T" + user.getString("id") + couponId, "userid", user.getString("id"), "couponId", couponId,
				"status", status, "pay_method", "1", "coupon_code", "", "add_time", time);
	}

	/** Taps OK in the confirmation dialog last shown. */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The button is looked up inside the dialog's window, as it is not in any activity's
		// views.
		dialog.getWindow().findViewById(R.id.text_ok).performClick();
	}

	private static ListView repliesOf(MyReplyActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.replies_posts_lv);
		// Waits for at least one row, so an empty list keeps the caller waiting.
		StandIn.await("the list", () -> rows(list).size() > 0);
		return list;
	}

	private String setting(String key) {
		String value = SharedPreferencesUtil.getSetting(app, key);
		// An empty value is treated as absent, so assertNull passes whether logging out removed
		// the key or emptied it.
		return value == null || value.isEmpty() ? null : value;
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A wrong screen fails here, before it is built.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity started (permission requests and the like left out). */
	private static Intent next(Activity activity) {
		Intent intent;
		// Intents without a component, such as permission requests, are consumed and skipped. null
		// is returned when nothing else was started.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null && intent.getComponent() == null) {
		}
		return intent;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The position in the list (header rows counted) of the row showing text, once it shows. */
	private static int position(ListView list, String text) {
		// Once await has seen the text in the joined rows, the loop below finds the row that shows
		// it.
		StandIn.await(text, () -> String.join("\n", rows(list)).contains(text));
		List<String> rows = rows(list);
		int row = 0;
		while (!rows.get(row).contains(text)) {
			row++;
		}
		// The header rows are added back so that getView and performItemClick land on that row.
		return list.getHeaderViewsCount() + row;
	}

	/** The texts of each row the list shows, header rows left out. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Starts after the headers and stops before the footers, so only data rows are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// The trailing space keeps texts of neighbouring views from running together.
			return ((TextView) view).getText() + " ";
		}
		StringBuilder texts = new StringBuilder();
		// Views that are neither TextView nor ViewGroup add nothing.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}

	@Test
	public void myEventIsCalledFromItsRow() {
		account("13700000109", "1");
		add("signups", "eventId", "1301", "mobile", "13700000109", "time", "2026-01-01 10:00");
		MyDiscountActivityListActivity my = Robolectric.buildActivity(MyDiscountActivityListActivity.class).setup().get();
		ListView events = ((PullToRefreshListView) my.findViewById(R.id.activity_list_lv)).getRefreshableView();
		StandIn.await("the event", () -> rows(events).size() == 1);
		// The permissions are granted so the row's button starts the call directly.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		events.getAdapter().getView(events.getHeaderViewsCount(), null, events).findViewById(R.id.tel_bt).performClick();
		Intent call = shadowOf(my).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The event's phone number is called with ACTION_CALL.
		assertEquals("tel:0518-85550001", call.getDataString());
	}

	@Test
	public void myForumsCommunityRowOpensNothingBeforeTheProfileHasCome() throws java.io.IOException {
		String api = System.getProperty("house.api.url");
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			// A port that was bound and then freed, so the profile request cannot connect.
			System.setProperty("house.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			MyBBsActivity my = Robolectric.buildActivity(MyBBsActivity.class, new Intent(app, MyBBsActivity.class)).setup().get();
			StandIn.settle();
			my.findViewById(R.id.discount_ll).performClick();
			// With no profile loaded, the community row has no forum to open.
			assertNull(next(my));
		} finally {
			System.setProperty("house.api.url", api);
		}
	}

	@Test
	public void anEmptyRefreshOfMyEventsDropsTheOldRows() {
		account("13700000121", "1");
		JSONObject signup = add("signups", "eventId", "1301", "mobile", "13700000121", "time", "2026-01-01 10:00");
		MyDiscountActivityListActivity my = Robolectric.buildActivity(MyDiscountActivityListActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) my.findViewById(R.id.activity_list_lv);
		ListView events = pull.getRefreshableView();
		StandIn.await("the event", () -> rows(events).size() == 1);
		// The sign-up is taken out of the table directly, so the refresh returns nothing. pull(10,
		// 400) drags down through y 10, 49, 400, 400.
		store.table("signups").remove(signup);
		pull(pull, 10, 400);
		StandIn.await("no events", () -> my.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
		my.findViewById(R.id.discount_tab_rl).performClick();
		// Switching tabs away and back must not bring the dropped row back.
		my.findViewById(R.id.activity_tab_rl).performClick();
		StandIn.settle();
		assertTrue(rows(events).isEmpty());
	}

	@Test
	public void aRefreshOfMyRepliesAfterTheLastIsGoneShowsNone() {
		JSONObject user = account("13700000122", "1");
		JSONObject reply = add("posts", "tid", "701", "authorId", user.getString("id"), "content", "会涨一点", "rid", "0", "time", "2026-01-03 08:00");
		MyReplyActivity my = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
		ListView replies = repliesOf(my);
		store.table("posts").remove(reply);
		// The reply list refreshes through a pull-to-refresh scroll view, not the list itself.
		pull((PullToRefreshBase<?>) my.findViewById(R.id.pull_refresh_scrollview), 10, 400);
		StandIn.await("no replies", () -> rows(replies).isEmpty());
	}

	@Test
	@Config(qualifiers = "h640dp") // an order row is taller than the default screen's list
	public void aCancelAfterTheSecondPageShowsTheFirstPageOnce() {
		JSONObject user = account("13700000123", "1");
		// Eleven unpaid orders, days 10 to 20. Each order_sn is set to "T" + day so they differ.
		for (int day = 10; day <= 20; day++) {
			order(user, "1402", "0", "2025-05-" + day + " 10:00").put("order_sn", "T" + day);
		}
		MyYouHuiListActivity my = Robolectric.buildActivity(MyYouHuiListActivity.class, new Intent().putExtra("isSubmit", 1)).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) my.findViewById(R.id.discount_list_lv);
		ListView list = pull.getRefreshableView();
		// Ten orders make a page, so the eleventh arrives only when the next page is loaded.
		StandIn.await("the first page", () -> rows(list).size() == 10);
		list.setSelection(list.getCount() - 1);
		// At the list's end, pull(400, 100) drags up through y 400, 370, 100, 100, which loads the
		// second page.
		pull(pull, 400, 100);
		StandIn.await("the second page", () -> rows(list).size() == 11);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_cancel).performClick();
		confirm();
		StandIn.await("the first page again", () -> rows(list).get(0).contains("已取消"));
		// After the cancel the list is reloaded to the first page alone: ten rows, not ten plus
		// the eleventh.
		assertEquals(10, rows(list).size());
	}

	@Test
	public void aTabTappedWhileTheTopicsLoadGetsItsOwnPosts() throws Exception {
		forumAccount("13700000124");
		UserPostsActivity posts;
		// While held, the topics request from setup and the collect tab's request both queue.
		// Closing lets them be answered in the order sent.
		try (AutoCloseable held = holdTheStandIn()) {
			posts = Robolectric.buildActivity(UserPostsActivity.class).setup().get();
			posts.findViewById(R.id.collect_posts_rl).performClick();
		}
		ListView topics = (ListView) posts.findViewById(R.id.topics_posts_lv);
		ListView collected = (ListView) posts.findViewById(R.id.collect_posts_lv);
		StandIn.await("both tabs", () -> rows(topics).size() == 2 && rows(collected).size() == 1);
	}

	/** Drags the view from fromY to toY and lets go: down from its top refreshes, up at its end loads the next page. */
	private static void pull(PullToRefreshBase<?> view, int fromY, int toY) {
		// Pending main-looper work runs first, so the view is laid out before it is touched.
		shadowOf(Looper.getMainLooper()).idle();
		long time = SystemClock.uptimeMillis();
		// Down at fromY, a move a tenth of the way, a move to toY, and an up at toY. For 10 to 400
		// that is 10, 49, 400, 400.
		int[] ys = { fromY, fromY + (toY - fromY) / 10, toY, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			// Every event shares one down time, comes 10 ms after the one before, and uses x = 10
			// with no meta state.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], 10, ys[i], 0));
		}
	}

	/**
	 * Keeps the stand-in's one thread on a request whose body has not come, so that the app's requests wait
	 * behind it; on close the body comes and they are answered in the order sent.
	 */
	private static AutoCloseable holdTheStandIn() throws java.io.IOException {
		java.net.URI base = java.net.URI.create(System.getProperty("house.api.url"));
		// Connects to the host and port of house.api.url.
		java.net.Socket socket = new java.net.Socket(base.getHost(), base.getPort());
		java.io.OutputStream out = socket.getOutputStream();
		// The request declares a one-byte body but sends none, so the thread reading it waits
		// there.
		out.write("POST /?method=hold HTTP/1.1\r\nHost: stand-in\r\nContent-Length: 1\r\n\r\n".getBytes("UTF-8"));
		out.flush();
		return () -> {
			out.write('x');
			out.flush();
			// The missing byte is sent, and the first byte of the reply is awaited, so the held
			// request is answered before the socket is closed.
			socket.getInputStream().read();
			socket.close();
		};
	}
}
