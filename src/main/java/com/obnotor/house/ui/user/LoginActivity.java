/*
 * Signs a user in against the LOGIN endpoint. The button checks that both fields are non-empty.
 * login then posts them as one JSON string in the data form field. On a response code of "200",
 * doSucessLogin parses the data object into UserInfo, stores its non-blank fields in shared
 * preferences and returns result code 1. Any other code shows the server's msg. Register and
 * forgot-password open their own screens.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.UserInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 用户登录：成功后保存用户信息，以结果码 1 返回
 */
public class LoginActivity extends BaseActivity {

	private Context context;
	private Button backBt;
	private EditText userNameEt;
	private EditText passwordEt;
	private Button loginBt;
	private TextView registerTv;
	private TextView forgetPasswordTv;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_login;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("登录");
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		loginBt = (Button) findViewById(R.id.login_bt);
		registerTv = (TextView) findViewById(R.id.register_tv);
		forgetPasswordTv = (TextView) findViewById(R.id.forget_password_tv);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		loginBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = userNameEt.getText().toString();
				String password = passwordEt.getText().toString();
				// Only truly empty text is rejected; input made of spaces is sent as typed.
				if (userName.equals("")) {
					CommonUtil.sendToast(context, getString(R.string.username_not_null));
				} else if (password.equals("")) {
					CommonUtil.sendToast(context, getString(R.string.password_not_null));
				} else {
					login(userName, password);
				}
			}
		});
		registerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityLeft(new Intent(context, RegisterActivity.class));
			}
		});
		forgetPasswordTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityLeft(new Intent(context, ForgetPasswordActivity.class));
			}
		});
	}

	private void login(String userName, String password) {
		// Without a network this method sends nothing and shows no progress dialog.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject param = new JSONObject();
			param.put("username", userName);
			param.put("password", password);
			param.put("israndom", "0");
			// The credentials travel as a single JSON string under the key data, not as separate
			// form fields.
			params.put("data", param.toString());
			HttpUtil.post(Protocol.LOGIN, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] content) {
					dissmissProgressDialog();
					try {
						// The body is read as UTF-8. The org.json envelope is checked here, while
						// fastjson parses the inner data object later.
						org.json.JSONObject obj = new org.json.JSONObject(new String(content, "UTF-8"));
						if (obj.getString("code").equals("200")) {
							doSucessLogin(obj.getString("data"));
						} else {
							CommonUtil.sendToast(context, obj.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						// A malformed body, or a missing code, msg or data key, lands here and
						// shows the generic failure toast.
						e.printStackTrace();
						CommonUtil.sendToast(context, "登录失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] content, Throwable error) {
					// On an HTTP failure the dialog closes and the error goes to standard output
					// only, with no toast.
					dissmissProgressDialog();
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * 保存用户信息（空值不覆盖），返回结果码 1
	 */
	private void doSucessLogin(String data) {
		UserInfo user = JSON.parseObject(data, UserInfo.class);
		// Each field is stored separately. A blank field keeps the value from an earlier login.
		// Example: an empty avatar in the response leaves a previously saved user_head in place.
		saveSetting("user_id", user.getUserid());
		saveSetting("mobile", user.getMobile());
		saveSetting("user_name", user.getUsername());
		saveSetting("user_head", user.getAvatar());
		saveSetting("mobile_check", user.getMobileCheck());
		CommonUtil.sendToast(context, "登录成功");
		setResult(1);
		back();
	}

	private void saveSetting(String key, String value) {
		// isNotBlank skips null, empty and whitespace-only values.
		if (StringUtils.isNotBlank(value)) {
			SharedPreferencesUtil.setSetting(context, key, value);
		}
	}
}
