package com.obnotor.house.ui.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

	@Before
	public void standIn() {
		StandIn.server();
	}

	@Test
	public void saleListPagesFiltersByRegionAndOpensAnAgentListing() {
		Intent intent = new Intent().putExtra("search_house_flag", 1);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("first page", () -> rows.getCount() == 10);
		assertEquals("古城雅居多层一楼带院", text(rows, 0, R.id.property_title_tv));

		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) list.findViewById(R.id.pull_refresh_scrollview);
		((ScrollView) pull.getRefreshableView()).scrollTo(0, 100000);
		pull(pull, -300);
		StandIn.await("second page", () -> rows.getCount() == 11);

		list.findViewById(R.id.area_rl).performClick();
		StandIn.await("regions", () -> list.regionView.findViewById(R.id.child_lv).isShown());
		click((ListView) list.regionView.findViewById(R.id.child_lv), 0);
		StandIn.await("新浦 only", () -> rows.getCount() == 5);
		assertEquals("新浦", ((TextView) list.findViewById(R.id.area_name_tv)).getText().toString());

		click(rows, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(OldHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("402", detail.getStringExtra("old_house_id"));
		assertEquals(true, detail.getBooleanExtra("isAgent", false));
	}

	@Test
	public void rentListFiltersByRentAndOpensTheNeedAndPublishScreens() {
		Intent intent = new Intent().putExtra("search_house_flag", 2);
		final OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class, intent).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.property_list_lv);
		StandIn.await("rentals", () -> rows.getCount() == 3);
		assertEquals("租房", ((TextView) list.findViewById(R.id.title_txt)).getText().toString());

		list.findViewById(R.id.price_rl).performClick();
		StandIn.await("rent ranges", () -> list.priceList != null);
		ListView ranges = (ListView) popup(list).findViewById(R.id.listView);
		ranges.getAdapter().getView(1, null, ranges).performClick();
		StandIn.await("1000-2000元", () -> rows.getCount() == 1);
		assertEquals("1800元/月", text(rows, 0, R.id.price_name_tv));

		list.findViewById(R.id.find_house_xuqiu).performClick();
		Intent need = shadowOf(list).getNextStartedActivity();
		assertEquals(FindHouseByXuqiu.class.getName(), need.getComponent().getClassName());
		assertEquals(2, need.getIntExtra("search_house_flag", 0));
		list.findViewById(R.id.publish_house_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("登陆后方可发布房源", ShadowToast.getTextOfLatestToast());
	}

	/** The content of the popup the screen showed last. */
	private static View popup(Activity activity) {
		return shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Drags a finger dy pixels (negative: up) over the pull view. */
	private static void pull(View view, int dy) {
		long time = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0));
	}
}
