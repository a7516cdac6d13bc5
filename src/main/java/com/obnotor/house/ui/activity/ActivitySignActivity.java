/*
 * Collects a phone number and a real name to sign up for one activity, whose id arrives in the
 * "activity_id" intent extra. Tapping confirm reads both fields; validateActivitySign checks that
 * they are non-empty, and activitySign posts them with the id to the sign-up endpoint. A "200"
 * code shows a success toast and closes the screen. Any other outcome keeps the screen open and
 * shows a toast.
 */
package com.obnotor.house.ui.activity;

import android.content.Context;
import android.graphics.Color;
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
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

//活动报名
public class ActivitySignActivity extends BaseActivity{
	private Button backBt;
	private Context context;
	private EditText phoneEt;
	private EditText realNameEt;
	private Button sureBt;
	/**
	 * Read once in initData; it is null if the launching intent lacks the extra, and is sent
	 * unchanged as "id".
	 */
	private String activityId;

	@Override
	protected void initViews() {
		Topbar houseTopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = houseTopbar.getLeftBt();
		houseTopbar.setToolbarCentreText("活动报名");
		phoneEt = (EditText) findViewById(R.id.tel_et);
		phoneEt.setHintTextColor(Color.parseColor("#ACACAC"));
		realNameEt = (EditText) findViewById(R.id.real_name_et);
		realNameEt.setHintTextColor(Color.parseColor("#ACACAC"));
		sureBt = (Button) findViewById(R.id.sure_bt);
	}

	@Override
	protected void initData() {
		// Toasts use the application context rather than the activity.
		context = getApplicationContext();
		activityId = getIntent().getStringExtra("activity_id");
	}

	private void activitySign(String mobile, String realName){
		// Without a network nothing is sent and the user sees no message.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", activityId);
			jsonObject.put("mobile", mobile);
			jsonObject.put("realname", realName);
			// The three fields travel as a single JSON string under the form parameter "data".
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.ACTIVITY_SIGN, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] respBody) {
					progressDialog.dismiss();
					try {
						String responseStr = new String(respBody,"UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
						String code = jsonObject.getString("code");
						// Success closes the screen with finish. A different code shows the
						// server's "msg" and leaves the form filled in for another try.
						if(code.equals("200")){
							CommonUtil.sendToast(context, "活动报名成功");
							finish();
						}else{
							//失败
							String msg = jsonObject.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
						CommonUtil.sendToast(context, "活动报名失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] arg1,
						byte[] arg2, Throwable error) {
					// A transport failure or an unsuccessful HTTP status gets only the generic
					// toast; the entered values stay in the form.
					progressDialog.dismiss();
					System.out.println("code>>" + code + ">>error>>" + error);
					CommonUtil.sendToast(context, "活动报名失败");
				}
			});
		}
	}

	/**
	 * Checks the phone first, then the name, and toasts only the first problem found. Empty means
	 * null or zero length, so a value made of spaces passes.
	 */
	private boolean validateActivitySign(String mobile, String realName){
		boolean isRight = false;
		if(StringUtils.isEmpty(mobile)){
			CommonUtil.sendToast(context, getResources().getString(R.string.tel_not_null));
		}else if(StringUtils.isEmpty(realName)){
			CommonUtil.sendToast(context, getResources().getString(R.string.custome_name_not_null));
		}else{
			isRight = true;
		}
		return isRight;
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		sureBt.setOnClickListener(commitListener);
	}

	@Override
	protected int getContentLayoutId() {
		// This layout is shared with SubscriptionActivity, which looks up the same view ids.
		return R.layout.subscription;
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener commitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = phoneEt.getText().toString();
			String realName = realNameEt.getText().toString();
			if(validateActivitySign(phone, realName)){
				activitySign(phone, realName);
			}
		}
	};
}
