/*
 * Robolectric tests that drive the event and coupon screens and check what they show and what they
 * send to the server that StandIn.server() returns. Each test builds a screen from an Intent and
 * waits through StandIn.await for loaded text or rows. It then clicks views, dialogs or popups and
 * checks the next started Intent, the latest toast, or rows read back with the store's where and
 * find calls. The started helper takes the next started Intent off the activity's queue, so each
 * started call checks one launch in the order the launches happened. Tests that change a store
 * record keep the old value and put it back in a finally block, so later tests see the data as it
 * was.
 */
package com.obnotor.house.ui.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.bean.oldhouse.CommunityNameInfo;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.activity.ActivitySignActivity;
import com.obnotor.house.ui.activity.WantBuyPropertyActivity;
import com.obnotor.house.ui.property.SearchCommunityNameActivity;
import com.obnotor.house.ui.setting.DisclaimerActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.ui.user.MobileCheckActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EventsAndCouponsTest {

	@Before
	public void standIn() {
		// Runs before every test, so a server is obtained ahead of any screen being built.
		StandIn.server();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume, so views and click
		// listeners are ready when it returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent to(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Writes the settings that the coupon purchase flow reads: mobileCheck "0" sends a buyer to
	 * phone verification, and "1" lets them through to the submit screen.
	 */
	private static void login(String userid, String mobileCheck) {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setSetting(app, "user_id", userid);
		SharedPreferencesUtil.setSetting(app, "mobile_check", mobileCheck);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void waitForText(final Activity activity, final int id, final String expected) {
		// The lambda reads the TextView again on every check, so it sees text that is set after an
		// asynchronous load finishes.
		StandIn.await(expected, () -> text(activity, id).equals(expected));
	}

	private static void waitForToast(final String expected) {
		// Calling equals on the expected string means a null latest toast counts as no match
		// instead of throwing.
		StandIn.await(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the Intent from the shadow's queue. If nothing was
		// started it returns null, and the next line then fails with a NullPointerException rather
		// than an assertion message.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static ListView list(Activity activity, int id) {
		// Position 0 of the adapter is the pull header, so a count above 1 means at least one data
		// row has arrived.
		final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		StandIn.await("rows", () -> list.getAdapter().getCount() > 1);
		return list;
	}

	private static List<JSONObject> rows(String table, String field, String value) {
		// Returns every store row in the table whose field equals the value, in the order the
		// store gives them.
		return StandIn.server().store().where(table, field, value);
	}

	@Test
	public void eventListsShowHousingOrDecorationEventsAndARowOpensTheEvent() {
		// With iszx false, the list holds housing events. The second half of this test reopens the
		// list with iszx true to get the decoration events.
		ActivityListActivity events = open(ActivityListActivity.class, to(ActivityListActivity.class).putExtra("iszx", false));
		ListView list = list(events, R.id.activity_list_lv);
		// the pull header and the two housing events of 0518, newest first
		assertEquals(3, list.getAdapter().getCount());
		// Position 1 is the first data row, which sits just below the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("海州湾花园周末看房团", ((TextView) first.findViewById(R.id.activity_subject_tv)).getText().toString());
		assertEquals("8600元/㎡", ((TextView) first.findViewById(R.id.price)).getText().toString());
		// Position 2 is the second, older housing event, so event 1302 opens rather than the
		// newest one.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		assertEquals("1302", started(events, ActivityDetailActivity.class).getStringExtra("activity_id"));

		events = open(ActivityListActivity.class, to(ActivityListActivity.class).putExtra("iszx", true));
		list = list(events, R.id.activity_list_lv);
		// The header plus a single decoration event.
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent detail = started(events, ActivityDetailActivity.class);
		assertEquals("1303", detail.getStringExtra("activity_id"));
		// The detail screen receives the iszx flag along with the id, so it knows which kind of
		// event it is showing.
		assertTrue(detail.getBooleanExtra("iszx", false));
	}

	@Test
	public void anEventShowsItsDetailsAndASignUpKeepsTheMobileOnceWithTheName() {
		ActivityDetailActivity event = open(ActivityDetailActivity.class,
				to(ActivityDetailActivity.class).putExtra("activity_id", "1301").putExtra("iszx", false));
		waitForText(event, R.id.activity_subject_tv, "海州湾花园周末看房团");
		assertEquals("报名\n专车接送\n参观样板间\n认购咨询", text(event, R.id.flow_tv));
		assertEquals("连云港海湾置业有限公司", text(event, R.id.tv_name));
		assertEquals(2, ((ListView) event.findViewById(R.id.activity_floor_lv)).getAdapter().getCount());

		// bottom_rl opens the sign-up dialog. The first OK click, with both fields empty, must
		// leave the dialog open with the empty-phone warning in tixing_txt.
		event.findViewById(R.id.bottom_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.text_ok).performClick();
		assertEquals("手机号不能为空", text(dialog, R.id.tixing_txt));
		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13811112222");
		((EditText) dialog.findViewById(R.id.edit_name)).setText("王先生");
		dialog.findViewById(R.id.text_ok).performClick();
		waitForToast("正在帮您报名中...");
		// get(0) reads the first stored sign-up for this mobile, which holds the name given in the
		// dialog.
		assertEquals("王先生", rows("signups", "mobile", "13811112222").get(0).getString("realname"));

		// A second sign-up with the same mobile and no name is refused, and the single-row count
		// below shows that no duplicate was stored.
		event.findViewById(R.id.bottom_rl).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13811112222");
		dialog.findViewById(R.id.text_ok).performClick();
		waitForToast("该手机号已报名");
		assertEquals(1, rows("signups", "mobile", "13811112222").size());
	}

	@Test
	public void anEventIsSharedAndCalled() {
		ActivityDetailActivity event = open(ActivityDetailActivity.class, to(ActivityDetailActivity.class).putExtra("activity_id", "1302"));
		waitForText(event, R.id.activity_subject_tv, "云台山居海景品鉴会");
		// The share count is taken before sharing, so the new row sits at index shares.
		int shares = rows("shares", "objectId", "1302").size();
		event.findViewById(R.id.share_iv).performClick();
		// Item 0 of the share chooser dialog starts the share with the first listed target.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.await("share kept", () -> rows("shares", "objectId", "1302").size() == shares + 1);
		StandIn.settle();
		// Advancing the main looper by SHARE_APP_MS lets the share action's delayed outcome run.
		// The row at index shares should then be marked with sharestatus "1".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShareAction.SHARE_APP_MS));
		StandIn.await("share done", () -> "1".equals(rows("shares", "objectId", "1302").get(shares).getString("sharestatus")));

		// Both permissions are granted first, so the call button starts ACTION_CALL directly with
		// the event's phone number.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		event.findViewById(R.id.call_phone_iv).performClick();
		Intent call = shadowOf(event).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0518-85550002", call.getDataString());
	}

	@Test
	public void theDisclaimerShowsTheStatement() {
		ActivityDetailActivity event = open(ActivityDetailActivity.class, to(ActivityDetailActivity.class).putExtra("activity_id", "1301"));
		event.findViewById(R.id.disclaimer_rl).performClick();
		DisclaimerActivity disclaimer = open(DisclaimerActivity.class, started(event, DisclaimerActivity.class));
		final WebView page = (WebView) disclaimer.findViewById(R.id.detail_wv);
		// Waits until the WebView's shadow has recorded a loadDataWithBaseURL call, then checks
		// that the loaded HTML carries the statement heading.
		StandIn.await("statement", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("活动声明"));
	}

	@Test
	public void wantToBuyNeedsAPickedPropertyAndKeepsItWithNameAndPhone() {
		ActivityDetailActivity event = open(ActivityDetailActivity.class, to(ActivityDetailActivity.class).putExtra("activity_id", "1301"));
		event.findViewById(R.id.want_buy_house_rl).performClick();
		WantBuyPropertyActivity form = open(WantBuyPropertyActivity.class, started(event, WantBuyPropertyActivity.class));
		((EditText) form.findViewById(R.id.tel_et)).setText("13822223333");
		// With only the phone filled in, the name check fails first. With the name added, the
		// property check fails next, so the checks run in that order.
		form.findViewById(R.id.sure_bt).performClick();
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.user_name_et)).setText("李女士");
		form.findViewById(R.id.sure_bt).performClick();
		assertEquals("楼盘名不能为空", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.property_name_rl).performClick();
		Intent search = started(form, SearchCommunityNameActivity.class);
		// what the community search answers when a row is picked (its list is the stand-in's search.community)
		CommunityNameInfo picked = JSONObject.parseObject(StandIn.server().store().find("communities", "201").toJSONString(), CommunityNameInfo.class);
		// Delivers the result for the search Intent the form started, with result code 1 and the
		// picked community under select_community_name.
		shadowOf(form).receiveResult(search, 1, new Intent().putExtra("select_community_name", picked));
		form.findViewById(R.id.sure_bt).performClick();
		waitForToast("意向认购成功");
		JSONObject intent = rows("intents", "mobile", "13822223333").get(0);
		assertEquals("201", intent.getString("objectId"));
		assertEquals("李女士", intent.getString("realname"));
	}

	@Test
	public void theSignUpFormKeepsPhoneAndName() {
		ActivitySignActivity form = open(ActivitySignActivity.class, to(ActivitySignActivity.class).putExtra("activity_id", "1303"));
		((EditText) form.findViewById(R.id.tel_et)).setText("13833334444");
		((EditText) form.findViewById(R.id.real_name_et)).setText("周先生");
		form.findViewById(R.id.sure_bt).performClick();
		waitForToast("活动报名成功");
		// On success the form finishes itself as well as showing the toast.
		assertTrue(form.isFinishing());
		JSONObject signup = rows("signups", "mobile", "13833334444").get(0);
		assertEquals("1303", signup.getString("eventId"));
		assertEquals("周先生", signup.getString("realname"));
	}

	@Test
	public void couponListSortsAndFiltersByTypeAndARowOpensTheCoupon() {
		YouHuiQuanListActivity coupons = open(YouHuiQuanListActivity.class, to(YouHuiQuanListActivity.class).putExtra("iszx", false));
		final ListView list = list(coupons, R.id.discount_list_lv);
		// The header plus three coupons. Position 1 is the first coupon under the default order.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("云台山居车位券", name(list, 1));

		// Option 1 of the sort popup (line_right) puts the most downloaded coupon first. Option 0
		// of the type popup (line_left) then leaves one coupon below the header.
		choose(coupons, R.id.line_right, 1);
		StandIn.await("most downloaded first", () -> name(list, 1).equals("赣榆金海岸看房礼"));
		choose(coupons, R.id.line_left, 0);
		StandIn.await("易房特惠 only", () -> list.getAdapter().getCount() == 2);
		assertEquals("海州湾花园购房券", name(list, 1));

		// A null view is accepted here because the list's click handler is only given the
		// position.
		list.performItemClick(null, 1, 1);
		assertEquals("1401", started(coupons, YouHuiDetailActivity.class).getStringExtra("discount_id"));
	}

	private static String name(ListView list, int position) {
		// Builds a fresh row view for the position and reads its tv_name text.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Opens the type (line_left) or sort (line_right) popup and picks an option. */
	private static void choose(Activity coupons, int filter, int option) {
		coupons.findViewById(filter).performClick();
		// The popup is found as the application's latest popup window. Both filters put their
		// options in an lv_youhuiType ListView.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((ListView) popup.findViewById(R.id.lv_youhuiType)).performItemClick(null, option, option);
	}

	@Test
	public void aFreeCouponIsDownloadedWithAPhoneNumber() {
		YouHuiDetailActivity coupon = open(YouHuiDetailActivity.class, to(YouHuiDetailActivity.class).putExtra("discount_id", "1403"));
		waitForText(coupon, R.id.tv_name, "赣榆金海岸看房礼");
		coupon.findViewById(R.id.tv_down).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_phone)).setText("13844445555");
		dialog.findViewById(R.id.text_ok).performClick();
		// Waits for the download row first, because the expected toast includes the code stored
		// with it.
		StandIn.await("download kept", () -> rows("couponDownloads", "mobile", "13844445555").size() == 1);
		waitForToast("领取成功，券码：" + rows("couponDownloads", "mobile", "13844445555").get(0).getString("code"));
	}

	@Test
	public void buyingAPaidCouponNeedsALoginAndAVerifiedPhone() {
		YouHuiDetailActivity coupon = open(YouHuiDetailActivity.class, to(YouHuiDetailActivity.class).putExtra("discount_id", "1402"));
		waitForText(coupon, R.id.tv_down, "立即购买");
		// With no user_id set, buying opens the login screen.
		coupon.findViewById(R.id.tv_down).performClick();
		started(coupon, LoginActivity.class);

		// Logged in but with mobile_check "0", the same click opens phone verification and shows a
		// toast.
		login("3", "0");
		coupon.findViewById(R.id.tv_down).performClick();
		started(coupon, MobileCheckActivity.class);
		assertEquals("请先验证手机号！", ShadowToast.getTextOfLatestToast());
	}

	/** A paid coupon bought by the user from its detail screen: the submit screen as it opens it. */
	private static SubmitDiscountActivity submit(String couponId) {
		// Callers must log in with mobile_check "1" first. Otherwise tv_down opens the login or
		// verification screen and the started check fails.
		YouHuiDetailActivity coupon = open(YouHuiDetailActivity.class, to(YouHuiDetailActivity.class).putExtra("discount_id", couponId));
		waitForText(coupon, R.id.tv_down, "立即购买");
		coupon.findViewById(R.id.tv_down).performClick();
		SubmitDiscountActivity submit = open(SubmitDiscountActivity.class, started(coupon, SubmitDiscountActivity.class));
		// tv_submit opens the payment-method dialog, which callers then reach through
		// ShadowDialog.getLatestDialog().
		submit.findViewById(R.id.tv_submit).performClick();
		return submit;
	}

	@Test
	public void anOfflineOrderIsPlacedAndShownUnpaid() {
		login("2", "1");
		SubmitDiscountActivity submit = submit("1401");
		ShadowDialog.getLatestDialog().findViewById(R.id.line_xianxia).performClick();
		// peekNextStartedActivity leaves the Intent queued, so started can still take it off on
		// the next line.
		StandIn.await("order screen", () -> shadowOf(submit).peekNextStartedActivity() != null);
		Intent next = started(submit, YouHuiOrderActivity.class);
		YouHuiOrderActivity order = open(YouHuiOrderActivity.class, next);
		waitForText(order, R.id.tv_status, "未支付");
		assertEquals("线下支付", text(order, R.id.tv_pay_method));
		// The order number passed to the order screen is the one it shows and the one stored.
		// Status "0" in the store matches the unpaid text.
		assertEquals(next.getStringExtra("order_sn"), text(order, R.id.tv_order_id));
		assertEquals("0", rows("orders", "order_sn", next.getStringExtra("order_sn")).get(0).getString("status"));
	}

	@Test
	public void anAlipayOrderIsAnsweredUnpaidOnBothScreensThenChangesToOfflineAndIsCancelled() {
		login("4", "1");
		final SubmitDiscountActivity submit = submit("1402");
		ShadowDialog.getLatestDialog().findViewById(R.id.line_zfb).performClick();
		waitForToast("支付失败");
		assertEquals(2, rows("orders", "userid", "4").size());
		// kept is the last order stored for coupon 1402, the one this purchase created.
		JSONObject kept = rows("orders", "couponId", "1402").get(rows("orders", "couponId", "1402").size() - 1);
		assertEquals("0", kept.getString("status"));

		YouHuiOrderActivity order = open(YouHuiOrderActivity.class, started(submit, YouHuiOrderActivity.class));
		waitForText(order, R.id.tv_pay_method, "支付宝");
		assertEquals("未支付", text(order, R.id.tv_status));
		// The toast record is cleared, so the next wait sees a new failure toast rather than the
		// one already shown.
		ShadowToast.reset();
		order.findViewById(R.id.tv_toPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.line_zfb).performClick();
		waitForToast("支付失败");
		assertEquals("0", kept.getString("status"));
		// Choosing offline payment from the order screen changes the shown method without a new
		// order screen.
		order.findViewById(R.id.tv_toPay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.line_xianxia).performClick();
		waitForText(order, R.id.tv_pay_method, "线下支付");

		order.findViewById(R.id.tv_cancel).performClick();
		// Confirming the cancel dialog turns the shown status to cancelled and the stored status
		// to "4".
		ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
		waitForText(order, R.id.tv_status, "已取消");
		assertEquals("4", kept.getString("status"));
	}

	@Test
	public void theOlderCouponScreensListShowAndDownload() {
		DiscountListActivity coupons = open(DiscountListActivity.class, to(DiscountListActivity.class));
		ListView list = list(coupons, R.id.discount_list_lv);
		assertEquals(4, list.getAdapter().getCount());
		// Position 3 is the third and last coupon, the one the download below stores as 1403.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		DiscountDetailActivity detail = open(DiscountDetailActivity.class, started(coupons, DiscountDetailActivity.class));
		waitForText(detail, R.id.name_tv, "赣榆金海岸看房礼");

		detail.findViewById(R.id.download_discount_iv).performClick();
		DownloadDiscountActivity download = open(DownloadDiscountActivity.class, started(detail, DownloadDiscountActivity.class));
		assertEquals("免费领取，到访送礼", text(download, R.id.discount_title_tv));
		download.findViewById(R.id.sure_bt).performClick();
		// An empty phone number is refused at once, with no server call, so the toast can be
		// checked without waiting.
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) download.findViewById(R.id.phone_et)).setText("13855556666");
		download.findViewById(R.id.sure_bt).performClick();
		waitForToast("下载优惠成功");
		assertEquals("1403", rows("couponDownloads", "mobile", "13855556666").get(0).getString("couponId"));
	}

	@Test
	public void aCouponPriceWithoutTheYuanSignIsShownAsItIs() {
		JSONObject coupon = StandIn.server().store().find("coupons", "1401");
		String price = coupon.getString("price");
		// Replaces coupon 1401's price with text that has no yuan sign, for the list to display as
		// is. The finally block puts back the original value.
		coupon.put("price", "面议");
		try {
			DiscountListActivity coupons = open(DiscountListActivity.class, to(DiscountListActivity.class));
			ListView list = list(coupons, R.id.discount_list_lv);
			String prices = "|";
			// Only data positions are visited: header views are skipped at the start and footer
			// views at the end.
			for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
				prices += ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.price_tv)).getText() + "|";
			}
			// Each price is wrapped in '|' marks, so the match must be a whole cell. The joined
			// string is also the failure message.
			assertTrue(prices, prices.contains("|面议|"));
		} finally {
			coupon.put("price", price);
		}
	}

	@Test
	public void tapsOnADetailOpenedOfflineDoNothing() {
		// A null active network makes the app see no connection before any screen opens.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ActivityDetailActivity event = open(ActivityDetailActivity.class, to(ActivityDetailActivity.class).putExtra("activity_id", "1301"));
		// Each detail screen's share, phone and third action button is clicked. None of them may
		// start an activity, which the three null checks at the end confirm.
		for (int id : new int[] { R.id.share_iv, R.id.call_phone_iv, R.id.description_youhui }) {
			event.findViewById(id).performClick();
		}
		DiscountDetailActivity discount = open(DiscountDetailActivity.class, to(DiscountDetailActivity.class).putExtra("discount_id", "1403"));
		for (int id : new int[] { R.id.share_iv, R.id.call_phone_iv, R.id.download_discount_iv }) {
			discount.findViewById(id).performClick();
		}
		YouHuiDetailActivity coupon = open(YouHuiDetailActivity.class, to(YouHuiDetailActivity.class).putExtra("discount_id", "1403"));
		for (int id : new int[] { R.id.share_iv, R.id.tell_phone, R.id.loupan_layout }) {
			coupon.findViewById(id).performClick();
		}
		assertNull(shadowOf(event).getNextStartedActivity());
		assertNull(shadowOf(discount).getNextStartedActivity());
		assertNull(shadowOf(coupon).getNextStartedActivity());
	}

	@Test
	public void anEventWithBlankTagsShowsItsDetails() {
		JSONObject record = StandIn.server().store().find("events", "1301");
		// put returns the previous tags value, which is restored in finally after the detail is
		// shown with blank tags.
		Object tese = record.put("tese", " ");
		try {
			ActivityDetailActivity event = open(ActivityDetailActivity.class, to(ActivityDetailActivity.class).putExtra("activity_id", "1301"));
			waitForText(event, R.id.activity_subject_tv, "海州湾花园周末看房团");
		} finally {
			record.put("tese", tese);
		}
	}
}
