/*
 * Robolectric tests of the home search screen, its result list, the QR scanner and the
 * website-login screen, checked against the data in StandIn.server().store(). Each test builds an
 * activity with Robolectric.buildActivity(...).setup() and acts on its views. Where loading is
 * asynchronous it waits with StandIn.await, a description and a condition, and then checks the
 * Intent the screen started next, a row's text or the latest toast. To scan, a QR image is written
 * to a temp file named by the house.scan.image property, and MipcaActivityCapture is built. Every
 * preview-surface callback is then fired and the main looper drained. Login-code tests seed the
 * loginCodes table with websiteShowsCode and read each code's state back with loginCode.
 */
package com.obnotor.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.property.IntroductionActivity;
import com.obnotor.house.ui.property.IntroductionDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchAndScanTest {

	/**
	 * Set afresh before every test and used as the context for intents and settings.
	 */
	private Application app;

	@Before
	public void standIn() {
		// The returned server is not kept here; the helpers call StandIn.server() again whenever
		// they need its store.
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
		// the phone is on silent: Robolectric's media player reaches java.io, which Java 17 keeps closed
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}

	/**
	 * Casts the view to TextView, so an id that is missing or names another kind of view fails the
	 * test with an exception rather than an assertion.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row with a null convertView, so it reads the adapter's data at that position
	 * whether or not the row is laid out on screen.
	 */
	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric removes the intent it returns, so successive calls walk the started activities
	 * in order and give null once none are left.
	 */
	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Only ACTION_DOWN is sent, with no ACTION_UP, so a search happens only if the screen reacts
	 * to the key-down event.
	 */
	private static void enter(EditText edit) {
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** Puts a QR code of the text before the camera (the scanner stand-in reads house.scan.image). */
	private static void holdBeforeCamera(String text) throws Exception {
		// A 200 by 200 module matrix, which matches the image below pixel for pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				// A set module becomes black (0) and an unset one white (0xFFFFFF); both the
				// matrix and the image are indexed (x, y).
				image.setRGB(x, y, code.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		// Each call writes a new file, which is deleted when the JVM exits and not at the end of
		// the test.
		File file = File.createTempFile("scan", ".png");
		file.deleteOnExit();
		ImageIO.write(image, "png", file);
		// The property is overwritten on every call and is never cleared, so the next scanner
		// built reads the code written most recently.
		System.setProperty("house.scan.image", file.getPath());
	}

	/** Opens the scanner as the home scan button does, with the code before the camera, once its preview surface is made. */
	private static MipcaActivityCapture scan(Intent intent, String text) throws Exception {
		holdBeforeCamera(text);
		// setup() takes the scanner through create, start and resume before its surface exists.
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
		// Every registered callback is called by hand, so the scanner goes on as it would once its
		// preview surface exists.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Runs the work already posted to the main thread, so any activity the scan starts is
		// queued before the caller reads next(capture).
		shadowOf(Looper.getMainLooper()).idle();
		return capture;
	}

	/**
	 * Uses a plain intent, unlike the home-button test, which passes the intent the main screen
	 * itself started.
	 */
	private MipcaActivityCapture scan(String text) throws Exception {
		return scan(new Intent(app, MipcaActivityCapture.class), text);
	}

	/** A code the website shows for its login, expiring after the given milliseconds. */
	private static void websiteShowsCode(String encode, long expiresIn) {
		JSONObject code = new JSONObject();
		code.put("encode", encode);
		code.put("state", "waiting");
		// The expiry is an absolute time in milliseconds, so a negative expiresIn, such as -1000,
		// seeds a code that is already past its time.
		code.put("expires", System.currentTimeMillis() + expiresIn);
		StandIn.server().store().add("loginCodes", code);
	}

	private static JSONObject loginCode(String encode) {
		// Returns the first row with that encode; it throws IndexOutOfBoundsException if no code
		// was seeded.
		return StandIn.server().store().where("loginCodes", "encode", encode).get(0);
	}

	@Test
	public void categoryHotTermsAndSuggestionsOpenTheListing() {
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		final GridView grid = (GridView) search.findViewById(R.id.grid_search);
		// Four cells mark the new-house hot terms as loaded; waiting only on a non-null adapter
		// could pass before the data arrives.
		StandIn.await("hot terms of new houses", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);

		search.findViewById(R.id.choose_search).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.zufang).performClick();
		assertEquals("租房", text(search, R.id.choose_txt));
		// The grid keeps its adapter from the first load, so the wait keys on the text of cell 3
		// after the category switch.
		StandIn.await("hot terms of rentals", () -> "近地铁".equals(((TextView) grid.getAdapter().getView(3, null, grid).findViewById(R.id.tvTitle)).getText().toString()));

		((EditText) search.findViewById(R.id.search_edit)).setText("古城");
		// The search button's label follows the typed text with no key press.
		assertEquals("搜索 “ 古城 ”", text(search, R.id.search_txt));
		final ListView suggestions = (ListView) search.findViewById(R.id.search_suggest);
		StandIn.await("suggestions", () -> suggestions.getAdapter() != null);
		assertEquals("古城雅居单身公寓", rowText(suggestions, 0, R.id.title));
		assertEquals("古城雅居", rowText(suggestions, 0, R.id.address));
		// A null view and id 0 are passed, so the item listener has to work from the position
		// alone.
		suggestions.performItemClick(null, 0, 0);
		Intent detail = next(search);
		assertEquals(OldHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Flag 2 is the rental kind chosen in the popup above, the same value the rental list
		// tests use.
		assertEquals(2, detail.getIntExtra("search_house_flag", 0));
		assertEquals("503", detail.getStringExtra("old_house_id"));
	}

	@Test
	public void enterSearchesAndTheHistoryIsKeptReusedAndCleared() {
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// Enter on an empty field only shows the toast; it starts nothing, so the next intent read
		// is the one from the second Enter.
		enter(edit);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		edit.setText("海州");
		enter(edit);
		Intent results = next(search);
		assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("house", results.getStringExtra("SearchFlag"));
		assertEquals("海州", results.getStringExtra("keywords"));

		// A new screen lists the keyword the first one saved, showing that history outlives the
		// activity instance.
		search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		ListView history = (ListView) search.findViewById(R.id.history_list);
		assertEquals("海州", rowText(history, 0, R.id.search_history_keyword_tv));
		history.performItemClick(null, 0, 0);
		assertEquals("海州", next(search).getStringExtra("keywords"));
		search.findViewById(R.id.remove_all).performClick();
		// The adapter of the same list view is checked, so clearing updates the shown list as well
		// as the stored key.
		assertEquals(0, history.getAdapter().getCount());
		assertTrue(SharedPreferencesUtil.getStrListValue(app, "SerachListHistory").isEmpty());
	}

	@Test
	public void aHotTermListsItsProjectsAndARowOpensTheProject() {
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		final GridView grid = (GridView) search.findViewById(R.id.grid_search);
		StandIn.await("hot terms", () -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		Intent intent = next(search);
		// The term's text goes out as the results title, which the results screen shows below.
		assertEquals("地铁沿线", intent.getStringExtra("title"));

		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		assertEquals("地铁沿线", text(results, R.id.top_title));
		final ListView rows = (ListView) ((PullToRefreshBase<?>) results.findViewById(R.id.property_list_lv)).getRefreshableView();
		// Four rows for three projects, so one row is not a project; position 1 is the first
		// project.
		StandIn.await("the three projects on the metro", () -> rows.getCount() == 4);
		rows.performItemClick(null, 1, 0);
		Intent project = next(results);
		assertEquals(NewPropertyDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("1", project.getStringExtra("property_id"));
	}

	@Test
	public void aSaleSearchPagesItsListingsAndARowOpensTheListing() {
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		search.findViewById(R.id.choose_search).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ershoufang).performClick();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		edit.setText("区");
		enter(edit);
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next(search)).setup().get();
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) results.findViewById(R.id.property_list_lv);
		final ListView rows = (ListView) pull.getRefreshableView();
		// The count of 11 is the first page; the second page raises it to 12.
		StandIn.await("the first page", () -> rows.getCount() == 11);
		rows.setSelection(rows.getCount() - 1);
		// The drag below is meant as a pull at the list's end, so the test first waits until the
		// list can no longer scroll down.
		StandIn.await("the list at its end", () -> !rows.canScrollVertically(1));
		long time = SystemClock.uptimeMillis();
		// DOWN at y 400, then MOVEs to 380 and 100, a 300-pixel upward drag; every event carries
		// the same time.
		for (int y : new int[] { 400, 380, 100 }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(time, time, y == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// Releasing at y 100 ends the drag, which is what asks for the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, 100, 0));
		StandIn.await("the second page", () -> rows.getCount() == 12);
		rows.performItemClick(null, 11, 0);
		Intent listing = next(results);
		assertEquals(1, listing.getIntExtra("search_house_flag", 0));
		assertEquals("411", listing.getStringExtra("old_house_id"));
	}

	@Test
	public void theHomeScanButtonReadsAProjectCodeOfTheOtherCityAndSwitchesToIt() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The configuration is loaded before the scan, and the scan's outcome is checked against
		// the city settings below.
		StandIn.await("the configuration", () -> AppContext.getInstance().getSystemConfig() != null);
		// The camera permission is granted before the tap, and the tap is expected to start the
		// scanner at once.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		main.findViewById(R.id.saomiao).performClick();
		Intent scanner = next(main);
		assertEquals(MipcaActivityCapture.class.getName(), scanner.getComponent().getClassName());

		// The intent the home button started is reused, so the scanner is opened exactly as the
		// app opened it.
		MipcaActivityCapture capture = scan(scanner, "http://m.house.example/qr?typeAppname=house&city=0516&id=5");
		Intent project = next(capture);
		assertEquals(NewPropertyDetailActivity.class.getName(), project.getComponent().getClassName());
		assertEquals("5", project.getStringExtra("property_id"));
		assertEquals("0516", SharedPreferencesUtil.getSetting(app, "city_code"));
		assertEquals("徐州", SharedPreferencesUtil.getSetting(app, "city_name"));
		assertTrue(capture.isFinishing());
	}

	@Test
	public void eachKindOfCodeOpensItsScreenAnUnknownOneSaysSoAndALoginCodeAsksAGuestToLogIn() throws Exception {
		// Each entry holds a code type, the activity it should open and the extra that should
		// carry the id.
		Object[][] kinds = { { "fangyuan", IntroductionDetailActivity.class, "id" }, { "huxing", IntroductionActivity.class, "id" },
				{ "sell", OldHouseDetailActivity.class, "old_house_id" }, { "rent", OldHouseDetailActivity.class, "old_house_id" },
				{ "news", HouseNewsDetailActivity.class, "house_news_id" }, { "huodong", ActivityDetailActivity.class, "activity_id" },
				{ "zhuangxiu_huodong", ActivityDetailActivity.class, "activity_id" }, { "coupon", YouHuiDetailActivity.class, "discount_id" },
				{ "zhuangxiu_coupon", YouHuiDetailActivity.class, "discount_id" }, { "bbs", NewBBsDetailActivity.class, "bbs_tid" } };
		for (Object[] kind : kinds) {
			// Each pass writes a new image and builds a new scanner, and all use city 0518 and id
			// 42.
			Intent opened = next(scan("typeAppname=" + kind[0] + "&city=0518&id=42"));
			assertEquals(((Class<?>) kind[1]).getName(), opened.getComponent().getClassName());
			assertEquals("42", opened.getStringExtra((String) kind[2]));
		}
		// A rental code also marks the listing as a rental with search_house_flag 2.
		assertEquals(2, next(scan("typeAppname=rent&city=0518&id=502")).getIntExtra("search_house_flag", 0));
		assertTrue(next(scan("typeAppname=zhuangxiu_huodong&city=0518&id=7")).getBooleanExtra("iszx", false));
		// A link without the expected parameters opens QRNoResultActivity.
		assertEquals(QRNoResultActivity.class.getName(), next(scan("https://example.org/")).getComponent().getClassName());
		// No user_id is set in this test, so a login code sends the guest to LoginActivity.
		assertEquals(LoginActivity.class.getName(), next(scan("typeAppname=loginEwm&city=0518&encode=w1")).getComponent().getClassName());
	}

	@Test
	public void aWebsiteLoginIsConfirmedByScanningItsCode() throws Exception {
		SharedPreferencesUtil.setSetting(app, "user_id", "1");
		// The code stays valid for 120000 ms, two minutes, which is more than the test runs.
		websiteShowsCode("w1", 120000);
		MipcaActivityCapture capture = scan("typeAppname=loginEwm&city=0518&encode=w1");
		Intent intent = next(capture);
		assertEquals("w1", intent.getStringExtra("encode"));
		// The controller is kept so that the screen's lifecycle can be driven to destroy at the
		// end.
		ActivityController<QRLoginActivity> controller = Robolectric.buildActivity(QRLoginActivity.class, intent).setup();
		final QRLoginActivity login = controller.get();
		StandIn.await("the code held", () -> text(login, R.id.tishi_txt).equals("已扫描，请在手机上确认登录"));
		// The store records the scanning user's id, the "1" set as user_id above.
		assertEquals("1", loginCode("w1").getString("uid"));

		login.findViewById(R.id.login_btn).performClick();
		StandIn.await("the website logged in", () -> login.isFinishing());
		assertEquals("confirmed", loginCode("w1").getString("state"));
		assertEquals("网页登录成功", ShadowToast.getTextOfLatestToast());
		// Confirming also finishes the scanner that opened the login screen.
		assertTrue(capture.isFinishing());
		// the screen gone, the code is no longer checked
		controller.pause().stop().destroy();
		assertFalse(login.handler.hasCallbacks(login.run));
	}

	@Test
	public void aWebsiteLoginIsCancelledAndAnExpiredCodeIsRescanned() throws Exception {
		SharedPreferencesUtil.setSetting(app, "user_id", "1");
		websiteShowsCode("w2", 120000);
		websiteShowsCode("w3", -1000);
		// The intent is built directly rather than by a scan, and it carries city 0518.
		Intent intent = new Intent(app, QRLoginActivity.class).putExtra("encode", "w2").putExtra("cityCode", "0518");
		final QRLoginActivity cancel = Robolectric.buildActivity(QRLoginActivity.class, intent).setup().get();
		// Opening the screen alone moves the code's state to scanned.
		StandIn.await("the code held", () -> "scanned".equals(loginCode("w2").getString("state")));
		cancel.findViewById(R.id.cancel_btn).performClick();
		StandIn.await("the login cancelled", () -> cancel.isFinishing());
		assertEquals("cancelled", loginCode("w2").getString("state"));

		// putExtra changes the same intent and returns it, so cityCode 0518 carries over while
		// encode becomes w3.
		final QRLoginActivity expired = Robolectric.buildActivity(QRLoginActivity.class, intent.putExtra("encode", "w3")).setup().get();
		StandIn.await("the code expired", () -> text(expired, R.id.login_btn).equals("重新扫描"));
		assertEquals("二维码已过期，请重新扫描", text(expired, R.id.tishi_txt));
		// With an expired code the cancel button is hidden, and the login button turns into the
		// rescan action.
		assertEquals(View.GONE, expired.findViewById(R.id.cancel_btn).getVisibility());
		expired.findViewById(R.id.login_btn).performClick();
		StandIn.await("the code made anew", () -> expired.isFinishing());
		// After the rescan tap the stored state reads waiting.
		assertEquals("waiting", loginCode("w3").getString("state"));
	}

	@Test
	public void suggestionsForEarlierTextGoWhenTheTextHasNone() {
		HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		final ListView suggestions = (ListView) search.findViewById(R.id.search_suggest);
		edit.setText("海州湾");
		StandIn.await("suggestions", () -> suggestions.getAdapter() != null);
		// The longer text has no match, so the adapter must be removed; waiting for null proves
		// the earlier suggestions do not stay on screen.
		edit.setText("海州湾别墅");
		StandIn.await("no suggestions", () -> suggestions.getAdapter() == null);
	}
}
