/*
 * onCreate registers the activity with AppManager, sets the subclass layout, and builds the
 * progress dialog, the image loader options and a fling detector. Only then does it run the three
 * hooks, so they can use all of these. onDestroy unregisters the activity. dispatchTouchEvent
 * offers each touch to the fling detector before normal dispatch. The other methods are helpers:
 * animated open and close, dialog and keyboard control, window dimming, a share chooser,
 * full-width conversion, query lookup and order strings.
 */
package com.obnotor.house.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.AppManager;
import com.obnotor.house.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 界面基类：设置布局后依次调用 initViews()、initData()、addListeners()，并提供各界面共用的方法
 */
public abstract class BaseActivity extends Activity {

	/** 分享面板中的平台 */
	private static final String[] SHARE_NAMES = { "微信", "微信朋友圈", "QQ", "QQ空间" };
	/**
	 * Kept parallel to SHARE_NAMES: the chooser's row index picks the platform here, so both
	 * arrays need the same order and length.
	 */
	private static final SHARE_MEDIA[] SHARE_PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
			SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE };

	public ProgressDialog progressDialog;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions imageOptions;
	private boolean swipeBackEnable = true;
	private GestureDetector swipeBackDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(getContentLayoutId());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading));
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 从屏幕左边缘向右滑动关闭界面
				if (e1 != null && e1.getX() < getWindow().getDecorView().getWidth() / 10
						&& e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY()) * 2 && velocityX > 1000) {
					// Reached only for a fling that starts in the left tenth of the window, moves
					// right more than twice its vertical drift, and is faster than 1000 px/s. On a
					// window 1080 px wide, the fling must start before x 108.
					back();
					return true;
				}
				return false;
			}
		});
		initViews();
		initData();
		addListeners();
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A fling is recognised on ACTION_UP and then consumed, so the views below never get the
		// end of that gesture; with setSwipeBackEnable(false) every touch goes straight through.
		if (swipeBackEnable && swipeBackDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	protected abstract int getContentLayoutId();

	protected void initViews() {
	}

	protected void initData() {
	}

	protected void addListeners() {
	}

	public void setSwipeBackEnable(boolean enable) {
		swipeBackEnable = enable;
	}

	/**
	 * 打开新界面，从右侧滑入
	 */
	public void startActivityLeft(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void startActivityLeft(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 关闭界面，向右滑出
	 */
	protected void back() {
		finish();
		overridePendingTransition(R.anim.back_push_left_in, R.anim.back_push_left_out);
	}

	/**
	 * 从社区帖子列表回到论坛首页
	 */
	protected void backToBbsIndex() {
		back();
	}

	public void showProgressDialog() {
		// Skips a finishing activity, whose window may be going away, and avoids a second show.
		if (!isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void showProgressDialog(String title, String msg) {
		progressDialog.setTitle(title);
		progressDialog.setMessage(msg);
		showProgressDialog();
	}

	public void dissmissProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED with toggleSoftInput flips the state, so a keyboard that is already shown is
		// hidden by this call.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public int dip2px(Context context, int dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 弹出窗口时调暗背景，1 为不透明
	 */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// An alpha below 1 makes the whole activity window translucent; setting 1 again restores
		// it.
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 选择平台后分享链接
	 */
	public void share(final BaseActivity activity, final UMShareListener listener, final String text,
			final UMImage image, final UMWeb web) {
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(SHARE_NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new ShareAction(activity).setPlatform(SHARE_PLATFORMS[which]).withText(text).withMedia(web)
						.setCallback(listener).share();
			}
		}).show();
	}

	/**
	 * 半角字符转全角，使中英文混排的文字对齐
	 */
	public String ToSBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				// A space has no fixed-offset partner, so it maps to the ideographic space U+3000.
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// Printable ASCII from 33 to 126 shifts by 65248 (0xFEE0) into the full-width
				// block: 'A' (65) becomes 65313, which is U+FF21.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 链接参数中 name 的值，没有时为空字符串
	 */
	public String getValueByName(String url, String name) {
		// With no '?' in the url, indexOf gives -1, so the whole url is scanned as the query.
		String query = url.substring(url.indexOf("?") + 1);
		for (String param : query.split("&")) {
			int index = param.indexOf("=");
			// index > 0 skips entries without '=' or with an empty key. The first matching key
			// wins, and its value is returned undecoded.
			if (index > 0 && param.substring(0, index).equals(name)) {
				return param.substring(index + 1);
			}
		}
		return "";
	}

	/**
	 * 支付宝订单信息
	 */
	public String getOrderInfo(String orderId, String subject, String body, String price) {
		// Each value is quoted and joined with '&' in a fixed order, and the values are inserted
		// exactly as given.
		return "out_trade_no=\"" + orderId + "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\"" + "&service=\"mobile.securitypay.pay\"" + "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
	}

	/**
	 * 订单签名。签名要用商户私钥，这里没有商户私钥，订单不签名，支付不会成功
	 */
	public String sign(String content) {
		return "";
	}

	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
