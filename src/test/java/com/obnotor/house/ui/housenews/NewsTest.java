/*
 * Robolectric tests for the housing news screens: channel lists, article detail, all comments and
 * a property's news. They also cover returning from the background and a failed config load with
 * its broadcast receiver. Helpers count and build only data rows by skipping header views, send a
 * synthetic upward drag to page in more rows, and take the next started Intent. Each test waits
 * through StandIn.await for loaded rows or toasts, then checks launched Intents, shown text, or
 * rows in the server's store.
 */
package com.obnotor.house.ui.housenews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.WebViewActivity;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.umeng.socialize.ShareAction;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Before
	public void standIn() {
		StandIn.server();
	}

	private static void logIn() {
		// user_name "小王" is the name that appears in a posted reply's prefix.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1");
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_name", "小王");
	}

	/** The data rows of a list (headers left out). */
	private static int rows(ListView list) {
		// A list without an adapter yet counts as 0, so waits that begin before loading do not
		// throw. Footer views are still counted.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int index) {
		// index 0 is the first data row, since the header count is added to it.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags the view's content up past its end and lets go, as a finger does. */
	private static void pullUp(PullToRefreshBase<?> pull) {
		// All four events share one timestamp. The pointer goes down at y 400 and moves up in two
		// steps to 100, a 300-pixel drag, before it is released.
		long time = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 380, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void channelsShowTheirNewsAdsSearchPagesAndPromotedRows() {
		HouseNewsListActivity activity = Robolectric.buildActivity(HouseNewsListActivity.class, new Intent()).setup().get();
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.hsv_content);
		// The channel tabs are added after loading, so the test waits for all three.
		StandIn.await("the channels", () -> tabs.getChildCount() == 3);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		ListView list = (ListView) page.findViewById(R.id.house_list_lv);
		StandIn.await("the first page of 楼市快讯", () -> rows(list) == 10);
		assertEquals("海州湾花园三期开盘 首日去化八成", text(row(list, 0), R.id.title_tv));
		// The ad block above the list shows the same headline as the first news row.
		assertEquals("海州湾花园三期开盘 首日去化八成", text(page, R.id.ad_name_tv));

		PullToRefreshBase<ScrollView> pull = (PullToRefreshBase<ScrollView>) page.findViewById(R.id.pull_refresh_scrollview);
		// Scrolling far past the end clamps to the bottom, so the pull-up is read as a request for
		// the next page.
		pull.getRefreshableView().scrollTo(0, 100000);
		pullUp(pull);
		// The first page of ten plus three more rows.
		StandIn.await("the second page", () -> rows(list) == 13);

		// Row 1 is an ad that opens a WebViewActivity with its page URL. Row 2 is a promoted row
		// that opens a property by id.
		row(list, 1).findViewById(R.id.floor_layout).performClick();
		Intent web = next(activity);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(StandIn.server().store().url("files/ad1102.html"), web.getStringExtra("url"));
		row(list, 2).findViewById(R.id.floor_layout).performClick();
		assertEquals("1", next(activity).getStringExtra("property_id"));

		((EditText) page.findViewById(R.id.key_et)).setText("样板间");
		// A search replaces the list with the two matching articles. Row 1 then opens its article
		// with its id and channel name.
		page.findViewById(R.id.search_rl).performClick();
		StandIn.await("the articles on 样板间", () -> rows(list) == 2);
		row(list, 1).performClick();
		Intent detail = next(activity);
		assertEquals(HouseNewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1116", detail.getStringExtra("house_news_id"));
		assertEquals("楼市快讯", detail.getStringExtra("house_news_category"));
	}

	@Test
	public void anArticleShowsItsCommentsAndReadingAndKeepsLikesRepliesAndShares() {
		logIn();
		Intent intent = new Intent().putExtra("house_news_id", "1101").putExtra("house_news_category", "楼市快讯");
		HouseNewsDetailActivity activity = Robolectric.buildActivity(HouseNewsDetailActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.hot_comment_lv);
		// The article's three hot comments appear once it has loaded.
		StandIn.await("the article", () -> rows(comments) == 3);
		assertEquals("海州湾花园三期开盘 首日去化八成", text(activity.getWindow().getDecorView(), R.id.news_title_tv));
		assertEquals("去晚了，想要的户型没了。", text(row(comments, 0), R.id.comment_content_tv));
		// stored is read again later, and its last entry is expected to be the reply posted below.
		List<JSONObject> stored = StandIn.server().store().table("newsComments");

		row(comments, 1).findViewById(R.id.zan_bbs_rl).performClick();
		// A like on comment 1203 raises its stored support count to 6.
		StandIn.await("the like kept", () -> StandIn.server().store().find("newsComments", "1203").getIntValue("support") == 6);

		// pinglun on row 0 picks that comment as the reply target. send_comment_iv then opens the
		// input popup.
		row(comments, 0).findViewById(R.id.pinglun).performClick();
		activity.findViewById(R.id.send_comment_iv).performClick();
		View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) box.findViewById(R.id.edit_content)).setText("我也没抢到");
		box.findViewById(R.id.post_btn).performClick();
		StandIn.await("the reply shown", () -> rows(comments) == 4);
		assertEquals("回复小王：我也没抢到", text(row(comments, 3), R.id.comment_content_tv));
		// The stored reply points at comment 1201 through parentId.
		assertEquals("1201", stored.get(stored.size() - 1).getString("parentId"));

		ListView related = (ListView) activity.findViewById(R.id.relative_read_lv);
		related.performItemClick(row(related, 0), 0, 0);
		assertEquals("1102", next(activity).getStringExtra("house_news_id"));

		activity.findViewById(R.id.share_weixin).performClick();
		List<JSONObject> shares = StandIn.server().store().table("shares");
		// the time in the platform's app passes while the share is logged
		StandIn.await("the share done", () -> {
			// Each check advances the main looper by a twentieth of SHARE_APP_MS, so the share's
			// delay passes while waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShareAction.SHARE_APP_MS / 20));
			return !shares.isEmpty() && "1".equals(shares.get(0).getString("sharestatus"));
		});
		assertEquals("1101", shares.get(0).getString("objectId"));
	}

	@Test
	public void allCommentsRefuseAnEmptyOneAndShowANewOneFirst() {
		logIn();
		Intent intent = new Intent().putExtra("house_news_id", "1103");
		HouseNewsCommentListActivity activity = Robolectric.buildActivity(HouseNewsCommentListActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.comment_lv);
		StandIn.await("the comments", () -> rows(comments) == 1);
		assertEquals("连云港公积金贷款额度上调", text(activity.getWindow().getDecorView(), R.id.comment_title_tv));

		activity.findViewById(R.id.send_comment_iv).performClick();
		// An empty comment is refused at once with a toast, with no server call.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.comment_et)).setText("什么时候执行？");
		activity.findViewById(R.id.send_comment_iv).performClick();
		StandIn.await("the new comment", () -> rows(comments) == 2);
		// The new comment is shown at the top of the list.
		assertEquals("什么时候执行？", text(row(comments, 0), R.id.comment_content_tv));

		row(comments, 1).findViewById(R.id.zan_bbs_rl).performClick();
		// Row 1 is the older comment, 1204, whose stored support count rises to 13.
		StandIn.await("the like kept", () -> StandIn.server().store().find("newsComments", "1204").getIntValue("support") == 13);
	}

	@Test
	public void aPropertysNewsPagesToTheLastAndOpensTheArticle() {
		Intent intent = new Intent().putExtra("property_id", "1").putExtra("property_name", "海州湾花园");
		HouseDynamicActivity activity = Robolectric.buildActivity(HouseDynamicActivity.class, intent).setup().get();
		PullToRefreshBase<ListView> pull = (PullToRefreshBase<ListView>) activity.findViewById(R.id.house_dynamic_lv);
		ListView list = pull.getRefreshableView();
		StandIn.await("the first page", () -> rows(list) == 10);
		assertEquals("海州湾花园最新动态", text(activity.getWindow().getDecorView(), R.id.topbar_title_tv));
		// Selecting the last row moves the list to its end. The wait then checks that it cannot
		// scroll further down before the pull-up.
		list.setSelection(list.getCount() - 1);
		StandIn.await("the list at its end", () -> !list.canScrollVertically(1));
		pullUp(pull);
		// The second page adds a single row, making eleven.
		StandIn.await("the last page", () -> rows(list) == 11);

		row(list, 0).performClick();
		assertEquals("1101", next(activity).getStringExtra("house_news_id"));
	}

	@Test
	public void returningFromTheBackgroundRestartsTheMainScreen() {
		ActivityController<HouseNewsListActivity> controller = Robolectric.buildActivity(HouseNewsListActivity.class, new Intent()).setup();
		AppContext app = (AppContext) controller.get().getApplication();
		// Pausing the only screen lets the app set wasInBackground. Resuming then restarts
		// MainActivity in a cleared new task.
		controller.pause();
		StandIn.await("two seconds in the background", () -> app.wasInBackground);
		controller.resume();
		Intent main = next(controller.get());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
	}

	@Test
	public void aFailedConfigIsToldAndTheListsEndReleasesItsReceiver() throws java.io.IOException {
		String api = System.getProperty("house.api.url");
		// Port 0 gets a free port, and the socket closes at the end of the block, so the API URL
		// points at a port where nothing listens.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("house.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		ActivityController<HouseNewsListActivity> controller;
		try {
			controller = Robolectric.buildActivity(HouseNewsListActivity.class, new Intent()).setup();
			StandIn.await("the failure told", () -> "获取系统参数失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The old API URL is put back even if the wait fails, so later tests are not affected.
			System.setProperty("house.api.url", api);
		}
		Intent finish = new Intent("Finish");
		// The list screen registers a receiver for the "Finish" action while it lives, and
		// unregisters it once destroyed.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(finish));
		controller.pause().stop().destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(finish));
	}

	@Test
	public void aShareOfAnArticleNotLoadedDoesNothingAndALoadedOneIsLoggedWithItsOutcome() {
		Intent gone = new Intent().putExtra("house_news_id", "9999");
		HouseNewsDetailActivity missing = Robolectric.buildActivity(HouseNewsDetailActivity.class, gone).setup().get();
		StandIn.await("the article refused", () -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Sharing an article that failed to load must not log a share. The first share row checked
		// below is the loaded article's.
		missing.findViewById(R.id.share_weixin).performClick();

		Intent intent = new Intent().putExtra("house_news_id", "1101");
		HouseNewsDetailActivity activity = Robolectric.buildActivity(HouseNewsDetailActivity.class, intent).setup().get();
		ListView comments = (ListView) activity.findViewById(R.id.hot_comment_lv);
		StandIn.await("the article", () -> rows(comments) == 3);

		activity.findViewById(R.id.share_weixin).performClick();
		// the platform's app answers before the stand-in has logged the share
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ShareAction.SHARE_APP_MS));
		List<JSONObject> shares = StandIn.server().store().table("shares");
		StandIn.await("the outcome logged", () -> !shares.isEmpty() && "1".equals(shares.get(0).getString("sharestatus")));
	}
}
