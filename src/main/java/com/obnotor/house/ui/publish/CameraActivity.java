/*
 * Takes one photo with the system camera for the listing-publish flow. initData checks the count
 * first: when the photoNum extra already reaches 8 it shows a toast and leaves; otherwise it
 * launches the capture intent. onActivityResult makes the returned thumbnail the only entry of the
 * shared add_photo_list and sets result code 1.
 */
package com.obnotor.house.ui.publish;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.List;

/**
 * 拍一张房源照片：由系统相机拍摄，照片放入 AppContext 的 add_photo_list，以结果码 1 返回。
 * extra photoNum 为已选张数，房源最多 8 张图片
 */
public class CameraActivity extends BaseActivity {

	private static final int MAX_PHOTO_NUM = 8;
	private static final int TAKE_PICTURE = 1;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_camera;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		topbar.setToolbarCentreText("拍照");
		topbar.getLeftBt().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	protected void initData() {
		// With no extra the count is 0, so the camera opens. With photoNum 8, 8 >= 8, so the toast
		// shows and the screen closes.
		if (getIntent().getIntExtra("photoNum", 0) >= MAX_PHOTO_NUM) {
			CommonUtil.sendToast(getApplicationContext(), "最多添加" + MAX_PHOTO_NUM + "张图片");
			back();
			return;
		}
		try {
			// If no app handles ACTION_IMAGE_CAPTURE, the catch below closes the screen with a
			// toast.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			CommonUtil.sendToast(getApplicationContext(), "没有可用的相机");
			back();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 is set only when a bitmap actually arrived. A cancel or empty data leaves
		// the default cancelled result.
		if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK && data != null
				&& data.getExtras() != null) {
			// 未指定保存位置时，相机把照片放在返回数据的 data 中
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			if (bitmap != null) {
				List<Bitmap> photoList = AppContext.getInstance().getAdd_photo_list();
				// Clearing first means the caller reads exactly this photo and none left from an
				// earlier handoff.
				photoList.clear();
				photoList.add(bitmap);
				setResult(1);
			}
		}
		// This runs on every camera outcome, so the screen never stays open after the camera
		// returns.
		back();
	}
}
