/*
 * Lets the user register interest in buying one property by submitting a phone number and a real
 * name, along with the "property_id" intent extra. The confirm button runs validateHouseIntent.
 * When both fields are filled, houseIntent posts them to the house-intent endpoint and reports the
 * outcome as a toast. Unlike the sign-up screen, a successful response leaves this screen open.
 */
package com.obnotor.house.ui.activity;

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
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class SubscriptionActivity extends BaseActivity {
	private Button backBt;
	private Context context;
	private EditText phoneEt;
	private EditText realNameEt;
	private Button sureBt;
	/**
	 * Read from the intent in initData and sent as "id"; null if the extra is missing.
	 */
	private String propertyId;

	@Override
	protected void initViews() {
		Topbar houseTopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = houseTopbar.getLeftBt();
		houseTopbar.setToolbarCentreText("楼盘认购");
		phoneEt = (EditText) findViewById(R.id.tel_et);
		realNameEt = (EditText) findViewById(R.id.real_name_et);
		sureBt = (Button) findViewById(R.id.sure_bt);
	}

	@Override
	protected void initData() {
		// Toasts are shown through the application context, not the activity.
		context = getApplicationContext();
		propertyId = getIntent().getStringExtra("property_id");
	}

	private void doFailedHouseIntent(String data){
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
		back();
	}

	/**
	 * The response data is ignored; only a fixed success toast is shown and the form stays open.
	 */
	private void doSucessHouseIntent(String data){
		CommonUtil.sendToast(context, "楼盘认购成功");
	}

	private void houseIntent(String mobile, String realName){
		// With no network, no request is made and no message is shown.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", propertyId);
			jsonObject.put("mobile", mobile);
			jsonObject.put("realname", realName);
			// "id", "mobile" and "realname" are packed into one JSON string under the form
			// parameter "data".
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.HOUSE_INTENT, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] respBody) {
					progressDialog.dismiss();
					try {
						String responseStr = new String(respBody,"UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
						String code = jsonObject.getString("code");
						// "data" is read with optString, so a missing field still counts as
						// success.
						if(code.equals("200")){
							String data = jsonObject.optString("data");
							doSucessHouseIntent(data);
						}else{
							//失败
							String msg = jsonObject.getString("msg");
							// A non-200 code shows the server's "msg". If "msg" is missing, the
							// JSONException branch shows the generic failure toast instead.
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
						CommonUtil.sendToast(context, "楼盘认购失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] arg1,
						byte[] arg2, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + code + ">>error>>" + error);
					// A transport failure or an unsuccessful HTTP status gets only the generic
					// toast; the entered values remain in the form.
					CommonUtil.sendToast(context, "楼盘认购失败");
				}
			});
		}
	}

	/**
	 * Checks the phone before the name and toasts only the first empty one. Null or zero-length
	 * input fails, while whitespace passes.
	 */
	private boolean validateHouseIntent(String mobile, String realName){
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
		// Same layout as ActivitySignActivity, which is why both look up tel_et, real_name_et and
		// sure_bt.
		return R.layout.subscription;
	}

	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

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
			if(validateHouseIntent(phone, realName)){
				houseIntent(phone, realName);
			}
		}
	};
}
