/*
 * Runs the settings, recommended-apps, about, update, QR-code, launch-page, city, feedback and
 * home-buying tool screens under Robolectric, against the Store that StandIn.server() returns.
 * Each test builds a screen with open, acts on its views, then checks texts, toasts, dialogs,
 * started intents, saved settings and the store's records. The helpers share the common steps: to
 * and open build a screen, started checks and consumes the next started intent, and list, page,
 * address and waitForToast wait through StandIn.await for answers that come later. Tests that
 * change the house.api.url or house.location.* system properties put them back in a finally block
 * or in noLocation, so later tests see the defaults.
 */
package com.obnotor.house.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.bean.bbs.GrassEngageBox;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.WelcomeActivity;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.tools.BuyersManualDetailActivity;
import com.obnotor.house.ui.tools.BuyersManualListActivity;
import com.obnotor.house.ui.tools.HousingStockCalculatedActivity;
import com.obnotor.house.ui.tools.HousingStockCalculatedResultActivity;
import com.obnotor.house.ui.tools.HousingStockParamsActivity;
import com.obnotor.house.ui.tools.ToolsActivity;
import com.obnotor.house.widget.WheelView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndToolsTest {

	private Application app;
	private Store store;

	@Before
	public void standIn() {
		// Fetched before every test. Tests change store.config(), read its tables and build
		// expected addresses with store.url, so every expected URL follows the base this store
		// uses.
		store = StandIn.server().store();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void noLocation() {
		// In this class only pickingACityStoresIt sets these three properties. Clearing them after
		// every test keeps that GPS position out of later tests that open MainActivity or
		// SettingCityActivity.
		for (String key : new String[] { "lat", "lng", "city" }) {
			System.clearProperty("house.location." + key);
		}
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so views exist and
		// onCreate has run before the test touches anything.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private Intent to(Class<?> screen) {
		return new Intent(app, screen);
	}

	private static String text(View view, int id) {
		// Throws ClassCastException if the id is not a TextView. EditTexts pass because they
		// extend TextView, which is how phone_et and payment_amount_et are read.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the decor view, so any view in the activity's window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
		// the one after it. If nothing was started, next is null and the component lookup throws,
		// failing the test.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void waitForToast(final String expected) {
		// Only the latest toast is compared. A matching toast that is replaced by another before
		// the check keeps the wait going.
		StandIn.await(expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static ListView list(Activity activity, int id, final int count) {
		final ListView list = (ListView) activity.findViewById(id);
		// Waits for an exact row count, so a list that grows past count never satisfies the wait
		// either.
		StandIn.await(count + " rows", () -> list.getAdapter().getCount() == count);
		return list;
	}

	/** The HTML a WebView of the screen was given, once it has come. */
	private static String page(Activity activity, int id) {
		final WebView web = (WebView) activity.findViewById(id);
		// Robolectric keeps only the last loadDataWithBaseURL call. A null value means the page
		// has not been given yet.
		StandIn.await("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** The address a WebView of the screen loads, once it has one. */
	private static String address(Activity activity, int id) {
		final WebView web = (WebView) activity.findViewById(id);
		// getLastLoadedUrl stays null until the screen calls loadUrl.
		StandIn.await("the address", () -> shadowOf(web).getLastLoadedUrl() != null);
		return shadowOf(web).getLastLoadedUrl();
	}

	private static String fetch(String address) throws IOException {
		// Opens a real HTTP connection to the address. try-with-resources closes the stream even
		// if the read fails, and the body is decoded as UTF-8 whatever the response declares.
		try (InputStream in = new URL(address).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theSettingsAndTheirOwnScreenListTheRecommendedAppsAndARowOpensIt() {
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		// Three rows are expected. getView(1) is the second row, and the click below picks the
		// same position.
		ListView apps = list(settings, R.id.recommend_app_lv, 3);
		assertEquals("家装管家", text(apps.getAdapter().getView(1, null, apps), R.id.app_name_tv));
		apps.performItemClick(null, 1, 1);
		// The row opens an ACTION_VIEW intent for the app's page address, not an in-app screen, so
		// the action and the data string are what is checked.
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(store.url("files/app1602.html"), browser.getDataString());

		RecommendAppActivity recommended = open(RecommendAppActivity.class, to(RecommendAppActivity.class));
		// The dedicated screen uses the same list id and rows. Position 2, the third row, leads to
		// app1603.
		apps = list(recommended, R.id.recommend_app_lv, 3);
		apps.performItemClick(null, 2, 2);
		assertEquals(store.url("files/app1603.html"), shadowOf(recommended).getNextStartedActivity().getDataString());
	}

	@Test
	public void sharingTheAppOffersThePlatforms() {
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		settings.findViewById(R.id.share_friend_ll).performClick();
		// The share row shows a plain AlertDialog titled 分享到, with one item per platform.
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(platforms).getTitle().toString());
		assertTrue(shadowOf(platforms).getItems().length > 1);
		shadowOf(platforms).clickOnItem(0);
		// Choosing any platform dismisses the chooser.
		assertFalse(platforms.isShowing());
	}

	@Test
	public void clearingTheCacheDropsItsFilesAndTheDraftsAndShowsTheNewSize() throws IOException {
		// The file sits in a subfolder of the cache directory, so the size shown counts nested
		// files: 3072 bytes / 1024 = 3, shown as "3.00KB".
		File picture = new File(app.getCacheDir(), "pictures/a.jpg");
		picture.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(new byte[3072]);
		}
		GrassEngageBox draft = new GrassEngageBox();
		draft.setTitle("草稿");
		// A draft is saved through HouseDao so the test can also check that clearing empties that
		// table, where getCount drops to 0.
		HouseDao.getInstance().saveGrassEngageBox(draft);

		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		assertEquals("3.00KB", text(settings, R.id.cache_size));
		settings.findViewById(R.id.clear_cache_ll).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button starts the clearing, and the result is only checked after its toast
		// arrives.
		waitForToast("清理成功");
		assertEquals("0B", text(settings, R.id.cache_size));
		assertFalse(picture.exists());
		assertEquals(0, HouseDao.getInstance().getCount());
	}

	@Test
	public void aboutShowsTheAboutText() {
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		settings.findViewById(R.id.about_us_ll).performClick();
		AboutHouseActivity about = open(AboutHouseActivity.class, started(settings, AboutHouseActivity.class));
		assertTrue(page(about, R.id.about_wv).contains("客服电话：400-000-0000"));
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedForInstalling() {
		// The config's version entry is changed in the store before the screen opens, so the
		// update screen compares the store's 1.1 with the local 1.0.
		JSONObject version = store.config().getJSONObject("version");
		version.put("title", "1.1");
		version.put("url", store.url("files/house-1.1.apk"));
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		settings.findViewById(R.id.update_ll).performClick();
		final UpdateAppActivity update = open(UpdateAppActivity.class, started(settings, UpdateAppActivity.class));
		StandIn.await("the latest version", () -> text(update, R.id.server_version_tv).equals("最新版本 : 1.1"));
		assertEquals("本地版本 : 1.0", text(update, R.id.native_version_tv));

		update.findViewById(R.id.update_bt).performClick();
		// The download runs in the background. peek leaves the intent queued, so
		// getNextStartedActivity on the next line still returns it.
		StandIn.await("the installer", () -> shadowOf(update).peekNextStartedActivity() != null);
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's data is a file path. The file takes the last segment of the download URL
		// as its name and must not be empty.
		File apk = new File(install.getData().getPath());
		assertEquals("house-1.1.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void theAppsQrCodeShowsWithItsCaption() {
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		settings.findViewById(R.id.barcode_ll).performClick();
		final BarcodeActivity barcode = open(BarcodeActivity.class, started(settings, BarcodeActivity.class));
		StandIn.await("the caption", () -> text(barcode, R.id.barcode_title_tv).equals("扫码下载客户端"));
	}

	@Test
	public void theLaunchPageShowsAgainWithABackButton() {
		// isFirstIn is stored as false in the IsFirstLoad preferences before anything opens, so
		// the welcome screen runs as on a later launch.
		app.getSharedPreferences("IsFirstLoad", 0).edit().putBoolean("isFirstIn", false).commit();
		SetActivity settings = open(SetActivity.class, to(SetActivity.class));
		settings.findViewById(R.id.welcome_ll).performClick();
		Intent launch = started(settings, WelcomeActivity.class);
		// The settings row starts WelcomeActivity with open_main_page set to true, and the same
		// intent is then used to build the screen.
		assertTrue(launch.getBooleanExtra("open_main_page", false));
		WelcomeActivity welcome = open(WelcomeActivity.class, launch);
		// its picture's answer comes here, not in a later test
		StandIn.await("the launch picture", () -> !welcome.progressDialog.isShowing());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.back_bt).getVisibility());
		welcome.findViewById(R.id.back_bt).performClick();
		// The back button finishes the welcome screen instead of moving on.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void pickingACityStoresItRetagsPushReloadsTheConfigAndTheForum() {
		// The GPS fix is read from these system properties. Location permissions are granted so
		// the position can be requested.
		System.setProperty("house.location.lat", "34.26");
		System.setProperty("house.location.lng", "117.18");
		System.setProperty("house.location.city", "徐州市");
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MainActivity main = open(MainActivity.class, to(MainActivity.class));
		// The tools_iv tab shows the forum for the city in use before the switch, and the same
		// threads list is watched again at the end.
		main.findViewById(R.id.tools_iv).performClick();
		final ListView threads = (ListView) main.findViewById(R.id.bbs_lv);
		StandIn.await("the forum of 连云港", () -> threads.getAdapter().getCount() > 0);

		final SettingCityActivity cities = open(SettingCityActivity.class, to(SettingCityActivity.class));
		StandIn.await("the GPS city", () -> text(cities, R.id.gps_tv).equals("徐州市"));
		// Two cities are listed, and row 1 is 徐州.
		ListView list = list(cities, R.id.city_lv, 2);
		assertEquals("徐州", text(list.getAdapter().getView(1, null, list), R.id.city_item_name_tv));
		list.performItemClick(null, 1, 1);
		waitForToast("设置成功");
		// One pick saves the city code and name, adds 0516 as a push tag, reloads the config
		// (first district 云龙区) and finishes the screen.
		assertEquals("0516", SharedPreferencesUtil.getSetting(app, "city_code"));
		assertEquals("徐州", SharedPreferencesUtil.getSetting(app, "city_name"));
		assertTrue(JPushInterface.getTags().contains("0516"));
		assertEquals("云龙区", AppContext.getInstance().getSystemConfig().getDistrict().get(0).getRegionName());
		assertTrue(cities.isFinishing());
		// The forum list that MainActivity already showed reloads for the new city, so its first
		// thread changes.
		StandIn.await("the forum of 徐州", () -> threads.getAdapter().getCount() > 0
				&& ((BbsInfo) threads.getAdapter().getItem(0)).getSubject().equals("徐州地铁沿线楼盘怎么选"));
	}

	@Test
	public void feedbackIsSentWithTheUsersMobileAndAnEmptyTextIsRefused() {
		// A logged-in user with a saved mobile number, which the feedback form fills in for the
		// user.
		SharedPreferencesUtil.setSetting(app, "user_id", "1");
		SharedPreferencesUtil.setSetting(app, "mobile", "13800000001");
		MainActivity main = open(MainActivity.class, to(MainActivity.class));
		main.findViewById(R.id.mine_iv).performClick();
		main.findViewById(R.id.feedback_ll).performClick();
		FeedbackActivity feedback = open(FeedbackActivity.class, started(main, FeedbackActivity.class));
		assertEquals("13800000001", text(feedback, R.id.phone_et));
		feedback.findViewById(R.id.commit_bt).performClick();
		// Empty content is refused at once, without a request, so the toast is read without
		// waiting.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedback_content_et)).setText("希望增加学区房的筛选条件，谢谢！");
		feedback.findViewById(R.id.commit_bt).performClick();
		waitForToast("反馈意见成功");
		// The first feedback record with userid 1 holds the content and the mobile number that
		// were sent.
		JSONObject kept = store.where("feedback", "userid", "1").get(0);
		assertEquals("希望增加学区房的筛选条件，谢谢！", kept.getString("content"));
		assertEquals("13800000001", kept.getString("mobile"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void theAdviceFormOpensThroughItsEntryAndGoesBack() {
		Advise advise = open(Advise.class, to(Advise.class));
		assertEquals("意见反馈", text(advise, R.id.topbar_title_tv));
		advise.findViewById(R.id.topbar_left_bt).performClick();
		assertTrue(advise.isFinishing());
	}

	@Test
	public void theLoanCalculatorLoadsItsPageForAPriceOrNone() throws IOException {
		CalculatedActivity calculator = open(CalculatedActivity.class, to(CalculatedActivity.class));
		// With no price extra, the calculator loads the debx page with no values.
		assertEquals(store.url("h5calculator/debx.html"), address(calculator, R.id.webview));
		calculator.findViewById(R.id.share).performClick();
		// The share button opens the same 分享到 chooser as the settings screen.
		assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// A price of 120万 gives a 70% loan of 84万. At 3.6% a year, 0.003 a month, over 360 months:
		// 840000 × 0.003 × 1.003^360 / (1.003^360 − 1) ≈ 3819.02. The page at that address is
		// fetched and its text is checked.
		calculator = open(CalculatedActivity.class, to(CalculatedActivity.class).putExtra("price", "120"));
		String page = fetch(address(calculator, R.id.webview));
		assertTrue(page, page.contains("贷款（七成）：84.00万元，30年（360期），年利率3.60%"));
		assertTrue(page, page.contains("月供：3819.02元"));

		// With isCankao set, the share button is gone but the same figures load.
		calculator = open(CalculatedActivity.class, to(CalculatedActivity.class).putExtra("price", "120").putExtra("isCankao", true));
		assertEquals(View.GONE, calculator.findViewById(R.id.share).getVisibility());
		assertTrue(fetch(address(calculator, R.id.webview)).contains("月供：3819.02元"));
	}

	@Test
	public void theToolsOpenTheBuyersGuideAndAGuideShowsItsText() {
		ToolsActivity tools = open(ToolsActivity.class, to(ToolsActivity.class));
		tools.findViewById(R.id.house_stock_calculated_ll).performClick();
		// Only the class of the started screen is checked. It is not built.
		started(tools, CalculatedActivity.class);
		tools.findViewById(R.id.buyers_manual_ll).performClick();
		BuyersManualListActivity guides = open(BuyersManualListActivity.class, started(tools, BuyersManualListActivity.class));
		// Five guides are listed, and row 0 is the overall purchase guide.
		ListView list = list(guides, R.id.buyers_manual_lv, 5);
		assertEquals("买房流程全攻略", text(list.getAdapter().getView(0, null, list), R.id.buyers_manual_name_tv));
		list.performItemClick(null, 1, 1);
		Intent detail = started(guides, BuyersManualDetailActivity.class);
		// The second row passes its id and name to the detail screen, which loads that guide's
		// HTML.
		assertEquals("1502", detail.getStringExtra("buyer_manual_id"));
		assertEquals("首付和贷款怎么算", detail.getStringExtra("buyer_manual_name"));
		assertTrue(page(open(BuyersManualDetailActivity.class, detail), R.id.web_wb).contains("首套房首付最低两成"));
	}

	@Test
	public void theNativeCalculatorTakesItsRatesFromTheConfigAndShowsBothMethods() {
		HousingStockCalculatedActivity calculator = open(HousingStockCalculatedActivity.class,
				to(HousingStockCalculatedActivity.class).putExtra("price", "150"));
		// The rates come from the system config, so the amount is checked only once the config has
		// loaded. 150 × 70% = 105.
		StandIn.await("the config", () -> AppContext.getInstance().getSystemConfig() != null);
		assertEquals("105", text(calculator, R.id.payment_amount_et));

		calculator.findViewById(R.id.payment_method_rl).performClick();
		Intent pick = started(calculator, HousingStockParamsActivity.class);
		HousingStockParamsActivity params = open(HousingStockParamsActivity.class, pick);
		ListView ways = (ListView) params.findViewById(R.id.params_lv);
		assertEquals(2, ways.getAdapter().getCount());
		ways.performItemClick(null, 0, 0);
		// The two screens are built separately, so the picked payment method is handed back by
		// hand as result code 1 with the params screen's result intent.
		shadowOf(calculator).receiveResult(pick, 1, shadowOf(params).getResultIntent());
		assertEquals("等额本息", text(calculator, R.id.payment_method_tv));
		// Item 5 of the years wheel is 30 years, and item 0 of the rates wheel is the latest-rate
		// entry.
		pick(calculator, R.id.mortgage_years_rl, 5);
		assertEquals("30年", text(calculator, R.id.mortgage_years_tv));
		pick(calculator, R.id.payment_rates_rl, 0);
		assertEquals("2025年最新利率", text(calculator, R.id.payment_rates_tv));

		calculator.findViewById(R.id.commit_bt).performClick();
		HousingStockCalculatedResultActivity result = open(HousingStockCalculatedResultActivity.class,
				started(calculator, HousingStockCalculatedResultActivity.class));
		assertEquals("等额本息", text(result, R.id.payment_method_tv));
		assertEquals("30年(360期)", text(result, R.id.mortgage_years_tv));
		assertEquals("3.6%", text(result, R.id.payment_rates_tv));
		// 1,050,000 at 0.003 a month over 360 months gives 4,773.78 a month. Total paid 4,773.78 ×
		// 360 = 1,718,560.80, minus the loan leaves 668,560.80 of interest, shown as 66.86万.
		assertEquals("4,773.78元", text(result, R.id.average_month_repayment_tv));
		assertEquals("66.86万", text(result, R.id.payment_interest_tv));
	}

	/** Turns the wheel of the picker a row opens to an item and confirms it. */
	private static void pick(Activity screen, int row, int item) {
		screen.findViewById(row).performClick();
		// The row opens a PopupWindow. Every picker used here has its wheel under wv_year and its
		// confirm button under btn_OK.
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) picker.findViewById(R.id.wv_year)).setSeletion(item);
		picker.findViewById(R.id.btn_OK).performClick();
	}

	@Test
	public void equalPrincipalRepaymentShowsEveryMonth() {
		// The result screen is fed directly: loan 1,050,000, 360 months, method id "2", monthly
		// rate 0.003.
		Intent repayment = to(HousingStockCalculatedResultActivity.class).putExtra("pay_price", 1050000f)
				.putExtra("pay_months", 360).putExtra("pay_method_id", "2").putExtra("month_rate", 0.003f);
		HousingStockCalculatedResultActivity result = open(HousingStockCalculatedResultActivity.class, repayment);
		assertEquals("等额本金", text(result, R.id.payment_method_tv));
		// Each month repays 1,050,000 / 360 = 2,916.67 of principal. Month 1 adds 1,050,000 ×
		// 0.003 = 3,150 of interest, giving 6,066.67. Month 360 adds 2,916.67 × 0.003 = 8.75,
		// giving 2,925.42. Month 2 adds (1,050,000 − 2,916.67) × 0.003 = 3,141.25, giving
		// 6,057.92.
		assertEquals("6,066.67元", text(result, R.id.first_month_repayment_tv));
		assertEquals("2,925.42元", text(result, R.id.last_month_repayment_tv));
		// Interest over all months is 0.003 × 2,916.67 × (1 + 2 + … + 360) = 0.003 × 2,916.67 ×
		// 64,980 ≈ 568,575, shown as 56.86万.
		assertEquals("56.86万", text(result, R.id.payment_interest_tv));
		ListView months = (ListView) result.findViewById(R.id.month_repayment_lv);
		// There is one row per month, and getView(1) is the second month.
		assertEquals(360, months.getAdapter().getCount());
		assertEquals("2月 : 6,057.92元", text(months.getAdapter().getView(1, null, months), R.id.month_repayment_tv));
	}

	@Test
	public void theCalculatorsRowsWaitForAConfigThatFailedToLoad() throws IOException {
		// The configured address is saved here and restored in finally, even if an assertion
		// fails.
		String api = System.getProperty("house.api.url");
		// A free port is bound and then released, so nothing listens there and every request to it
		// fails to connect.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("house.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		try {
			HousingStockCalculatedActivity calculator = open(HousingStockCalculatedActivity.class, to(HousingStockCalculatedActivity.class));
			waitForToast("获取系统参数失败");
			calculator.findViewById(R.id.mortgage_years_rl).performClick();
			calculator.findViewById(R.id.payment_method_rl).performClick();
			// With no config, neither row opens anything.
			assertEquals(null, shadowOf(calculator).getNextStartedActivity());
			// each click's load fails too; none may still be on its way when the next test starts
			StandIn.await("three failed loads", () -> ShadowToast.shownToastCount() == 3);
			System.setProperty("house.api.url", api);
			// After the address is restored, one click triggers a load that succeeds. The click
			// after the config arrives opens the params screen.
			calculator.findViewById(R.id.payment_method_rl).performClick();
			StandIn.await("the config", () -> AppContext.getInstance().getSystemConfig() != null);
			calculator.findViewById(R.id.payment_method_rl).performClick();
			started(calculator, HousingStockParamsActivity.class);
		} finally {
			System.setProperty("house.api.url", api);
		}
	}
}
