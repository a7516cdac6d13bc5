/*
 * Shows one coupon's details, fetched by id from the discount-detail endpoint, and offers download
 * or purchase, a phone call, a link to the related property and sharing. initData reads the intent
 * extras and starts loadDiscountDetail, whose success handler stores the parsed DiscountDetail in
 * detail and calls setDiscountBaseInfo to fill the views and wire the main button by coupon type.
 * The property, share and phone handlers return early while detail is still null. Sharing uses
 * shareID and pendingStatus, which the share listener and two reporting calls share: onStart
 * clears both and requests a share record, and an outcome that arrives before the record's id is
 * held in pendingStatus and sent once the id comes back.
 */
package com.obnotor.house.ui.discount;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.discount.DiscountDetail;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.ui.user.MobileCheckActivity;
import com.obnotor.house.widget.RoundImageView;
import com.obnotor.house.widget.SetPermission;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 优惠详情
 */
public class YouHuiDetailActivity extends BaseActivity {

	/**
	 * Coupon id from the "discount_id" extra; it is sent as "id" both in the detail request and in
	 * the share-start report.
	 */
	private String id;

	/**
	 * Server id of the current share record, taken from the share-start response and sent with the
	 * outcome; it stays null from onStart until that response arrives.
	 */
	private String shareID;

	/**
	 * Share outcome (1 for success, 0 for failure or cancel) that arrived while shareID was still
	 * null; reportShareStart's success handler sends it and then resets it to null.
	 */
	private Integer pendingStatus;

	private ImageView image_background;

	/**
	 * Header and body texts filled in setDiscountBaseInfo; the first four also take the detail's
	 * bgcolor as their text colour when that value has seven characters.
	 */
	private TextView tv_name, tv_allprice, tv_coupon_type, tv_payment, tv_couponIntro, tv_endTime, tv_downNum,
			tv_address;

	/**
	 * Gets its listener only after the detail loads: the download dialog for coupon type "3",
	 * otherwise the purchase flow with its label changed.
	 */
	private Button tv_down;// 下载或立即购买

	/**
	 * youhui_txt receives one generated TextView per description line; line_bottom is hidden when
	 * the "MyList" extra is 1.
	 */
	private LinearLayout youhui_txt, line_bottom;

	private ImageView image_map;

	/**
	 * Parsed detail response; null until loadDiscountDetail succeeds with code "200" and fastjson
	 * yields a non-null object.
	 */
	private DiscountDetail detail;

	private RelativeLayout line_share;

	private Button backBt;

	private ImageLoader loader;

	/**
	 * Shared by the background and map images: the same placeholder is shown while loading, for an
	 * empty URI and on failure.
	 */
	private DisplayImageOptions options;

	/**
	 * Overwritten by the loaded detail's coupon type id; "3" selects the download path and any
	 * other value selects purchase.
	 */
	private String coupon_type_id = "3";// 优惠券类型

	private TextView tell_phone;

	/**
	 * Consulted before dialing; a call is placed only when SetReadPhoneState(1) returns true.
	 */
	private SetPermission setPermission;

	// 楼盘专用
	private RelativeLayout loupan_layout;
	private RoundImageView propertyPicIv;
	private TextView discountNameTv;// 优惠券名称
	private TextView propertyNameTv;
	private TextView areaNameTv;
	private TextView addressNameTv;
	private TextView priceNameTv;

	/**
	 * Read from the "MyList" extra with -1 when the extra is absent; only the value 1 changes
	 * anything.
	 */
	private int MyList = -1;// 为1时隐藏底部栏

	/**
	 * From the "iszx" extra, false by default; when true the share-start report uses channel
	 * "zxcoupon" instead of "coupon".
	 */
	private boolean iszx;

	/**
	 * Supplies the youhui_detail layout whose ids initViews looks up.
	 */
	@Override
	protected int getContentLayoutId() {
		return R.layout.youhui_detail;
	}

