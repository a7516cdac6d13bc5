/*
 * Drives the forum tab of MainActivity under Robolectric, with data from StandIn.server().
 * forumTab opens the tab through its bottom-bar button and waits until both the channel strip and
 * the thread list hold data, so each test starts from a filled tab. The tests then check the
 * channel names, the second page fetched by an upward pull, a keyword search, and which screens
 * taps start with which extras. channelNames turns the strip into one string, so a single
 * assertion covers every name and its order.
 */
package com.obnotor.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.ui.bbs.BbsIndexListHandler;
import com.obnotor.house.ui.bbs.BbsNavActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.bbs.MyCommunityActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

	/**
	 * Set for each test by forumTab; the city-change test points channels at the strip of its own
	 * activity instead.
	 */
	private MainActivity main;
	private LinearLayout channels;
	private ListView threads;

	@Before
	public void forumTab() {
		StandIn.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The forum views looked up next belong to the tab that this click opens.
		main.findViewById(R.id.tools_iv).performClick();
		channels = (LinearLayout) main.findViewById(R.id.hsv_content);
		threads = (ListView) main.findViewById(R.id.bbs_lv);
		// Both conditions are needed because the tests read channel cells and thread items at
		// once, with no wait of their own.
		StandIn.await("the forum tab", () -> channels.getChildCount() > 0 && threads.getAdapter().getCount() > 0);
	}

	@Test
	public void theForumTabShowsChannelsAndTheEssencePagesAndSearches() {
		assertEquals("[精华推荐, 我的社区, 楼市杂谈, 装修交流, 邻里生活, 二手买卖]", channelNames());
		assertEquals(10, threads.getAdapter().getCount());
		assertEquals("首套房贷款利率又降了", ((BbsInfo) threads.getAdapter().getItem(0)).getSubject());

		PullToRefreshScrollView scroll = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
		ScrollView list = scroll.getRefreshableView();
		// Scrolling the inner ScrollView by the full height of its content puts it at the bottom.
		// The drag from y 300 up to y 50 then asks for more rather than a refresh, and the count
		// grows from 10 to 12.
		list.scrollTo(0, list.getChildAt(0).getHeight());
		HomeTabTest.pull(scroll, 300, 50);
		StandIn.await("the second page", () -> threads.getAdapter().getCount() == 12);

		((EditText) main.findViewById(R.id.key_et)).setText("装修");
		// The keyword is set before the search click. One thread matches, and the channel strip
		// keeps its six cells.
		main.findViewById(R.id.search_rl).performClick();
		StandIn.await("the threads about 装修", () -> threads.getAdapter().getCount() == 1);
		assertEquals("120平三室装修全过程分享（多图）", ((BbsInfo) threads.getAdapter().getItem(0)).getSubject());
		assertEquals(6, channels.getChildCount());

		// Item 0 is the single match, so its tid "702" must reach the detail screen.
		threads.performItemClick(null, 0, 0);
		Intent thread = shadowOf(main).getNextStartedActivity();
		assertEquals(NewBBsDetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("702", thread.getStringExtra("bbs_tid"));
	}

	@Test
	public void aChannelOpensItsBoard() {
		// Child 2 is "楼市杂谈", a board with fid 601. Child 1, "我的社区", opens the community chooser
		// instead, with a list of four.
		channels.getChildAt(2).performClick();
		Intent board = shadowOf(main).getNextStartedActivity();
		assertEquals(CommunityBbsActivity.class.getName(), board.getComponent().getClassName());
		assertEquals("601", board.getStringExtra("bbs_fid"));
		assertEquals("楼市杂谈", board.getStringExtra("bbs_fname"));

		channels.getChildAt(1).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals(MyCommunityActivity.class.getName(), choose.getComponent().getClassName());
		assertEquals(4, choose.getParcelableArrayListExtra("community_list").size());

		main.findViewById(R.id.bbs_nav_rl).performClick();
		Intent all = shadowOf(main).getNextStartedActivity();
		assertEquals(BbsNavActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(6, all.getParcelableArrayListExtra("bbs_nav_list").size());
		// A result carrying bbs_nav_index 5 makes the main screen start the board with fid "604".
		shadowOf(main).receiveResult(all, 1, new Intent().putExtra("bbs_nav_index", 5));
		assertEquals("604", shadowOf(main).getNextStartedActivity().getStringExtra("bbs_fid"));
	}

	/**
	 * Reads the first TextView of each channel cell. List.toString gives a form like "[精华推荐, 我的社区,
	 * ...]" to compare with one assertEquals.
	 */
	private String channelNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < channels.getChildCount(); i++) {
			names.add(((TextView) ((ViewGroup) channels.getChildAt(i)).getChildAt(0)).getText().toString());
		}
		return names.toString();
	}

	@Test
	public void afterACityChangeTheChannelsShowOnce() {
		// Builds its own activity through a controller so that it can pause and resume it; the
		// activity from forumTab is not used here.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.tools_iv).performClick();
		channels = (LinearLayout) controller.get().findViewById(R.id.hsv_content);
		StandIn.await("the forum tab", () -> channels.getChildCount() > 0);
		// the city screen over the main screen reloads the forum, marks the change and goes back
		controller.pause();
		Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.FRESH_DATA).sendToTarget();
		AppContext.getInstance().setSetCity(true);
		controller.resume();
		// Six names are expected, not twelve, even though both the FRESH_DATA message and the city
		// flag reach the tab.
		StandIn.settle();
		assertEquals("[精华推荐, 我的社区, 楼市杂谈, 装修交流, 邻里生活, 二手买卖]", channelNames());
	}
}
