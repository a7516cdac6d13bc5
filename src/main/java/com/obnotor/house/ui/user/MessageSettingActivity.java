/*
 * Shows eight notice switches, fills them from the settings saved on the server, and sends each
 * later toggle back to the server. initData starts the settings request. Its success path sets
 * every switch whose field is non-empty and then raises loadCount; onCheckedChanged ignores
 * toggles while loadCount is 0. A toggle posts its category with a "0" or "1" value. A rejected or
 * failed change is undone by revertSwitch, which finds the switch through the id whose resource
 * name equals the category string.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.MessageSettingInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.switchbutton.SwitchButton;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class MessageSettingActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Application context, set in initData and used for the network check, the stored user id and
	 * toasts.
	 */
	private Context context;

	private Button topbar_left_bt;
	private SwitchButton activity_notice;
	private SwitchButton coupon_notice;
	private SwitchButton information_notice;
	private SwitchButton floor_notice;
	private SwitchButton house_notice;
	private SwitchButton server_notice;
	private SwitchButton ai_notice;
	private SwitchButton system_notice;
	/**
	 * Category of the most recent toggle; loadChange receives its own final copy, so overwriting
	 * this field does not affect requests already sent.
	 */
	private String category;
	/**
	 * Counts completed settings loads. It stays 0 if the load fails, is rejected or cannot be
	 * parsed, and in that case no toggle is ever sent to the server.
	 */
	private int loadCount = 0;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_message_setting;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		activity_notice = (SwitchButton) findViewById(R.id.activity_notice);
		coupon_notice = (SwitchButton) findViewById(R.id.coupon_notice);
		information_notice = (SwitchButton) findViewById(R.id.information_notice);
		floor_notice = (SwitchButton) findViewById(R.id.floor_notice);
		house_notice = (SwitchButton) findViewById(R.id.house_notice);
		server_notice = (SwitchButton) findViewById(R.id.server_notice);
		ai_notice = (SwitchButton) findViewById(R.id.ai_notice);
		system_notice = (SwitchButton) findViewById(R.id.system_notice);
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		// The settings are requested even when not logged in; the switches are then made
		// unclickable, so they only show whatever the load sets.
		loadMessage();
		if (!AppConfig.getInstance().isLogin()){
			activity_notice.setClickable(false);
			coupon_notice.setClickable(false);
			information_notice.setClickable(false);
			floor_notice.setClickable(false);
			house_notice.setClickable(false);
			server_notice.setClickable(false);
			ai_notice.setClickable(false);
			system_notice.setClickable(false);
		}
	}

	/**
	 * Posts the stored user id and Protocol.macheID to MESSAGE_SETTING. A response whose code is
	 * "200" has its data string passed to doSucessLoadMessage; any other code shows the server's
	 * msg as a toast.
	 */
	private void loadMessage() {
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		data.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		data.put("macheId", Protocol.macheID);
		params.put("data", data.toString());
		HttpUtil.post(Protocol.MESSAGE_SETTING, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] responseBody) {
						// The dialog is dismissed before parsing, so it closes even when the body
						// is not valid JSON.
						progressDialog.dismiss();

						try {
							String s = new String(responseBody, "UTF-8");
							org.json.JSONObject res = new org.json.JSONObject(s);
							String state = res.getString("code");
							if (state.equals("200")) {
								String result = res.getString("data");
								doSucessLoadMessage(result);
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
						}

					}

					@Override
					public void onFailure(int code, Header[] headers,
							byte[] responseBody, Throwable error) {
						progressDialog.dismiss();

						System.out.println("code>>" + code + ">>error>>"
								+ error);
					}
				});
	}

	// A value of "1" means the notice is switched off
	private void doSucessLoadMessage(String result) {
		// Parsed with fastjson into MessageSettingInfo; a null or empty field leaves its switch as
		// it was, and any other value than "1", such as "0", checks it.
		MessageSettingInfo msgInfo = JSON.parseObject(result,
				MessageSettingInfo.class);
		if (StringUtils.isNotEmpty((msgInfo.getActivity_notice()))) {
			if (msgInfo.getActivity_notice().equals("1")) {
				activity_notice.setChecked(false);
			} else {
				activity_notice.setChecked(true);
			}
		}

		if (StringUtils.isNotEmpty((msgInfo.getCoupon_notice()))) {
			if (msgInfo.getCoupon_notice().equals("1")) {
				coupon_notice.setChecked(false);
			} else {
				coupon_notice.setChecked(true);
			}
		}

		if (StringUtils.isNotEmpty((msgInfo.getInformation_notice()))) {
			if (msgInfo.getInformation_notice().equals("1")) {
				information_notice.setChecked(false);
			} else {
				information_notice.setChecked(true);
			}
		}
		if (StringUtils.isNotEmpty((msgInfo.getFloor_notice()))) {
			if (msgInfo.getFloor_notice().equals("1")) {
				floor_notice.setChecked(false);
			} else {
				floor_notice.setChecked(true);
			}
		}
		if (StringUtils.isNotEmpty((msgInfo.getHouse_notice()))) {
			if (msgInfo.getHouse_notice().equals("1")) {
				house_notice.setChecked(false);
			} else {
				house_notice.setChecked(true);
			}
		}
		if (StringUtils.isNotEmpty((msgInfo.getServer_notice()))) {
			if (msgInfo.getServer_notice().equals("1")) {
				server_notice.setChecked(false);
			} else {
				server_notice.setChecked(true);
			}
		}
		if (StringUtils.isNotEmpty((msgInfo.getAi_notice()))) {
			if (msgInfo.getAi_notice().equals("1")) {
				ai_notice.setChecked(false);
			} else {
				ai_notice.setChecked(true);
			}
		}
		if (StringUtils.isNotEmpty((msgInfo.getSystem_notice()))) {
			if (msgInfo.getSystem_notice().equals("1")) {
				system_notice.setChecked(false);
			} else {
				system_notice.setChecked(true);
			}
		}

		// Raised only after all switches are set. setChecked on a switch whose state changes calls
		// onCheckedChanged if the listener is already registered, and because loadCount is still 0
		// at that point those calls return without sending a change.
		loadCount++;
	}

	/**
	 * Posts uid, macheId, category and value to CHANGE_NOTICE. A code other than "200" or a
	 * transport failure puts the switch back through revertSwitch. A body that fails to parse only
	 * logs, so the switch stays as the user set it.
	 */
	private void loadChange(final String category, final String value) {
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
		data.put("uid",
				SharedPreferencesUtil.getSetting(context, "user_id"));
		data.put("macheId", Protocol.macheID);
		data.put("category", category);
		data.put("value", value);
		params.put("data", data.toString());
		HttpUtil.post(Protocol.CHANGE_NOTICE, params,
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
								doSucessLoadChange();
							} else {
								revertSwitch(category, value);
								String result = res.getString("msg");
								CommonUtil.sendToast(context, result);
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
					public void onFailure(int code, Header[] headers,
							byte[] responseBody, Throwable error) {
						progressDialog.dismiss();
						revertSwitch(category, value);

						System.out.println("code>>" + code + ">>error>>"
								+ error);
					}
				});
	}

	private void doSucessLoadChange() {
	}

	/**
	 * Looks up the switch by treating category as an id resource name, so each category string in
	 * onCheckedChanged must match its layout id; the null check covers a name with no matching
	 * view.
	 */
	private void revertSwitch(String category, String value) {
		SwitchButton button = (SwitchButton) findViewById(getResources()
				.getIdentifier(category, "id", getPackageName()));
		if (button == null) {
			return;
		}
		// The listener is detached while the state is restored, so the revert does not start
		// another change request. Example: switching a notice off sends "1", and on failure
		// "1".equals("1") checks it again; a failed switch-on sends "0" and is unchecked again.
		button.setOnCheckedChangeListener(null);
		button.setChecked("1".equals(value));
		button.setOnCheckedChangeListener(this);
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);

		// All eight switches share this activity as their listener; onCheckedChanged tells them
		// apart by view id.
		activity_notice.setOnCheckedChangeListener(this);
		coupon_notice.setOnCheckedChangeListener(this);
		information_notice.setOnCheckedChangeListener(this);
		floor_notice.setOnCheckedChangeListener(this);
		house_notice.setOnCheckedChangeListener(this);
		server_notice.setOnCheckedChangeListener(this);
		ai_notice.setOnCheckedChangeListener(this);
		system_notice.setOnCheckedChangeListener(this);
	}

	private android.view.View.OnClickListener backClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private CompoundButton.OnCheckedChangeListener activityCheckListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Ignore changes until the settings have been loaded from the server
		if (loadCount < 1) {
			return;
		}
		// A checked switch means the notice is on and is sent as "0"; unchecked is sent as "1",
		// matching how doSucessLoadMessage reads the same values.
		String value = "0";
		if (isChecked) {
			value = "0";
		} else {
			value = "1";
		}
		// Each case sets category to the same text as the switch's id name, which revertSwitch
		// relies on to find the switch again.
		switch (buttonView.getId()) {
		case R.id.activity_notice:
			category = "activity_notice";
			loadChange(category, value);
			break;
		case R.id.coupon_notice:
			category = "coupon_notice";
			loadChange(category, value);
			break;
		case R.id.information_notice:
			category = "information_notice";
			loadChange(category, value);
			break;
		case R.id.floor_notice:
			category = "floor_notice";
			loadChange(category, value);
			break;
		case R.id.house_notice:
			category = "house_notice";
			loadChange(category, value);
			break;
		case R.id.server_notice:
			category = "server_notice";
			loadChange(category, value);
			break;
		case R.id.ai_notice:
			category = "ai_notice";
			loadChange(category, value);
			break;
		case R.id.system_notice:
			category = "system_notice";
			loadChange(category, value);
			break;
		default:
			break;
		}
	}

}
