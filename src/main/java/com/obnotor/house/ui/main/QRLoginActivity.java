/*
 * Confirms or cancels a QR code login for the stored user against a user service. That service's
 * base URL comes from the house.user.url system property. initData builds a status URL and
 * loadAgain posts it; each reply with code 200 shows the server message and schedules another post
 * five seconds later. Any other code ends the polling, shows the message in red and turns the
 * login button into a rescan button. The two buttons post confirm, decline or reset requests, each
 * through a freshly configured client.
 */
package com.obnotor.house.ui.main;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.Md5Encoder;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QRLoginActivity extends BaseActivity {

	private TextView tishi_txt;
	private Button login_btn;
	private Button cancel_btn;
	private String encode;
	private String uid;
	private String macheId;
	private String url;
	/**
	 * Base for every request URL in this class. Paths and query parameters are appended to it as
	 * plain text.
	 */
	private String userUrl = System.getProperty("house.user.url", "https://user.house.example/");
	private Context context;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_qr_login; // 每个页面显示的布局
	}

	@Override
	protected void initViews() {
		tishi_txt = (TextView) findViewById(R.id.tishi_txt);
		login_btn = (Button) findViewById(R.id.login_btn);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		encode = getIntent().getStringExtra("encode");
		uid = SharedPreferencesUtil.getSetting(AppContext.getInstance(),
				"user_id");
		String city = getIntent().getStringExtra("cityCode");
		
		// The sign is the MD5 of the method name, the city code and a fixed suffix joined without
		// separators. For city 5 it hashes "user.ewmOvertime5" plus the suffix, so a different
		// city gives a different sign.
		String lastString = "user.ewmOvertime"+city+"SIGN_SALT_PLACEHOLDER";
		String md5Str = Md5Encoder.md5(lastString);
		macheId = Protocol.macheID;
		url = userUrl + "user/ewmOvertime?encode=" + encode + "&uid=" + uid + "&sign=" + md5Str+"&city="+city+"&macheId="+macheId;
		
		// Starts the polling cycle at once.
		loadAgain();
	}

	private void loadAgain() {
		// Plain HTTP goes to port 80 and HTTPS to port 443. Every timeout below is ten seconds.
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(10000);
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		client.setUserAgent("Suntoo-Android");

		RequestParams params = new RequestParams();
		System.out.println("url>>" + url);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(result);
					// Only code 200 keeps polling, through doSuccessLoadAgain. Any other code, a
					// parse error or a failed request ends the cycle.
					if (obj.getString("code").equals("200")) {

						String msg = obj.getString("msg");
						tishi_txt.setText(msg);
						doSuccessLoadAgain();
					} else {
						String msg = obj.getString("msg");
						tishi_txt.setText(msg);
						tishi_txt.setTextColor(getResources().getColor(
								R.color.red));
						// Rescan mode: loginClickListener checks isChongXin and then resets the
						// code instead of confirming.
						login_btn.setText("重新扫描");
						cancel_btn.setVisibility(View.GONE);
						isChongXin = true;
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					System.out.println("e1>>" + e1);
				} catch (JSONException e2) {
					e2.printStackTrace();
					System.out.println("e2>>" + e2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Network failures are only logged; the screen keeps its current text and polling
				// stops.
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}

	/**
	 * Once set, it is never cleared in this class, so the login button stays in rescan mode for
	 * the rest of this screen.
	 */
	private boolean isChongXin = false;
	Handler handler = new Handler();
	// Polls the login state again
	Runnable run = new Runnable() {
		@Override
		public void run() {
			loadAgain();
		}
	};

	private void doSuccessLoadAgain() {
		if (!isFinishing()) {
			// Nothing is scheduled once the activity is finishing, so a reply arriving after
			// leaving does not restart polling.
			handler.postDelayed(run, 5000);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops any pending poll so that it cannot run after the screen is destroyed.
		handler.removeCallbacks(run);
		super.onDestroy();
	}

	@Override
	protected void addListeners() { // 添加点击事件
		cancel_btn.setOnClickListener(cancelClicKListener);
		login_btn.setOnClickListener(loginClickListener);
	}
	
	
	private View.OnClickListener cancelClicKListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// action=no declines the login. The same endpoint with action=yes confirms it.
			String url1 = userUrl + "user/selectEwmLogin.html?encode=" + encode + "&uid=" + uid
					+ "&macheId="+macheId+"&action=no";
			loadCancel(url1);
		}
	};

	private View.OnClickListener loginClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// In rescan mode the button resets the code on the server instead of confirming the
			// login.
			if (isChongXin) {
				String url2 = userUrl + "user/ewmReset.html?encode=" + encode;
				loadSaoMiao(url2);
			} else {
				String url3 = userUrl + "user/selectEwmLogin.html?encode=" + encode + "&uid="
						+ uid + "&macheId="+macheId+"&action=yes";
				loadLogin(url3);
			}

		}
	};

	
	private void loadSaoMiao(String url){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(10000);
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		client.setUserAgent("Suntoo-Android");

		RequestParams params = new RequestParams();
		System.out.println("url>>" + url);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(result);
					if (obj.getString("code").equals("200")) {

						// Only back() is needed here, because the status reply that set rescan
						// mode did not schedule another poll.
						back();
					} else {
						String msg = obj.getString("msg");
						CommonUtil.sendToast(QRLoginActivity.this.context, msg);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					System.out.println("e1>>" + e1);
				} catch (JSONException e2) {
					e2.printStackTrace();
					System.out.println("e2>>" + e2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	private void loadLogin(String url){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(10000);
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		client.setUserAgent("Suntoo-Android");

		RequestParams params = new RequestParams();
		System.out.println("url>>" + url);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(result);
					if (obj.getString("code").equals("200")) {

						String msg = obj.getString("msg");
						CommonUtil.sendToast(QRLoginActivity.this.context, msg);
						// Closes the scanner through its static handle and then this screen, so
						// neither stays on the stack after the login.
						MipcaActivityCapture.EwmInstance.finish();
						finish();
					} else {
						String msg = obj.getString("msg");
						CommonUtil.sendToast(QRLoginActivity.this.context, msg);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					System.out.println("e1>>" + e1);
				} catch (JSONException e2) {
					e2.printStackTrace();
					System.out.println("e2>>" + e2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	private void loadCancel(String url){
		AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
		client.setTimeout(10000);
		client.setConnectTimeout(10000);
		client.setResponseTimeout(10000);
		client.setUserAgent("Suntoo-Android");

		RequestParams params = new RequestParams();
		System.out.println("url>>" + url);
		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String result = new String(responseBody, "UTF-8");
					JSONObject obj = new JSONObject(result);
					if (obj.getString("code").equals("200")) {
						// The pending poll is removed before leaving, so no status request follows
						// the decline.
						handler.removeCallbacks(run);
						back();
					} else {
						String msg = obj.getString("msg");
						CommonUtil.sendToast(QRLoginActivity.this.context, msg);
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					System.out.println("e1>>" + e1);
				} catch (JSONException e2) {
					e2.printStackTrace();
					System.out.println("e2>>" + e2);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	
}
