package com.obnotor.house.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotor.house.R;
import com.obnotor.house.StandIn;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseListActivity;
import com.obnotor.house.widget.WheelView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	private Application app;

	@Before
	public void standIn() {
		StandIn.server();
		app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setSetting(app, "user_id", "1");
	}

	@Test
	public void publishedSaleShowsInTheSaleList() {
		OldHouseListActivity list = Robolectric.buildActivity(OldHouseListActivity.class,
				new Intent().putExtra("search_house_flag", 1)).setup().get();
		list.findViewById(R.id.publish_house_iv).performClick();
		Intent publishIntent = shadowOf(list).getNextStartedActivity();
		NewPublishHouseActivity publish = Robolectric.buildActivity(NewPublishHouseActivity.class, publishIntent).setup().get();
		answered(publish);
		click(publish, R.id.add_customer);
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());

		click(publish, R.id.type_layout);
		pick(0);
		answered(publish);
		click(publish, R.id.huxing_layout);
		pick(2, 1, 0);
		click(publish, R.id.louceng_layout);
		pick(19, 17);
		assertEquals("当前层数不能大于总层数", ShadowToast.getTextOfLatestToast());
		pick(7, 17);
		click(publish, R.id.zhaungxiu_layout);
		pick(2);
		click(publish, R.id.more_txt);
		click(publish, R.id.niandai_layout);
		pick(15, 5);
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup facilities = (ViewGroup) publish.findViewById(R.id.grid_peitao);
		facilities.getChildAt(3).performClick();
		((ViewGroup) publish.findViewById(R.id.grid_tese)).getChildAt(1).performClick();
		((EditText) publish.findViewById(R.id.edit_tese)).setText("带阁楼");
		click(publish, R.id.add_tese);

		click(publish, R.id.choose_xiaoqu);
		Intent chooserIntent = shadowOf(publish).getNextStartedActivity();
		NewChooseXiaoQuActivity chooser = Robolectric.buildActivity(NewChooseXiaoQuActivity.class, chooserIntent).setup().get();
		answered(chooser);
		AdapterView<?> communities = (AdapterView<?>) chooser.findViewById(R.id.country_lvcountry);
		communities.performItemClick(null, 0, 0);
		shadowOf(publish).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

		ViewGroup photos = (ViewGroup) publish.findViewById(R.id.pic_gv);
		photos.getChildAt(0).findViewById(R.id.add_pic_bt).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.paizhao).performClick();
		Intent cameraIntent = shadowOf(publish).getNextStartedActivity();
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		shadowOf(publish).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), null);
		answered(publish);

		((EditText) publish.findViewById(R.id.title_edit)).setText("港城名邸三室 带阁楼");
		((EditText) publish.findViewById(R.id.area_edit)).setText("96");
		((EditText) publish.findViewById(R.id.price_edit)).setText("118");
		((EditText) publish.findViewById(R.id.edit_content)).setText("业主自住，拎包入住。");
		click(publish, R.id.add_customer);
		answered(publish);
		assertEquals(1, shadowOf(publish).getResultCode());

		JSONObject sale = StandIn.server().store().where("sales", "title", "港城名邸三室 带阁楼").get(0);
		assertEquals("1", sale.getString("uid"));
		assertEquals("2", sale.getString("feature"));
		assertEquals(1, sale.getJSONArray("pics").size());
		shadowOf(list).receiveResult(publishIntent, 1, null);
		AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.property_list_lv);
		StandIn.await("the new sale in the list", () -> shows(rows, "港城名邸三室 带阁楼"));
	}

	/** Waits until the screen's progress dialog is gone. */
	private static void answered(BaseActivity activity) {
		StandIn.await("the answer", () -> !activity.progressDialog.isShowing());
	}

	/** Whether a row of the list shows the text. */
	private static boolean shows(AdapterView<?> list, String text) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (holds(list.getAdapter().getView(i, null, list), text)) {
				return true;
			}
		}
		return false;
	}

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

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Turns the wheels of the popup last shown to the positions given and confirms. */
	private void pick(int... positions) {
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View content = popup.getContentView();
		int[] wheels = { R.id.wv_year, R.id.wv_shi, R.id.wv_ting, R.id.wv_wei };
		int turned = 0;
		for (int wheel : wheels) {
			View view = content.findViewById(wheel);
			if (view != null && turned < positions.length) {
				((WheelView) view).setSeletion(positions[turned++]);
			}
		}
		content.findViewById(R.id.btn_OK).performClick();
	}
}
