/*
 * Binds a phone number to the stored user. One button asks the server for a verification code for
 * the typed number. The other posts the number and code and, on success, marks the phone as
 * checked in shared preferences and leaves the screen. Both requests follow the same path: a
 * network check, a progress dialog, and a JSON string under the "data" parameter. Then the dialog
 * is dismissed and the response code is read, where only "200" counts as success and any other
 * code shows the server's msg.
 */
package com.obnotor.house.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class MobileCheckActivity extends BaseActivity {

	private Button backBt;
	private Button get_vercode_bt;
	private Button register_bt;
	private EditText user_name_et;
	private EditText vercode_et;

	@Override
	protected int getContentLayoutId() {
		return R.layout.user_mobilecheck;
	}

	@Override
	protected void initViews() {
		// The top bar is built around the included layout view, and its left button becomes the
		// back button.
		Topbar bar = new Topbar(findViewById(R.id.house_topbar));
		backBt = bar.getLeftBt();
		bar.setToolbarCentreText("绑定手机");


		user_name_et = (EditText) findViewById(R.id.user_name_et);
		vercode_et = (EditText) findViewById(R.id.vercode_et);
		get_vercode_bt = (Button) findViewById(R.id.get_vercode_bt);
		register_bt = (Button) findViewById(R.id.register_bt);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		register_bt.setOnClickListener(registerListener);
		get_vercode_bt.setOnClickListener(getVercodeListener);
	}

	private View.OnClickListener getVercodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String user_name = user_name_et.getText().toString();
			// Only emptiness is checked here; the format of the number is left to the server.
			if (StringUtils.isNotEmpty(user_name)) {
				getVercode(user_name);
			} else {
				CommonUtil.sendToast(getApplicationContext(), "手机号不能为空");
			}
		}
	};
	private View.OnClickListener backListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					back();
		}
	};
	private View.OnClickListener registerListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			/** 判断是否为空 */
			String tel = user_name_et.getText().toString();
			String code = vercode_et.getText().toString();
			// Both fields must be non-empty before any request is sent; each empty field gets its
			// own toast and ends the click.
			if (tel.equals("")) {
				CommonUtil.sendToast(getApplicationContext(), "手机号不能为空");
				return;
			}
			if (code.equals("")) {
				CommonUtil.sendToast(getApplicationContext(), "验证码不能为空");
				return;
			}

			boundtel(tel, code);
		}
	};

	/**
	 * Sends the user id from preferences together with the number and code to BOUNDTAL; the
	 * progress dialog opened here is closed in both callbacks.
	 */
	private void boundtel(String tel, String code) {
		if (!CommonUtil.checkNetwork(this)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("userid",
				SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
		data.put("tel", tel);
		data.put("code", code);
		params.put("data", data.toString());
		HttpUtil.post(Protocol.BOUNDTAL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers,
										  byte[] responseBody) {
						progressDialog.dismiss();

						try {
							String s = new String(responseBody, "UTF-8");
							org.json.JSONObject res = new org.json.JSONObject(s);
							String state = res.getString("code");
							if (state.equals("200")) {
								// Records the successful binding in preferences before the screen
								// is left; on any other code the user stays here to retry.
								SharedPreferencesUtil.setSetting(AppContext.getInstance(), "mobile_check", "1");
								back();
							} else {
								String result = res.getString("msg");
								CommonUtil.sendToast(getApplicationContext(), result);
							}

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							System.out.println("e1>>" + e1);
						} catch (JSONException e2) {
							e2.printStackTrace();
							System.out.println("e2>>" + e2);
							// A body that is not valid JSON, or lacks code or msg, ends here with
							// a generic failure toast instead of the server's message.
							CommonUtil.sendToast(getApplicationContext(), "绑定失败");
						}

					}

					@Override
					public void onFailure(int code, Header[] headers,
										  byte[] responseBody, Throwable error) {
						progressDialog.dismiss();

						System.out.println("code>>" + code + ">>error>>" + error);
						CommonUtil.sendToast(getApplicationContext(), "绑定失败，请检查网络");
					}
				});
	}

	/**
	 * Posts only the mobile number to GET_VERCODE; on "200" the data string goes to
	 * doSucessGetVercode, and failures show a toast.
	 */
	private void getVercode(String user_name) {
		if (!CommonUtil.checkNetwork(this)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("mobile", user_name);
		params.put("data", data.toString());
		HttpUtil.post(Protocol.GET_VERCODE, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers,
										  byte[] responseBody) {
						progressDialog.dismiss();

						try {
							String s = new String(responseBody, "UTF-8");
							org.json.JSONObject res = new org.json.JSONObject(s);
							String state = res.getString("code");
							if (state.equals("200")) {
								String result = res.getString("data");
								doSucessGetVercode(result);
							} else {
								String result = res.getString("msg");
								CommonUtil.sendToast(getApplicationContext(), result);
							}

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							System.out.println("e1>>" + e1);
						} catch (JSONException e2) {
							e2.printStackTrace();
							System.out.println("e2>>" + e2);
							CommonUtil.sendToast(getApplicationContext(), "获取验证码失败");
						}

					}

					@Override
					public void onFailure(int code, Header[] headers,
										  byte[] responseBody, Throwable error) {
						progressDialog.dismiss();

						System.out.println("code>>" + code + ">>error>>" + error);
						CommonUtil.sendToast(getApplicationContext(), "获取验证码失败");
					}
				});
	}

	private void doFailedGetVercode(String result) {
		CommonUtil.sendToast(this, result);
		progressDialog.dismiss();
	}

	// Fills in the verification code if the server returns it
	private void doSucessGetVercode(String result) {
		// The data string is parsed again with fastjson; when there is no random key, the code
		// field is left for the user to fill in.
		JSONObject object = JSONObject.parseObject(result);
		if (object.containsKey("random")) {
			String vercode = object.getString("random");
			vercode_et.setText(vercode);
		}

	}

}
