/*
 * Drives the house-listing screens end to end under Robolectric: each test builds activities with
 * Robolectric.buildActivity, taps their views, takes the intent one screen starts and builds the
 * next screen from it, then hands that screen's result back with receiveResult as the system
 * would. Answers come from StandIn.server(), whose store the tests read afterwards to check what a
 * screen sent. Steps that depend on an answer wait with StandIn.await, mostly through answered,
 * before reading views. The helpers shows and holds look for a text in rendered rows, and pick
 * turns the wheels of the latest popup and confirms it.
 */
package com.obnotor.house.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.ModifyOldHouseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseListActivity;
import com.obnotor.house.ui.property.SearchCommunityNameActivity;
import com.obnotor.house.ui.publish.choosephoto.ChoosePhotoActivity;
import com.obnotor.house.ui.user.MyOldHouseListActivity;
import com.obnotor.house.ui.user.MyRentalsListActivity;
import com.obnotor.house.widget.WheelView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * The Robolectric application, used for settings, content resolver access and the latest popup
	 * window.
	 */
	private Application app;

	/**
	 * Runs before each test, so every test starts with StandIn.server() called and user 1 logged
	 * in; tests that need another user overwrite user_id themselves.
	 */
	@Before
	public void standIn() {
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setSetting(app, "user_id", "1");
	}

	@Test
	public void publishedSaleShowsInTheSaleList() {
		// Flag 1 opens the sale list, whose publish button starts the publish screen.
		OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class,
				new Intent().putExtra("search_house_flag", 1)).setup().get();
		list.findViewById(R.id.publish_house_iv).performClick();
		Intent publishIntent = shadowOf(list).getNextStartedActivity();
		NewPublishHouseActivity publish = Robolectric.buildActivity(NewPublishHouseActivity.class, publishIntent).setup().get();
		answered(publish);
		click(publish, R.id.add_customer);
		// Submitting before a type is chosen must stop at the type check and show its toast.
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

		click(publish, R.id.type_layout);
		// The type popup has one wheel; position 0 picks its first entry, and the wait that
		// follows covers the answer loaded for that type.
		pick(0);
		answered(publish);
		click(publish, R.id.huxing_layout);
		// pick fills wheels in the fixed order of its wheel list, so these three positions go to
		// the room, hall and bath wheels of the layout popup.
		pick(2, 1, 0);
		click(publish, R.id.louceng_layout);
		// Current floor 19 over a total of 17 is refused with a toast and the popup stays, so the
		// next pick can set a valid pair, 7 of 17, on the same popup.
		pick(19, 17);
		assertEquals("当前层数不能大于总层数", ShadowToast.getTextOfLatestToast());
		pick(7, 17);
		click(publish, R.id.zhaungxiu_layout);
		pick(2);
		click(publish, R.id.more_txt);
		click(publish, R.id.niandai_layout);
		pick(15, 5);
		// Lets posted layout work run so the facility and feature grids have their child views
		// before they are clicked.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup facilities = (ViewGroup) publish.findViewById(R.id.grid_peitao);
		facilities.getChildAt(3).performClick();
		((ViewGroup) publish.findViewById(R.id.grid_tese)).getChildAt(1).performClick();
		((EditText) publish.findViewById(R.id.edit_tese)).setText("带阁楼");
		// Adds the custom feature typed into edit_tese next to the one picked from the grid.
		click(publish, R.id.add_tese);

		click(publish, R.id.choose_xiaoqu);
		Intent chooserIntent = shadowOf(publish).getNextStartedActivity();
		NewChooseXiaoQuActivity chooser = Robolectric.buildActivity(NewChooseXiaoQuActivity.class, chooserIntent).setup().get();
		answered(chooser);
		AdapterView<?> communities = (AdapterView<?>) chooser.findViewById(R.id.country_lvcountry);
		communities.performItemClick(null, 0, 0);
		// Passes the chooser's result code and intent back to the publish screen, as
		// onActivityResult would receive them after the first community row is tapped.
		shadowOf(publish).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

		ViewGroup photos = (ViewGroup) publish.findViewById(R.id.pic_gv);
		// The first cell of the photo grid holds the add button while no photo exists yet.
		photos.getChildAt(0).findViewById(R.id.add_pic_bt).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paizhao).performClick();
		Intent cameraIntent = shadowOf(publish).getNextStartedActivity();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		// The camera screen starts its own capture intent; the test answers it with RESULT_OK and
		// a bitmap under the "data" extra, the thumbnail extra a capture result carries.
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		// Only the camera screen's result code is forwarded, with no intent, so the publish screen
		// gets the photo by some other route than this intent.
		shadowOf(publish).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);
		answered(publish);

		((EditText) publish.findViewById(R.id.title_edit)).setText("港城名邸三室 带阁楼");
		((EditText) publish.findViewById(R.id.area_edit)).setText("96");
		((EditText) publish.findViewById(R.id.price_edit)).setText("118");
		((EditText) publish.findViewById(R.id.edit_content)).setText("业主自住，拎包入住。");
		click(publish, R.id.add_customer);
		answered(publish);
		// Result code 1 is what a successful publish sets before returning to the list.
		assertEquals(1, shadowOf(publish).getResultCode());

		// Reads back what the server stored for the new title to check that the user id, feature
		// and single photo were sent.
		JSONObject sale = StandIn.server().store().where("sales", "title", "港城名邸三室 带阁楼").get(0);
		assertEquals("1", sale.getString("uid"));
		assertEquals("2", sale.getString("feature"));
		assertEquals(1, sale.getJSONArray("pics").size());
		// Returning code 1 to the list screen makes it reload, and the wait polls until a row
		// shows the new title.
		shadowOf(list).receiveResult(publishIntent, 1, null);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.property_list_lv);
		StandIn.await("the new sale in the list", () -> shows(rows, "港城名邸三室 带阁楼"));
		MyOldHouseListActivity mine = Robolectric.buildActivity(MyOldHouseListActivity.class).setup().get();
		answered(mine);
		// The publish_rl tab switches My sales to the published list, which is then loaded from
		// the server.
		click(mine, R.id.publish_rl);
		answered(mine);
		assertTrue(shows(((PullToRefreshListView) mine.findViewById(R.id.property_list_lv)).getRefreshableView(), "港城名邸三室 带阁楼"));
	}

	@Test
	public void communityPickerSortsFiltersAndReturnsTheChoice() {
		NewChooseXiaoQuActivity chooser = Robolectric.buildActivity(NewChooseXiaoQuActivity.class).setup().get();
		answered(chooser);
		AdapterView<?> rows = (AdapterView<?>) chooser.findViewById(R.id.country_lvcountry);
		// The store holds three communities for this city; the list is sorted, so this name lands
		// in the third row.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(holds(rows.getAdapter().getView(2, null, rows), "墟沟新村"));

		View side = chooser.findViewById(R.id.sidrbar);
		// Lays out the sidebar first; without it getWidth and getHeight are 0 and the touch would
		// land at the top.
		shadowOf(Looper.getMainLooper()).idle();
		float x = side.getWidth() / 2f;
		// 23.5/27 of the height is the middle of the 24th of 27 equal rows; the test expects that
		// row to show X in the dialog view.
		float y = side.getHeight() * 23.5f / 27;
		side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals("X", ((TextView) chooser.findViewById(R.id.dialog)).getText().toString());

		((EditText) chooser.findViewById(R.id.filter_edit)).setText("古城");
		// Typing a filter narrows the adapter at once, leaving one match.
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		// The chooser answers with code 2 and puts the picked row's name and id in the result
		// intent.
		assertEquals(2, shadowOf(chooser).getResultCode());
		assertEquals("古城雅居", shadowOf(chooser).getResultIntent().getStringExtra("name"));
		assertEquals("202", shadowOf(chooser).getResultIntent().getStringExtra("id"));
	}

	@Test
	public void photoViewerSwipesAndClosesOnATap() {
		List<Bitmap> pictures = new ArrayList<Bitmap>();
		for (int colour : new int[] { Color.RED, Color.GREEN, Color.BLUE }) {
			Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			picture.eraseColor(colour);
			pictures.add(picture);
		}
		((AppContext) app).setSee_image_list(pictures);
		SeeImageActivity viewer = Robolectric.buildActivity(SeeImageActivity.class,
				new Intent().putExtra("currentItem", 1)).setup().get();
		TextView title = (TextView) viewer.findViewById(R.id.title);
		// The title counts from one: currentItem 1 of three pictures reads as the second of three.
		assertEquals("第2张(共3张)", title.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.welcome_pic_vp);
		pager.setCurrentItem(2);
		assertEquals("第3张(共3张)", title.getText().toString());

		// Lets the pager lay out its pages so their positions and sizes are known.
		shadowOf(Looper.getMainLooper()).idle();
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager keeps neighbouring pages attached, so the visible one is the child whose
			// left edge equals the scroll offset; the last match wins.
			page = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : page;
		}
		View photo = page.findViewById(R.id.ad_iv);
		float x = photo.getWidth() / 2f;
		float y = photo.getHeight() / 2f;
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A down then an up 50 ms later at the same point makes a single tap.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		// Advancing the clock a second lets tap handling that waits for a possible double tap run
		// and close the viewer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void editedRentalShowsItsChangeInMyRentals() throws Exception {
		// User 2 owns the rental edited here.
		SharedPreferencesUtil.setSetting(app, "user_id", "2");
		MyRentalsListActivity mine = Robolectric.buildActivity(MyRentalsListActivity.class).setup().get();
		answered(mine);
		// mine_rl switches to the user's own rentals, which load after the click.
		click(mine, R.id.mine_rl);
		answered(mine);
		AdapterView<?> rows = ((PullToRefreshListView) mine.findViewById(R.id.property_list_lv)).getRefreshableView();
		View row = null;
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View view = rows.getAdapter().getView(i, null, rows);
			// getView with a null convertView builds each row fresh; the last row showing the
			// title is kept for its edit button.
			row = holds(view, "港城名邸三室出租 近学校") ? view : row;
		}
		row.findViewById(R.id.modify_property_bt).performClick();
		Intent editIntent = shadowOf(mine).getNextStartedActivity();
		EditCustomerActivity edit = Robolectric.buildActivity(EditCustomerActivity.class, editIntent).setup().get();
		EditText price = (EditText) edit.findViewById(R.id.price_edit);
		// The edit form fills its fields only after its load answers, so the wait ends once the
		// stored rent 2500 appears.
		StandIn.await("the rental in the form", () -> price.getText().toString().equals("2500"));
		answered(edit);
		assertEquals("港城名邸", ((TextView) edit.findViewById(R.id.xiaoqu_txt)).getText().toString());
		assertEquals("3室2厅1卫", ((TextView) edit.findViewById(R.id.huxing_txt)).getText().toString());

		ViewGroup photos = (ViewGroup) edit.findViewById(R.id.pic_gv);
		shadowOf(Looper.getMainLooper()).idle();
		// Deletes the first existing photo; the grid is laid out first so the cell exists.
		photos.getChildAt(0).findViewById(R.id.delete_pic_ll).performClick();
		answered(edit);
		shadowOf(Looper.getMainLooper()).idle();
		// After the deletion the first cell holds the add button again.
		photos.getChildAt(0).findViewById(R.id.add_pic_bt).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tuku).performClick();
		Intent galleryIntent = shadowOf(edit).getNextStartedActivity();
		// a picture on the device: the media store names its file
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "room.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File file;
		// The DATA column holds the file path the media store assigned to the new row.
		try (Cursor cursor = app.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToNext();
			file = new File(cursor.getString(0));
		}
		// The parent folder may not exist yet, and FileOutputStream fails without it.
		file.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.YELLOW);
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ChoosePhotoActivity gallery = Robolectric.buildActivity(ChoosePhotoActivity.class, galleryIntent).setup().get();
		((AdapterView<?>) gallery.findViewById(R.id.photo_gv)).performItemClick(null, 0, 0);
		click(gallery, R.id.ok_bt);
		// Forwards only the gallery's result code, as with the camera.
		shadowOf(edit).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), null);
		answered(edit);

		price.setText("2600");
		click(edit, R.id.add_customer);
		answered(edit);
		assertEquals(1, shadowOf(edit).getResultCode());
		// The rental with id 502 must now hold the new rent and exactly one picture, the uploaded
		// one, whose stored path lies under /files/listing/.
		JSONObject rental = StandIn.server().store().find("rentals", "502");
		assertEquals("2600", rental.getString("totalPrice"));
		assertEquals("2", rental.getString("validTime"));
		assertEquals(1, rental.getJSONArray("pics").size());
		assertTrue(rental.getJSONArray("pics").getString(0).contains("/files/listing/"));
		shadowOf(mine).receiveResult(editIntent, 1, null);
		// After code 1 comes back the list reloads, and the wait ends once a row shows the new
		// monthly rent.
		StandIn.await("the new rent in my rentals", () -> shows(rows, "2600元/月"));
	}

	@Test
	public void anEditOfAListingThatIsGoneWithoutItsAmenitiesIsSentAndRefused() throws java.io.IOException {
		SharedPreferencesUtil.setSetting(app, "user_id", "2");
		EditCustomerActivity edit = Robolectric.buildActivity(EditCustomerActivity.class,
				new Intent().putExtra("id", "9999").putExtra("Type", 4)).setup().get();
		// An id the store lacks makes the form's load answer with the listing-missing toast.
		StandIn.await("the listing missing", () -> "房源不存在".equals(ShadowToast.getTextOfLatestToast()));
		answered(edit);
		// the amenities of the type chosen do not come
		String api = System.getProperty("house.api.url");
		// Binding port 0 gets a free local port; closing the socket at the end of this block
		// leaves it unserved, so the amenity request for the picked type is refused.
		try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
			System.setProperty("house.api.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		}
		// The finally puts the API address back even when a step fails, so later requests reach
		// the server again.
		try {
			click(edit, R.id.type_layout);
			pick(0);
			answered(edit);
		} finally {
			System.setProperty("house.api.url", api);
		}
		((EditText) edit.findViewById(R.id.xiaoqu_txt)).setText("港城名邸");
		((EditText) edit.findViewById(R.id.area_edit)).setText("90");
		((EditText) edit.findViewById(R.id.price_edit)).setText("2000");
		((EditText) edit.findViewById(R.id.edit_content)).setText("南北通透");
		// Clears the earlier toast with the same text, so the wait below only ends on a toast from
		// this submit.
		ShadowToast.reset();
		click(edit, R.id.add_customer);
		StandIn.await("the edit refused", () -> "房源不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void olderEditFormSavesThroughThePhoneStep() {
		// The mobile_check setting is set to 0 before the form is built.
		SharedPreferencesUtil.setSetting(app, "mobile_check", "0");
		ModifyOldHouseActivity form = Robolectric.buildActivity(ModifyOldHouseActivity.class,
				new Intent().putExtra("property_type", "3").putExtra("old_house_id", "404")).setup().get();
		EditText title = (EditText) form.findViewById(R.id.house_source_title_et);
		// The title field fills only once the stored sale 404 has loaded.
		StandIn.await("the sale in the form", () -> title.getText().length() > 0);
		answered(form);
		TextView room = (TextView) form.findViewById(R.id.room_bt);
		assertEquals("3室 1厅 1卫", room.getText().toString());

		// The room wheel reads from one at position 0; position 3 is later stored as shi 4.
		click(form, R.id.room_bt);
		Dialog rooms = ShadowDialog.getLatestDialog();
		((com.obnotor.house.widget.wheel.WheelView) rooms.findViewById(R.id.shi_wv)).setCurrentItem(3);
		rooms.findViewById(R.id.yes).performClick();
		assertEquals("4室 2厅  2卫", room.getText().toString());
		click(form, R.id.house_toward_bt);
		Dialog towards = ShadowDialog.getLatestDialog();
		((com.obnotor.house.widget.wheel.WheelView) towards.findViewById(R.id.one_wv)).setCurrentItem(4);
		towards.findViewById(R.id.yes).performClick();
		assertEquals("南北", ((TextView) form.findViewById(R.id.house_toward_bt)).getText().toString());

		click(form, R.id.community_name_rl);
		Intent searchIntent = shadowOf(form).getNextStartedActivity();
		SearchCommunityNameActivity search = Robolectric.buildActivity(SearchCommunityNameActivity.class, searchIntent).setup().get();
		answered(search);
		((EditText) search.findViewById(R.id.community_name_et)).setText("墟沟");
		((AdapterView<?>) search.findViewById(R.id.community_lv)).performItemClick(null, 0, 0);
		// The search result carries the community picked from the "墟沟" matches back to the form.
		shadowOf(form).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		((EditText) form.findViewById(R.id.area_et)).setText("100");
		// The reference price follows the area: both expectations agree with 0.8947万 per square
		// metre, as 100 × 0.8947 = 89.47 and 88.5 × 0.8947 = 79.18 after rounding to two places.
		assertEquals("89.47万", ((TextView) form.findViewById(R.id.refrence_price_tv)).getText().toString());
		((EditText) form.findViewById(R.id.area_et)).setText("88.5");
		assertEquals("79.18万", ((TextView) form.findViewById(R.id.refrence_price_tv)).getText().toString());
		click(form, R.id.houze_zxzk_yes_rb);

		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) form.findViewById(R.id.pic_gv)).getChildAt(1).findViewById(R.id.delete_pic_ll).performClick();
		answered(form);
		// Deleting the second photo is sent to the server at once, leaving one picture in the
		// stored sale before the form is submitted.
		assertEquals(1, StandIn.server().store().find("sales", "404").getJSONArray("pics").size());

		// Commit does not save; it opens the contact step that asks for name, phone and code.
		click(form, R.id.commit_bt);
		Intent contactIntent = shadowOf(form).getNextStartedActivity();
		PublishModifyListingsActivity contact = Robolectric.buildActivity(PublishModifyListingsActivity.class, contactIntent).setup().get();
		((EditText) contact.findViewById(R.id.user_phone_et)).setText("13800000001");
		click(contact, R.id.get_vercode_bt);
		answered(contact);
		click(contact, R.id.submit_bt);
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) contact.findViewById(R.id.user_name_et)).setText("王先生");
		EditText code = (EditText) contact.findViewById(R.id.vercode_et);
		// After get_vercode_bt the code field holds the code that was sent.
		String sent = code.getText().toString();
		// Any other six digits serve as a wrong code.
		code.setText(sent.equals("000000") ? "111111" : "000000");
		click(contact, R.id.submit_bt);
		answered(contact);
		assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
		code.setText(sent);
		click(contact, R.id.submit_bt);
		answered(contact);
		assertEquals("发布房源成功", ShadowToast.getTextOfLatestToast());
		// The saved sale must carry the choices made on both screens.
		JSONObject sale = StandIn.server().store().find("sales", "404");
		assertEquals("203", sale.getString("floorsId"));
		assertEquals("4", sale.getString("shi"));
		assertEquals("5", sale.getString("toward"));
		assertEquals("66", sale.getString("totalPrice"));
		assertEquals("1", sale.getString("houseZxzk"));
		assertEquals("王先生", sale.getString("contacter"));
	}

	/** Waits until the screen's progress dialog is gone. */
	private static void answered(BaseActivity activity) {
		// Polls until the progress dialog of the given screen is no longer showing.
		StandIn.await("the answer", () -> !activity.progressDialog.isShowing());
	}

	/** Whether a row of the list shows the text. */
	private static boolean shows(AdapterView<?> list, String text) {
		// A list with no adapter yet shows nothing, so the loop returns false instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (holds(list.getAdapter().getView(i, null, list), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches the view and its children depth first for a TextView whose text equals the given
	 * text exactly.
	 */
	private static boolean holds(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (holds(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clicks the view with the given id in the activity.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Turns the wheels of the popup last shown to the positions given and confirms. */
	private void pick(int... positions) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View content = popup.getContentView();
		// Positions go to the wheels found in this order, one each; wheels missing from the popup
		// are skipped, extra positions are ignored, and wheels left without a position keep their
		// place.
		int[] wheels = { R.id.wv_year, R.id.wv_shi, R.id.wv_ting, R.id.wv_wei };
		int turned = 0;
		for (int wheel : wheels) {
			View view = content.findViewById(wheel);
			if (view != null && turned < positions.length) {
				((WheelView) view).setSeletion(positions[turned++]);
			}
		}
		// Confirming is what applies the chosen values and may close the popup.
		content.findViewById(R.id.btn_OK).performClick();
	}

	@Test
	public void anOptionRowTappedOfflineKeepsTheForm() {
		// With no active network the screen reports the missing connection.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		NewPublishHouseActivity publish = Robolectric.buildActivity(NewPublishHouseActivity.class).setup().get();
		click(publish, R.id.zhaungxiu_layout);
		assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRentalFlatHasNoStorageRows() {
		NewPublishHouseActivity publish = Robolectric.buildActivity(NewPublishHouseActivity.class,
				new Intent().putExtra("Type", 4)).setup().get();
		answered(publish);
		click(publish, R.id.type_layout);
		pick(0);
		answered(publish);
		assertEquals(View.GONE, publish.findViewById(R.id.zixingcheku).getVisibility());
		assertEquals(View.GONE, publish.findViewById(R.id.qicheku).getVisibility());
	}

	@Test
	public void twoCommunitiesOfOneNameEachReturnTheirOwnId() {
		JSONObject twin = new JSONObject();
		twin.put("city", "0518");
		twin.put("name", "古城雅居");
		// Adds a second community with an existing name in the same city; the store returns the
		// record with its new id.
		String id = StandIn.server().store().add("communities", twin).getString("id");
		try {
			NewChooseXiaoQuActivity chooser = Robolectric.buildActivity(NewChooseXiaoQuActivity.class).setup().get();
			answered(chooser);
			AdapterView<?> rows = (AdapterView<?>) chooser.findViewById(R.id.country_lvcountry);
			((EditText) chooser.findViewById(R.id.filter_edit)).setText("古城");
			rows.performItemClick(null, 0, 0);
			assertEquals("202", shadowOf(chooser).getResultIntent().getStringExtra("id"));
			// Tapping the second filtered row must return the id of the added twin, not the one
			// its name first matches.
			rows.performItemClick(null, 1, 1);
			assertEquals(id, shadowOf(chooser).getResultIntent().getStringExtra("id"));
		} finally {
			// Removes the twin so other tests still see three communities.
			StandIn.server().store().table("communities").remove(twin);
		}
	}
}
