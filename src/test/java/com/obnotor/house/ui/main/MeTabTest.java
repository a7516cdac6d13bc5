/*
 * Tests the "me" tab of MainActivity under Robolectric, with data from StandIn.server(). open
 * builds the activity through a controller and clicks mine_iv, keeping controller and main so
 * tests can later pause and resume or destroy it. loggedIn writes user_id and user_name straight
 * into settings, taking the name from the store's users record. It is called before open, or
 * before a pause and resume, so the tab reads that user. The tests cover the logged-out prompts,
 * login through LoginActivity, the counters, avatar upload, each row's screen, and the offer
 * dialogs for a user without activities or coupons.
 */
package com.obnotor.house.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.dialog.PromPtDialog;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.discount.YouHuiQuanListActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.setting.FeedbackActivity;
import com.obnotor.house.ui.setting.SetActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.ui.user.ModifyUserInfoActivity;
import com.obnotor.house.ui.user.MyBBsActivity;
import com.obnotor.house.ui.user.MyDiscountActivityListActivity;
import com.obnotor.house.ui.user.MyOldHouseListActivity;
import com.obnotor.house.ui.user.MyPropertyListActivity;
import com.obnotor.house.ui.user.MyRentalsListActivity;
import com.obnotor.house.ui.user.MyYouHuiListActivity;
import com.obnotor.house.ui.user.NewMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	private Application app;
	/**
	 * Kept so a test can pause and resume the screen to reload the user, or destroy it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void standIn() {
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void loggedOutTheMeTabAsksToLogIn() {
		open();
		TextView name = (TextView) main.findViewById(R.id.username_tv);
		assertEquals("请登录", name.getText().toString());
		// Each of these six rows, while logged out, starts LoginActivity for a result.
		for (int row : new int[] { R.id.discount_new, R.id.username_tv, R.id.head_iv, R.id.modify_user_info_rl, R.id.discount_ll, R.id.bbs_ll }) {
			main.findViewById(row).performClick();
			IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			// the name and the avatar name no row to open after the login, so theirs returns no result
			assertEquals(row == R.id.username_tv || row == R.id.head_iv, login.requestCode == -1);
		}
		// The toast is read once, after the loop.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordIsRefusedAndAfterTheRightOneTheMeTabShowsTheUser() {
		open();
		main.findViewById(R.id.username_tv).performClick();
		// The login screen is built from the intent the main screen started.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) login.findViewById(R.id.user_name_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_et)).setText("654321");
		login.findViewById(R.id.login_bt).performClick();
		StandIn.await("the refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After a refusal the login screen stays open.
		assertFalse(login.isFinishing());

		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.login_bt).performClick();
		StandIn.await("the login", login::isFinishing);
		// A successful login finishes with result code 1.
		assertEquals(1, shadowOf(login).getResultCode());

		// A pause and resume makes the tab read the now logged-in user. The other counters are
		// read once the coupon count shows "2".
		controller.pause().resume();
		TextView coupons = (TextView) main.findViewById(R.id.coupon_num);
		StandIn.await("the counters", () -> coupons.getText().toString().equals("2"));
		assertEquals("小王", ((TextView) main.findViewById(R.id.username_tv)).getText().toString());
		assertEquals("1", ((TextView) main.findViewById(R.id.activity_num)).getText().toString());
		assertEquals("10", ((TextView) main.findViewById(R.id.message_num)).getText().toString());
		// The message dot is visible when there are messages, 10 here.
		assertEquals(View.VISIBLE, main.findViewById(R.id.message_yuandian).getVisibility());
	}

	@Test
	public void aNewAvatarIsUploaded() {
		loggedIn("1");
		open();
		main.findViewById(R.id.head_iv).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tuku).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 40 by 40 blue bitmap is returned under "data", the way the pick result is read.
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		StandIn.await("the upload", () -> "上传用户头像成功".equals(ShadowToast.getTextOfLatestToast()));
		// User 1's avatar file in the store must not be empty.
		assertFalse(StandIn.server().store().file("avatar/1.jpg").length == 0);
	}

	@Test
	public void eachRowOpensItsScreen() {
		loggedIn("1");
		open();
		// Awaiting user 1's counters first makes the discount rows open their lists directly
		// instead of an offer dialog.
		StandIn.await("the counters", () -> ((TextView) main.findViewById(R.id.coupon_num)).getText().toString().equals("2"));
		int[] rows = { R.id.property_ll, R.id.old_house_ll, R.id.rentals_house_ll, R.id.house_money_ll, R.id.feedback_ll,
				R.id.setting_ll, R.id.news_ll, R.id.bbs_ll, R.id.modify_user_info_rl, R.id.discount_ll, R.id.discount_new };
		Class<?>[] screens = { MyPropertyListActivity.class, MyOldHouseListActivity.class, MyRentalsListActivity.class,
				CalculatedActivity.class, FeedbackActivity.class, SetActivity.class, NewMessageActivity.class, MyBBsActivity.class,
				ModifyUserInfoActivity.class, MyDiscountActivityListActivity.class, MyYouHuiListActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// a user with no activities and no coupons is offered the lists
		loggedIn("2");
		// Switching to user 2 and cycling pause and resume reloads the counters, which drop to
		// "0".
		controller.pause().resume();
		StandIn.await("the counters of user 2", () -> ((TextView) main.findViewById(R.id.coupon_num)).getText().toString().equals("0"));
		main.findViewById(R.id.discount_ll).performClick();
		// With no activities, discount_ll shows an offer whose post_btn opens
		// ActivityListActivity. With no coupons, discount_new shows a PromPtDialog that opens the
		// coupon list.
		ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
		assertEquals(ActivityListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.discount_new).performClick();
		assertEquals(PromPtDialog.class, ShadowDialog.getLatestDialog().getClass());
		ShadowDialog.getLatestDialog().findViewById(R.id.post_btn).performClick();
		assertEquals(YouHuiQuanListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** What the login stores. */
	private void loggedIn(String userId) {
		// Only these two settings are written; the name comes from the store record of that user.
		SharedPreferencesUtil.setSetting(app, "user_id", userId);
		SharedPreferencesUtil.setSetting(app, "user_name", StandIn.server().store().find("users", userId).getString("username"));
	}

	private void open() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		main.findViewById(R.id.mine_iv).performClick();
	}

	@Test
	public void theOfferIsClosedWithCancel() {
		loggedIn("2");
		open();
		StandIn.await("the counters of user 2", () -> ((TextView) main.findViewById(R.id.coupon_num)).getText().toString().equals("0"));
		main.findViewById(R.id.discount_ll).performClick();
		Dialog offer = ShadowDialog.getLatestDialog();
		// Cancel closes the offer and starts no screen.
		offer.findViewById(R.id.cancel_btn).performClick();
		assertFalse(offer.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void leavingWhileTheAvatarUploadsLetsTheUploadFinish() {
		loggedIn("1");
		open();
		main.findViewById(R.id.head_iv).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tuku).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		// The screen is finished and destroyed before the upload's toast, which must still appear.
		main.finish();
		controller.pause().stop().destroy();
		StandIn.await("the upload", () -> "上传用户头像成功".equals(ShadowToast.getTextOfLatestToast()));
	}
}
