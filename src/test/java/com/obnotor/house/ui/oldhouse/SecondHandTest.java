/*
 * Robolectric tests of the second-hand sale and rental screens: filtered, paged lists, listing and
 * community details, a community's own listings, recently viewed items, a broker's shop, the
 * house-need form with its pickers, the report form and a placeholder pull page. Each test builds
 * an activity, taps views, popups and dialogs, and waits with StandIn.await until row counts or
 * texts match. It then checks the next started Intent or the rows the screen added to tables of
 * StandIn.server().store(), read back through last. pick and answer pass activity results between
 * a screen and its pickers, pull fakes a finger drag, and click hands a real row view to the list.
 * Several tests change rows of the shared store before building a screen.
 */
package com.obnotor.house.ui.oldhouse;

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
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.publish.SeeImageActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
public class SecondHandTest {

	@Before
	public void standIn() {
		// The returned server is not kept; the tests and last call StandIn.server() again to reach
		// its store.
		StandIn.server();
	}

	@Test
	public void saleListPagesFiltersByRegionAndOpensAnAgentListing() {
		// Flag 1 opens the list on sales; the rental tests pass 2.
		Intent intent = new Intent().putExtra("search_house_flag", 1);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("first page", () -> rows.getCount() == 10);
		assertEquals("古城雅居多层一楼带院", text(rows, 0, R.id.property_title_tv));

		// The list sits inside a pull-to-refresh scroll view, so paging is driven on that view and
		// not on the ListView.
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_scrollview);
		((ScrollView) pull.getRefreshableView()).scrollTo(0, 100000);
		pull(pull, -300);
		// The count of 11 means the second page added one row to the first ten.
		StandIn.await("second page", () -> rows.getCount() == 11);

		list.findViewById(R.id.area_rl).performClick();
		// The region rows are clicked only once the child list is shown.
		StandIn.await("regions", () -> list.regionView.findViewById(R.id.child_lv).isShown());
		click((ListView) list.regionView.findViewById(R.id.child_lv), 0);
		// Rows are counted on the same list view, so each filter replaces the shown rows and does
		// not add to them.
		StandIn.await("新浦 only", () -> rows.getCount() == 5);
		assertEquals("新浦", shown(list, R.id.area_name_tv));

		click(rows, 0);
		Intent detail = next(list);
		assertEquals(OldHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("402", detail.getStringExtra("old_house_id"));
		// A listing opened from this list is marked as an agent's.
		assertTrue(detail.getBooleanExtra("isAgent", false));
	}

	@Test
	public void saleListNarrowsBySizeMoreFilterSourceAndKeyword() {
		Intent intent = new Intent().putExtra("search_house_flag", 1);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("first page", () -> rows.getCount() == 10);
		list.findViewById(R.id.type_rl).performClick();
		StandIn.await("size ranges", () -> list.categoryList != null);
		ListView sizes = (ListView) popup(list).findViewById(R.id.listView);
		// Clicks the row view built by getView rather than calling performItemClick, so the test
		// relies on each popup row having its own click listener.
		sizes.getAdapter().getView(2, null, sizes).performClick();
		// The filters narrow one on another: 10 rows, then 4 by size, 3 by layout, 2 personal and
		// 1 by keyword.
		StandIn.await("90-120㎡", () -> rows.getCount() == 4);

		list.findViewById(R.id.more_rl).performClick();
		// Group 4, then child 2, is the layout choice whose label is checked below.
		click((ListView) list.sortView.findViewById(R.id.group_lv), 4);
		click((ListView) list.sortView.findViewById(R.id.child_lv), 2);
		StandIn.await("三室", () -> rows.getCount() == 3);
		assertEquals("三室", shown(list, R.id.more_name_tv));
		list.findViewById(R.id.find_house_geren).performClick();
		StandIn.await("personal", () -> rows.getCount() == 2);
		EditText keywords = (EditText) list.findViewById(R.id.key_et);
		keywords.setText("墟沟");
		// Only the key-down event is sent, as in the search tests.
		keywords.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		StandIn.await("墟沟", () -> rows.getCount() == 1);
		assertEquals("墟沟新村三室 业主自售", text(rows, 0, R.id.property_title_tv));
	}

