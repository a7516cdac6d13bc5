/*
 * Drives the app's message screens under Robolectric after StandIn.server() is set up, then checks
 * what each screen shows, which activity a tap starts and what ends up in the server's store.
 * Helpers reach through the pull-to-refresh wrapper to the inner ListView and shift row indexes
 * past header views, so tests count and tap data rows only. Tests wait on StandIn.await, with a
 * label and a condition, before asserting on data that arrives after setup. Started activities are
 * read from Robolectric's shadow rather than launched, so each next screen is built directly from
 * the captured or hand-made intent.
 */
package com.obnotor.house.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.WelcomeActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsListActivity;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.setting.SettingCityActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Before
	public void standIn() {
		// Runs before each test; marked reads the store through this same call.
		StandIn.server();
	}

	private static void logIn(String userId) {
		// The screens read the user_id setting, and the guest case passes an empty id.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", userId);
	}

	private static ListView list(Activity activity, int id) {
		// The layout id names a PullToRefreshBase wrapper, not the list; getRefreshableView
		// returns the ListView inside it.
		return ((PullToRefreshBase<ListView>) activity.findViewById(id)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// The adapter counts header views too, so they are subtracted: with one header and two
		// messages it reports 3 and this returns 2.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private static View row(ListView list, int index) {
		// Index is a data-row index: with one header, index 1 asks the adapter for position 2.
		// Passing null as the recycled view builds a new row view on each call.
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	/** A tap on a row, at the position the list gives it. */
	private static void click(ListView list, int index) {
		// Only the position gets the header offset; the id argument stays the bare data index.
		list.performItemClick(row(list, index), index + list.getHeaderViewsCount(), index);
	}

	private static String text(View view, int id) {
		// Fails with a ClassCastException if the id is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** A finger's tap: nothing happens on a view that takes no clicks. */
	private static void tap(View view) {
		long time = SystemClock.uptimeMillis();
		// Both events share one down and event time, and the point (1,1) lies inside the view, so
		// a clickable view reads the pair as a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 1, 1, 0));
		// A view posts its click on ACTION_UP, so the main looper is idled to run it before the
		// test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity activity) {
		// getNextStartedActivity removes what it returns, so each call gives the next started
		// intent, or null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static boolean marked(String owner, String messageId, String state) {
		// Every mark for the message is checked, since one message may hold marks from several
		// owners or states.
		for (JSONObject mark : StandIn.server().store().where("messageMarks", "messageId", messageId)) {
			if (mark.getString("owner").equals(owner) && mark.getString("state").equals(state)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theMessageCentreShowsEachCategoryAndItsMessagesOpenAndDelete() {
		ActivityController<NewMessageActivity> centre = Robolectric.buildActivity(NewMessageActivity.class, new Intent()).setup();
		View screen = centre.get().getWindow().getDecorView();
		// The categories must have loaded before a tap can lead anywhere.
		StandIn.await("the categories", () -> text(screen, R.id.activity_notice).equals("海州湾花园周末看房团报名中"));
		screen.findViewById(R.id.activity_message).performClick();
		// With no user logged in, the activity category sends the user to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(centre.get()).getComponent().getClassName());

		logIn("1");
		// The pause and resume cycle is what the next wait relies on to show user 1's marks.
		centre.pause().resume();
		StandIn.await("user 1's read marks", () -> screen.findViewById(R.id.coupon_yuandian).getVisibility() == View.GONE);
		assertEquals("您关注的话题有新帖", text(screen, R.id.other_notice));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_yuandian).getVisibility());
		screen.findViewById(R.id.activity_message).performClick();
		Intent opened = next(centre.get());
		assertEquals("activity", opened.getStringExtra("type"));

		ActivityMessageActivity messages = Robolectric.buildActivity(ActivityMessageActivity.class, opened).setup().get();
		ListView list = list(messages, R.id.activity_list);
		StandIn.await("the activity messages", () -> rows(list) == 2);
		assertEquals("活动提醒", text(messages.getWindow().getDecorView(), R.id.title_txt));
		click(list, 0);
		Intent event = next(messages);
		assertEquals(ActivityDetailActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("1301", event.getStringExtra("activity_id"));

		messages.findViewById(R.id.delete).performClick();
		// This first delete_btn press comes with nothing checked; the later asserts show only the
		// checked second row, message 1702, gets a deleted mark while 1701 gets none.
		messages.findViewById(R.id.delete_btn).performClick();
		row(list, 1).findViewById(R.id.is_check).performClick();
		messages.findViewById(R.id.delete_btn).performClick();
		StandIn.await("one message left", () -> rows(list) == 1);
		assertTrue(marked("1", "1702", "deleted"));
		assertFalse(marked("1", "1701", "deleted"));

		centre.pause().resume();
		// After the deletion, reopening the centre should clear the activity dot.
		StandIn.await("the activities read", () -> screen.findViewById(R.id.activity_yuandian).getVisibility() == View.GONE);
	}

	@Test
	public void otherMessagesOpenTheirProjectOrThread() {
		logIn("2");
		// The "other" type selects the list whose rows open a thread or a project.
		Intent intent = new Intent().putExtra("type", "other");
		ActivityMessageActivity messages = Robolectric.buildActivity(ActivityMessageActivity.class, intent).setup().get();
		ListView list = list(messages, R.id.activity_list);
		StandIn.await("the other messages", () -> rows(list) == 5);
		click(list, 0);
		Intent thread = next(messages);
		assertEquals(NewBBsDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("708", thread.getStringExtra("bbs_tid"));
		// Row 1 of the same list leads to a property page instead of a thread.
		click(list, 1);
		Intent property = next(messages);
		assertEquals(NewPropertyDetailActivity.class.getName(), property.getComponent().getClassName());
		assertEquals("1", property.getStringExtra("property_id"));
	}

	@Test
	public void pushSwitchesAreKeptAndShownAfterAndOffForAGuest() {
		logIn("3");
		MessageSettingActivity first = Robolectric.buildActivity(MessageSettingActivity.class, new Intent()).setup().get();
		CompoundButton coupon = (CompoundButton) first.findViewById(R.id.coupon_notice);
		StandIn.await("the switches", () -> coupon.isChecked());
		// The tap turns the coupon switch off.
		tap(coupon);
		// The wait first checks that owner 3 has a notices row, so get(0) never runs on an empty
		// result.
		StandIn.await("the switch kept", () -> !StandIn.server().store().where("notices", "owner", "3").isEmpty()
				&& "1".equals(StandIn.server().store().where("notices", "owner", "3").get(0).getString("coupon_notice")));

		// A second screen loads the saved state: activity stays on and coupon is now off.
		MessageSettingActivity again = Robolectric.buildActivity(MessageSettingActivity.class, new Intent()).setup().get();
		CompoundButton activity = (CompoundButton) again.findViewById(R.id.activity_notice);
		StandIn.await("the switches again", () -> activity.isChecked());
		assertFalse(((CompoundButton) again.findViewById(R.id.coupon_notice)).isChecked());

		logIn("");
		MessageSettingActivity guest = Robolectric.buildActivity(MessageSettingActivity.class, new Intent()).setup().get();
		CompoundButton information = (CompoundButton) guest.findViewById(R.id.information_notice);
		StandIn.await("a guest's switches", () -> information.isChecked());
		// For a guest the tap leaves the switch on.
		tap(information);
		assertTrue(information.isChecked());
	}

	@Test
	public void theOlderInboxListsPushedMessagesAndForumNotices() {
		MyMessageActivity inbox = Robolectric.buildActivity(MyMessageActivity.class, new Intent()).setup().get();
		ListView pushed = list(inbox, R.id.message_list_lv);
		// Seven pushed messages are expected, and row 0's title is checked before it is tapped.
		StandIn.await("the pushed messages", () -> rows(pushed) == 7);
		assertEquals("海州湾花园价格变动", text(row(pushed, 0), R.id.push_message_title_tv));
		click(pushed, 0);
		assertEquals("1", next(inbox).getStringExtra("property_id"));
		// Row 1 opens a news article rather than a property.
		click(pushed, 1);
		Intent article = next(inbox);
		assertEquals(HouseNewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1101", article.getStringExtra("house_news_id"));

		// Tapping local_rl brings up the forum notice list.
		inbox.findViewById(R.id.local_rl).performClick();
		ListView notices = list(inbox, R.id.bbs_list_lv);
		StandIn.await("the forum notices", () -> rows(notices) == 2);
		assertEquals("首套房贷款利率又降了", text(row(notices, 0), R.id.bbs_subject_tv));
	}

	@Test
	public void pushTagsNameTheUserTheCityAndTheDevice() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Before any login the tags include "0" together with "0518".
		assertTrue(JPushInterface.getTags().containsAll(Arrays.asList("0", "0518")));

		logIn("1");
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("houseapp://open?type=h5news/index&cityid=0518"));
		// The deep link makes MainActivity start the news list at once, and the tags now hold user
		// "1".
		MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
		assertEquals(HouseNewsListActivity.class.getName(), next(main).getComponent().getClassName());
		assertTrue(JPushInterface.getTags().containsAll(Arrays.asList("1", "0518")));

		SettingCityActivity cities = Robolectric.buildActivity(SettingCityActivity.class, new Intent()).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_lv);
		StandIn.await("the cities", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// This plain ListView has no headers, so position and id are both 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The screen finishes once the chosen city is set.
		StandIn.await("the city set", () -> cities.isFinishing());
		assertTrue(JPushInterface.getTags().containsAll(Arrays.asList("1", "0516")));
		// The earlier city tag is replaced rather than kept alongside the new one.
		assertFalse(JPushInterface.getTags().contains("0518"));
	}

	@Test
	public void aSwitchTheServerCouldNotKeepTurnsBack() throws java.io.IOException {
		logIn("3");
		MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class, new Intent()).setup().get();
		CompoundButton coupon = (CompoundButton) settings.findViewById(R.id.coupon_notice);
		StandIn.await("the switches", () -> coupon.isChecked());
		String api = System.getProperty("house.api.url");
		// Binding port 0 gets a free port, and closing the socket right away leaves the API URL
		// pointing at a port that most likely refuses connections.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("house.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			tap(coupon);
			// The switch turns off at once, before the save is tried.
			assertFalse(coupon.isChecked());
			// When the save fails, the switch goes back on.
			StandIn.await("the switch back on", () -> coupon.isChecked());
		} finally {
			// Restored in finally so later tests use the API URL from before this test.
			System.setProperty("house.api.url", api);
		}
	}
}
