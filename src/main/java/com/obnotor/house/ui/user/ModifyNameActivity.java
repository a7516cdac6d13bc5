/*
 * Lets the user edit their nickname. The field is prefilled from the "name" intent extra, and the
 * OK button posts the new name. A successful reply stores the returned username in preferences,
 * sets result code 4 and leaves the screen. The request carries value, a fixed type of "7" and the
 * stored user id, and only a response code of "200" leads to doSucessModify.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class ModifyNameActivity extends BaseActivity {

	private Button topbar_left_bt;
	private Button ok_bt;
	private EditText name_edit;
	private Context context;
	/**
	 * Holds the name passed in by the caller and is used only to prefill the field; the click
	 * listener reads its own local copy from the edit text, so the submitted value is always what
	 * is currently typed.
	 */
	private String name;
	 
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_modify_name;
	}

	@Override
	protected void initViews() { 
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		ok_bt = (Button) findViewById(R.id.ok_bt);
		name_edit = (EditText) findViewById(R.id.name_edit);
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		name = getIntent().getStringExtra("name");
		if (StringUtils.isNotEmpty(name)) {
			name_edit.setText(name);
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		ok_bt.setOnClickListener(modifyClickListener);
	}

	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener modifyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String name = name_edit.getText().toString();
			if (StringUtils.isNotEmpty(name)) {
				modify(name);
			} else {
				CommonUtil.sendToast(context, "请输入昵称");
			}
		}
	};

	private void modify(String name) {
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		String uid = SharedPreferencesUtil.getSetting(context, "user_id");

		data.put("value", name);
		data.put("type", "7");
		data.put("userid", uid);
		params.put("data", data.toString());
		HttpUtil.post(Protocol.USER_EDIT, params,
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
								System.out.println("a>>" + s);
								doSucessModify(result);
							} else {
								String result = res.getString("msg");
								CommonUtil.sendToast(context, result);
							}

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							System.out.println("e1>>" + e1);
						} catch (JSONException e2) {
							e2.printStackTrace();
							System.out.println("e2>>" + e2);
							CommonUtil.sendToast(context, "数据解析失败");
						}

					}

					@Override
					public void onFailure(int code, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A transport failure only closes the dialog and logs; the user sees no
						// toast and the screen stays open.
						progressDialog.dismiss();

						System.out.println("code>>" + code + ">>error>>"
								+ error);
					}
				});
	}

	/**
	 * Stores the username the server returns, not the typed text, so the saved name matches the
	 * server's copy. If data is not JSON or has no username, only an error toast is shown and the
	 * screen stays open.
	 */
	private void doSucessModify(String result) {
		try {
			org.json.JSONObject data = new org.json.JSONObject(result);
			String userName = data.getString("username");
			SharedPreferencesUtil.setSetting(context, "user_name", userName);
			CommonUtil.sendToast(context, "修改成功");
			// The result code is set before back() is called, so it is already in place when the
			// screen is left.
			setResult(4);
			back();
		} catch (JSONException e) {
			e.printStackTrace();
			CommonUtil.sendToast(context, "数据解析失败");
		}
	}
}
