/*
 * Runs the personal-center screen. It shows the signed-in user's name and avatar, shows coupon,
 * activity and message counts fetched from the server, and links its rows to other screens.
 * onActivityCreated binds the views, sizes the status-bar spacer, builds the image options and
 * wires the listeners, and onResume refreshes name, avatar and counts each time the screen shows.
 * Rows that need a login store the clicked view's id in viewId, so that onActivityResult can open
 * the intended screen once the login screen returns result 1, while result 2 reloads the avatar. A
 * new avatar comes from the camera or the gallery, is decoded in onActivityResult, shown at once
 * and uploaded as Base64.
 */
package com.obnotor.house.ui.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.dialog.PromPtDialog;
import com.obnotor.house.popu.CameraPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.discount.YouHuiQuanListActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.setting.FeedbackActivity;
import com.obnotor.house.ui.setting.SetActivity;
import com.obnotor.house.ui.tools.BuyersManualListActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.ui.user.ModifyUserInfoActivity;
import com.obnotor.house.ui.user.MyBBsActivity;
import com.obnotor.house.ui.user.MyDiscountActivityListActivity;
import com.obnotor.house.ui.user.MyOldHouseListActivity;
import com.obnotor.house.ui.user.MyPropertyListActivity;
import com.obnotor.house.ui.user.MyRentalsListActivity;
import com.obnotor.house.ui.user.MyYouHuiListActivity;
import com.obnotor.house.ui.user.NewMessageActivity;
import com.obnotor.house.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class MineFragment extends Fragment {
	/**
	 * Application context taken in initData, before any other method reads it; used for intents,
	 * preferences, toasts and the network check.
	 */
	private Context context;

	// 个人信息修改的布局
	private RelativeLayout modifyUserInfoRl;
	// 个人中心使用布局

	private LinearLayout settingLl;
	private LinearLayout rentalsHouseLl;
	private LinearLayout propertyLl;
	private LinearLayout discountLl;
	private LinearLayout oldHouseLl;
	private LinearLayout houseMoneyLl;
	private LinearLayout bbsLl;

	private CircleImageView headIv;
	private TextView userNameTv;
	private LinearLayout discount_new;
	private RelativeLayout messageLl;
	private TextView view_top;
	private LinearLayout feedback_ll;
	/**
	 * Re-read from preferences on every onResume and sent as the owner id of an uploaded avatar.
	 */
	private String uid;
	/**
	 * Id of the last clicked login-gated view; onActivityResult switches on it when the login
	 * screen returns result 1, to open the screen the user first asked for.
	 */
	private int viewId;
	private TextView coupon_num,activity_num;
	private TextView message_num;
	private TextView message_yuandian;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; initViews finds the children through the activity, which works
		// because this view is already in the activity hierarchy by onActivityCreated.
		return inflater.inflate(R.layout.activity_home_mine, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initData sizes view_top, which initViews must bind first, and
		// addListeners attaches to the same fields.
		initViews();
		initData();
		addListeners();

	}

	/**
	 * Looks up every child in the whole activity, so each id must resolve to this fragment's view
	 * and not to a same-id view elsewhere in the host.
	 */
	private void initViews() {
		view_top = (TextView) getActivity().findViewById(R.id.view_top);
		userNameTv = (TextView) getActivity().findViewById(R.id.username_tv);
		rentalsHouseLl = (LinearLayout) getActivity().findViewById(
				R.id.rentals_house_ll);
		headIv = (CircleImageView) getActivity().findViewById(R.id.head_iv);
		discount_new = (LinearLayout) getActivity().findViewById(
				R.id.discount_new);
		propertyLl = (LinearLayout) getActivity()
				.findViewById(R.id.property_ll);
		discountLl = (LinearLayout) getActivity()
				.findViewById(R.id.discount_ll);
		oldHouseLl = (LinearLayout) getActivity().findViewById(
				R.id.old_house_ll);
		houseMoneyLl = (LinearLayout) getActivity().findViewById(
				R.id.house_money_ll);
		bbsLl = (LinearLayout) getActivity().findViewById(R.id.bbs_ll);
		modifyUserInfoRl = (RelativeLayout) getActivity().findViewById(
				R.id.modify_user_info_rl);
		settingLl = (LinearLayout) getActivity().findViewById(R.id.setting_ll);
		messageLl = (RelativeLayout) getActivity().findViewById(R.id.news_ll);
		feedback_ll =(LinearLayout) getActivity().findViewById(R.id.feedback_ll);
		coupon_num =(TextView) getActivity().findViewById(R.id.coupon_num);
		 activity_num =(TextView) getActivity().findViewById(R.id.activity_num);
		 message_num =(TextView) getActivity().findViewById(R.id.message_num);
		 message_yuandian =(TextView) getActivity().findViewById(R.id.message_yuandian);
	}

	@Override
	public void onResume() {
		super.onResume();
		String userName = SharedPreferencesUtil.getSetting(context, "user_name");
		String headImage = SharedPreferencesUtil
				.getSetting(context, "user_head");
		// Counts are refetched on every resume, so the badges reflect changes made on screens
		// opened from here.
		loadPerson();
		// Both a stored name and a logged-in state are needed; otherwise the default picture and
		// the "请登录" prompt are shown.
		if (StringUtils.isNotEmpty(userName) && AppConfig.getInstance().isLogin()) {
			userNameTv.setText(userName);
			if (StringUtils.isNotEmpty(headImage)) {
				// Dropping both cached copies before displaying forces the loader to fetch the
				// avatar again, so a new image at the same URL replaces the old one.
				DiskCacheUtils.removeFromCache(headImage,imageLoader.getDiskCache());
				MemoryCacheUtils.removeFromCache(headImage,
	    		imageLoader.getMemoryCache());
				imageLoader.displayImage(headImage, headIv,
						imageOptions);
			}
		
		} else {
			headIv.setImageResource(R.drawable.person_img);
			userNameTv.setText("请登录");
		}
        // Read last, after the display work, so a later upload uses the id stored at the latest
        // resume.
        uid = SharedPreferencesUtil.getSetting(context, "user_id");
	}

	private void initData() {
		// The application context outlives the activity, so the async handlers below can still use
		// it after the fragment goes away.
		context = getActivity().getApplicationContext();
		
		// Looks up the platform's status-bar height dimension by name; getIdentifier returns 0
		// when no such resource exists.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		int statusBarHeight = -1;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_top
				.getLayoutParams();
		// Without the resource the height stays -1, the same value as LayoutParams.MATCH_PARENT.
		layoutParams.height = statusBarHeight;
		view_top.setLayoutParams(layoutParams);

		imageLoader = ImageLoader.getInstance();
		// Shared by onResume, uploadUserHead and onActivityResult whenever the avatar URL is
		// displayed; RGB_565 halves memory per pixel compared with ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic) // 设置图片Uri为空或是错误的时候显示的图片    
		.showImageOnFail(R.drawable.pic)  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) //设置下载的图片是否缓存在内存中 
		.cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中 
		.considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）  
	    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.build(); //构建完成
		
		// On the first display counts are requested here and again in onResume, which runs right
		// after.
		if (AppConfig.getInstance().isLogin()) {
			loadPerson();
		}
		
	}
	private void loadPerson() {
		   // Without a network the request is skipped with no message, and the counts keep their
		   // previous text.
		   if (CommonUtil.checkNetwork(context)) {
			    RequestParams rp = new RequestParams();
				JSONObject jsonObject = new JSONObject();
				// The server expects one form field "data" that holds a JSON object with the user
				// id under "uid".
				jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
			   rp.put("data", jsonObject.toString());
			   HttpUtil.post(Protocol.USER_MINE, rp, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] headers, byte[] body) {
					try {
						String strBody = new String(body, "UTF-8");
						org.json.JSONObject rspBody;
						try {
							rspBody = new org.json.JSONObject(strBody);
						   String status = rspBody.getString("code");
						   // Only a "code" of "200" passes the "data" payload on; any other code
						   // shows the server's "msg" as a toast.
						   if(status.equals("200")){
							   String data = rspBody.getString("data");
							   doSucessloadPerson(data);
						   }else{
							   String msg = rspBody.getString("msg") ;
							   CommonUtil.sendToast(context, msg);
						   }
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						    System.out.println("e2>>" + e);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						 System.out.println("e1>>" + e);
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] body,
						Throwable error) {
					// A transport failure is only logged, and the counts stay as they were.
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}
	/**
	 * Parses the "data" object; if any of the four keys is missing, getString throws and nothing
	 * on screen is changed.
	 */
	private void doSucessloadPerson(String data){
		try {
			org.json.JSONObject dataobject=new org.json.JSONObject(data);
			String yhqnum=dataobject.getString("yhqnum");
			String hdnum=dataobject.getString("hdnum");
			String xiaoxinum=dataobject.getString("xiaoxinum");
			String no_read=dataobject.getString("no_read");
			// The dot is shown when no_read is exactly "0" and hidden for any other value.
			if (no_read.equals("0")) {
				message_yuandian.setVisibility(View.VISIBLE);
			} else {
				message_yuandian.setVisibility(View.GONE);
			}
			coupon_num.setText(yhqnum);
			activity_num.setText(hdnum);
			message_num.setText(xiaoxinum);
			
		}catch (JSONException e) {
			e.printStackTrace(
					);
		}
	}
	/**
	 * Each navigation listener starts its screen and then sets the slide-from-right transition on
	 * the host activity; overridePendingTransition must follow startActivity to take effect.
	 */
	private OnClickListener houseCalculatedListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CalculatedActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	private OnClickListener myPropertyListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyPropertyListActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnClickListener myRentalsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyRentalsListActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnClickListener myOldHouseListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyOldHouseListActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	/**
	 * Gated on login. With a count of "0" a prompt offers the public activity list, any other
	 * count opens the user's own list, and a logged-out user is sent to login.
	 */
	private OnClickListener myActivityDiscountListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Stored before the login check so that a successful login, result 1, resumes at
			// MyDiscountActivityListActivity through the discount_ll case.
			viewId = v.getId();
			final boolean isLogin = AppConfig.getInstance().isLogin();
			if (isLogin) {
				// Compares the text placed by doSucessloadPerson; until that response arrives, the
				// check sees whatever text the layout starts with.
				if (activity_num.getText().toString().equals("0")) {
					PromPtDialog promPtDialog =new PromPtDialog(getActivity(),
							"您暂未参与任何活动,赶紧看看吧！", new PromPtDialog.OnClickListener() {
								@Override
								public void onConfirm() {
									Intent activityintent = new Intent(context,
											ActivityListActivity.class);
									activityintent.putExtra("iszx", false);
									MineFragment.this
											.startActivity(activityintent);
									MineFragment.this.getActivity()
											.overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);

								}

								@Override
								public void onCancel() {

								}
							});
					promPtDialog.show();
				} else {
					Intent intent = new Intent(context,
							MyDiscountActivityListActivity.class);
					MineFragment.this.startActivity(intent);
					MineFragment.this.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}

			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				// Request code 0 keeps login results out of the CAMERA and GALLERY cases in
				// onActivityResult; only resultCode 1 or 2 is acted on.
				MineFragment.this.startActivityForResult(intent, 0);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}

		}
	};
	private OnClickListener setListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, SetActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	// 拍照
	private static final int CAMERA = 0x01;
	/**
	 * Request codes 1 and 2 cover camera and gallery, and the crop flow uses 3 and 4; none
	 * collides with the 0 used for login and profile screens.
	 */
	private static final int GALLERY = 0x02;
	private static final int CAMERA_ZOOM = 0x03; //剪切
	private static final int GALLERY_ZOOM= 0x04; //剪切
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Holds the last decoded avatar, replaced by each camera or gallery result before it is shown
	 * and uploaded.
	 */
	private Bitmap bitmap;
	private OnClickListener uploadHeadListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (AppConfig.getInstance().isLogin()) {
				cameraPopu = new CameraPopuWindow(context, itemsOnClick);
				// The popup spans two thirds of the header row's current width, e.g. 720 px gives
				// 480 px, and sits 10 px above the bottom edge.
				cameraPopu.setWidth(modifyUserInfoRl.getWidth() * 2 / 3);
				cameraPopu.showAtLocation(modifyUserInfoRl, Gravity.BOTTOM, 0,
						10);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				MineFragment.this.startActivity(intent);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	};
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;

	private CameraPopuWindow cameraPopu;
	/**
	 * The popup's buttons: camera or gallery starts the matching pick and then closes the popup,
	 * and cancel only closes it.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.paizhao:
				takePictureFromCamera();
				cameraPopu.dismiss();
				break;
			case R.id.tuku:
				pickPhotoFromGallery();
				cameraPopu.dismiss();
				break;
			case R.id.cancel:
				cameraPopu.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Acts only when logged out; a tap on the name of a logged-in user does nothing.
	 */
	private OnClickListener loginListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isLogin = AppConfig.getInstance().isLogin();

			if (!isLogin) {
				Intent intent = new Intent(context, LoginActivity.class);
				MineFragment.this.startActivity(intent);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}

		}
	};

	private OnClickListener myPostsListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			viewId = v.getId();
			boolean isLogin = AppConfig.getInstance().isLogin();

			if (isLogin) {
				String userName = SharedPreferencesUtil.getSetting(context,
						"user_name");
				String headImage = SharedPreferencesUtil.getSetting(context,
						"user_head");
				Intent intent = new Intent(context, MyBBsActivity.class);
				// The current name and avatar URL from preferences go along so the posts screen
				// can show them.
				intent.putExtra("userName", userName);
				intent.putExtra("headImage", headImage);
				MineFragment.this.startActivity(intent);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				}else{
					Intent intent = new Intent(context, LoginActivity.class);
					MineFragment.this.startActivityForResult(intent, 0);
					MineFragment.this.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
		}
	};
	private OnClickListener messageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, NewMessageActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	// 跳转用户信息修改界面
	private OnClickListener modifyUserInfoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both outcomes use request code 0; after a login with result 1 the
			// modify_user_info_rl case opens the profile editor, and the editor can return 2 to
			// refresh the avatar.
			viewId = v.getId();
			if (AppConfig.getInstance().isLogin()) {
				Intent intent = new Intent(context,
						ModifyUserInfoActivity.class);
				MineFragment.this.startActivityForResult(intent, 0);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				MineFragment.this.startActivityForResult(intent, 0);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}

		}
	};
	private OnClickListener manualListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, BuyersManualListActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	private OnClickListener feedbackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, FeedbackActivity.class);
			MineFragment.this.startActivity(intent);
			MineFragment.this.getActivity().overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	};

	/**
	 * Dialog alternative to the popup: the negative button takes a photo and the positive button
	 * opens the gallery.
	 */
	private void openTakePhoneDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("请选择照片的方式");
		builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				takePictureFromCamera();
			}
		});
		builder.setPositiveButton("相册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pickPhotoFromGallery();
			}
		});
		builder.show();
	}

	private void takePictureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The camera writes the full image to temp.jpeg at the external storage root, and the
		// CAMERA case in onActivityResult decodes that same path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp.jpeg")));

		startActivityForResult(intent, CAMERA);
	}

	

	/**
	 * Asks the system crop activity for a square 130x130 result returned inline in the extras
	 * under "data". requestCode CAMERA becomes CAMERA_ZOOM and GALLERY becomes GALLERY_ZOOM; any
	 * other value is used as the request code unchanged.
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("return-data", true);
		
			// 拍照和图库分别映射到各自的剪切请求码，其他值原样使用
			if (requestCode == CAMERA) {
				requestCode = CAMERA_ZOOM;
			} else if(requestCode == GALLERY){
				requestCode = GALLERY_ZOOM;
			}
		startActivityForResult(intent, requestCode);
		
	}

	private void pickPhotoFromGallery() {
		// Picks from the shared media store images; the selection comes back to the GALLERY case.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		
		startActivityForResult(intent, GALLERY);
	}

	/**
	 * Tries a thumbnail Bitmap from the "data" extra first. Any exception there, such as no extras
	 * or a null bitmap, moves on to decoding the returned URI.
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		// 先取返回数据中的图片，失败时从Uri解码图片
		try {
			bitmap = (Bitmap) data.getExtras().get("data");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			headIv.setImageBitmap(bitmap);
			uploadUserHead(uid, CommonUtil.Bitmap2StrByBase64(bitmap));

		} catch (Exception e) {
			Uri uri = data.getData();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 reads every fourth pixel in each direction, so a 2000x1600 photo
			// decodes as 500x400, one sixteenth of the pixels.
			options.inSampleSize = 4;
			try {
				InputStream in = getActivity().getContentResolver()
						.openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					// Closed in finally so that the stream is released even when decoding throws.
					in.close();
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				headIv.setImageBitmap(bitmap);

				uploadUserHead(uid, CommonUtil.Bitmap2StrByBase64(bitmap));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	}

	// 上传用户图像
	private void uploadUserHead(String uid, String imgString) {
		if (CommonUtil.checkNetwork(context)) {
			 // The host must be a BaseActivity, since the progress dialog shown here lives on it.
			 final BaseActivity activity = (BaseActivity) getActivity();
			 activity.showProgressDialog();
			 RequestParams rp = new RequestParams();
			 JSONObject jsonObject = new JSONObject();
			 // The upload uses the key "userid" while loadPerson uses "uid"; the avatar travels as
			 // a Base64 string inside the same JSON "data" field.
			 jsonObject.put("userid", uid);
			 jsonObject.put("avatar", imgString);
			 rp.put("data", jsonObject.toString());
			 HttpUtil.post(Protocol.UPLOAD_HEAD, rp, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int code, Header[] headers, byte[] body) {
					// The dialog is closed on both success and failure, but only while the
					// activity is not finishing, since a finishing window may be gone.
					if (!activity.isFinishing()) {
						activity.progressDialog.dismiss();
					}
					try {
						String strBody = new String(body, "UTF-8");
						org.json.JSONObject rspBody;
						try {
							rspBody = new org.json.JSONObject(strBody);
							String status = rspBody.getString("code");
							
							
							if (status.equals("200")) {
								// The stored URL is not changed here; its cached copies are
								// dropped and it is displayed again, so the loader fetches it
								// anew.
								String userHead = SharedPreferencesUtil.getSetting(context, "user_head");
	                          
								
							    	DiskCacheUtils.removeFromCache(userHead,imageLoader.getDiskCache());
							    	MemoryCacheUtils.removeFromCache(userHead,
							    		imageLoader.getMemoryCache());
									
									CommonUtil.sendToast(context, "上传用户头像成功");
									imageLoader.displayImage(userHead, headIv,imageOptions); 
									

								
							} else {
								String msg = rspBody.getString("msg");
								CommonUtil.sendToast(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							 System.out.println("e2>>" + e);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						 System.out.println("e1>>" + e);
					}
				}

				@Override
				public void onFailure(int code, Header[] headers,
						byte[] bresponse, Throwable error) {
					 if (!activity.isFinishing()) {
						 activity.progressDialog.dismiss();
					 }
					 System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Result 1 replays the navigation saved in viewId, so the user lands where they tapped
		// before logging in.
		if (resultCode == 1) {
			switch (viewId) {
			case R.id.modify_user_info_rl:
				Intent intent = new Intent(context,
						ModifyUserInfoActivity.class);
				MineFragment.this.startActivityForResult(intent, 0);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.discount_ll:
				Intent intent1 = new Intent(context,
						MyDiscountActivityListActivity.class);
				MineFragment.this.startActivity(intent1);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.bbs_ll:
				Intent intent2 = new Intent(context, MyBBsActivity.class);
				MineFragment.this.startActivity(intent2);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.discount_new:
				Intent intent3 = new Intent(context, MyYouHuiListActivity.class);
				MineFragment.this.startActivity(intent3);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.property_ll:
				Intent intent4 = new Intent(context, MyPropertyListActivity.class);
				MineFragment.this.startActivity(intent4);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.old_house_ll:
				Intent intent5 = new Intent(context, MyOldHouseListActivity.class);
				MineFragment.this.startActivity(intent5);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;
			case R.id.rentals_house_ll:
				Intent intent6 = new Intent(context, MyRentalsListActivity.class);
				MineFragment.this.startActivity(intent6);
				MineFragment.this.getActivity().overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

				break;

			default:
				break;
			}
			
		}else if(resultCode == 2){
		   // Result 2 reloads the avatar from the URL in preferences, first clearing both caches
		   // so that the new image shows.
		   String userHead = SharedPreferencesUtil.getSetting(getActivity().getApplicationContext(), "user_head");
           
			
		       DiskCacheUtils.removeFromCache(userHead,imageLoader.getDiskCache());
		       MemoryCacheUtils.removeFromCache(userHead,
		    		imageLoader.getMemoryCache());
				
				
				if (StringUtils.isNotEmpty(userHead)) {
					
					imageLoader.displayImage(userHead, headIv, imageOptions);
				}
			
		}
		
	
		// Runs after the result-code checks; the camera and gallery cases need RESULT_OK, which is
		// -1, so they never overlap with results 1 and 2.
		switch (requestCode) {
		case CAMERA:
			if (getActivity().RESULT_OK == resultCode) {

				// 按1/4尺寸读取拍摄的照片
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				// Decodes the file the camera wrote, at a quarter of each dimension; the returned
				// intent is not read in this case.
				bitmap = BitmapFactory.decodeFile(
						Environment.getExternalStorageDirectory().getPath()
								+ "/temp.jpeg", options);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				headIv.setImageBitmap(bitmap);
				uploadUserHead(uid, CommonUtil.Bitmap2StrByBase64(bitmap));
			}
			break;
		case GALLERY:
			if (getActivity().RESULT_OK == resultCode) {

				// Gallery results bring a content URI, which takes the URI-decoding branch when no
				// "data" extra is present.
				getImageFromCameraOrGallery(data);
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Needs initViews to have run first, since a missing view field would fail here.
	 */
	private void addListeners() {
		userNameTv.setOnClickListener(loginListener);
		headIv.setOnClickListener(uploadHeadListener);
		propertyLl.setOnClickListener(myPropertyListener);
		discountLl.setOnClickListener(myActivityDiscountListener);
		oldHouseLl.setOnClickListener(myOldHouseListener);
		settingLl.setOnClickListener(setListener);
		rentalsHouseLl.setOnClickListener(myRentalsListener);
		houseMoneyLl.setOnClickListener(houseCalculatedListener);
		bbsLl.setOnClickListener(myPostsListener);
		modifyUserInfoRl.setOnClickListener(modifyUserInfoListener);
		messageLl.setOnClickListener(messageListener);
		feedback_ll.setOnClickListener(feedbackListener);
		// Coupons follow the same pattern as the activity row: a prompt when the count is "0", the
		// user's coupon list otherwise, and login when logged out.
		discount_new.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewId = v.getId();
				final boolean isLogin = AppConfig.getInstance().isLogin();
				if (isLogin) {
					if (coupon_num.getText().toString().equals("0")) {
						PromPtDialog promPtDialog =new PromPtDialog(getActivity(),
								"您暂未下载任何优惠券,赶紧去下载吧！", new PromPtDialog.OnClickListener() {
									@Override
									public void onConfirm() {
										Intent couponIntent = new Intent(context,
												YouHuiQuanListActivity.class);
										couponIntent.putExtra("iszx", false);
										MineFragment.this.startActivity(couponIntent);
										MineFragment.this.getActivity()
												.overridePendingTransition(
														R.anim.push_left_in,
														R.anim.push_left_out);

									}

									@Override
									public void onCancel() {

									}
								});
						promPtDialog.show();
					} else {
						Intent intent = new Intent(context,
								MyYouHuiListActivity.class);
						MineFragment.this.startActivity(intent);
						MineFragment.this.getActivity()
								.overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
					}

				} else {
					// Unlike the other login redirects, this row also shows a toast before opening
					// the login screen with request code 0.
					CommonUtil.sendToast(context,"请先登录");
					Intent intent = new Intent(context, LoginActivity.class);
					MineFragment.this.startActivityForResult(intent, 0);
					MineFragment.this.getActivity().overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);

				}

			}
		});

	}

}