	@Override
	protected void initViews() {
		loupan_layout = (RelativeLayout) findViewById(R.id.loupan_layout);
		discountNameTv = (TextView) findViewById(R.id.discount_name_tv);
		propertyPicIv = (RoundImageView) findViewById(R.id.property_pic_iv);
		propertyNameTv = (TextView) findViewById(R.id.property_name_tv);
		areaNameTv = (TextView) findViewById(R.id.area_name_tv);
		addressNameTv = (TextView) findViewById(R.id.address_name_tv);
		priceNameTv = (TextView) findViewById(R.id.price_name_tv);
		// Registers this instance in the shared AppConfig.activityList.
		AppConfig.activityList.add(this);
		loader = ImageLoader.getInstance();
		// RGB_565 stores two bytes per pixel instead of the four of ARGB_8888, halving bitmap
		// memory; images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.youhuijuan_moren)
				.showImageForEmptyUri(R.drawable.youhuijuan_moren).showImageOnFail(R.drawable.youhuijuan_moren)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		line_bottom = (LinearLayout) findViewById(R.id.line_bottom);
		line_share = (RelativeLayout) findViewById(R.id.share_iv);
		backBt = (Button) findViewById(R.id.topbar_left_bt);
		image_background = (ImageView) findViewById(R.id.image_background);
		image_map = (ImageView) findViewById(R.id.image_map);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_couponIntro = (TextView) findViewById(R.id.tv_couponIntro);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		tv_downNum = (TextView) findViewById(R.id.tv_downNum);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_down = (Button) findViewById(R.id.tv_down);
		youhui_txt = (LinearLayout) findViewById(R.id.youhui_txt);
		tell_phone = (TextView) findViewById(R.id.tell_phone);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("discount_id");
		iszx = getIntent().getBooleanExtra("iszx", false);
		setPermission = new SetPermission(YouHuiDetailActivity.this, getApplicationContext());

		MyList = getIntent().getIntExtra("MyList", -1);
		// Hidden before the request starts, so the bottom bar never shows in this mode.
		if (MyList == 1) {
			line_bottom.setVisibility(View.GONE);
		}
		// 获取优惠详情
		loadDiscountDetail();
	}

	@Override
	protected void addListeners() {
		// tv_down is not bound here because its listener depends on the coupon type, which is only
		// known after the detail loads.
		backBt.setOnClickListener(backListener);
		image_map.setOnClickListener(propertyMapListener);
		line_share.setOnClickListener(shareListener);
		tell_phone.setOnClickListener(callPhoneListener);
		loupan_layout.setOnClickListener(loupanClickListener);
	}