	@Test
	public void rentListFiltersByRentAndOpensTheNeedAndPublishScreens() {
		Intent intent = new Intent().putExtra("search_house_flag", 2);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("rentals", () -> rows.getCount() == 3);
		assertEquals("租房", shown(list, R.id.title_txt));

		list.findViewById(R.id.price_rl).performClick();
		StandIn.await("rent ranges", () -> list.priceList != null);
		ListView ranges = (ListView) popup(list).findViewById(R.id.listView);
		ranges.getAdapter().getView(1, null, ranges).performClick();
		StandIn.await("1000-2000元", () -> rows.getCount() == 1);
		// The one rental left in the chosen range shows its monthly rent.
		assertEquals("1800元/月", text(rows, 0, R.id.price_name_tv));

		list.findViewById(R.id.find_house_xuqiu).performClick();
		Intent need = next(list);
		assertEquals(FindHouseByXuqiu.class.getName(), need.getComponent().getClassName());
		assertEquals(2, need.getIntExtra("search_house_flag", 0));
		list.findViewById(R.id.publish_house_iv).performClick();
		// No user_id is set here, so publishing sends the user to log in first.
		assertEquals(LoginActivity.class.getName(), next(list).getComponent().getClassName());
		assertEquals("登陆后方可发布房源", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saleDetailShowsTheListingAndTakesCallBackRequestsAndFavourites() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setSetting(app, "user_id", "2");
		// Both phone permissions are granted up front, so the call button below starts a dial
		// intent.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		Intent intent = new Intent().putExtra("search_house_flag", 1).putExtra("old_house_id", "417");
		final OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		StandIn.await("listing", () -> shown(detail, R.id.property_name_tv).equals("港城名邸两室 学区"));
		assertEquals("79万", shown(detail, R.id.zujin));
		// The expected 7900.0 equals 1% of the 79万 total, that is 790,000.
		assertEquals("7900.0元", shown(detail, R.id.qishui));
		// endsWith is used because the setting may hold earlier ids before 417; the
		// recently-viewed test sets it to "401,404".
		assertTrue(SharedPreferencesUtil.getSetting(app, "old_house_id").endsWith("417"));

		ViewPager photos = (ViewPager) detail.findViewById(R.id.welcome_pic_vp);
		((View) photos.getAdapter().instantiateItem(photos, 0)).findViewById(R.id.ad_iv).performClick();
		assertEquals(SeeImageActivity.class.getName(), next(detail).getComponent().getClassName());
		detail.findViewById(R.id.call_phone).performClick();
		assertEquals("tel:13800000004", next(detail).getDataString());

		detail.findViewById(R.id.huidian_layout).performClick();
		Dialog callBack = ShadowDialog.getLatestDialog();
		((EditText) callBack.findViewById(R.id.edit_phone)).setText("1390000");
		callBack.findViewById(R.id.text_ok).performClick();
		StandIn.await("refused", () -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.huidian_layout).performClick();
		// Each tap opens a new dialog, so the latest one is read again rather than reusing the
		// first.
		callBack = ShadowDialog.getLatestDialog();
		((EditText) callBack.findViewById(R.id.edit_phone)).setText("13900000009");
		callBack.findViewById(R.id.text_ok).performClick();
		StandIn.await("call-back kept", () -> "添加回电成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject demand = last("demands");
		// Three fields are joined with "|" so that one assertion checks the demand type (4), the
		// listing and the mobile number.
		assertEquals("4|417|13900000009", demand.getString("type") + "|" + demand.getString("objectId") + "|" + demand.getString("mobile"));

		final Store store = StandIn.server().store();
		detail.findViewById(R.id.collect_bt).performClick();
		StandIn.await("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first and last arguments match the user and the listing; the result is "1" after one
		// tap and "0" after the next.
		assertEquals("1", store.favorite("2", "3", "417"));
		detail.findViewById(R.id.collect_bt).performClick();
		StandIn.await("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", store.favorite("2", "3", "417"));

		// The list under the detail opens another listing, 402, through the same extra.
		click((ListView) detail.findViewById(R.id.second_list), 0);
		assertEquals("402", next(detail).getStringExtra("old_house_id"));
	}

	@Test
	public void saleDetailShowsTheLoanReferenceOfItsTotalPrice() throws Exception {
		Intent intent = new Intent().putExtra("search_house_flag", 1).putExtra("old_house_id", "417");
		OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		WebView reference = (WebView) detail.findViewById(R.id.cankao_web);
		// The web view gets its URL once the listing has loaded, so the test waits for any URL to
		// be recorded.
		StandIn.await("the reference", () -> shadowOf(reference).getLastLoadedUrl() != null);
		String page;
		// as a browser sends it: the total "79万" percent-encoded
		try (InputStream in = new URL(new URI(shadowOf(reference).getLastLoadedUrl()).toASCIIString()).openStream()) {
			// The page is read whole and decoded as UTF-8, so the Chinese text can be matched
			// directly.
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The figures come from 70% of 790,000, which is 553,000, paid over 30 years, that is 360
		// months, at 3.6% a year, or 0.3% a month.
		assertTrue(page, page.contains("参考贷款（七成）：55.30万元，30年，年利率3.60%"));
		// Equal instalments: 553000×0.003×1.003^360/(1.003^360−1) ≈ 2514.19. Equal principal:
		// 553000/360 = 1536.11 plus 1659 interest gives 3195.11 in the first month, and the
		// payment falls by 1536.11×0.003 ≈ 4.61 each month.
		assertTrue(page, page.contains("等额本息 月供：2514.19元") && page.contains("等额本金 首月月供：3195.11元，每月递减4.61元"));
	}

	@Test
	public void aSaleWithoutPhotosIsShared() {
		// as a sale published without a photo is kept
		StandIn.server().store().find("sales", "417").put("pics", new JSONArray());
		Intent intent = new Intent().putExtra("search_house_flag", 1).putExtra("old_house_id", "417");
		final OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		StandIn.await("listing", () -> shown(detail, R.id.property_name_tv).equals("港城名邸两室 学区"));
		detail.findViewById(R.id.share).performClick();
		// The first entry of the share chooser is picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.await("share logged", () -> "417".equals(last("shares").getString("objectId")));
		assertEquals("sell", last("shares").getString("channel"));
	}

	@Test
	public void tapsBeforeTheDetailHasLoadedOpenNothingButTheCalculator() {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network the detail never loads, so every tap below meets a screen with no
		// data.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent().putExtra("search_house_flag", 1).putExtra("old_house_id", "417");
		OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		for (int id : new int[] { R.id.share, R.id.call_phone, R.id.micro_call, R.id.show_other_introduce_tv_iv,
				R.id.more_xiaoqu_second, R.id.more_xiaoqu_rent, R.id.more_xiaoqu_same, R.id.region_layout }) {
			detail.findViewById(id).performClick();
		}
		// The started-activity queue is not read between the eight taps, so one null here proves
		// that none of them started anything.
		assertNull(shadowOf(detail).getNextStartedActivity());
		detail.findViewById(R.id.fangdai_cankao).performClick();
		Intent calculator = next(detail);
		assertEquals(CalculatedActivity.class.getName(), calculator.getComponent().getClassName());
		// Without the loaded listing, the calculator opens with no price extra.
		assertNull(calculator.getStringExtra("price"));
	}

	@Test
	public void aFeatureWiderThanTheRowGoesOnTheFirstRow() {
		for (Object feature : StandIn.server().store().config().getJSONArray("feature")) {
			((JSONObject) feature).put("name", String.join("", java.util.Collections.nCopies(1000, "近")));
		}
		Intent intent = new Intent().putExtra("search_house_flag", 1).putExtra("old_house_id", "417");
		final OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		StandIn.await("listing", () -> shown(detail, R.id.property_name_tv).equals("港城名邸两室 学区"));
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.container);
		// One row holding a single feature shows that a too-wide feature still goes on the first
		// row instead of being dropped.
		assertEquals(1, rows.getChildCount());
		assertEquals(1, ((LinearLayout) rows.getChildAt(0)).getChildCount());
	}

	@Test
	public void agentRentalShowsTheBrokerHisShopAndQrCodeAndSharesAMicroPage() {
		Intent intent = new Intent().putExtra("search_house_flag", 2).putExtra("old_house_id", "501").putExtra("isAgent", true);
		final OldHouseDetailActivity detail = Robolectric.buildActivity(OldHouseDetailActivity.class, intent).setup().get();
		StandIn.await("broker", () -> shown(detail, R.id.broker_name).equals("刘芳"));
		assertEquals("1800元/月", shown(detail, R.id.zujin));
		// The call-back button is hidden for an agent's listing.
		assertEquals(View.GONE, detail.findViewById(R.id.huidian_layout).getVisibility());

		detail.findViewById(R.id.dianpu_layout).performClick();
		assertEquals("302", next(detail).getStringExtra("brokerid"));
		detail.findViewById(R.id.erweima).performClick();
		assertEquals("liufang_house", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());
		detail.findViewById(R.id.region_layout).performClick();
		assertEquals("203", next(detail).getStringExtra("floorId"));
		detail.findViewById(R.id.more_xiaoqu_same).performClick();
		Intent same = next(detail);
		assertEquals(3, same.getIntExtra("type", 0));
		// The same-community link for a rental passes type 3 and the rental list's URL.
		assertEquals("rent.bestlist", same.getStringExtra("url"));

		StandIn.await("micro pages", () -> {
			// The tap happens inside the condition, so every poll taps again until the latest
			// dialog holds the micro-page list.
			detail.findViewById(R.id.weifang_layout).performClick();
			return ShadowDialog.getLatestDialog().findViewById(R.id.weifang_list) != null;
		});
		Dialog pages = ShadowDialog.getLatestDialog();
		// Row 0 of the micro pages is chosen before confirming, and the share chooser's first
		// entry follows.
		click((ListView) pages.findViewById(R.id.weifang_list), 0);
		pages.findViewById(R.id.text_ok).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.await("share logged", () -> "501".equals(last("shares").getString("objectId")));
		assertEquals("rent", last("shares").getString("channel"));
		// time passes in the platform's app, slowly enough for the forward call's answer to come first
		StandIn.await("share done", () -> {
			// Each poll moves the main looper's clock on by a twentieth of
			// ShareAction.SHARE_APP_MS and then checks whether the share row reads status 1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShareAction.SHARE_APP_MS / 20));
			return "1".equals(last("shares").getString("sharestatus"));
		});
	}

	@Test
	public void communityShowsPricesAndListingsAndKeepsWantsAlertsAndFavourites() {
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "2");
		Intent intent = new Intent().putExtra("floorId", "201");
		final CommunityDetailActivity community = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
		StandIn.await("community", () -> shown(community, R.id.floor_name).equals("港城名邸"));
		assertEquals("9000元/㎡", shown(community, R.id.price_second));
		assertEquals("5套", shown(community, R.id.second_num));
		assertEquals(3, ((ListView) community.findViewById(R.id.second_list)).getCount());
		// The sale trend grid has a single tab.
		assertEquals(1, ((GridView) community.findViewById(R.id.price_thends_tab_gv)).getCount());
		ViewPager photos = (ViewPager) community.findViewById(R.id.welcome_pic_vp);
		((View) photos.getAdapter().instantiateItem(photos, 1)).findViewById(R.id.ad_iv).performClick();
		// The tapped photo index, 1, is passed as the viewer's currentItem.
		assertEquals(1, next(community).getIntExtra("currentItem", 0));
		click((ListView) community.findViewById(R.id.rent_list), 0);
		assertEquals(2, next(community).getIntExtra("search_house_flag", 0));

		community.findViewById(R.id.call_layout).performClick();
		Dialog want = ShadowDialog.getLatestDialog();
		((EditText) want.findViewById(R.id.edit_phone)).setText("13900000008");
		want.findViewById(R.id.text_ok).performClick();
		StandIn.await("want to buy", () -> "13900000008".equals(last("demands").getString("mobile")));
		// The want-to-buy demand is kept with type 6 against community 201.
		assertEquals("6|201", last("demands").getString("type") + "|" + last("demands").getString("objectId"));
		community.findViewById(R.id.bian_geng).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		((EditText) alert.findViewById(R.id.edit_phone)).setText("13900000008");
		alert.findViewById(R.id.text_ok).performClick();
		// The price alert goes to its own priceNotices table, found by mobile.
		StandIn.await("price alert", () -> !StandIn.server().store().where("priceNotices", "mobile", "13900000008").isEmpty());

		community.findViewById(R.id.collectRl).performClick();
		StandIn.await("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Community favourites use "5" as their middle argument, where listings use "3".
		assertEquals("1", StandIn.server().store().favorite("2", "5", "201"));
		community.findViewById(R.id.collectRl).performClick();
		StandIn.await("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void communitySalesFilterByPriceAndSourceAndOpenTheListing() {
		Intent intent = new Intent().putExtra("type", 1).putExtra("fid", "201").putExtra("url", "sell.bestlist")
				.putExtra("floorName", "港城名邸");
		final SameSecondRentActivity same = Robolectric.buildActivity(SameSecondRentActivity.class, intent).setup().get();
		final ListView rows = ((PullToRefreshListView) same.findViewById(R.id.property_list_lv)).getRefreshableView();
		// 1 + 5: position 0 of the pull list is not a listing, so listings start at position 1.
		StandIn.await("community sales", () -> rows.getCount() == 1 + 5);
		assertEquals("港城名邸二手房源", shown(same, R.id.top_title));

		same.findViewById(R.id.price_rl).performClick();
		StandIn.await("price ranges", () -> same.priceList != null);
		ListView ranges = (ListView) popup(same).findViewById(R.id.listView);
		ranges.getAdapter().getView(3, null, ranges).performClick();
		// Price range row 3 leaves two listings.
		StandIn.await("100-150万", () -> rows.getCount() == 1 + 2);
		same.findViewById(R.id.laiyuan_rl).performClick();
		ListView sources = (ListView) popup(same).findViewById(R.id.listView);
		sources.getAdapter().getView(1, null, sources).performClick();
		// Source row 1 then keeps one of those two.
		StandIn.await("agents only", () -> rows.getCount() == 1 + 1);
		assertEquals("中介房源", shown(same, R.id.laiyuan_name_tv));

		// Position 1 is the first listing, since position 0 is not one.
		click(rows, 1);
		Intent detail = next(same);
		assertEquals("411", detail.getStringExtra("old_house_id"));
		assertEquals(1, detail.getIntExtra("search_house_flag", 0));
	}

	@Test
	public void recentlyViewedShowsTheViewedRentalsAndSalesLatestFirst() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setSetting(app, "old_house_id", "401,404");
		// 501 appears twice, but the screen shows two rentals.
		SharedPreferencesUtil.setSetting(app, "rentals_detail_id", "501,503,501");
		Intent intent = new Intent().putExtra("Type", 2);
		RecentBrowseActivity rentals = Robolectric.buildActivity(RecentBrowseActivity.class, intent).setup().get();
		final ListView rows = (ListView) rentals.findViewById(R.id.see_list);
		StandIn.await("viewed rentals", () -> rows.getCount() == 2);
		// Latest first, the list reads 501 then 503, so row 1 is 503.
		click(rows, 1);
		Intent detail = next(rentals);
		assertEquals("503", detail.getStringExtra("old_house_id"));
		assertEquals(2, detail.getIntExtra("search_house_flag", 0));

		// The same intent is changed to Type 1, so the second screen shows sales.
		RecentBrowseActivity sales = Robolectric.buildActivity(RecentBrowseActivity.class, intent.putExtra("Type", 1)).setup().get();
		final ListView saleRows = (ListView) sales.findViewById(R.id.see_list);
		StandIn.await("viewed sales", () -> saleRows.getCount() == 2);
		assertEquals("古城雅居多层一楼带院", text(saleRows, 0, R.id.property_title_tv));
	}

	@Test
	public void brokerShopListsHisSalesAndRentalsAndOpensThemAsTheirKind() {
		Intent intent = new Intent().putExtra("brokerid", "301");
		final MicroShopActivity shop = Robolectric.buildActivity(MicroShopActivity.class, intent).setup().get();
		final ListView rows = (ListView) shop.findViewById(R.id.house_list);
		// The title and the row count come from the same load, so both are awaited together.
		StandIn.await("shop", () -> shown(shop, R.id.top_title).equals("陈明的微店") && rows.getCount() == 5);
		assertEquals("二手房  (5)", shown(shop, R.id.second_house));
		shop.findViewById(R.id.erweima).performClick();
		assertEquals("chenming_fang", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvTitle)).getText().toString());

		shop.findViewById(R.id.rent_layout).performClick();
		StandIn.await("rentals", () -> rows.getCount() == 1);
		click(rows, 0);
		Intent detail = next(shop);
		assertEquals("503", detail.getStringExtra("old_house_id"));
		assertEquals(2, detail.getIntExtra("search_house_flag", 0));

		shop.findViewById(R.id.share).performClick();
		// Item 1 of the chooser is picked here, where the detail tests pick item 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		StandIn.await("share logged", () -> "shop".equals(last("shares").getString("channel")));
		assertEquals("301", last("shares").getString("objectId"));
	}

	@Test
	public void houseNeedTakesAreaPriceAndLayoutFromThePickersAndIsKept() {
		Intent intent = new Intent().putExtra("search_house_flag", 1);
		final FindHouseByXuqiu need = Robolectric.buildActivity(FindHouseByXuqiu.class, intent).setup().get();
		final GridView tags = (GridView) need.findViewById(R.id.grid_biaoqian);
		StandIn.await("features", () -> tags.getCount() == 5);
		// Tags 0 and 2 are ticked by clicking the row views themselves.
		tags.getAdapter().getView(0, null, tags).performClick();
		tags.getAdapter().getView(2, null, tags).performClick();

		need.findViewById(R.id.choose_quyu).performClick();
		ChooseQuYuActivity area = pick(need, ChooseQuYuActivity.class);
		final ListView districts = (ListView) area.findViewById(R.id.list_left);
		StandIn.await("districts", () -> districts.getCount() == 3);
		click(districts, 0);
		// The first district and then the second entry on the right give the area shown below.
		click((ListView) area.findViewById(R.id.list_right), 1);
		answer(need, area);
		need.findViewById(R.id.choose_price).performClick();
		ChoosePriceActivity price = pick(need, ChoosePriceActivity.class);
		final ListView prices = (ListView) price.findViewById(R.id.list);
		StandIn.await("prices", () -> prices.getCount() == 5);
		click(prices, 2);
		answer(need, price);
		need.findViewById(R.id.choose_huxing).performClick();
		ChooseHuXingActivity layout = pick(need, ChooseHuXingActivity.class);
		final ListView layouts = (ListView) layout.findViewById(R.id.list);
		StandIn.await("layouts", () -> layouts.getCount() == 4);
		click(layouts, 2);
		answer(need, layout);
		assertEquals("海州古城", shown(need, R.id.quyu_txt));

		need.findViewById(R.id.post_need).performClick();
		// Name and phone are still empty, so the form is refused before anything is kept.
		assertEquals("请填写所有需求", ShadowToast.getTextOfLatestToast());
		((EditText) need.findViewById(R.id.edit_name)).setText("王先生");
		((EditText) need.findViewById(R.id.edit_phone)).setText("13900000007");
		need.findViewById(R.id.post_need).performClick();
		StandIn.await("kept", () -> need.isFinishing());
		JSONObject kept = last("needs");
		// The features field carries the two ticked tags, so six values separated by "|" are
		// compared.
		assertEquals("1|12|80-100万|三室|学区房|南北通透", kept.getString("did") + "|" + kept.getString("pid") + "|"
				+ kept.getString("price") + "|" + kept.getString("huxing") + "|" + kept.getString("features"));

		// a second form with no feature picked is refused
		final FindHouseByXuqiu second = Robolectric.buildActivity(FindHouseByXuqiu.class, intent).setup().get();
		second.findViewById(R.id.choose_quyu).performClick();
		// The first form's finished area picker is reused: answer takes the second form's queued
		// start and hands it the picker's result.
		answer(second, area);
		second.findViewById(R.id.choose_price).performClick();
		answer(second, price);
		((EditText) second.findViewById(R.id.edit_name)).setText("王先生");
		((EditText) second.findViewById(R.id.edit_phone)).setText("13900000007");
		second.findViewById(R.id.post_need).performClick();
		// With area and price answered and the contact filled, only the missing feature can cause
		// this refusal.
		assertEquals("请填写所有需求", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the picker the screen has just started, as it started it. */
	private static <T extends Activity> T pick(Activity screen, Class<T> picker) {
		// peek leaves the intent queued, so answer can take it later; pick must therefore come
		// before answer for each picker.
		Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
		assertEquals(picker.getName(), started.getComponent().getClassName());
		// The picker is built from the very intent the screen started.
		return Robolectric.buildActivity(picker, started).setup().get();
	}

	/** Hands the picker's result back to the screen that started it. */
	private static void answer(Activity screen, Activity picker) {
		// The picker must already have finished, which means it set its result before answer hands
		// it back.
		assertTrue(picker.isFinishing());
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		// receiveResult delivers the picker's result code and data to the screen's
		// onActivityResult, matched to the queued start.
		shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void fakeListingReportNeedsAReasonAndTheSmsCode() {
		Intent intent = new Intent().putExtra("id", "403").putExtra("OneOrTwo", 1);
		final ReportHouseActivity report = Robolectric.buildActivity(ReportHouseActivity.class, intent).setup().get();
		final GridView reasons = (GridView) report.findViewById(R.id.check_grid);
		StandIn.await("reasons", () -> reasons.getCount() == 5);
		((EditText) report.findViewById(R.id.edit_name)).setText("李女士");
		((EditText) report.findViewById(R.id.edit_phone)).setText("13900000006");
		((EditText) report.findViewById(R.id.edit_content)).setText("房子上月已经卖掉了");
		report.findViewById(R.id.get_vercode_bt).performClick();
		// The code button's label turns into a countdown ending in seconds once the code is sent.
		StandIn.await("code sent", () -> shown(report, R.id.get_vercode_bt).endsWith("秒"));
		reasons.getAdapter().getView(1, null, reasons).findViewById(R.id.check_one).performClick();

		((EditText) report.findViewById(R.id.edit_encode)).setText("000000");
		report.findViewById(R.id.commit_bt).performClick();
		StandIn.await("wrong code", () -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) report.findViewById(R.id.edit_encode)).setText(last("sms").getString("code"));
		report.findViewById(R.id.commit_bt).performClick();
		StandIn.await("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The report keeps the listing id and the text of reason row 1.
		assertEquals("403|房源已售", last("reports").getString("listingId") + "|" + last("reports").getString("reason"));

		// a second report whose reason is ticked and unticked again is refused
		final ReportHouseActivity second = Robolectric.buildActivity(ReportHouseActivity.class, intent).setup().get();
		final GridView again = (GridView) second.findViewById(R.id.check_grid);
		StandIn.await("reasons", () -> again.getCount() == 5);
		View reason = again.getAdapter().getView(1, null, again).findViewById(R.id.check_one);
		reason.performClick();
		// A second tap unticks the reason, so no reason is chosen while every field is filled.
		reason.performClick();
		for (int field : new int[] { R.id.edit_name, R.id.edit_phone, R.id.edit_content, R.id.edit_encode }) {
			((EditText) second.findViewById(field)).setText("13900000006");
		}
		second.findViewById(R.id.commit_bt).performClick();
		assertEquals("请输入全部内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void placeholderPageAnswersPullDownAndPullUp() {
		SecindHouseListActivity page = Robolectric.buildActivity(SecindHouseListActivity.class).setup().get();
		View pull = page.findViewById(R.id.pull_refresh_scrollview);
		pull(pull, 300);
		// One second of looper time lets delayed work run before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("PullDown刷新", ShadowToast.getTextOfLatestToast());
		pull(pull, -300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("PullUp加载", ShadowToast.getTextOfLatestToast());
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static JSONObject last(String table) {
		List<JSONObject> rows = StandIn.server().store().table(table);
		// An empty table gives an empty JSONObject, whose getString returns null, so await
		// conditions can poll before any row exists.
		return rows.isEmpty() ? new JSONObject() : rows.get(rows.size() - 1);
	}

	/** The content of the popup the screen showed last. */
	private static View popup(Activity activity) {
		// Reads the application's latest popup window, which is what the filter buttons open.
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		// Passes the real row view and uses the position as the id, so a listener reading either
		// one works.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Drags a finger dy pixels (negative: up) over the pull view. */
	private static void pull(View view, int dy) {
		long time = SystemClock.uptimeMillis();
		// Before layout the width and height are 0, and the drag then starts at (0, 0).
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++) {
			// Four moves in quarter steps; with dy = -300 they reach y−75, y−150, y−225 and y−300.
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@Test
	public void communityTrendTabsWithoutANameAreShown() {
		// The sale and rental trend rows of the shared store lose their names for this test.
		JSONObject sell = StandIn.server().store().find("priceTrends", "1904");
		JSONObject rent = StandIn.server().store().find("priceTrends", "1905");
		sell.remove("name");
		rent.remove("name");
		try {
			Intent intent = new Intent().putExtra("floorId", "201");
			final CommunityDetailActivity community = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
			StandIn.await("community", () -> shown(community, R.id.floor_name).equals("港城名邸"));
			for (int id : new int[] { R.id.price_thends_tab_gv, R.id.price_thends_tab_gv_rent }) {
				GridView tabs = (GridView) community.findViewById(id);
				// A trend tab with no name shows an empty label instead of failing.
				assertEquals("", ((TextView) tabs.getAdapter().getView(0, null, tabs).findViewById(R.id.house_type_tv)).getText().toString());
			}
		} finally {
			// The names are put back in finally, as fixed values, so that later tests see named
			// tabs even if an assertion fails.
			sell.put("name", "二手房");
			rent.put("name", "租房");
		}
	}

	@Test
	public void aCommunityWhoseDetailIsRefusedIgnoresTheButtonsThatNeedIt() {
		Intent intent = new Intent().putExtra("floorId", "299");
		final CommunityDetailActivity community = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
		// Community 299 is refused by the server with this toast.
		StandIn.await("refused", () -> "小区不存在".equals(ShadowToast.getTextOfLatestToast()));
		for (int id : new int[] { R.id.call_layout, R.id.yuyue_kanfang, R.id.bian_geng, R.id.share, R.id.more_xiaoqu_second }) {
			community.findViewById(id).performClick();
		}
		// No tap started an activity, since the queue was not read in between.
		assertEquals(null, next(community));
	}

	@Test
	public void thePersonSwitchAfterAPullUpShowsPersonalSalesAndAMoreChoiceKeepsIt() {
		Intent intent = new Intent().putExtra("search_house_flag", 1);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("first page", () -> rows.getCount() == 10);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_scrollview);
		((ScrollView) pull.getRefreshableView()).scrollTo(0, 100000);
		pull(pull, -300);
		StandIn.await("second page", () -> rows.getCount() == 11);

		list.findViewById(R.id.find_house_geren).performClick();
		// Without a size filter the personal switch leaves 4 rows, where the size test left 2.
		StandIn.await("personal", () -> rows.getCount() == 4);
		list.findViewById(R.id.more_rl).performClick();
		StandIn.await("more filters", () -> list.sortTypeList != null);
		click((ListView) list.sortView.findViewById(R.id.group_lv), 4);
		click((ListView) list.sortView.findViewById(R.id.child_lv), 2);
		// Choosing a layout afterwards keeps the personal choice: 4 rows become 3.
		StandIn.await("personal 三室", () -> rows.getCount() == 3);
	}

	@Test
	public void communitySalesKeepTheSourceWhenAMoreChoiceIsMade() {
		Intent intent = new Intent().putExtra("type", 1).putExtra("fid", "201").putExtra("url", "sell.bestlist")
				.putExtra("floorName", "港城名邸");
		final SameSecondRentActivity same = Robolectric.buildActivity(SameSecondRentActivity.class, intent).setup().get();
		final ListView rows = ((PullToRefreshListView) same.findViewById(R.id.property_list_lv)).getRefreshableView();
		StandIn.await("community sales", () -> rows.getCount() == 1 + 5);
		same.findViewById(R.id.laiyuan_rl).performClick();
		StandIn.await("sources", () -> same.sortTypeList != null);
		ListView sources = (ListView) popup(same).findViewById(R.id.listView);
		sources.getAdapter().getView(1, null, sources).performClick();
		// Without a price filter the agent source leaves three listings after the non-listing row.
		StandIn.await("agents only", () -> rows.getCount() == 1 + 3);

		same.findViewById(R.id.more_rl).performClick();
		click((ListView) same.sortView.findViewById(R.id.group_lv), 4);
		click((ListView) same.sortView.findViewById(R.id.child_lv), 2);
		// The label and the count are awaited together, since both change after the layout choice.
		StandIn.await("agents' 三室", () -> "三室".equals(shown(same, R.id.more_name_tv)) && rows.getCount() == 1 + 1);
		// The source label survives the layout choice.
		assertEquals("中介房源", shown(same, R.id.laiyuan_name_tv));
		click(rows, 1);
		assertEquals("411", next(same).getStringExtra("old_house_id"));
	}
}
