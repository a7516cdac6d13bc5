/*
 * Lets the user register interest in a property picked on this screen, rather than one passed in.
 * Tapping the property row opens SearchCommunityNameActivity for a result; onActivityResult stores
 * the chosen community's id in propertyId and shows its name. The confirm button validates the
 * phone, the name and the shown property name. houseIntent then posts phone, name and propertyId
 * to the same house-intent endpoint that SubscriptionActivity uses. Cancel finishes the screen
 * directly, while the top-bar button goes through back().
 */
package com.obnotor.house.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.oldhouse.CommunityNameInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.property.SearchCommunityNameActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class WantBuyPropertyActivity extends BaseActivity {
	private Button backBt;
	private Button cancelBt;
	private Context context;
	private EditText phoneEt;
	private EditText userNameEt;
	private Button sureBt;
	private TextView propertyNameTv;
	private RelativeLayout propertyNameRl;
	/**
	 * Null until a community is chosen in onActivityResult; it is not read from the launching
	 * intent.
	 */
	private String propertyId;

	@Override
	protected void initViews() {
		Topbar houseTopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = houseTopbar.getLeftBt();
		houseTopbar.setToolbarCentreText("意向认购");
		phoneEt = (EditText) findViewById(R.id.tel_et);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		propertyNameTv = (TextView) findViewById(R.id.property_name_tv);
		propertyNameRl = (RelativeLayout) findViewById(R.id.property_name_rl);
		sureBt = (Button) findViewById(R.id.sure_bt);
		cancelBt = (Button) findViewById(R.id.cancel_bt);
	}

	@Override
	protected void initData() {
		// Only the context is set here; no intent extras are read.
		context = getApplicationContext();
	}

	private void doFailedHouseIntent(String data){
		CommonUtil.sendToast(context, data);
		progressDialog.dismiss();
		back();
	}

	/**
	 * The response data is ignored; a fixed toast is shown and the screen stays open.
	 */
	private void doSucessHouseIntent(String data){
		CommonUtil.sendToast(context, "意向认购成功");
	}

	private void houseIntent(String mobile, String realName){
		// With no network, nothing is sent and no message is shown.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			// propertyId is the id stored by onActivityResult; the displayed name is used only for
			// validation.
			jsonObject.put("id", propertyId);
			jsonObject.put("mobile", mobile);
			jsonObject.put("realname", realName);
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.HOUSE_INTENT, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] respBody) {
					progressDialog.dismiss();
					try {
						String responseStr = new String(respBody,"UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
						String code = jsonObject.getString("code");
						// Unlike SubscriptionActivity, "data" is read with getString, so a "200"
						// response that lacks "data" goes to the JSONException branch and shows
						// the failure toast.
						if(code.equals("200")){
							String data = jsonObject.getString("data");
							doSucessHouseIntent(data);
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
						CommonUtil.sendToast(context, "意向认购失败");
					}
				}

				@Override
				public void onFailure(int code, Header[] arg1,
						byte[] arg2, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + code + ">>error>>" + error);
					CommonUtil.sendToast(context, "意向认购失败");
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code. Result code 1 carries a
		// CommunityNameInfo under "select_community_name", and any other result code leaves the
		// previous choice unchanged.
		switch (resultCode) {
		case 1://选择楼盘后返回的
			CommunityNameInfo communityInfo = (CommunityNameInfo) data.getSerializableExtra("select_community_name");
			propertyId = communityInfo.getId();
			propertyNameTv.setText(communityInfo.getName());
		// Case 1 falls through into default, which only breaks, so the missing break changes
		// nothing.
		default:
			break;
		}
	}

	/**
	 * The property check uses the text shown in propertyNameTv, not propertyId. The layout's
	 * 请选择 is only a hint, so the text stays empty until a community is picked.
	 */
	private boolean validateHouseIntent(String mobile, String realName, String propertyName){
		boolean isRight = false;
		if(StringUtils.isEmpty(mobile)){
			CommonUtil.sendToast(context, getResources().getString(R.string.tel_not_null));
		}else if(StringUtils.isEmpty(realName)){
			CommonUtil.sendToast(context, getResources().getString(R.string.custome_name_not_null));
		}else if(StringUtils.isEmpty(propertyName)){
			CommonUtil.sendToast(context, "楼盘名不能为空");
		}else{
			isRight = true;
		}
		return isRight;
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		cancelBt.setOnClickListener(cancelListener);
		sureBt.setOnClickListener(commitListener);
		propertyNameRl.setOnClickListener(searchCommunityNameListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.want_buy;
	}

	/**
	 * Cancel calls finish() directly, while the top-bar button uses back().
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnClickListener searchCommunityNameListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//搜索选择小区名
			Intent intent = new Intent(context, SearchCommunityNameActivity.class);
			// Request code 0 is never checked in onActivityResult; only the result code matters
			// there.
			startActivityForResult(intent, 0);
		}
	};

	private View.OnClickListener commitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = phoneEt.getText().toString();
			// The user-name field's text is what gets sent as "realname".
			String userName = userNameEt.getText().toString();
			String propertyName = propertyNameTv.getText().toString();
			// The property name must be non-empty to pass, but only propertyId is sent, so the
			// request depends on a prior pick through onActivityResult.
			if(validateHouseIntent(phone, userName, propertyName)){
				houseIntent(phone, userName);
			}
		}
	};
}
