/*
 * Drives the home tab of MainActivity under Robolectric. The Store from StandIn.server() lets
 * tests add records before a reload and read what the app saved. The tests cover the ad pager,
 * news, coupon and floor lists, the two first-run guide popups, and the shortcut grid: taps,
 * editing in HomeDiyDialog, and reordering by drag. Taps and drags are built from MotionEvents by
 * tap, pull and the drag test. The main Looper is advanced by fixed durations between steps
 * because long-press and double-tap detection go by event times and the clock. pull is public and
 * is also used by the forum test.
 */
package com.obnotor.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.dialog.HomeDiyDialog;
import com.obnotor.house.popu.IsFirstPopuWindow;
import com.obnotor.house.popu.IsSecondPopuWindow;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.discount.YouHuiQuanListActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsListActivity;
import com.obnotor.house.ui.oldhouse.OldHouseListActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.property.NewHouseMapActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.property.NewPropertyListActivity;
import com.obnotor.house.ui.property.PropertyListActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Holds the records the app reads and writes, such as "ads" and "diynav".
	 */
	private Store store;

	@Before
	public void standIn() {
		store = StandIn.server().store();
	}

	@Test
	public void theHomeTabShowsTheCityConfigurationAndAPullReloadsIt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager ads = (ViewPager) main.findViewById(R.id.ad_vp);
		ListView news = (ListView) main.findViewById(R.id.news_lv);
		ListView coupons = (ListView) main.findViewById(R.id.coupon_lv);
		ListView floors = (ListView) main.findViewById(R.id.floors_lv);
		// Only the ad and floor adapters are awaited, so the news and coupon counts asserted next
		// rely on being filled by then.
		StandIn.await("the home tab", () -> ads.getAdapter() != null && floors.getAdapter() != null);
		assertEquals(3, ads.getAdapter().getCount());
		assertEquals(5, news.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row, so its title can be read
		// without the list being laid out.
		assertEquals("海州湾花园三期开盘 首日去化八成", text(news.getAdapter().getView(0, null, news), R.id.title_tv));
		assertEquals(3, coupons.getAdapter().getCount());
		assertEquals("海州湾花园", text(floors.getAdapter().getView(0, null, floors), R.id.property_name_tv));

		((View) ads.getAdapter().instantiateItem(ads, 0)).findViewById(R.id.ad_iv).performClick();
		assertEquals("1", next(main, NewPropertyDetailActivity.class).getStringExtra("property_id"));
		news.performItemClick(null, 0, 0);
		assertEquals(HouseNewsDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A fourth ad for city 0518 is added to the store. A downward pull on the scroll view from
		// y 10 to y 640 reloads the ads, so the pager goes from 3 pages to 4.
		JSONObject ad = new JSONObject();
		ad.put("city", "0518");
		ad.put("type", 1);
		ad.put("adUrl", store.url("files/ad-new.png"));
		ad.put("linkUrl", store.url("files/new.html"));
		store.add("ads", ad);
		pull((PullToRefreshScrollView) main.findViewById(R.id.scrollview), 10, 640);
		StandIn.await("the reloaded ads", () -> ads.getAdapter().getCount() == 4);
	}

	@Test
	public void theFirstShowGuidesThroughTwoOverlaysOnce() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.await("the first guide", () -> latestPopup() instanceof IsFirstPopuWindow);
		// Clicking the first guide shows the second. Clicking the second dismisses it and stores
		// isFirstInHome false in the isFirstHome preferences.
		latestPopup().getContentView().performClick();
		PopupWindow second = latestPopup();
		assertTrue(second instanceof IsSecondPopuWindow);
		second.getContentView().performClick();
		assertFalse(second.isShowing());
		assertFalse(main.getSharedPreferences("isFirstHome", Activity.MODE_PRIVATE).getBoolean("isFirstInHome", true));

		// A second MainActivity opens. The latest popup is still the same second guide, which
		// shows that no new guide appeared once the flag was stored.
		ListView floors = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.floors_lv);
		StandIn.await("the home tab again", () -> floors.getAdapter() != null);
		assertSame(second, latestPopup());
	}

	@Test
	public void theShortcutGridComesFromTheStandInAndEachCellOpensItsScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Nine cells: eight shortcuts, then "添加更多", which opens the editing dialog.
		RecyclerView grid = grid(main, 9);
		assertEquals("[新房, 二手房, 租房, 优惠, 房贷计算, 新盘, 资讯, 地图找房, 添加更多]", names(grid).toString());
		// One screen for each of the first eight cells. Cells 1 and 2 both open
		// OldHouseListActivity and differ only in search_house_flag, which equals their index: 1
		// and 2.
		Class<?>[] screens = { PropertyListActivity.class, OldHouseListActivity.class, OldHouseListActivity.class,
				YouHuiQuanListActivity.class, CalculatedActivity.class, NewPropertyListActivity.class,
				HouseNewsListActivity.class, NewHouseMapActivity.class };
		for (int i = 0; i < screens.length; i++) {
			tap(grid, i);
			Intent opened = next(main, screens[i]);
			if (i == 1 || i == 2) {
				assertEquals(i, opened.getIntExtra("search_house_flag", 0));
			}
			if (i == 3) {
				// Cell 3 opens the coupon list with iszx false; the cells added in the next test
				// open it with true.
				assertFalse(opened.getBooleanExtra("iszx", true));
			}
		}
	}

	@Test
	public void shortcutsEditedInTheDialogAreSavedAndShownAfterTheReload() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView grid = grid(main, 9);
		// Cell 8 opens the dialog. Here the R.id.yixuan grid holds the cells in use (chosen) and
		// R.id.weixuan the others.
		tap(grid, 8);
		HomeDiyDialog dialog = (HomeDiyDialog) ShadowDialog.getLatestDialog();
		GridView chosen = (GridView) dialog.findViewById(R.id.yixuan);
		GridView others = (GridView) dialog.findViewById(R.id.weixuan);
		for (int i = 0; i < 4; i++) {
			// 新房, 二手房, 租房 go, the fourth is refused: five at least
			chosen.performItemClick(null, 0, 0);
		}
		// 8 in use minus the three removed gives 5; the fourth removal is refused.
		assertEquals(5, chosen.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// 装修优惠, 活动, 装修活动 come, the fourth is refused: eight at most
			others.performItemClick(null, 0, 0);
		}
		// Confirming saves the edit; the grid is then rebuilt from what was stored.
		dialog.findViewById(R.id.post_btn).performClick();

		// The five kept cells stay in their order, the three added ones follow, and "添加更多" stays
		// last.
		StandIn.await("the saved grid", () -> "[优惠, 房贷计算, 新盘, 资讯, 地图找房, 装修优惠, 活动, 装修活动, 添加更多]".equals(names(grid).toString()));
		// Ids 1 to 8 stand for the starting cells in order. Removing 1, 2 and 3 and adding 9, 10
		// and 11 gives "4,5,6,7,8,9,10,11".
		assertEquals("4,5,6,7,8,9,10,11", store.where("diynav", "owner", "").get(0).getString("customized"));
		// Cells 5 to 7 are the added ones, and each is checked with its own iszx value.
		tap(grid, 5);
		assertTrue(next(main, YouHuiQuanListActivity.class).getBooleanExtra("iszx", false));
		tap(grid, 6);
		assertFalse(next(main, ActivityListActivity.class).getBooleanExtra("iszx", true));
		tap(grid, 7);
		assertTrue(next(main, ActivityListActivity.class).getBooleanExtra("iszx", false));
	}

	@Test
	public void aShortcutRemovedInTheDialogStaysWhenTheDialogIsLeftWithoutConfirm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView grid = grid(main, 9);
		tap(grid, 8);
		HomeDiyDialog dialog = (HomeDiyDialog) ShadowDialog.getLatestDialog();
		((GridView) dialog.findViewById(R.id.yixuan)).performItemClick(null, 0, 0);
		GridView candidates = (GridView) dialog.findViewById(R.id.weixuan);
		// The total is taken after one cell has moved from one grid to the other, which keeps the
		// sum the same. The reopened dialog must show the same total, so the abandoned edit
		// neither lost nor duplicated a shortcut.
		int shortcuts = candidates.getCount() + ((GridView) dialog.findViewById(R.id.yixuan)).getCount();
		candidates.performItemClick(null, 1, 1);
		dialog.onBackPressed();
		grid.requestLayout();
		assertEquals("[新房, 二手房, 租房, 优惠, 房贷计算, 新盘, 资讯, 地图找房, 添加更多]", names(grid).toString());
		// Cell 4 still opens CalculatedActivity, so the taps match the starting grid and not the
		// abandoned edit.
		tap(grid, 4);
		next(main, CalculatedActivity.class);
		tap(grid, 8);
		HomeDiyDialog reopened = (HomeDiyDialog) ShadowDialog.getLatestDialog();
		assertEquals(shortcuts, ((GridView) reopened.findViewById(R.id.weixuan)).getCount() + ((GridView) reopened.findViewById(R.id.yixuan)).getCount());
	}

	@Test
	public void aCellDraggedOntoAnotherIsSavedInItsPlace() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RecyclerView grid = grid(main, 9);
		View from = grid.getChildAt(0);
		View to = grid.getChildAt(1);
		long down = SystemClock.uptimeMillis();
		float x = from.getLeft() + from.getWidth() / 2f;
		float y = from.getTop() + from.getHeight() / 2f;
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding 100 ms past the long-press timeout starts the drag before any move arrives.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		// The cell is moved by the gap between the two cells in 10 steps of dx/10, with 20 ms of
		// looper time between steps, so the drag sees a gradual move.
		float dx = to.getLeft() - from.getLeft();
		for (int step = 1; step <= 10; step++) {
			grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
		// One second of idling after the release lets the drop finish and the order be saved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		StandIn.await("the saved order", () -> !store.where("diynav", "owner", "").isEmpty());
		// Cell 0 (id 1, 新房) dropped onto cell 1 (id 2, 二手房) swaps them, which gives
		// "2,1,3,4,5,6,7,8".
		assertEquals("2,1,3,4,5,6,7,8", store.where("diynav", "owner", "").get(0).getString("customized"));
		StandIn.await("the reloaded grid", () -> names(grid).get(0).equals("二手房"));
	}

	/** The shortcut grid once the stand-in has filled it with this many cells, laid out. */
	private static RecyclerView grid(MainActivity main, int cells) {
		RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
		StandIn.await("the shortcut grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == cells);
		// The extra 100 ms lets the new cells be laid out, so children and positions exist for tap
		// and names.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return grid;
	}

	private static List<String> names(RecyclerView grid) {
		// Reads only the children attached to the grid; the 50 ms idle first lets pending rebinds
		// show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(text(grid.getChildAt(i), R.id.menu_name_tv));
		}
		return names;
	}

	/** A tap on a cell, well after the last one (no double tap). */
	private static void tap(RecyclerView grid, int position) {
		// findViewByPosition returns null for a cell that is not laid out, and this method does
		// not check for it. The UP comes 50 ms after the DOWN, well under the long-press timeout,
		// so the gesture is a tap and does not start a drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		View cell = grid.getLayoutManager().findViewByPosition(position);
		float x = cell.getLeft() + cell.getWidth() / 2f;
		float y = cell.getTop() + cell.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the click handlers queued on the main looper, so the started activity or dialog is
		// visible to the caller.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A drag on a pull-to-refresh view from one height to another (down: a refresh, up at the end: more). */
	public static void pull(PullToRefreshBase<?> view, int fromY, int toY) {
		// All events share one down time. Moves come 20 ms apart and the UP at 220 ms. For
		// example, 10 to 640 steps y by 63: 73, 136, up to 640.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	private static Intent next(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks one start in
		// order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static PopupWindow latestPopup() {
		// The last popup shown anywhere in the application, not only by this activity.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
