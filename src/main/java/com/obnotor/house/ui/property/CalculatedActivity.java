/*
 * Shows a loan calculator web page in a WebView, reached by one of two paths chosen by the
 * "isCankao" extra. With the flag set, the "price" extra is rounded to two decimals and placed in
 * a calculator URL built from the "house.h5.url" system property, and the share button is hidden.
 * Without it, the price is posted to the server, and the reply supplies the page URL and the share
 * fields that the share button later uses. Links open in the same WebView, and the back key steps
 * back through its history before leaving the screen.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/** 贷款计算器
 */
public class CalculatedActivity extends BaseActivity {

	private Button topbar_left_bt;

	private WebView webview;
	private String url;
	/**
	 * These stay null until a load succeeds, and sharing does nothing while shareContent is empty.
	 */
	private String shareContent;
	private String sharePic;
	private String shareTitle;
	private String shareUrl;

	private Context context;

	private RelativeLayout share;
	// 判断是不是从参考来的，不用进行网络请求和分享
	private boolean isCankao = false;
	/**
	 * On the isCankao path it must be a numeric string, or Double.valueOf throws.
	 */
	private String price;

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		webview = (WebView) findViewById(R.id.webview);
		share = (RelativeLayout) findViewById(R.id.share);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		price = getIntent().getStringExtra("price");
		isCankao = getIntent().getBooleanExtra("isCankao", false);
		// Settings are applied before either path calls loadUrl.
		Webview();
		if (isCankao) {
			double p = Double.valueOf(price);
			// BigDecimal.valueOf goes through Double.toString, so 12.345 rounds half up to 12.35
			// rather than by binary value; the doubled result is joined into the URL the same way,
			// so values from 1e7 up appear in E notation.
			BigDecimal bd = BigDecimal.valueOf(p);
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			// 保留两位小数，进行计算
			double o = bd.doubleValue();
			// 参考过来的
			share.setVisibility(View.GONE);
			// This local url shadows the field, which stays unset on this path.
			String url = System.getProperty("house.h5.url", "http://h5.example/") + "h5calculator/debx.html?total=" + o + "&act=js&act2=xiangxi&havtop=0";
			System.out.println("url>>" + url);
			webview.loadUrl(url);
		} else {
			loadDetail();
		}

	}

	public void Webview() {

		WebSettings settings = webview.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	private void loadDetail() {
		// Without network nothing is requested, no progress dialog appears and the WebView stays
		// empty.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject body = new JSONObject();
			// An empty or null price sends an empty JSON body.
			if (StringUtils.isNotEmpty(price))
				body.put("total", price);
			params.put("data", body.toString());
			HttpUtil.post(Protocol.NEW_FANGDAI_JISUAN, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Both callbacks dismiss the dialog before anything else, so it closes
					// whatever the outcome.
					progressDialog.dismiss();
					try {
						String result = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(result);
						if (json.getString("code").equals("200")) {
							String data = json.getString("data");
							doSucessLoad(data);
						} else {
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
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

	private void doFailedLoad(String message) {
		CommonUtil.sendToast(context, message);
		progressDialog.dismiss();
	}

	/**
	 * The page loads only after all five keys are read; a missing key throws first, so nothing
	 * loads and the share fields stay partly set.
	 */
	private void doSucessLoad(String response) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(response);
			url = jsonObject.getString("url");
			sharePic = jsonObject.getString("sharePic");
			shareTitle = jsonObject.getString("shareTitle");
			shareContent = jsonObject.getString("shareContent");
			shareUrl = jsonObject.getString("shareUrl");
			webview.loadUrl(url);
		} catch (org.json.JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		webview.setWebViewClient(webViewClient);
		share.setOnClickListener(shareClcikListener);
	}

	/**
	 * Returning true after loading the link keeps every navigation inside this WebView.
	 */
	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webview.loadUrl(url);
			return true;
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener shareClcikListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (StringUtils.isNotEmpty(shareContent)) {
				UMImage image = new UMImage(CalculatedActivity.this, sharePic);
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareTitle);
				web.setThumb(image);
				web.setDescription(shareContent);
				share(CalculatedActivity.this, null, shareContent, image, web);
			}
		}
	};

	/**
	 * 用webview.goBack()可以返回上一个网页 这里复写返回键，按返回键时会判断能否后退，能则后退，不能则按默认处理
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only when the WebView has history is the key consumed; otherwise the default back
		// handling closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_new_fangdai;
	}
}
