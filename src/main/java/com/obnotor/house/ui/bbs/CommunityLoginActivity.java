/*
 * Logs a user in to the community section and then opens the community screen that fits the saved
 * settings. A login tap runs validateLogin, then login posts the credentials. On a 200 reply,
 * doSucessLogin saves the returned profile to shared preferences, finishes this screen and starts
 * either SettingCommunityActivity or NoSettingCommunityActivity. The community list from the
 * "community_list" extra is passed on unchanged to whichever screen opens next, and the visitor
 * button takes the same list.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.UserInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class CommunityLoginActivity extends BaseActivity {
	private Topbar topbar;
	private Button backBt;
	private EditText userNameEt;
	private EditText passwordEt;
	private Button loginBt;
	private Button visitLoginBt;
	private Context context;
	/**
	 * Set in initData from the starting intent and only passed on to the next screen. It is null
	 * if the caller sent no such extra.
	 */
	private List<HouseBean> communityList;
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener loginListener = new View.OnClickListener() {
		public void onClick(View v) {
			String userName = userNameEt.getText().toString();
			String password = passwordEt.getText().toString();
			if (validateLogin(userName, password)) {
				login(userName, password);
			}
		}
	};

	private View.OnClickListener visitLoginListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The visitor entry skips login and goes straight to the community settings screen.
			Intent i = new Intent(context, SettingCommunityActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("community_list",
					(ArrayList<? extends Parcelable>) communityList);
			i.putExtras(bundle);
			startActivityLeft(i);
		}
	};

	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的社区");

		userNameEt = (EditText) findViewById(R.id.user_name_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		loginBt = (Button) findViewById(R.id.login_bt);
		visitLoginBt = (Button) findViewById(R.id.visit_login_bt);
	}

	/**
	 * 校验登录用户名密码
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private boolean validateLogin(String userName, String password) {
		// The username is checked before the password, so at most one toast shows: with both
		// fields empty, only the username message appears. Only the exact empty string fails, so a
		// value made of spaces passes.
		boolean validateResult = true;
		if (userName.equals("")) {
			validateResult = false;
			CommonUtil.sendToast(context,
					getString(R.string.username_not_null));
		} else if (password.equals("")) {
			validateResult = false;
			CommonUtil.sendToast(context,
					getString(R.string.password_not_null));
		}
		return validateResult;
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		communityList = getIntent().getParcelableArrayListExtra("community_list");
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		loginBt.setOnClickListener(loginListener);
		visitLoginBt.setOnClickListener(visitLoginListener);
	}

	/**
	 * 登录失败处理方法
	 * 
	 * @param msg
	 */
	private void doFailedLogin(final String msg) {
		// Shows the given message and closes the progress dialog opened by login.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * 登录成功处理方法
	 */
	private void doSucessLogin(String returnMsg) {
		// 获取基本信息
		CommonUtil.sendToast(context, "登录成功");
		// 设置用户id
		AppConfig.loginFlag = true;
		// returnMsg is the "data" field of the login reply, parsed as a UserInfo. Each field below
		// is saved only when it is non-blank, so a missing value leaves whatever was stored before
		// under that key.
		UserInfo user = JSON.parseObject(returnMsg, UserInfo.class);
		String userId = user.getUserid();
		if (StringUtils.isNotBlank(userId)) {
			SharedPreferencesUtil.setSetting(context, "user_id", userId);
		}

		// 设置用户手机号
		String mobile = user.getMobile();
		if (StringUtils.isNotBlank(mobile)) {
			SharedPreferencesUtil.setSetting(context, "mobile", mobile);
		}

		// 设置用户名
		String userName = user.getUsername();
		if (StringUtils.isNotBlank(userName)) {
			SharedPreferencesUtil.setSetting(context, "user_name", userName);
		}
		// 设置用户头像
		String userHead = user.getAvatar();
		if (StringUtils.isNotBlank(userHead)) {
			SharedPreferencesUtil.setSetting(context, "user_head", userHead);
		}
		// 设置手机校验状态
		String movilecheck = user.getMobileCheck();
		if (StringUtils.isNotBlank(movilecheck)) {
			SharedPreferencesUtil.setSetting(context, "mobile_check",movilecheck);
		}
		// This screen is finished before the next one starts, so going back from the next screen
		// does not return to the login form.
		finish();
		String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
		// When no city is saved, a fixed default city name is used for the community lookup.
		if(StringUtils.isEmpty(cityName)) {
			cityName="连云港";
		}
		
		Intent i = null;
		String communityId = SharedPreferencesUtil.getCommunityIdSetting(context, cityName);
		// A stored community id for that city means a community was already chosen, so its
		// settings screen opens.
		if (StringUtils.isNotEmpty(communityId)) {
			i = new Intent(context, SettingCommunityActivity.class);
		} else {
			// 设置社区为空，跳转社区选择界面
			i = new Intent(context, NoSettingCommunityActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("community_list",
				(ArrayList<? extends Parcelable>) communityList);
		i.putExtras(bundle);
		startActivityLeft(i);
	}

	/**
	 * 登录函数
	 * 
	 * @param userName
	 * @param password
	 */
	private void login(String userName, String password) {
		// Nothing is sent when checkNetwork reports no connection.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			// The credentials travel as one form field, "data", which holds a JSON object with
			// username, password and israndom, where israndom is always "0".
			JSONObject param = new JSONObject();
			param.put("username", userName);
			param.put("password", password);
			param.put("israndom", "0");
			params.put("data", param.toString());
			HttpUtil.post(Protocol.LOGIN, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] content) {
							// Each callback closes the dialog as its first step, so the dialog is
							// closed before the reply is parsed, whatever the reply holds.
							progressDialog.dismiss();
							try {
								String str = new String(content, "UTF-8");
								org.json.JSONObject obj = new org.json.JSONObject(str);
								String code1 = obj.getString("code");
								// The status arrives as a string and is compared to "200". Any
								// other code shows the reply's msg text and leaves the user on
								// this screen.
								if (code1.equals("200")) {
									String data = obj.getString("data");
									doSucessLogin(data);
								} else {
									String msg = obj.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								// A body that is not valid JSON, or that lacks code, data or msg,
								// ends here with only a log line and no message to the user.
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
							}
						}

						@Override
						public void onFailure(int code, Header[] headers,
								byte[] content, Throwable error) {
							// On a transport failure only the status code and the error are
							// printed, and no message reaches the user.
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.community_login;
	}
}
