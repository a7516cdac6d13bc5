/*
 * Shows and edits the signed-in user's profile, read from shared preferences: avatar, name and
 * phone. The name and phone rows open editors prefilled with the current text; when an editor
 * returns code 3 or 4, the screen only rereads preferences. The avatar row offers camera or
 * gallery. The chosen picture is cropped to a 130-pixel square, shown at once and uploaded as
 * Base64. A "200" reply then clears the cached copy of the stored avatar address, redisplays it
 * and sets result code 2.
 */
package com.obnotor.house.ui.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 个人资料：头像、昵称、手机号。修改昵称返回 4，修改手机号返回 3；头像上传成功后结果码为 2
 */
public class ModifyUserInfoActivity extends BaseActivity {

	/**
	 * Request codes that tell onActivityResult whether the bitmap comes from the camera extra or
	 * from a gallery Uri.
	 */
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;
	/** 头像边长 */
	private static final int HEAD_SIZE = 130;

	private Context context;
	private Button backBt;
	private View headRl;
	private ImageView headIv;
	private View nameRl;
	private TextView nameTv;
	private View phoneRl;
	private TextView phoneTv;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_modify_info;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("个人资料");
		headRl = findViewById(R.id.user_head_rl);
		headIv = (ImageView) findViewById(R.id.user_head_iv);
		nameRl = findViewById(R.id.user_name_rl);
		nameTv = (TextView) findViewById(R.id.user_name_tv);
		phoneRl = findViewById(R.id.user_phone_rl);
		phoneTv = (TextView) findViewById(R.id.user_phone_tv);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// With no saved avatar address, the bundled person_img picture is shown.
		String userHead = SharedPreferencesUtil.getSetting(context, "user_head");
		if (StringUtils.isNotEmpty(userHead)) {
			imageLoader.displayImage(userHead, headIv, imageOptions);
		} else {
			headIv.setImageResource(R.drawable.person_img);
		}
		showUserInfo();
	}

	private void showUserInfo() {
		nameTv.setText(SharedPreferencesUtil.getSetting(context, "user_name"));
		phoneTv.setText(SharedPreferencesUtil.getSetting(context, "mobile"));
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		headRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ModifyUserInfoActivity.this).setMessage("请选择照片的方式")
						.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// No output location is given, so the camera returns only a small
								// thumbnail in the data extra.
								startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
							}
						}).setPositiveButton("相册", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// ACTION_PICK on the image collection returns the chosen picture
								// as a content Uri in getData().
								Intent intent = new Intent(Intent.ACTION_PICK, null);
								intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
								startActivityForResult(intent, GALLERY);
							}
						}).show();
			}
		});
		nameRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ModifyNameActivity.class);
				intent.putExtra("name", nameTv.getText().toString());
				// The current name travels as the name extra, so the editor opens with it.
				startActivityLeft(intent, 0);
			}
		});
		phoneRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ModifyPhoneActivity.class);
				intent.putExtra("phone", phoneTv.getText().toString());
				startActivityLeft(intent, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editors' custom codes 3 and 4 are matched before the RESULT_OK check and regardless
		// of requestCode. The new values are already in preferences, so a reread is enough.
		if (resultCode == 3 || resultCode == 4) {
			showUserInfo();
			return;
		}
		// A cancelled camera or gallery, or a result with no data, stops here with nothing
		// changed.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == CAMERA && data.getExtras() != null) {
			bitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == GALLERY && data.getData() != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The gallery picture is always decoded at a quarter of each side, whatever its size,
			// because it is cut to 130 pixels anyway. Example: 4000x3000 decodes at 1000x750.
			options.inSampleSize = 4;
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (bitmap != null) {
			// extractThumbnail scales the image to cover 130x130, then crops the centre. Example:
			// 1000x750 becomes about 173x130, then the middle 130x130.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, HEAD_SIZE, HEAD_SIZE);
			headIv.setImageBitmap(bitmap);
			// The preview appears before the upload result. After a failed upload the new picture
			// stays on screen, while the server and preferences keep the old avatar.
			uploadUserHead(CommonUtil.Bitmap2StrByBase64(bitmap));
		}
	}

	private void uploadUserHead(String avatar) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// The user id comes from the user_id setting that a successful login stores.
			data.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
			data.put("avatar", avatar);
			params.put("data", data.toString());
			HttpUtil.post(Protocol.UPLOAD_HEAD, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] body) {
					dissmissProgressDialog();
					try {
						org.json.JSONObject json = new org.json.JSONObject(new String(body, "UTF-8"));
						if (json.getString("code").equals("200")) {
							// 头像地址不变，清除缓存后重新显示
							String userHead = SharedPreferencesUtil.getSetting(context, "user_head");
							// With no stored address nothing is reloaded, and the local preview
							// stays.
							if (StringUtils.isNotEmpty(userHead)) {
								DiskCacheUtils.removeFromCache(userHead, imageLoader.getDiskCache());
								MemoryCacheUtils.removeFromCache(userHead, imageLoader.getMemoryCache());
								imageLoader.displayImage(userHead, headIv, imageOptions);
							}
							CommonUtil.sendToast(context, "上传用户头像成功");
							// Result code 2 is set only on a "200" reply; any other reply shows
							// the server's msg instead.
							setResult(2);
						} else {
							CommonUtil.sendToast(context, json.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
						CommonUtil.sendToast(context, "上传用户头像失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
					dissmissProgressDialog();
					// A network failure closes the dialog and is only logged; the preview is not
					// reverted.
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}
}
