/*
 * Lets a user change their bound mobile number in two steps. The first step asks the server for a
 * verification code for the number in the input field, which is pre-filled from the "phone" intent
 * extra. The second step posts that number and code as a user edit. Both requests send a JSON
 * string under the "data" parameter, treat a "code" of "200" as success and otherwise toast the
 * server's "msg". A successful code request starts a countdown that locks the code button. A
 * successful edit saves the returned mobile, clears the stored login settings and opens the login
 * screen.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppManager;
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

public class ModifyPhoneActivity extends BaseActivity {
	// 定义控件
	private Button topbar_left_bt, getVercodeBt, ok_bt;
	private EditText userNameEt, vercodeEt;
	private String phone;// 手机号
	private Context context;// 上下文
	/**
	 * Created in initData and started only after a successful code request. It is cancelled in
	 * onDestroy.
	 */
	private TimeCount timeCount;// 倒计时控制

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	/**
	 * Only emptiness is checked here, so any non-empty text, whatever its format, is sent to the
	 * server.
	 */
	private View.OnClickListener getVercodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userName = userNameEt.getText().toString();
			if (StringUtils.isNotEmpty(userName)) {
				getVercode(userName);
			} else {
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userName = userNameEt.getText().toString();
			String vercode = vercodeEt.getText().toString();
			if (validateLogin(userName, vercode)) {
				modify(userName, vercode);
			}
		}
	};

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		vercodeEt = (EditText) findViewById(R.id.vercode_et);
		ok_bt = (Button) findViewById(R.id.ok_bt);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// When the extra is absent or empty the field is left as laid out. initData reads
		// userNameEt, so initViews must already have bound it.
		phone = getIntent().getStringExtra("phone");
		if (StringUtils.isNotEmpty(phone)) {
			userNameEt.setText(phone);
		}
		initTimeCount();
	}

	private void initTimeCount() {
		// 初始化时间控制
		timeCount = new TimeCount(60000, 1000);
	}

	/** 获取验证码 */
	private void getVercode(String userName) {
		// When checkNetwork returns false, no dialog is shown and no request is sent.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();// 显示进度条
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", userName);// 用户名
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.GET_VERCODE, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// The dialog is dismissed before parsing, so it closes even if the
							// body cannot be read as JSON.
							progressDialog.dismiss();// 关闭进度条
							try {
								String result = new String(responseBody, "UTF-8");
								org.json.JSONObject jo = new org.json.JSONObject(result);
								// 获取code，data
								String code = jo.getString("code");
								if (code.equals("200")) {
									String data = jo.getString("data");
									doSucessGetVercode(data);
								} else {
									String msg = jo.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
								CommonUtil.sendToast(context, "数据解析失败");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();// 关闭进度条
							// A transport or HTTP failure is only logged and no message reaches
							// the user.
							System.out.println("code>>" + statusCode + ">>error>>"
									+ error);
						}
					});
		}
	}

	private void doSucessGetVercode(String data) {
		JSONObject jsonObject = JSONObject.parseObject(data);
		// The countdown starts before the "random" check, so the button locks even when the data
		// lacks that key. The success toast only appears when the key is present.
		timeCount.start();
		if (jsonObject.containsKey("random")) {// 验证码
			jsonObject.getString("random");
			CommonUtil.sendToast(context, "发送成功");
		}
	}

	/**
	 * The user name is checked first, so at most one toast is shown. Only exactly empty strings
	 * fail, which means whitespace passes.
	 */
	private boolean validateLogin(String userName, String vercode) {
		boolean validate = true;
		if (userName.equals("")) {
			validate = false;
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		} else if (vercode.equals("")) {
			validate = false;
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		}
		return validate;
	}

	/** 修改手机请求 */
	private void modify(String userName, String vercode) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			// The user id is read from saved settings; if it was never stored, the request carries
			// whatever getSetting returns for a missing key.
			String userId = SharedPreferencesUtil.getSetting(context, "user_id");
			jsonObject.put("value", userName);// 用户名
			jsonObject.put("random", vercode);// 验证码
			jsonObject.put("type", "10");// 类型10：手机
			jsonObject.put("userid", userId);
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.USER_EDIT, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String result = new String(responseBody, "UTF-8");
								org.json.JSONObject jo = new org.json.JSONObject(result);
								// 获取code，data
								String code = jo.getString("code");
								// Success is decided by the body's "code" field, not the HTTP
								// status. An HTTP 200 whose body has another code goes to the msg
								// branch.
								if (code.equals("200")) {
									String data = jo.getString("data");
									System.out.println("a>>" + result);
									doSucessModify(data);
								} else {
									String msg = jo.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
								CommonUtil.sendToast(context, "数据解析失败");
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>"
									+ error);
						}
					});
		}
	}

	/** 修改成功 */
	private void doSucessModify(String data) {
		try {
			// A missing "mobile" key throws JSONException. In that case nothing is saved or
			// cleared and the screen stays open.
			org.json.JSONObject jsonObject = new org.json.JSONObject(data);
			String mobile = jsonObject.getString("mobile");
			// 保存数据
			SharedPreferencesUtil.setSetting(context, "mobile", mobile);
			CommonUtil.sendToast(context, "修改成功");
			// Result code 3 is set before finish, so the activity that started this one receives
			// it. ModifyUserInfoActivity is closed through AppManager as well.
			setResult(3);// 编辑修改成功
			AppManager.getAppManager().finishActivity(ModifyUserInfoActivity.class);
			// 清除登录信息，重新登录
			SharedPreferencesUtil.removeSetting(context, "user_name");
			SharedPreferencesUtil.removeSetting(context, "user_head");
			SharedPreferencesUtil.removeSetting(context, "user_id");
			SharedPreferencesUtil.removeSetting(context, "mobile_check");
			SharedPreferencesUtil.removeSetting(context, "mobile");
			startActivityLeft(new Intent(context, LoginActivity.class));
			finish();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		getVercodeBt.setOnClickListener(getVercodeListener);
		ok_bt.setOnClickListener(modifyClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		// 设置页面
		return R.layout.activity_user_modify_phone;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the button after the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	// 计时器

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button's text, red border and white text, and makes it clickable again
			// for another request.
			getVercodeBt.setText("获取验证码");
			getVercodeBt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_line_radius_red));
			getVercodeBt.setTextColor(getResources().getColor(R.color.white));
			getVercodeBt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVercodeBt.setClickable(false);
			getVercodeBt.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.border_line_radius_hint));
			getVercodeBt.setTextColor(getResources().getColor(R.color.gray));
			// Shows whole seconds left by integer division. For example, 45300 ms remaining
			// displays "45秒".
			getVercodeBt.setText((millisUntilFinished / 1000) + "秒");
		}
	}

}
