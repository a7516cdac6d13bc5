package com.obnotor.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainRoutingTest {

	private Application app;
	private ConnectivityManager connectivity;
	/**
	 * The NetworkInfo that was active before it was cleared, kept so a test can go back online.
	 */
	private NetworkInfo network;

	/** Routing needs no answers: offline, the main screen loads nothing and opens fast. */
	@Before
	public void offline() {
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	@Test
	public void pushExtrasOpenTheirScreens() {
		// type/category/id of the push, the screen, its extra that carries the id (or an extra=value)
		String[][] pushes = {
				{ "coupon", "download", "", "user.MyYouHuiListActivity", "" },
				{ "coupon", "expiring", "1301", "discount.YouHuiDetailActivity", "discount_id" },
				{ "activity", "attend", "", "user.MyDiscountActivityListActivity", "" },
				{ "activity", "online", "1201", "activity.ActivityDetailActivity", "activity_id" },
				{ "information", "news", "1101", "housenews.HouseNewsDetailActivity", "house_news_id" },
				{ "floor", "update", "1", "property.NewPropertyDetailActivity", "property_id" },
				{ "floor", "look", "", "user.ActivityMessageActivity", "type=other" },
				{ "bbs", "news", "701", "bbs.NewBBsDetailActivity", "bbs_tid" },
				{ "bbs", "replay", "", "user.MyReplyActivity", "ReplyOrDianPing=1" } };
		// Each push becomes JSON like {"type":"coupon","category":"expiring","id":"1301"} with
		// isHave true. That one must open YouHuiDetailActivity with discount_id "1301".
		for (String[] push : pushes) {
			Intent intent = new Intent(app, MainActivity.class).putExtra("isHave", true)
					.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + push[0] + "\",\"category\":\"" + push[1] + "\",\"id\":\"" + push[2] + "\"}");
			assertOpens(Robolectric.buildActivity(MainActivity.class, intent).setup().get(), push[3], push[4], push[2]);
		}
		// After the nine pushes, each of these four have_message_ flags must be set.
		for (String flag : new String[] { "coupon", "activity", "information", "other" }) {
			assertTrue(SharedPreferencesUtil.getSettingBoolean(app, "have_message_" + flag));
		}
	}

	@Test
	public void deepLinksOpenTheirScreens() {
		// route, the screen, its extra that carries the id 7 (or an extra=value)
		String[][] links = {
				{ "h5news/content", "housenews.HouseNewsDetailActivity", "house_news_id" },
				{ "h5news/index", "housenews.HouseNewsListActivity", "" },
				{ "h5house/index", "property.PropertyListActivity", "" },
				{ "h5house/item", "property.NewPropertyDetailActivity", "property_id" },
				{ "h5house/hxlist", "property.NewPropertyDetailActivity", "property_id" },
				{ "h5house/huxinginfo", "property.IntroductionActivity", "id" },
				{ "h5house/fangyuan", "property.IntroductionListActivity", "id" },
				{ "h5house/fangyuanview", "property.IntroductionDetailActivity", "id" },
				{ "h5rent/index", "oldhouse.OldHouseListActivity", "search_house_flag=2" },
				{ "h5rent/house", "oldhouse.OldHouseDetailActivity", "old_house_id" },
				{ "h5sell/index", "oldhouse.OldHouseListActivity", "search_house_flag=1" },
				{ "h5sell/sale", "oldhouse.OldHouseDetailActivity", "old_house_id" },
				{ "h5huodong/index", "activity.ActivityListActivity", "iszx=false" },
				{ "h5huodong/detail", "activity.ActivityDetailActivity", "activity_id" },
				{ "h5zhuangxiu/index", "activity.ActivityListActivity", "iszx=true" },
				{ "h5zhuangxiu/detail", "activity.ActivityDetailActivity", "activity_id" },
				{ "h5huodong/coupon", "discount.YouHuiQuanListActivity", "iszx=false" },
				{ "h5huodong/coupondetail", "discount.YouHuiDetailActivity", "discount_id" },
				{ "h5zhuangxiu/coupon", "discount.YouHuiQuanListActivity", "iszx=true" },
				{ "h5zhuangxiu/coupondetail", "discount.YouHuiDetailActivity", "discount_id" },
				{ "h5bbs/setforum", "bbs.MyCommunityActivity", "" },
				{ "h5bbs/myforum", "bbs.CommunityBbsActivity", "bbs_fid" },
				{ "h5bbs/thread", "bbs.NewBBsDetailActivity", "bbs_tid" } };
		for (String[] link : links) {
			// Each link carries city 0518 and id 7, so id routes must pass "7" in their extra.
			assertOpens(Robolectric.buildActivity(MainActivity.class, link(link[0], "0518")).setup().get(), link[1], link[2], "7");
		}
	}

	@Test
	public void linksWithoutTheirLaterPairsOpenTheListOrNothing() {
		// a single parameter, with no "&" after the route
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("houseapp://open?route=h5news/index"))).setup().get();
		// A route alone, with no "&", still opens the list; only the class is checked.
		assertOpens(main, "housenews.HouseNewsListActivity", "", "");
		// a detail route with the city pair alone, and with no pair at all
		for (String link : new String[] { "houseapp://open?route=h5news/content&cityid=0518", "houseapp://open?route=h5house/item" }) {
			main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
			// Detail routes without an id start nothing, whether the city pair is there or not.
			assertNull(shadowOf(main).getNextStartedActivity());
		}
	}

	@Test
	public void aRecreatedMainScreenHoldsOneSetOfTabsAndItsEndReleasesThePushReceiver() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// After recreate, fragment_content must hold three children, one per tab.
		controller.recreate();
		assertEquals(3, ((ViewGroup) controller.get().findViewById(R.id.fragment_content)).getChildCount());
		// The receiver for MESSAGE_RECEIVED_ACTION is registered while the screen lives, and is
		// gone once it is destroyed.
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
		controller.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)));
	}

	@Test
	public void aForumLinkWhileTheAppRunsSwitchesTheCityAndTheTab() throws ClassNotFoundException {
		// Back online, so the configuration can load; it is awaited before the link is delivered.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		Robolectric.buildActivity(MainActivity.class).setup();
		StandIn.await("the configuration", () -> AppContext.getInstance().getSystemConfig() != null);
		// the host delivers a web link to the activity that its package manager resolves
		Intent link = link("h5bbs/index", "0516");
		// The link goes to whatever activity the package manager resolves for it, and the cast
		// expects that to be MainActivity.
		ActivityInfo resolved = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo;
		link.setClassName(resolved.packageName, resolved.name);
		MainActivity main = (MainActivity) Robolectric.buildActivity(Class.forName(resolved.name).asSubclass(Activity.class), link).setup().get();
		// The stored city code and the home title switch to the linked city. The forum list shows
		// and the news list is hidden.
		assertEquals("0516", SharedPreferencesUtil.getSetting(app, "city_code"));
		assertEquals("徐州", ((TextView) main.findViewById(R.id.home_txt)).getText().toString());
		assertTrue(main.findViewById(R.id.bbs_lv).isShown());
		assertFalse(main.findViewById(R.id.news_lv).isShown());
	}

	@Test
	public void theBottomBarSwitchesTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.home_bt, R.id.tools_iv, R.id.mine_iv };
		// a view of each tab: the news list, the forum search, the user name
		int[] views = { R.id.news_lv, R.id.key_et, R.id.username_tv };
		// The order 1, 2, 0 leaves each tab for another and returns to home last, so home is
		// tested after being left and not only as the opening tab.
		for (int tab : new int[] { 1, 2, 0 }) {
			main.findViewById(tabs[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < views.length; i++) {
				// Exactly the view of the selected tab is shown.
				assertEquals(i == tab, main.findViewById(views[i]).isShown());
			}
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		back(main);
		// The first back shows the toast and starts nothing; a second back within the window
		// starts the home screen.
		assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		back(main);
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		back(main);
		// A real 2.3 s sleep, longer than the two-second window, so the next back counts as a
		// first one again.
		Thread.sleep(2300);
		back(main);
		assertNull(shadowOf(main).getNextStartedActivity());
		back(main);
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	private static Intent link(String route, String city) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("houseapp://open?route=" + route + "&cityid=" + city + "&id=7"));
	}

	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The main screen opened that screen (package under ui), with the id under that extra (or with extra=value). */
	private static void assertOpens(MainActivity main, String screen, String extra, String id) {
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals("com.obnotor.house.ui." + screen, opened.getComponent().getClassName());
		if (extra.contains("=")) {
			// The extra is compared as text through String.valueOf. "search_house_flag=2" matches
			// an int 2, and "iszx=false" matches a boolean false.
			assertEquals(extra.split("=")[1], String.valueOf(opened.getExtras().get(extra.split("=")[0])));
		} else if (!extra.isEmpty()) {
			assertEquals(id, opened.getStringExtra(extra));
		}
	}
}
