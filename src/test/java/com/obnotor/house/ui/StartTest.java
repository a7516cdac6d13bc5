/*
 * Robolectric tests of WelcomeActivity, each run against the StandIn server that the @Before
 * method obtains. They cover the first launch's guide pages, a later launch's splash ad and city
 * lookup, an optional and a forced update offer, a launch without a network and an ad without a
 * link. laterLaunch writes the preferences that move the launch past the guide pages, and
 * newerVersion edits the store's config before the launch reads it. Tests then drive the main
 * looper's clock and find the screen the launch started through started, which removes each queued
 * intent it reads.
 */
package com.obnotor.house.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.server.Store;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.widget.AppUpdateDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The device is in 徐州 (彭城广场). */
	@BeforeClass
	public static void located() {
		// Set once for the class as strings; the later-launch test expects the city they give to
		// be saved under the settings city_code and city_name.
		System.setProperty("house.location.lat", "34.2640");
		System.setProperty("house.location.lng", "117.1900");
	}

	@AfterClass
	public static void notLocated() {
		// System properties are global to the JVM, so they are cleared after the class to keep
		// other test classes from reading this location.
		System.clearProperty("house.location.lat");
		System.clearProperty("house.location.lng");
	}

	@Before
	public void standIn() {
		// Runs before each test; the tests later reach the same server's store through
		// StandIn.server() to read or edit its records.
		StandIn.server();
	}

	@Test
	public void firstLaunchShowsFiveGuidePagesAndTheLastOpensTheMainScreen() {
		// setup() takes the activity through create, start and resume; no first-load flag has been
		// written here, so the launch takes the guide-page path.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcome_pic_vp);
		PagerAdapter adapter = pages.getAdapter();
		assertEquals(5, adapter.getCount());

		// Builds the page at index 4, the last of the five, straight from the adapter instead of
		// paging the ViewPager to it.
		View last = (View) adapter.instantiateItem(pages, 4);
		last.findViewById(R.id.ad_iv).performClick();

		// Queued intents without a component, such as implicit ones, are skipped until the
		// explicit intent for the next screen comes up.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		while (next.getComponent() == null) {
			next = shadowOf(welcome).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterLaunchShowsTheSplashAdFindsTheCityAndOpensTheMainScreen() {
		WelcomeActivity welcome = laterLaunch();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcome_pic_vp);
		// The wait treats a non-null pager adapter as the splash ad having arrived.
		StandIn.await("the splash ad", () -> pages.getAdapter() != null);
		View ad = (View) pages.getAdapter().instantiateItem(pages, 0);
		ad.findViewById(R.id.ad_iv).performClick();
		// The tap must start an ACTION_VIEW intent whose data string equals the linkUrl stored for
		// splash record 1851.
		Intent link = started(welcome, intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
		assertEquals(StandIn.server().store().find("splash", "1851").getString("linkUrl"), link.getDataString());

		// idleFor moves the looper clock 1.5 seconds forward and runs what falls due, after which
		// the city is awaited in settings.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Application app = RuntimeEnvironment.getApplication();
		StandIn.await("the city", () -> "0516".equals(SharedPreferencesUtil.getSetting(app, "city_code")));
		assertEquals("徐州", SharedPreferencesUtil.getSetting(app, "city_name"));

		// Five more seconds let the splash end; by then no alert dialog may still show and the
		// first intent with a component must be MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(MainActivity.class.getName(), started(welcome, intent -> intent.getComponent() != null).getComponent().getClassName());
	}

	@Test
	public void aNewerVersionIsOfferedAndItsInstallerDownloaded() {
		// force 0 makes the offer optional, and the storage permission is granted before the
		// launch so that the download goes ahead without a request for it.
		newerVersion(0);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		WelcomeActivity welcome = laterLaunch();
		// A ProgressDialog is itself an AlertDialog, so the wait excludes it and stops only on the
		// offer.
		StandIn.await("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download counts as done once an intent with the APK MIME type starts; the file named
		// after the offered version must then hold bytes under the cache path's apk folder.
		StandIn.await("the download", () -> started(welcome, intent -> "application/vnd.android.package-archive".equals(intent.getType())) != null);
		assertTrue(new File(AppConfig.getInstance().getCachePath() + "apk", "house-9.0.apk").length() > 0);
	}

	@Test
	public void aForcedUpdateCannotBeLeft() {
		// force 1 makes the update mandatory.
		newerVersion(1);
		WelcomeActivity welcome = laterLaunch();
		StandIn.await("the forced update", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
		Dialog update = ShadowDialog.getLatestDialog();
		// Neither back nor seven seconds of looper time may close the dialog or start any screen.
		update.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		assertTrue(update.isShowing());
		assertEquals(null, started(welcome, intent -> intent.getComponent() != null));
	}

	/** A launch after the guide pages were seen with this version. */
	private static WelcomeActivity laterLaunch() {
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so both the first-load flag and the stored version code
		// are in place before the activity is built below.
		app.getSharedPreferences("IsFirstLoad", Activity.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		SharedPreferencesUtil.setSetting(app, "version_code", "1");
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	/** The stand-in offers version 9.0 (its installer under files/). */
	private static void newerVersion(int force) {
		Store store = StandIn.server().store();
		// Callers run this before laterLaunch, so the version check made during the launch sees
		// title 9.0, the given force value and the store's URL for the installer.
		JSONObject version = store.config().getJSONObject("version");
		version.put("title", "9.0");
		version.put("force", force);
		version.put("url", store.url("files/house-9.0.apk"));
	}

	/** The first activity started that matches, the others passed over; null when none. */
	private static Intent started(Activity activity, Predicate<Intent> wanted) {
		Intent intent;
		// Each getNextStartedActivity call removes the intent it returns, so intents passed over
		// here are gone for later calls; the loop stops on the first match or, with the queue
		// empty, returns null.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null && !wanted.test(intent)) {
		}
		return intent;
	}

	@Test
	public void aLaunchWithoutNetworkOpensTheMainScreen() {
		// A null active network info leaves the app with no connection.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		WelcomeActivity welcome = laterLaunch();
		// A single idle() without moving the clock forward: MainActivity must already be started
		// without waiting out the splash delay.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), started(welcome, intent -> intent.getComponent() != null).getComponent().getClassName());
	}

	@Test
	public void aSplashAdWithoutALinkStaysOnTap() {
		// With linkUrl removed from splash record 1851, tapping the ad must start no ACTION_VIEW
		// intent.
		StandIn.server().store().find("splash", "1851").remove("linkUrl");
		WelcomeActivity welcome = laterLaunch();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.welcome_pic_vp);
		StandIn.await("the splash ad", () -> pages.getAdapter() != null);
		((View) pages.getAdapter().instantiateItem(pages, 0)).findViewById(R.id.ad_iv).performClick();
		assertEquals(null, started(welcome, intent -> Intent.ACTION_VIEW.equals(intent.getAction())));
	}
}