	// 前往楼盘详情
	private View.OnClickListener loupanClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the property page with the detail's floors id as "property_id"; a tap before
			// the detail loads does nothing.
			Intent intent = new Intent(YouHuiDetailActivity.this, NewPropertyDetailActivity.class);
			if (detail == null) {
				return;
			}
			intent.putExtra("property_id", detail.getFloorsId());
			startActivityLeft(intent);
		}
	};

	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Sharing is skipped entirely when the detail has not loaded or has no share text.
			if (detail == null || !StringUtils.isNotEmpty(detail.getShareContent())) {
				return;
			}
			// The logo URL is the thumbnail when present, otherwise the bundled app logo.
			UMImage image = null;
			if (StringUtils.isNotEmpty(detail.getLogo())) {
				image = new UMImage(YouHuiDetailActivity.this, detail.getLogo());
			} else {
				image = new UMImage(YouHuiDetailActivity.this, R.drawable.app_logo);
			}

			// Builds a link card from the detail's share URL, title and content, then hands it to
			// share with umShareListener so the reports below follow this share's progress.
			UMWeb web = new UMWeb(detail.getShareUrl());
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);
			web.setDescription(detail.getShareContent());

			share(YouHuiDetailActivity.this, umShareListener, detail.getShareContent(), image, web);
		}
	};

	/**
	 * 分享开始时上报分享渠道，获取分享记录id
	 * 
	 * @param shareChannel
	 */
	private void reportShareStart(int shareChannel) {
		// Posts uid (stored user_id, or "0" when none), coupon id, channel and shareChannel as one
		// JSON string in the "data" parameter to SHARE_ONE. With no network nothing is sent, so
		// shareID stays null and a later outcome only waits in pendingStatus.
		if (CommonUtil.checkNetwork(getApplicationContext())) {
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			String userId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				obj.put("uid", userId);
			} else {
				obj.put("uid", "0");
			}
			obj.put("id", id);
			if (iszx) {
				obj.put("channel", "zxcoupon");
			} else {
				obj.put("channel", "coupon");// coupon:优惠
			}
			obj.put("shareChannel", shareChannel);
			params.put("data", obj.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						org.json.JSONObject object = new org.json.JSONObject(json);
						String code = object.getString("code");
						if (code.equals("200")) {
							String data = object.getString("data");
							org.json.JSONObject obj = new org.json.JSONObject(data);
							// A code of "200" yields the new record id; any other code shows the
							// server's msg and leaves shareID null.
							shareID = obj.getString("id");
							System.out.println("shareId>" + shareID);
							// Example: onResult fires first, reportShareResult(1) finds shareID
							// null and stores 1; when this response sets shareID, the stored 1 is
							// posted and pendingStatus is cleared.
							if (pendingStatus != null) {
								reportShareResult(pendingStatus);
								pendingStatus = null;
							}
						} else {
							String msg = object.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (org.json.JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * 分享结束时上报分享结果
	 * 
	 * @param sharestatus
	 */
	private void reportShareResult(int sharestatus) {
		// Only the latest outcome is kept: a second call before the id arrives overwrites the
		// first.
		if (shareID == null) {
			pendingStatus = sharestatus;
			return;
		}
		// Posts uid, the share record id and the status to SHARE_TWO; code "200" only logs the
		// msg, other codes toast it, and a transport failure is only logged.
		if (CommonUtil.checkNetwork(getApplicationContext())) {
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			String userId = SharedPreferencesUtil.getSetting(getApplicationContext(), "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				obj.put("uid", userId);
			} else {
				obj.put("uid", "0");
			}
			// shareID is filled in asynchronously by reportShareStart and cleared when a share starts; an
			// outcome that comes before it is held and sent once it arrives.
			obj.put("id", shareID);
			obj.put("sharestatus", sharestatus);
			params.put("data", obj.toString());
			HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String json = new String(responseBody, "UTF-8");
						org.json.JSONObject object = new org.json.JSONObject(json);
						String code = object.getString("code");
						if (code.equals("200")) {
							String msg = object.getString("msg");
							System.out.println("share msg>" + msg);
						} else {
							String msg = object.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (org.json.JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Channel codes: QZONE 1, QQ 2, WEIXIN_CIRCLE 3, WEIXIN 4; any other platform reports
			// 0.
			int shareChannel = 0;
			if (platform == SHARE_MEDIA.QZONE) {
				shareChannel = 1;
			} else if (platform == SHARE_MEDIA.QQ) {
				shareChannel = 2;
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				shareChannel = 3;
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				shareChannel = 4;
			}
			// Reporting at start gives the server a share record whose id reportShareResult later sends with
			// the outcome.
			shareID = null;
			pendingStatus = null;
			reportShareStart(shareChannel);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Each outcome toasts with the platform name, then reports 1 for success here and 0
			// for both error and cancel below.
			Toast.makeText(YouHuiDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			reportShareResult(1);// 分享成功
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(YouHuiDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			reportShareResult(0);// 分享失败
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(YouHuiDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			reportShareResult(0);// 取消分享
		}
	};

	private View.OnClickListener callPhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Needs a loaded detail with a non-empty phone number.
			if (detail != null && StringUtils.isNotEmpty(detail.getTelphone())) {
				String phoneNum = detail.getTelphone();
				if (setPermission.SetReadPhoneState(1)) {
					CommonUtil.callPhone(phoneNum, YouHuiDetailActivity.this);
				}
			}
		}
	};

	/**
	 * 显示下载优惠券对话框
	 */
	private void showDownloadDialog() {
		// 创建dialog
		final Dialog alertDialog = new Dialog(this, R.style.dialog);
		// 自定义布局文件
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_01, null);
		// Fills the dialog from detail; detail is non-null here because this dialog is reachable
		// only through downListener, which is attached after the load.
		alertDialog.setContentView(view);
		// 取消
		TextView text_cancel = (TextView) view.findViewById(R.id.text_cancel);
		// 立即提交
		TextView text_ok = (TextView) view.findViewById(R.id.text_ok);
		TextView tv_detailTitle = (TextView) view.findViewById(R.id.tv_detailTitle);
		final EditText edit_phone = (EditText) view.findViewById(R.id.edit_phone);
		TextView tv_haoma = (TextView) view.findViewById(R.id.tv_haoma);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

		tv_detailTitle.setText(detail.getCouponIntro());
		tv_haoma.setText("优惠券号码：" + detail.getCoupon_code());
		tv_time.setText("有效期：" + detail.getEndTime());

		// 用于关闭dialog
		text_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// 提交手机号，下载优惠券
		text_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = edit_phone.getText().toString();
				// Only an empty field is rejected; any other text is sent as typed.
				if (phone.equals("")) {
					Toast.makeText(getApplicationContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else {
					// 上传手机号
					alertDialog.dismiss();
					// The dialog is dismissed before downloadDiscount runs, so it closes even when
					// the network check then fails.
					downloadDiscount(phone);
				}
			}
		});

		// 显示dialog
		alertDialog.show();
	}

	/**
	 * 下载优惠券
	 * 
	 * @param phone
	 */
	private void downloadDiscount(String phone) {
		// Posts the detail's id and the phone to DOWNLOAD_DISCOUNT; the server's msg is toasted
		// for code "200" and for any other code alike, and a transport failure shows a fixed
		// toast. Without network nothing is sent and no toast appears.
		if (CommonUtil.checkNetwork(getApplicationContext())) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			obj.put("id", detail.getId());
			obj.put("mobile", phone);
			params.put("data", obj.toString());
			HttpUtil.post(Protocol.DOWNLOAD_DISCOUNT, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Dismissed first so the progress dialog closes even when parsing throws.
					progressDialog.dismiss();

					try {
						String json = new String(responseBody, "UTF-8");
						org.json.JSONObject object = new org.json.JSONObject(json);
						String code = object.getString("code");
						if (code.equals("200")) {
							String msg = object.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						} else {
							String msg = object.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (org.json.JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
					CommonUtil.sendToast(getApplicationContext(), "下载优惠券失败");
				}
			});
		}
	}

	/**
	 * 获取优惠详情
	 */
	private void loadDiscountDetail() {
		if (CommonUtil.checkNetwork(getApplicationContext())) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			// Sends the id read from the extras in initData.
			obj.put("id", id);
			params.put("data", obj.toString());
			HttpUtil.post(Protocol.DISCOUNT_DETAIL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String json = new String(responseBody, "UTF-8");
						org.json.JSONObject object = new org.json.JSONObject(json);
						String code = object.getString("code");
						if (code.equals("200")) {
							String data = object.getString("data");
							Log.d("获取活动详情", data);
							progressDialog.dismiss();
							// fastjson maps the "data" JSON onto DiscountDetail; on a null result
							// the views keep their layout defaults.
							detail = JSON.parseObject(data, DiscountDetail.class);
							if (detail != null) {
								setDiscountBaseInfo();
							}
						} else {
							String msg = object.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (org.json.JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>" + e2);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * 设置活动基本信息
	 */
	private void setDiscountBaseInfo() {
		// 判断优惠券类型下载按钮
		coupon_type_id = detail.getCoupon_type_id();
		// "3" means a downloadable coupon; every other type becomes a purchase button.
		if (coupon_type_id.equals("3")) {// 下载
			tv_down.setOnClickListener(downListener);
		} else {// 立即购买
			tv_down.setText("立即购买");
			tv_down.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 判断是否登录
					if (AppConfig.getInstance().isLogin()) {
						if (AppConfig.getInstance().isMobileCheck()) {
							// 提交优惠券类型订单
							Intent intent = new Intent(getApplicationContext(), SubmitDiscountActivity.class);
							Bundle bundle = new Bundle();
							// DiscountDetail is Serializable, as putSerializable requires, so the
							// whole detail travels under "discount_info".
							bundle.putSerializable("discount_info", detail);
							intent.putExtras(bundle);
							// Joins description lines with newlines: ["A","B","C"] gives
							// "A\nB\nC"; a null list passes "".
							String description = "";
							if (detail.getDescription() != null) {
								for (int i = 0; i < detail.getDescription().size(); i++) {
									if (i == 0) {
										description = detail.getDescription().get(i);
									} else {
										description = description + "\n" + detail.getDescription().get(i);
									}
								}
							}
							intent.putExtra("description", description);
							startActivity(intent);
						} else {
							CommonUtil.sendToast(getApplicationContext(), "请先验证手机号！");
							startActivityLeft(new Intent(getApplicationContext(), MobileCheckActivity.class));
						}
					} else {
						startActivityLeft(new Intent(getApplicationContext(), LoginActivity.class));
					}
				}
			});
		}
		loader.displayImage(detail.getBackground(), image_background, options);
		tv_name.setText(detail.getName());
		// Price and payment prefix are concatenated with no separator.
		tv_allprice.setText(detail.getAllprice() + detail.getPayment_pre());
		tv_coupon_type.setText(detail.getCoupon_type());
		tv_payment.setText(detail.getPayment() + "元购");
		tv_couponIntro.setText(detail.getCouponIntro());
		tv_endTime.setText(detail.getEndTime());
		tv_downNum.setText("已下载：" + detail.getDownNum() + "次");
		tv_address.setText(detail.getAddress());
		// Base URL comes from the "house.map.url" system property, falling back to the static
		// image endpoint; this fixed markers value is used when latlng is empty.
		String url = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=500&height=500&center=&markers=1.223&zoom=14&markerStyles=m,A,0xff0000%22";
		if (!detail.getLatlng().equals("")) {
			// latlng holds two comma-separated parts that go into markers in swapped order:
			// "30.5,114.3" gives markers=114.3,30.5.
			String latlng[] = detail.getLatlng().split(",");
			url = System.getProperty("house.map.url", "http://api.map.baidu.com/staticimage") + "?width=500&height=500&center=&markers=" + latlng[1] + ","
					+ latlng[0] + "&zoom=14&markerStyles=m,A,0xff0000%22";
		}
		loader.displayImage(url, image_map, options);
		// Only seven-character values such as "#FF8800" are applied, the #RRGGBB form
		// Color.parseColor accepts; other lengths keep the layout colours.
		if (!detail.getBgcolor().equals("") && detail.getBgcolor().length() == 7) {
			tv_name.setTextColor(Color.parseColor(detail.getBgcolor()));
			tv_allprice.setTextColor(Color.parseColor(detail.getBgcolor()));
			tv_coupon_type.setTextColor(Color.parseColor(detail.getBgcolor()));
			tv_payment.setTextColor(Color.parseColor(detail.getBgcolor()));
		}
		if (detail.getDescription() != null && detail.getDescription().size() > 0) {
			// One black 14sp TextView per description entry, each appended after youhui_txt's
			// existing children.
			for (int i = 0; i < detail.getDescription().size(); i++) {
				TextView textView = new TextView(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setLayoutParams(params);
				textView.setText(detail.getDescription().get(i));
				textView.setTextColor(Color.BLACK);
				textView.setTextSize(14);
				textView.setLineSpacing(10, 1);
				youhui_txt.addView(textView);
			}
		}

		// 电话
		if (StringUtils.isNotEmpty(detail.getTelphone())) {
			tell_phone.setText(detail.getTelphone());
		}
		// 楼盘
		if (StringUtils.isNotEmpty(detail.getLogo())) {
			imageLoader.displayImage(detail.getLogo(), propertyPicIv, imageOptions);
		}
		if (StringUtils.isNotEmpty(detail.getName())) {
			propertyNameTv.setText(detail.getName());
		}
		if (StringUtils.isNotEmpty(detail.getPrice())) {
			priceNameTv.setText(detail.getPrice());
		}
		if (StringUtils.isNotEmpty(detail.getAddress())) {
			addressNameTv.setText(detail.getAddress());
		}
		if (StringUtils.isNotEmpty(detail.getRegionName())) {
			areaNameTv.setText(detail.getRegionName());
		}
		if (StringUtils.isNotEmpty(detail.getCouponIntro())) {
			discountNameTv.setText(detail.getCouponIntro());
		}
	}

	/**
	 * Attached only for coupon type "3"; it opens the phone-entry dialog that leads to
	 * downloadDiscount.
	 */
	private View.OnClickListener downListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDownloadDialog();
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Delegates to back() for the top-bar button.
			back();
		}
	};

	private View.OnClickListener propertyMapListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

}
