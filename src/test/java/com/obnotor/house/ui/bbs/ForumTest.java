/*
 * Robolectric tests of the forum screens: a board's three tabs with paging and search, the WebView
 * and older thread screens, both composers with the draft box, the channel picker, and the
 * community screens with their login. Each test builds an activity from an intent carrying ids
 * such as bbs_fid or bbs_tid, drives its views, and waits on StandIn.await until the server's
 * answer shows on screen, in a toast or in the store. When one screen opens another, next pops the
 * started intent and the test builds the target activity from it; results go back through
 * receiveResult. Store records are read back to check what the app sent.
 */
package com.obnotor.house.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.main.HomeTabTest;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.widget.WheelView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/**
	 * Fetched again before each test; tests add records to it and query it for what the app
	 * posted.
	 */
	private Store store;

	@Before
	public void standIn() {
		store = StandIn.server().store();
	}

	private static void logIn() {
		// Tests that need a signed-in user call this first: it writes user_id 1 and a user name
		// into settings rather than going through a login screen.
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "1");
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_name", "小王");
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private static String row(ListView list, int position, int id) {
		// Asks the adapter for a new row view with no convertView, so rows that are not on screen
		// can be read as well.
		return text(list.getAdapter().getView(position, null, list).findViewById(id));
	}

	/**
	 * Returns the oldest started intent still queued and removes it, so each call consumes one.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static View popup() {
		// Content of the newest popup window the application showed, such as the reply box or the
		// page picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The thread page the WebView shows, read from the stand-in. */
	private static String page(WebView web) {
		// Opens the last loaded URL again through java.net.URL, so the HTML reflects the store
		// after earlier actions rather than what the WebView first showed.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits for the app's answer to an action: it toasts after each one. */
	private static void answered(Runnable action) {
		// Counting toasts before the action means any new toast, whatever its text, ends the wait.
		int toasts = ShadowToast.shownToastCount();
		action.run();
		StandIn.await("the answer", () -> ShadowToast.shownToastCount() > toasts);
	}

	/** Follows the page's first link of that action after the text "after", as the WebView hands a tapped link to its client. */
	private static void tap(WebView web, String action, String after) {
		String html = page(web);
		// The group holds the whole href value containing action=<action>; find starts at the
		// first occurrence of after, and an empty after gives index 0, so the first such link on
		// the page is used.
		Matcher link = Pattern.compile("href=\"([^\"]*action=" + action + "[^\"]*)\"").matcher(html);
		assertTrue(action, link.find(html.indexOf(after)));
		// The HTML escape &amp; becomes & again, and the href is resolved against the loaded
		// page's URL to give the absolute URL a tap would pass on.
		String url = URI.create(shadowOf(web).getLastLoadedUrl()).resolve(link.group(1).replace("&amp;", "&")).toString();
		// Calls the WebView client directly rather than loading the URL, so the app's own link
		// handling decides what happens.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** Types into the reply or comment box the link opened and sends it. */
	private static void send(String text) {
		// The popup must be the box the previous link or tap opened; send does not check this.
		View box = popup();
		((EditText) box.findViewById(R.id.edit_content)).setText(text);
		box.findViewById(R.id.post_btn).performClick();
	}

	/** The community forums of 连云港 as the forum screens hand them on. */
	private static Intent communities() {
		// Four HouseBean entries with forum ids 605 to 608, in that order, put under
		// community_list as a parcelable list.
		ArrayList<HouseBean> list = new ArrayList<HouseBean>();
		for (String[] forum : new String[][] { { "605", "海州湾花园" }, { "606", "港城名邸" }, { "607", "墟沟新村" }, { "608", "赣榆金海岸" } }) {
			HouseBean community = new HouseBean();
			community.setId(forum[0]);
			community.setName(forum[1]);
			list.add(community);
		}
		return new Intent().putParcelableArrayListExtra("community_list", list);
	}

	@Test
	public void boardListsThePostsRepliesAndEssenceOfItsForumFindsByKeywordAndOpensAThread() {
		// The board for forum 601 must list five posts and show the count as "( 5 )".
		CommunityBbsActivity board = Robolectric.buildActivity(CommunityBbsActivity.class,
				new Intent().putExtra("bbs_fid", "601").putExtra("bbs_fname", "楼市杂谈")).setup().get();
		ListView posts = (ListView) board.findViewById(R.id.latest_posts_lv);
		StandIn.await("the posts", () -> posts.getAdapter().getCount() == 5);
		assertEquals("首套房贷款利率又降了", row(posts, 0, R.id.bbs_subject_tv));
		assertEquals("( 5 )", text(board.findViewById(R.id.post_num)));

		// Each tab header shows its own ListView, which loads on its own: two latest replies, then
		// five essence threads.
		board.findViewById(R.id.latest_reply_rl).performClick();
		ListView replies = (ListView) board.findViewById(R.id.latest_replay_lv);
		StandIn.await("the latest replies", () -> replies.getAdapter().getCount() == 2);
		assertEquals("港城老李", row(replies, 0, R.id.author_name_tv));

		board.findViewById(R.id.essence_stickers_rl).performClick();
		ListView essence = (ListView) board.findViewById(R.id.essence_stickers_lv);
		StandIn.await("the essence", () -> essence.getAdapter().getCount() == 5);
		((EditText) board.findViewById(R.id.key_et)).setText("利率");
		board.findViewById(R.id.search_rl).performClick();
		StandIn.await("the found thread", () -> essence.getAdapter().getCount() == 1);

		// Clicking position 0 with a null view opens that thread; the intent must name
		// NewBBsDetailActivity and carry thread id 708.
		essence.performItemClick(null, 0, 0);
		Intent detail = next(board);
		assertEquals(NewBBsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("708", detail.getStringExtra("bbs_tid"));
	}

	@Test
	public void eachTabOfABoardLoadsItsNextPageOnPullUp() {
		for (int i = 0; i < 10; i++) {
			// Ten more threads in forum 601, each with digest 1 and one post, give every tab a
			// second page: posts 5 + 10 = 15, replies 2 + 10 = 12 and essence 5 + 10 = 15, the
			// counts in the table below.
			JSONObject topic = store.add("threads", JSONObject.parseObject("{fid:'601',authorId:'2',subject:'旧帖" + i + "',time:'2024-01-01 08:00',digest:1}"));
			store.add("posts", JSONObject.parseObject("{authorId:'2',time:'2024-01-01 09:00',tid:'" + topic.getString("id") + "'}"));
		}
		CommunityBbsActivity board = Robolectric.buildActivity(CommunityBbsActivity.class,
				new Intent().putExtra("bbs_fid", "601").putExtra("bbs_fname", "楼市杂谈")).setup().get();
		PullToRefreshScrollView pull = (PullToRefreshScrollView) board.findViewById(R.id.pull_refresh_scrollview);
		// The first page holds ten rows, so the posts tab shows 10 of its 15.
		StandIn.await("the posts", () -> ((ListView) board.findViewById(R.id.latest_posts_lv)).getAdapter().getCount() == 10);
		// Each row gives a tab's header id, its list id and the row count expected after the
		// second page.
		for (int[] tab : new int[][] { { R.id.latest_posts_rl, R.id.latest_posts_lv, 15 }, { R.id.latest_reply_rl, R.id.latest_replay_lv, 12 },
				{ R.id.essence_stickers_rl, R.id.essence_stickers_lv, 15 } }) {
			board.findViewById(tab[0]).performClick();
			ListView list = (ListView) board.findViewById(tab[1]);
			StandIn.await("the first page", () -> list.getAdapter().getCount() == 10);
			ScrollView scroll = pull.getRefreshableView();
			// Scrolling to the bottom of the content first makes the pull that follows a pull-up
			// from the end of the list.
			scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
			HomeTabTest.pull(pull, 300, 50);
			StandIn.await("the next page", () -> list.getAdapter().getCount() == tab[2]);
		}
		// the ten replies came in one minute: the later first
		ListView replies = (ListView) board.findViewById(R.id.latest_replay_lv);
		List<String> subjects = new ArrayList<String>();
		for (int i = 0; i < replies.getAdapter().getCount(); i++) {
			subjects.add(row(replies, i, R.id.bbs_subject_tv));
		}
		// Thread 9 was added last, so it must come before thread 0 in the replies list.
		assertTrue(subjects.toString(), subjects.indexOf("旧帖9") < subjects.indexOf("旧帖0"));
	}

	@Test
	public void threadPageRepliesCommentsLikesCollectsAndShares() {
		// Thread 703 of forum 605; the title must show the forum name before the WebView page is
		// read.
		logIn();
		NewBBsDetailActivity detail = Robolectric.buildActivity(NewBBsDetailActivity.class, new Intent()
				.putExtra("bbs_fid", "605").putExtra("bbs_fname", "海州湾花园").putExtra("bbs_tid", "703")).setup().get();
		StandIn.await("the thread's forum", () -> text(detail.findViewById(R.id.head_title_tv)).equals("海州湾花园"));
		WebView web = (WebView) detail.findViewById(R.id.webview);
		assertTrue(page(web).contains("海州湾花园交房时间有消息了吗"));

		// The first three actions each open a reply box that send fills and posts; the four in the
		// loop below are answered with a toast alone.
		tap(web, "fbht", "");
		answered(() -> send("楼主辛苦了"));
		tap(web, "hf", "听说主体已经封顶了");
		answered(() -> send("我也想知道"));
		tap(web, "dp", "听说主体已经封顶了");
		answered(() -> send("同感"));
		// Each pair is an action and the text its link follows; an empty text means the first link
		// of that action on the page.
		for (String[] like : new String[][] { { "ztdz", "" }, { "lcdz", "听说主体已经封顶了" }, { "dpdz", "太好了，期待交房" }, { "sc", "" } }) {
			answered(() -> tap(web, like[0], like[1]));
		}
		// The page is fetched again, so it shows the store after all seven actions.
		String shown = page(web);
		for (String now : new String[] { "楼主辛苦了", "我也想知道", "同感", "赞(4)", "赞(2)", "赞(1)", "已收藏" }) {
			assertTrue(now, shown.contains(now));
		}
		// Seven reloads, one for each of the 3 + 4 actions above.
		assertEquals(7, shadowOf(web).getReloadInvocations());
		// A second tap on the same like link is answered with a toast refusing it.
		answered(() -> tap(web, "ztdz", ""));
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.share).performClick();
		// Picks the first item of the share dialog; exactly one shares record for objectId 703
		// must follow.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		StandIn.await("the share kept", () -> store.where("shares", "objectId", "703").size() == 1);
	}

	@Test
	public void composerPostsATopicWithEmoticonAndPhotoAndTheBoardShowsIt() {
		logIn();
		CommunityBbsActivity board = Robolectric.buildActivity(CommunityBbsActivity.class,
				new Intent().putExtra("bbs_fid", "604").putExtra("bbs_fname", "二手买卖")).setup().get();
		// The intent that opens the composer is kept: it builds a second composer below and takes
		// the board's result later.
		board.findViewById(R.id.fatie_btn).performClick();
		Intent composing = next(board);
		NewPostCommentActivity compose = Robolectric.buildActivity(NewPostCommentActivity.class, composing).setup().get();
		((EditText) compose.findViewById(R.id.title_et)).setText("出闲置婴儿床");
		// A title with no body is refused with a toast.
		answered(() -> compose.findViewById(R.id.post_btn).performClick());
		assertEquals("帖子内容不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) compose.findViewById(R.id.content_et)).setText("九成新，墟沟自提");
		GridView faces = (GridView) compose.findViewById(R.id.face_gv);
		// Emoticon item 0 appends ":D" to the body, as the stored content shows.
		faces.performItemClick(null, 0, 0);
		compose.findViewById(R.id.upload_pic_iv).performClick();
		// tuku in the photo popup starts a pick, answered below with an 8x8 bitmap under the extra
		// data.
		popup().findViewById(R.id.tuku).performClick();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(compose).receiveResult(next(compose), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		answered(() -> compose.findViewById(R.id.post_btn).performClick());
		// A successful post finishes with result code 2, the code handed back to the board below.
		assertEquals(2, shadowOf(compose).getResultCode());
		JSONObject topic = store.where("threads", "subject", "出闲置婴儿床").get(0);
		assertTrue(topic.getString("content").contains("九成新，墟沟自提:D"));
		assertEquals(1, topic.getJSONArray("pics").size());
		// A second composer built from the same intent posts a later topic, which the board must
		// then list first.
		NewPostCommentActivity again = Robolectric.buildActivity(NewPostCommentActivity.class, composing).setup().get();
		((EditText) again.findViewById(R.id.title_et)).setText("再出一辆童车");
		((EditText) again.findViewById(R.id.content_et)).setText("八成新");
		answered(() -> again.findViewById(R.id.post_btn).performClick());

		// Result 2 makes the board reload its posts, the two new topics newest first.
		shadowOf(board).receiveResult(composing, 2, null);
		ListView posts = (ListView) board.findViewById(R.id.latest_posts_lv);
		StandIn.await("the later topic first", () -> row(posts, 0, R.id.bbs_subject_tv).equals("再出一辆童车"));
		assertEquals("出闲置婴儿床", row(posts, 1, R.id.bbs_subject_tv));
		// A bare ACTION_DOWN on the top-right area opens a popup list that must hold six entries.
		board.findViewById(R.id.topbar_right_rl).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(6, ((ListView) popup()).getAdapter().getCount());
	}

	@Test
	public void aDraftKeepsTitleAndBodyAndIsSentFromTheDraftBox() {
		logIn();
		// A static field outlives one test, so it is nulled to make HouseDao build its instance
		// again before drafts are written.
		HouseDao.instance = null;
		NewPostCommentActivity compose = Robolectric.buildActivity(NewPostCommentActivity.class,
				new Intent().putExtra("bbs_fid", "603").putExtra("bbs_fname", "邻里生活")).setup().get();
		((EditText) compose.findViewById(R.id.title_et)).setText("小区跳蚤市场周六见");
		((EditText) compose.findViewById(R.id.content_et)).setText("周六上午九点，中心广场");
		compose.findViewById(R.id.upload_pic_iv).performClick();
		popup().findViewById(R.id.tuku).performClick();
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(compose).receiveResult(next(compose), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		((EditText) compose.findViewById(R.id.pic_description_et)).setText("摊位+桌椅 100%免费");
		compose.findViewById(R.id.cancel_btn).performClick();
		// Confirming the dialog that cancel opens saves the draft and finishes the composer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await("the draft saved", compose::isFinishing);

		GrassEngageBoxListActivity box = Robolectric.buildActivity(GrassEngageBoxListActivity.class).setup().get();
		ListView drafts = (ListView) box.findViewById(R.id.grass_engage_box_lv);
		assertEquals("小区跳蚤市场周六见", row(drafts, 0, R.id.grass_engage_box_title_tv));
		assertEquals("邻里生活", row(drafts, 0, R.id.grass_engage_box_type_tv));
		// Opening the draft starts ModifyPostsActivity, which must restore the body and the
		// picture caption.
		drafts.performItemClick(null, 0, 0);

		ModifyPostsActivity edit = Robolectric.buildActivity(ModifyPostsActivity.class, next(box)).setup().get();
		assertEquals("周六上午九点，中心广场", text(edit.findViewById(R.id.content_et)));
		assertEquals("摊位+桌椅 100%免费", text(edit.findViewById(R.id.pic_description_et)));
		// Focus goes to the body so emoticons 0 and 1 are appended there, as ":D" then ":call:".
		edit.findViewById(R.id.content_et).requestFocus();
		GridView editFaces = (GridView) edit.findViewById(R.id.face_gv);
		editFaces.performItemClick(null, 0, 0);
		editFaces.performItemClick(null, 1, 1);
		assertEquals("周六上午九点，中心广场:D:call:", text(edit.findViewById(R.id.content_et)));
		// Sending from the edit screen posts the draft with its one photo and leaves the draft box
		// empty.
		answered(() -> edit.findViewById(R.id.topbar_right_title_tv).performClick());
		JSONObject sent = store.where("threads", "subject", "小区跳蚤市场周六见").get(0);
		assertTrue(sent.getString("content").contains("中心广场"));
		assertEquals(1, sent.getJSONArray("pics").size());
		assertTrue(HouseDao.getInstance().queryGrassEngageBox().isEmpty());
	}

	@Test
	public void olderThreadScreenPagesItsFloorsRepliesLikesCollectsAndComments() {
		logIn();
		// Thread 707 spans two pages; page_num reads "1/2页" once the first page has loaded.
		BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class,
				new Intent().putExtra("bbs_tid", "707").putExtra("bbs_fname", "墟沟新村")).setup().get();
		TextView pages = (TextView) detail.findViewById(R.id.page_num);
		StandIn.await("the first page", () -> text(pages).equals("1/2页"));
		assertEquals("墟沟新村电梯维修进度", text(detail.findViewById(R.id.subject_tv)));
		ListView floors = ((PullToRefreshListView) detail.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
		int shown = floors.getAdapter().getCount();
		// Tapping the page number opens a wheel picker; selection 1 and submit load the second
		// page.
		pages.performClick();
		((WheelView) popup().findViewById(R.id.wv_year)).setSeletion(1);
		popup().findViewById(R.id.btnSubmit).performClick();
		// The second page replaces the first rather than adding to it, leaving nine rows fewer,
		// header rows included.
		StandIn.await("the second page", () -> floors.getAdapter().getCount() == shown - 9);

		detail.findViewById(R.id.comment_et).performClick();
		send("电梯又坏了");
		// The reply count becomes 12 and, after the like, the like count 5; collecting is answered
		// with a toast and the label 已收藏.
		StandIn.await("one reply more", () -> text(detail.findViewById(R.id.replies_count_tv)).equals("12"));
		detail.findViewById(R.id.zan_bbs_ll).performClick();
		StandIn.await("the like", () -> text(detail.findViewById(R.id.zan_count_tv)).equals("5"));
		answered(() -> detail.findViewById(R.id.collect_bbs_ll).performClick());
		assertEquals("已收藏", text(detail.findViewById(R.id.collect_count_tv)));
		// Position getHeaderViewsCount() is the first floor past the list headers; its like must
		// raise the zan of post 812 to 1.
		View floor = floors.getAdapter().getView(floors.getHeaderViewsCount(), null, floors);
		answered(() -> floor.findViewById(R.id.huitie_zan_tv).performClick());
		assertEquals(1, store.find("posts", "812").getIntValue("zan"));
		floor.findViewById(R.id.huitie_dianping_tv).performClick();
		answered(() -> send("谢谢通知"));
		assertEquals("谢谢通知", store.where("bbsComments", "pid", "812").get(0).getString("content"));
		// An intent carrying thread id 707 is still the oldest one queued after these actions.
		assertEquals("707", next(detail).getStringExtra("bbs_tid"));
	}

	@Test
	public void olderComposerChecksTheTitleAndPostsATopic() {
		logIn();
		// This composer sends from topbar_right_title_tv and checks the title first; once both
		// title and body are set, it posts and finishes.
		PostCommentActivity compose = Robolectric.buildActivity(PostCommentActivity.class,
				new Intent().putExtra("bbs_fid", "603").putExtra("bbs_fname", "邻里生活")).setup().get();
		((EditText) compose.findViewById(R.id.content_et)).setText("楼下新开了一家面包店");
		answered(() -> compose.findViewById(R.id.topbar_right_title_tv).performClick());
		assertEquals("帖子主题不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) compose.findViewById(R.id.title_et)).setText("新店推荐");
		answered(() -> compose.findViewById(R.id.topbar_right_title_tv).performClick());
		assertTrue(compose.isFinishing());
		assertTrue(store.where("threads", "subject", "新店推荐").get(0).getString("content").contains("面包店"));
	}

	@Test
	public void channelListPicksTheForumTheForumTabOpens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// tools_iv brings up the forum tabs in hsv_content; the channel list must hold as many
		// rows as there are tabs.
		main.findViewById(R.id.tools_iv).performClick();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.hsv_content);
		StandIn.await("the forum tabs", () -> tabs.getChildCount() > 0);
		main.findViewById(R.id.bbs_nav_rl).performClick();
		Intent picking = next(main);
		BbsNavActivity nav = Robolectric.buildActivity(BbsNavActivity.class, picking).setup().get();
		ListView channels = (ListView) nav.findViewById(R.id.params_lv);
		assertEquals(tabs.getChildCount(), channels.getAdapter().getCount());
		assertEquals("装修交流", row(channels, 3, R.id.house_common_name_tv));
		// Picking row 3 sets result 1, and handing that result to MainActivity opens forum 602.
		channels.performItemClick(null, 3, 3);
		assertEquals(1, shadowOf(nav).getResultCode());
		shadowOf(main).receiveResult(picking, 1, shadowOf(nav).getResultIntent());
		assertEquals("602", next(main).getStringExtra("bbs_fid"));
	}

	@Test
	public void myCommunityLogsInListsNearbyAndHotAndTheChosenOneOpensFromTheForumTab() {
		// With no fid_id in settings the nearby list shows three communities; once fid_id is 607,
		// nearby shows only that one and the hot list all four.
		MyCommunityActivity fresh = Robolectric.buildActivity(MyCommunityActivity.class, communities()).setup().get();
		ListView first = (ListView) fresh.findViewById(R.id.near_community_lv);
		StandIn.await("the first three communities", () -> first.getAdapter().getCount() == 3);
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "fid_id", "607");
		MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, communities()).setup().get();
		ListView nearby = (ListView) mine.findViewById(R.id.near_community_lv);
		ListView hot = (ListView) mine.findViewById(R.id.hot_community_lv);
		StandIn.await("the communities", () -> nearby.getAdapter().getCount() == 1 && hot.getAdapter().getCount() == 4);
		assertEquals("墟沟新村业主论坛", row(nearby, 0, R.id.buyers_manual_name_tv));

		((EditText) mine.findViewById(R.id.user_name_et)).setText("13800000004");
		((EditText) mine.findViewById(R.id.password_et)).setText("654321");
		// A wrong password gets a toast; the right one hides login_ll.
		answered(() -> mine.findViewById(R.id.login_bt).performClick());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		((EditText) mine.findViewById(R.id.password_et)).setText("123456");
		mine.findViewById(R.id.login_bt).performClick();
		StandIn.await("logged in", () -> mine.findViewById(R.id.login_ll).getVisibility() == View.GONE);

		// Tapping hot row 1 finishes the screen, makes store.favorite("4", "6", "606") return "1"
		// and opens forum 606's board with set_bbs true.
		hot.performItemClick(null, 1, 1);
		StandIn.await("the community set", mine::isFinishing);
		assertEquals("1", store.favorite("4", "6", "606"));
		Intent board = next(mine);
		assertEquals("606", board.getStringExtra("bbs_fid"));
		assertTrue(board.getBooleanExtra("set_bbs", false));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tools_iv).performClick();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.hsv_content);
		StandIn.await("the forum tabs", () -> tabs.getChildCount() > 0);
		// Tab 1 now opens forum 606, the community just chosen.
		tabs.getChildAt(1).performClick();
		assertEquals("606", next(main).getStringExtra("bbs_fid"));
	}

	@Test
	public void communityChooserSetsTheTappedCommunityAfterConfirming() {
		SharedPreferencesUtil.setSetting(RuntimeEnvironment.getApplication(), "user_id", "3");
		// The chooser lists the communities in another order than the one given: row 0 is 606, and
		// row 3, 607, carries the section letter X.
		SettingCommunityActivity chooser = Robolectric.buildActivity(SettingCommunityActivity.class, communities()).setup().get();
		ListView list = (ListView) chooser.findViewById(R.id.community_lv);
		assertEquals("港城名邸", row(list, 0, R.id.sort_community_name_tv));
		assertEquals("X", row(list, 3, R.id.sort_community_letter_tv));
		// Confirming the dialog for row 3 sets 607 for user 3 and opens its board.
		list.performItemClick(null, 3, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await("the community set", chooser::isFinishing);
		assertEquals("1", store.favorite("3", "6", "607"));
		assertEquals("607", next(chooser).getStringExtra("bbs_fid"));
	}

	@Test
	public void communityLoginWithoutACommunityAsksToSetOne() {
		// After this login the app starts NoSettingCommunityActivity, whose button passes all four
		// communities on to the chooser.
		CommunityLoginActivity login = Robolectric.buildActivity(CommunityLoginActivity.class, communities()).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText("港城老李");
		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		answered(() -> login.findViewById(R.id.login_bt).performClick());
		Intent prompt = next(login);
		assertEquals(NoSettingCommunityActivity.class.getName(), prompt.getComponent().getClassName());

		NoSettingCommunityActivity none = Robolectric.buildActivity(NoSettingCommunityActivity.class, prompt).setup().get();
		none.findViewById(R.id.setting_community_bt).performClick();
		Intent chooser = next(none);
		assertEquals(SettingCommunityActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(4, chooser.getParcelableArrayListExtra("community_list").size());
	}

	@Test
	public void olderThreadScreenShowsEachFloorOnceAfterAPullUpAndAReply() {
		logIn();
		BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class,
				new Intent().putExtra("bbs_tid", "707").putExtra("bbs_fname", "墟沟新村")).setup().get();
		StandIn.await("the first page", () -> text(detail.findViewById(R.id.page_num)).equals("1/2页"));
		PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.pull_refresh_scrollview);
		ListView floors = pull.getRefreshableView();
		int shown = floors.getAdapter().getCount();
		// Selecting the last row and waiting until the list cannot scroll further down makes the
		// pull a pull-up; the second page adds one row.
		floors.setSelection(shown - 1);
		StandIn.await("the last floor", () -> !floors.canScrollVertically(1));
		HomeTabTest.pull(pull, 300, 50);
		StandIn.await("the second page", () -> floors.getAdapter().getCount() == shown + 1);

		detail.findViewById(R.id.comment_et).performClick();
		send("电梯又坏了");
		StandIn.await("one reply more", () -> text(detail.findViewById(R.id.replies_count_tv)).equals("12"));
		// After the reply the list is reloaded to exactly shown rows, so no floor appears twice.
		assertEquals(shown, floors.getAdapter().getCount());
	}

	@Test
	public void boardShowsOnlyThePostsAfterANewTopicFromTheEssenceTab() {
		CommunityBbsActivity board = Robolectric.buildActivity(CommunityBbsActivity.class,
				new Intent().putExtra("bbs_fid", "601").putExtra("bbs_fname", "楼市杂谈")).setup().get();
		ListView posts = (ListView) board.findViewById(R.id.latest_posts_lv);
		StandIn.await("the posts", () -> posts.getAdapter().getCount() == 5);
		board.findViewById(R.id.essence_stickers_rl).performClick();
		ListView essence = (ListView) board.findViewById(R.id.essence_stickers_lv);
		StandIn.await("the essence", () -> essence.getAdapter().getCount() == 5);
		board.findViewById(R.id.fatie_btn).performClick();
		// Result 2 after composing from the essence tab switches back to the posts list and hides
		// the essence list.
		shadowOf(board).receiveResult(next(board), 2, null);
		StandIn.await("the posts again", () -> posts.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, essence.getVisibility());
	}

	@Test
	public void aGuestsCommunityFromTheNearbyListIsFollowed() {
		MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class, communities()).setup().get();
		ListView nearby = (ListView) mine.findViewById(R.id.near_community_lv);
		StandIn.await("the first three communities", () -> nearby.getAdapter().getCount() == 3);
		String picked = row(nearby, 1, R.id.buyers_manual_name_tv);
		// A guest tapping nearby row 1 finishes the screen; a new screen then lists only the
		// community picked.
		nearby.performItemClick(null, 1, 1);
		assertTrue(mine.isFinishing());
		MyCommunityActivity again = Robolectric.buildActivity(MyCommunityActivity.class, communities()).setup().get();
		ListView followed = (ListView) again.findViewById(R.id.near_community_lv);
		StandIn.await("the followed community", () -> followed.getAdapter().getCount() == 1);
		assertEquals(picked, row(followed, 0, R.id.buyers_manual_name_tv));
	}

	@Test
	public void composerSendsTheVictoryCodeAndThePictureLeftAfterTwoDeletes() {
		logIn();
		NewPostCommentActivity compose = Robolectric.buildActivity(NewPostCommentActivity.class,
				new Intent().putExtra("bbs_fid", "604").putExtra("bbs_fname", "二手买卖")).setup().get();
		((EditText) compose.findViewById(R.id.title_et)).setText("出三件旧家具");
		((EditText) compose.findViewById(R.id.content_et)).setText("都能用");
		((GridView) compose.findViewById(R.id.face_gv)).performItemClick(null, 23, 23);
		ViewGroup slots = (ViewGroup) compose.findViewById(R.id.container_ll);
		// Each photo adds a slot to container_ll, and the caption goes into the child second from
		// the end, the slot the newest photo added.
		for (String caption : new String[] { "桌子", "椅子", "柜子" }) {
			compose.findViewById(R.id.upload_pic_iv).performClick();
			popup().findViewById(R.id.tuku).performClick();
			Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
			shadowOf(compose).receiveResult(next(compose), Activity.RESULT_OK, new Intent().putExtra("data", photo));
			((EditText) slots.getChildAt(slots.getChildCount() - 2).findViewById(R.id.pic_description_et)).setText(caption);
		}
		// Deleting child 0 twice removes the first two photos, so of the three captions only 柜子 is
		// sent; emoticon 23 added ":victory:" to the body.
		slots.getChildAt(0).findViewById(R.id.delete_pic_iv).performClick();
		slots.getChildAt(0).findViewById(R.id.delete_pic_iv).performClick();
		answered(() -> compose.findViewById(R.id.post_btn).performClick());
		String content = store.where("threads", "subject", "出三件旧家具").get(0).getString("content");
		assertTrue(content, content.contains("都能用:victory:") && content.contains("柜子") && !content.contains("椅子"));
	}

	@Test
	public void olderComposerOffersTheDraftOnBackAndTheDraftKeepsTheTextAndOnePhoto() {
		logIn();
		HouseDao.instance = null;
		PostCommentActivity compose = Robolectric.buildActivity(PostCommentActivity.class,
				new Intent().putExtra("bbs_fid", "603").putExtra("bbs_fname", "邻里生活")).setup().get();
		((EditText) compose.findViewById(R.id.title_et)).setText("新店推荐");
		((EditText) compose.findViewById(R.id.content_et)).setText("楼下新开了一家面包店");
		// This composer opens the photo pick on a bare ACTION_DOWN on gallery_ll.
		compose.findViewById(R.id.gallery_ll).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		shadowOf(compose).receiveResult(next(compose), Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// Back as key down then up does not finish the composer; it offers a draft, saved by the
		// positive button.
		compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		compose.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(compose.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIn.await("the draft saved", compose::isFinishing);

		GrassEngageBoxListActivity box = Robolectric.buildActivity(GrassEngageBoxListActivity.class).setup().get();
		((ListView) box.findViewById(R.id.grass_engage_box_lv)).performItemClick(null, 0, 0);
		ModifyPostsActivity edit = Robolectric.buildActivity(ModifyPostsActivity.class, next(box)).setup().get();
		answered(() -> edit.findViewById(R.id.topbar_right_title_tv).performClick());
		JSONObject sent = store.where("threads", "subject", "新店推荐").get(0);
		assertEquals(1, sent.getJSONArray("pics").size());
		// The draft is sent with its body wrapped in a paragraph and exactly one photo.
		assertTrue(sent.getString("content"), sent.getString("content").startsWith("<p>楼下新开了一家面包店</p>"));
	}
}
