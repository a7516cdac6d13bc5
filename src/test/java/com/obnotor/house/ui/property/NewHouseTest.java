/*
 * Drives the new-home screens end to end under Robolectric: lists, project detail, floor plans,
 * units, album, map, rating posts, bookings, consulting and purchase intents. Each test opens a
 * real activity, taps views or sends touches, and waits on a labelled condition until the
 * asynchronous load settles. It then checks what the user sees (texts, row counts, toasts, started
 * intents) and what the app wrote, read back from the shared Store tables. The helpers at the end
 * hide header-row offsets, intent lookup and the dialog and popup steps.
 */
package com.obnotor.house.ui.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.bean.HouseApartment;
import com.obnotor.house.bean.property.ReplyList;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.EditPopuWindow;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.activity.SubscriptionActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;
import com.umeng.socialize.ShareAction;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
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

/**
 * Tests share no state beyond the Store and the app's shared preferences, which logIn and the
 * setting calls write before the screen under test is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHouseTest {

	/**
	 * Tests read this to check the rows a screen wrote, e.g. the shares, intents, consults and
	 * reviewReplies tables, and favorite flags.
	 */
	private Store store;

	@Before
	public void standIn() {
		// Fetched fresh before every test so each test reads the Store current for its own run.
		store = StandIn.server().store();
	}

	@Test
	public void newHouseListPagesFiltersAndOpensAProperty() {
		PropertyListActivity list = open(PropertyListActivity.class, new Intent());
		PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.property_list_lv);
		ListView rows = pull.getRefreshableView();
		ViewGroup filters = (ViewGroup) list.findViewById(R.id.filter_ll);
		// Waits for two loads at once: ten project rows, not counting the pull header, and four
		// filter buttons.
		StandIn.await("first page and hot terms", () -> count(rows) == 10 && filters.getChildCount() == 4);

		// The next page holds a single project, so the list grows from 10 to 11.
		pullUp(pull, rows);
		StandIn.await("second page", () -> count(rows) == 11);

		EditText keywords = (EditText) list.findViewById(R.id.keywords_et);
		keywords.setText("港城");
		// Fires the keyboard's search action, as pressing search on the soft keyboard would.
		keywords.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.await("the search", () -> count(rows) == 1);
		// A freshly bound view of data row 0 (header skipped); clicking it relies on the listener
		// the adapter attaches while binding.
		View row = row(rows, 0);
		assertEquals("港城御景", text(row, R.id.property_name_tv));
		row.performClick();
		// The search hit's id travels as a String extra, so it is compared with "8", not 8.
		assertOpened(list, NewPropertyDetailActivity.class, "property_id", "8");

		keywords.setText("");
		filters.getChildAt(0).performClick();
		// With the keyword emptied, the first filter narrows the list to three projects.
		StandIn.await("projects along the metro", () -> count(rows) == 3);
		filters.getChildAt(2).performClick();
		// Done when the empty-list view is shown, since the third filter matches no project.
		StandIn.await("no school-district project", () -> list.findViewById(R.id.no_data_view).isShown());
	}

	@Test
	public void newProjectsListHasNoSearch() {
		NewPropertyListActivity list = open(NewPropertyListActivity.class, new Intent());
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.property_list_lv)).getRefreshableView();
		StandIn.await("projects", () -> count(rows) == 10);
		// The same list layout is reused here with its search bar hidden.
		assertEquals(View.GONE, list.findViewById(R.id.property_search_ll).getVisibility());
		row(rows, 1).performClick();
		assertOpened(list, NewPropertyDetailActivity.class, "property_id", "2");
	}

	@Test
	public void propertyDetailShowsTheProjectAndOpensAFloorPlan() {
		NewPropertyDetailActivity detail = detail("1");
		assertEquals("8600元/㎡", text(detail, R.id.property_price_tv));
		assertEquals("4分", text(detail, R.id.tv_startScore));
		assertEquals("海州湾花园三期开盘 首日去化八成", text(detail, R.id.dynamic_title_tv));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.bbs_ll)).getChildCount());
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.price_thends_tab_gv)).getCount());
		// Opening a detail screen records the project id in the "property_id" setting; with no
		// earlier history the value is just "1".
		assertEquals("1", SharedPreferencesUtil.getSetting(detail, "property_id"));

		ViewGroup rooms = (ViewGroup) detail.findViewById(R.id.btn_layout);
		// Child 1 of the room buttons is the three-room group; tapping it narrows the floor-plan
		// grid to that size.
		assertEquals("3 房", ((TextView) rooms.getChildAt(1)).getText().toString());
		rooms.getChildAt(1).performClick();
		AdapterView<?> plans = (AdapterView<?>) detail.findViewById(R.id.zhuli_gv);
		// Taps the first floor plan of that group, which opens floor plan 101.
		plans.performItemClick(null, 0, 0);
		assertOpened(detail, IntroductionActivity.class, "id", "101");
	}

	@Test
	public void thePriceTrendTabShowsTheProjectsMonthlyPricesOfItsType() throws Exception {
		NewPropertyDetailActivity detail = detail("1");
		ViewPager charts = (ViewPager) detail.findViewById(R.id.price_thends_pic_vp);
		// Binds pager page 0 directly to get the chart WebView, without swiping the pager.
		WebView chart = (WebView) ((View) charts.getAdapter().instantiateItem(charts, 0)).findViewById(R.id.price_thrends_pic_iv);
		String page;
		// Fetches the page the chart WebView last loaded, so the assertions check the chart markup
		// itself.
		try (InputStream in = new URL(shadowOf(chart).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// The project's own monthly prices appear as chart labels, and the price 15600 must not.
		assertTrue(page, page.contains(">8200</text>") && page.contains(">8600</text>") && page.contains(">2025-04</text>"));
		assertFalse(page, page.contains("15600"));
	}

	@Test
	public void aUserCollectsAndUncollectsAPropertyAGuestIsSentToLogIn() {
		NewPropertyDetailActivity guest = detail("1");
		// With no user_id saved, the collect button opens the login screen and sets no favorite.
		guest.findViewById(R.id.collectRl).performClick();
		assertOpened(guest, LoginActivity.class, null, null);

		logIn();
		NewPropertyDetailActivity detail = detail("1");
		detail.findViewById(R.id.collectRl).performClick();
		// The first click shows the uncollect toast, so user 1 starts with project 1 collected;
		// the Store flag then reads "0".
		StandIn.await("uncollected", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", store.favorite("1", "1", "1"));
		detail.findViewById(R.id.collectRl).performClick();
		StandIn.await("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", store.favorite("1", "1", "1"));
	}

	@Test
	public void sharingAPropertyIsLogged() {
		NewPropertyDetailActivity detail = detail("2");
		// Counted before sharing: the new log row is read at index shares, just past the old rows.
		int shares = store.table("shares").size();
		detail.findViewById(R.id.share_iv).performClick();
		// Picks the first target in the share dialog's list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.await("the share logged", () -> store.table("shares").size() > shares);
		// the app reads the answer (the log row's id) before the user comes back from the platform's app
		long answered = System.currentTimeMillis() + 300;
		StandIn.await("the answer read", () -> System.currentTimeMillis() > answered);
		// Moves the main looper clock past the time spent in the sharing app, so the app's return
		// handler runs and marks the row done.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShareAction.SHARE_APP_MS));
		StandIn.await("the share done", () -> "1".equals(store.table("shares").get(shares).getString("sharestatus")));
		JSONObject share = store.table("shares").get(shares);
		// Joins the three fields into one string, so a single assertion reports all of them when
		// one differs.
		assertEquals("house 2 4", share.getString("channel") + " " + share.getString("objectId") + " " + share.getString("shareChannel"));
	}

	@Test
	public void aViewingIsBookedOnlyWithAValidMobile() {
		// Saves a mobile number in the settings first; the booking dialog fills its phone field
		// from it.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "mobile", "13800000001");
		NewPropertyDetailActivity detail = detail("3");
		detail.findViewById(R.id.yuyue_kanfang).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText phone = (EditText) dialog.findViewById(R.id.edit_phone);
		assertEquals("13800000001", phone.getText().toString());
		phone.setText("1390000");
		dialog.findViewById(R.id.text_ok).performClick();
		// Id 0 means the view itself: tixing_txt is the TextView that shows the error.
		assertEquals("请输入正确的手机格式", text(dialog.findViewById(R.id.tixing_txt), 0));
		// A seven-digit number fails the format check and the dialog stays open.
		assertTrue(dialog.isShowing());

		phone.setText("13900000009");
		dialog.findViewById(R.id.text_ok).performClick();
		StandIn.await("the booking", () -> "正在帮您预约中...".equals(ShadowToast.getTextOfLatestToast()));
		// Reads the newest intents row for this mobile as "type objectId": type 1 with project 3.
		// Booking from a floor plan gives type 3, from a unit type 2.
		assertEquals("1 3", last("intents", "mobile", "13900000009"));
	}

	@Test
	public void aUserLikesAndRepliesToAReviewOnTheProjectPage() {
		logIn();
		NewPropertyDetailActivity detail = detail("2");
		View review = ((ViewGroup) detail.findViewById(R.id.bbs_ll)).getChildAt(0);
		review.findViewById(R.id.zan).performClick();
		// The like count goes from 0 to 1 on the same row view.
		StandIn.await("the like", () -> text(review, R.id.zan_txt).equals("1"));
		review.findViewById(R.id.zan).performClick();
		// A second like by the same user is refused by toast, and the count stays 1.
		StandIn.await("a second like refused", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

		review.findViewById(R.id.pinglun_layout).performClick();
		// The reply box opened by the click before is the popup that sendReply writes into.
		sendReply("离市区确实远");
		StandIn.await("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored reply's pid is the id of the rating post it answers.
		assertEquals("3003", store.where("reviewReplies", "content", "离市区确实远").get(0).getString("pid"));
	}

	@Test
	public void aReviewNeedsAllTenScoresAndThenShowsOnTheProject() {
		// User 3 is logged in, so the post is written under that user.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "3");
		NewPropertyDetailActivity detail = detail("4");
		assertEquals("3分", text(detail, R.id.tv_startScore));
		detail.findViewById(R.id.tv_dianping).performClick();
		// The write screen is started for a result; its intent is reused to open it and later to
		// deliver that result back.
		Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
		LouPanDianPingActivity write = open(LouPanDianPingActivity.class, intent);
		StandIn.await("the project", () -> text(write, R.id.title).equals("赣榆金海岸"));
		write.findViewById(R.id.dianping_post).performClick();
		// With any of the ten score grids unset, posting is refused by toast.
		assertEquals("还有未评分的选项！", ShadowToast.getTextOfLatestToast());

		int[] scores = { R.id.grid_diduanStars, R.id.grid_jiaotong, R.id.grid_guihua, R.id.grid_chanpin, R.id.grid_huxing,
				R.id.grid_jingguan, R.id.grid_wuye, R.id.grid_kaifa, R.id.grid_xingjiabi, R.id.grid_peitao };
		for (int score : scores) {
			((AdapterView<?>) write.findViewById(score)).performItemClick(null, 3, 3);
		}
		((EditText) write.findViewById(R.id.edit_content)).setText("现房看得见，交通一般。");
		write.findViewById(R.id.dianping_post).performClick();
		StandIn.await("the review sent", write::isFinishing);
		// Hands the write screen's result code back to the detail screen, which reloads the
		// project.
		shadowOf(detail).receiveResult(intent, shadowOf(write).getResultCode(), null);

		// the same page, loaded again: the new review first, the new score, nothing twice
		ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.bbs_ll);
		// The average shown goes from 3 to 4, and two posts are listed.
		StandIn.await("the page reloaded", () -> text(detail, R.id.tv_startScore).equals("4分") && reviews.getChildCount() == 2);
		assertEquals("现房看得见，交通一般。", text(reviews.getChildAt(0), R.id.bbs_subject_tv));
		// The star line holds five star views.
		assertEquals(5, ((ViewGroup) detail.findViewById(R.id.line_star)).getChildCount());
	}

	@Test
	public void allReviewsOfAProjectWithLikeAndReply() {
		logIn();
		PropertyAllReplyDetailActivity all = open(PropertyAllReplyDetailActivity.class, new Intent().putExtra("property_id", "5"));
		ListView reviews = (ListView) all.findViewById(R.id.reply_lv);
		// The check is on child views, so the row must be laid out, not just present in the
		// adapter.
		StandIn.await("the reviews", () -> reviews.getChildCount() == 1);
		// The header count agrees with the single post listed.
		assertEquals("共1条点评", text(all, R.id.koubei_count_tv));
		View review = reviews.getChildAt(0);
		review.findViewById(R.id.zan).performClick();
		StandIn.await("the like", () -> text(review, R.id.zan_txt).equals("1"));

		review.findViewById(R.id.pinglun_layout).performClick();
		sendReply("总价确实高");
		// Waits for the list to be rebuilt with the same single row, now showing one reply.
		StandIn.await("the reply listed", () -> reviews.getChildCount() == 1 && text(reviews.getChildAt(0), R.id.tv_pinglun).equals("1"));
		// the replies take their content's height, and the list reloaded is told it again
		ListView replies = (ListView) reviews.getChildAt(0).findViewById(R.id.reply_other);
		View reply = replies.getAdapter().getView(0, null, replies);
		// An unspecified measure (0, 0) gives the reply row's natural height, which the replies
		// list must be set to.
		reply.measure(0, 0);
		assertEquals(reply.getMeasuredHeight(), replies.getLayoutParams().height);
		List<Intent> heights = new ArrayList<Intent>();
		// Collects every broadcast with the "setHeight" action the app sent.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("setHeight".equals(sent.getAction())) {
				heights.add(sent);
			}
		}
		// Two are expected, one per bind; the second carries the height after the reply was added.
		assertEquals(2, heights.size());
		assertEquals(replies.getLayoutParams().height, heights.get(1).getIntExtra("height", 0));
	}

	@Test
	public void aReviewRowBoundAgainShowsOnlyItsOwnEntry() {
		List<ReplyList> entries = JSON.parseArray("[{\"author\":\"王先生\",\"message\":\"户型方正\",\"dateline\":\"2025-05-01\","
				+ "\"zannum\":\"3\",\"postcount\":\"2\",\"reply\":{\"postlist\":[]}},{\"reply\":{\"postlist\":[]}}]", ReplyList.class);
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		AllReplyAdapter adapter = new AllReplyAdapter(RuntimeEnvironment.getApplication(), entries, "5");
		// Binds entry 1 into the view just bound for entry 0, as a recycled list row would be.
		View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
		// Entry 1 has only an empty reply list, so every text must come out empty or 0, with
		// nothing left over from entry 0.
		assertEquals("|||0|0", text(row, R.id.author_name_tv) + "|" + text(row, R.id.bbs_subject_tv) + "|"
				+ text(row, R.id.publish_time_tv) + "|" + text(row, R.id.zan_txt) + "|" + text(row, R.id.tv_pinglun));
	}

	@Test
	public void oneReviewWithItsRepliesOpenedFromTheProject() {
		logIn();
		NewPropertyDetailActivity detail = detail("1");
		((ViewGroup) detail.findViewById(R.id.bbs_ll)).getChildAt(0).findViewById(R.id.line_pinglun).performClick();
		// The detail screen's started intent is reused to open the single-post screen.
		PropertyReplyDetailActivity review = open(PropertyReplyDetailActivity.class, opened(detail, PropertyReplyDetailActivity.class));
		assertEquals("样板间做得用心，物业一般。", text(review, R.id.bbs_subject_tv));

		((EditText) review.findViewById(R.id.reply_et)).setText("物业费多少？");
		review.findViewById(R.id.send_bt).performClick();
		ListView replies = (ListView) review.findViewById(R.id.reply_lv);
		// The reply appears in the list and the reply counter reads 1.
		StandIn.await("the reply listed", () -> replies.getCount() == 1 && text(review, R.id.tv_pinglun).equals("1"));
		review.findViewById(R.id.zan).performClick();
		StandIn.await("the like", () -> text(review, R.id.zan_txt).equals("1"));
	}

	@Test
	public void floorPlanWithItsUnitsCollectAndAppointment() {
		logIn();
		IntroductionActivity plan = open(IntroductionActivity.class, new Intent().putExtra("id", "102"));
		AdapterView<?> units = (AdapterView<?>) plan.findViewById(R.id.huxing_grid);
		// Floor plan 102 has two units in its grid.
		StandIn.await("the plan", () -> units.getCount() == 2);
		assertEquals("B户型", text(plan, R.id.hx_name));
		plan.findViewById(R.id.collect_bt).performClick();
		StandIn.await("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The collect flag is set for floor plan 102 in the Store.
		assertEquals("1", store.favorite("1", "7", "102"));
		book(plan, "13900000010");
		assertEquals("3 102", last("intents", "mobile", "13900000010"));

		plan.findViewById(R.id.more_list).performClick();
		assertOpened(plan, IntroductionListActivity.class, "id", "102");
		// The second unit of the grid is 1004.
		units.performItemClick(null, 1, 1);
		assertOpened(plan, IntroductionDetailActivity.class, "id", "1004");
	}

	@Test
	public void unitsOfAFloorPlanByBuilding() {
		IntroductionListActivity list = open(IntroductionListActivity.class, new Intent().putExtra("id", "101"));
		ViewGroup buildings = (ViewGroup) list.findViewById(R.id.btn_layout);
		ListView units = (ListView) list.findViewById(R.id.property_list_lv);
		// Floor plan 101 has two buildings and two units in all.
		StandIn.await("the units", () -> buildings.getChildCount() == 2 && units.getCount() == 2);
		buildings.getChildAt(1).performClick();
		// No wait: picking a building is expected to narrow the already loaded list at once, to
		// one unit.
		assertEquals(1, units.getCount());
		units.performItemClick(null, 0, 0);
		assertOpened(list, IntroductionDetailActivity.class, "id", "1015");
	}

	@Test
	public void oneUnitWithItsCostsCollectCouponAndAppointment() {
		logIn();
		IntroductionDetailActivity unit = open(IntroductionDetailActivity.class, new Intent().putExtra("id", "1004"));
		// Waits on the price line, the first text filled once the unit has loaded.
		StandIn.await("the unit", () -> text(unit, R.id.zujin).equals("75.2万"));
		assertEquals("8105.0元", text(unit, R.id.zongji));
		unit.findViewById(R.id.collect_bt).performClick();
		StandIn.await("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", store.favorite("1", "2", "1004"));
		book(unit, "13900000011");
		assertEquals("2 1004", last("intents", "mobile", "13900000011"));
		unit.findViewById(R.id.layout_youhui).performClick();
		// The coupon row opens the discount with its id as a String extra.
		assertOpened(unit, YouHuiDetailActivity.class, "discount_id", "1401");
	}

	@Test
	public void albumTabsJumpToTheirPictures() {
		NewHouseImageActivity album = open(NewHouseImageActivity.class, new Intent().putExtra("property_id", "1"));
		ViewGroup tabs = (ViewGroup) album.findViewById(R.id.tab_bar);
		// Three tabs are built from the project's picture groups.
		StandIn.await("the tabs", () -> tabs.getChildCount() == 3);
		// The third tab's own text carries its group name and the number of pictures in it.
		assertEquals("样板间(1)", text(tabs.getChildAt(2), 0));
		tabs.getChildAt(2).performClick();
		// That tab sets the pager to item 3, not to its own tab index 2.
		assertEquals(3, ((ViewPager) album.findViewById(R.id.pic_gv)).getCurrentItem());
	}

	@Test
	public void floorPlanPicturesPageOneByOne() {
		ArrayList<HouseApartment> pictures = new ArrayList<HouseApartment>();
		// Builds the picture list from project 1's floorplans rows in the Store, copying name,
		// thumbnail and area.
		for (JSONObject plan : store.where("floorplans", "propertyId", "1")) {
			HouseApartment picture = new HouseApartment();
			picture.setName(plan.getString("hx_name"));
			picture.setPicUrl(plan.getString("thumb_url"));
			picture.setArea(plan.getString("hx_jianzhumianji"));
			pictures.add(picture);
		}
		// pic_index 1 starts on the second picture.
		Intent intent = new Intent().putParcelableArrayListExtra("pic_list", pictures).putExtra("pic_index", 1).putExtra("property_name", "海州湾花园");
		PictureDetailActivity pager = open(PictureDetailActivity.class, intent);
		assertEquals("B户型", text(pager, R.id.title_tv));
		pager.findViewById(R.id.next_pic_ll).performClick();
		assertEquals("C户型", text(pager, R.id.title_tv));
		// After one step forward, C is the last picture, so the next button is hidden and keeps
		// its space.
		assertEquals(View.INVISIBLE, pager.findViewById(R.id.next_pic_ll).getVisibility());
	}

	@Test
	public void mapShowsDistrictsThenTheirProjectsAndSearches() {
		NewHouseMapActivity map = open(NewHouseMapActivity.class, new Intent());
		BaiduMap baidu = ((TextureMapView) map.findViewById(R.id.map)).getMap();
		// Starts at district level with three markers.
		StandIn.await("the districts", () -> baidu.getMarkers().size() == 3);
		baidu.clickMarker(marker(baidu, "1"));
		// Tapping district 1 replaces those with five project markers.
		StandIn.await("the projects of 海州区", () -> baidu.getMarkers().size() == 5);
		baidu.clickMarker(marker(baidu, "13"));
		assertOpened(map, NewPropertyDetailActivity.class, "property_id", "13");

		((EditText) map.findViewById(R.id.key_et)).setText("港");
		map.findViewById(R.id.search_rl).performClick();
		// The search leaves two markers, project 12 among them.
		StandIn.await("the projects named 港", () -> baidu.getMarkers().size() == 2 && marker(baidu, "12") != null);
	}

	@Test
	public void relatedAndBrowsedProjects() {
		// The browsing history is preset to eleven ids, with 3 listed twice.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "property_id", "3,3,2,4,5,6,7,8,9,10,11");
		NewPropertyDetailActivity detail = detail("1");
		detail.findViewById(R.id.same_price_property_rl).performClick();
		// The same-price screen is found by its started intent and opened with it.
		PropertyTypeActivity samePrice = open(PropertyTypeActivity.class, opened(detail, PropertyTypeActivity.class));
		ListView rows = ((PullToRefreshListView) samePrice.findViewById(R.id.property_list_lv)).getRefreshableView();
		// Three projects sit close to project 1's 8600元/㎡; the first is project 2.
		StandIn.await("projects of about 8600元/㎡", () -> count(rows) == 3);
		row(rows, 0).performClick();
		assertOpened(samePrice, NewPropertyDetailActivity.class, "property_id", "2");

		detail.findViewById(R.id.near_look_rl).performClick();
		PropertyTypeActivity browsed = open(PropertyTypeActivity.class, opened(detail, PropertyTypeActivity.class));
		ListView history = ((PullToRefreshListView) browsed.findViewById(R.id.property_list_lv)).getRefreshableView();
		// The browsed list shows ten projects at first.
		StandIn.await("the browsed projects", () -> count(history) == 10);
		pullUp((PullToRefreshListView) browsed.findViewById(R.id.property_list_lv), history);
		// Pulling up loads the eleventh project of the history.
		StandIn.await("the eleventh", () -> count(history) == 11);
	}

	@Test
	public void aGuestAsksTheSalesOfficeWithAnSmsCode() {
		PropertyConsultingActivity ask = open(PropertyConsultingActivity.class, new Intent().putExtra("property_id", "1"));
		((EditText) ask.findViewById(R.id.visitor_phone_et)).setText("13900000012");
		((EditText) ask.findViewById(R.id.ask_et)).setText("车位怎么卖？");
		// Submitting with an empty code field is refused by toast, with nothing sent.
		ask.findViewById(R.id.submit_bt).performClick();
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

		ask.findViewById(R.id.get_vercode_bt).performClick();
		// Asking for the code fills the code field; the wait ends once it holds six characters.
		StandIn.await("the SMS code", () -> text(ask, R.id.vercode_et).length() == 6);
		ask.findViewById(R.id.submit_bt).performClick();
		StandIn.await("the question sent", () -> "咨询顾问成功".equals(ShadowToast.getTextOfLatestToast()));
		// The consults row has type 1 and objectId 1, the project asked about.
		assertEquals("1 1", last("consults", "content", "车位怎么卖？"));
	}

	@Test
	public void aPurchaseIntentNeedsANameAndAValidMobile() {
		SubscriptionActivity subscribe = open(SubscriptionActivity.class, new Intent().putExtra("property_id", "2"));
		((EditText) subscribe.findViewById(R.id.tel_et)).setText("13900000013");
		subscribe.findViewById(R.id.sure_bt).performClick();
		// The empty-name message comes from a string resource, so it is compared with that
		// resource rather than a literal.
		assertEquals(subscribe.getString(R.string.custome_name_not_null), ShadowToast.getTextOfLatestToast());

		((EditText) subscribe.findViewById(R.id.real_name_et)).setText("周先生");
		((EditText) subscribe.findViewById(R.id.tel_et)).setText("1390000");
		subscribe.findViewById(R.id.sure_bt).performClick();
		// A seven-digit mobile is refused.
		StandIn.await("a wrong mobile refused", () -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) subscribe.findViewById(R.id.tel_et)).setText("13900000013");
		subscribe.findViewById(R.id.sure_bt).performClick();
		StandIn.await("the intent", () -> "楼盘认购成功".equals(ShadowToast.getTextOfLatestToast()));
		// The saved intent is found by the name typed, and its objectId is project 2.
		assertEquals("2", store.where("intents", "realname", "周先生").get(0).getString("objectId"));
	}

	/** The rows of a pull list (its first row is the pull header). */
	private static int count(ListView rows) {
		// Subtracts the header views, e.g. 11 adapter rows with one pull header count as 10.
		return rows.getCount() - rows.getHeaderViewsCount();
	}

	private static View row(ListView rows, int position) {
		// Builds a new view, with no convert view, for the data row, with the header offset added
		// to the position.
		return rows.getAdapter().getView(position + rows.getHeaderViewsCount(), null, rows);
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views can be found and clicked.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static NewPropertyDetailActivity detail(String id) {
		NewPropertyDetailActivity detail = open(NewPropertyDetailActivity.class, new Intent().putExtra("property_id", id));
		// The project has loaded once its name text is non-empty.
		StandIn.await("the project", () -> text(detail, R.id.property_name_tv).length() > 0);
		return detail;
	}

	private static void logIn() {
		// A saved user_id is what the screens treat as logged in; a guest has none.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the view with that id under root (of root itself for 0). */
	private static String text(View root, int id) {
		// Passing 0 reads root itself, since 0 is never a valid view id.
		return ((TextView) (id == 0 ? root : root.findViewById(id))).getText().toString();
	}

	/** The next screen of this app the activity started. */
	private static Intent opened(Activity activity, Class<?> screen) {
		// Skips intents with no component, which carry no target class.
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() == null) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		// If no intent with a component follows, next is null and this line throws
		// NullPointerException, which also fails the test.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void assertOpened(Activity activity, Class<?> screen, String key, String value) {
		Intent next = opened(activity, screen);
		// A null key checks only which screen was opened. A key with a null value checks that the
		// extra is absent.
		if (key != null) {
			assertEquals(value, next.getStringExtra(key));
		}
	}

	/** "type objectId" of the last record of the table whose field has that value. */
	private String last(String table, String field, String value) {
		List<JSONObject> rows = store.where(table, field, value);
		// The newest matching row is the last one; an empty result throws
		// IndexOutOfBoundsException.
		JSONObject row = rows.get(rows.size() - 1);
		return row.getString("type") + " " + row.getString("objectId");
	}

	/** Books a viewing through the appointment dialog. */
	private static void book(Activity screen, String mobile) {
		screen.findViewById(R.id.yuyue_kanfang).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_phone)).setText(mobile);
		dialog.findViewById(R.id.text_ok).performClick();
		// The success toast can carry more text after its prefix, so only the start is compared;
		// String.valueOf keeps a missing toast from throwing.
		StandIn.await("the booking", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("预约成功"));
	}

	/** Types a reply in the open reply box and sends it. */
	private static void sendReply(String reply) {
		// EditPopuWindow.edit_content is a static field, so a reply popup must have been opened
		// just before; the send button is found through that field's root view.
		EditPopuWindow.edit_content.setText(reply);
		EditPopuWindow.edit_content.getRootView().findViewById(R.id.edit_reply_send_btn).performClick();
	}

	private static Marker marker(BaiduMap map, String id) {
		for (Marker marker : map.getMarkers()) {
			// Matches on the "id" held in the marker's extra info; returns null when no marker has
			// it.
			if (id.equals(marker.getExtraInfo().getString("id"))) {
				return marker;
			}
		}
		return null;
	}

	/** Drags the list up from its end and lets go: the pull that loads the next page. */
	private static void pullUp(PullToRefreshListView view, ListView rows) {
		// Selects the last row and lets the main looper run, so the list stands at its end before
		// the drag starts.
		rows.setSelection(rows.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long time = SystemClock.uptimeMillis();
		// Four events 10 ms apart at x = 100: down at 400, moves to 300 and 100, then up at 100,
		// which is a 300-pixel drag upward.
		float[] ys = { 400, 300, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], 100, ys[i], 0));
		}
	}

	@Test
	public void tapsOnAFloorPlanOrUnitThatDidNotLoadDoNothing() {
		IntroductionActivity plan = open(IntroductionActivity.class, new Intent().putExtra("id", "999"));
		// Ids 999 and 9999 fail to load; each wait ends on the first toast shown.
		StandIn.await("the plan refused", () -> ShadowToast.getTextOfLatestToast() != null);
		plan.findViewById(R.id.share_iv).performClick();
		plan.findViewById(R.id.career_counselor_call).performClick();

		// Clears the last toast, so the second wait can only end on the unit's own toast.
		ShadowToast.reset();
		IntroductionDetailActivity unit = open(IntroductionDetailActivity.class, new Intent().putExtra("id", "9999"));
		StandIn.await("the unit refused", () -> ShadowToast.getTextOfLatestToast() != null);
		unit.findViewById(R.id.share_iv).performClick();
		unit.findViewById(R.id.career_counselor_call).performClick();
		unit.findViewById(R.id.layout_youhui).performClick();
		unit.findViewById(R.id.fangdai_cankao).performClick();
		unit.findViewById(R.id.fangdai).performClick();
		// Only the loan button still opens a screen, with no price extra, since the unit never
		// loaded.
		assertOpened(unit, CalculatedActivity.class, "price", null);
	}

	@Test
	public void theLoanReferenceRoundsThePriceHalfUp() {
		// isCankao is set to true, and the price has three decimals, with a 5 in the third.
		CalculatedActivity calculator = open(CalculatedActivity.class, new Intent().putExtra("price", "88.865").putExtra("isCankao", true));
		String url = shadowOf((WebView) calculator.findViewById(R.id.webview)).getLastLoadedUrl();
		// Half-up takes 88.865 to 88.87; half-even would give 88.86, as the digit before the 5 is
		// even.
		assertTrue(url, url.contains("total=88.87&"));
	}
}
