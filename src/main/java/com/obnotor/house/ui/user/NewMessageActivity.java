package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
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

public class NewMessageActivity extends BaseActivity{
	
	private Context context;
	
	private Button topbar_left_bt;
	private ImageView setting;
	
	private LinearLayout activity_message;//活动
	private LinearLayout youhui_message;//优惠
	private LinearLayout zixun_message;//咨询
	private LinearLayout all_message;//其他
	
	
	
	private TextView activity_yuandian;//活动
	private TextView coupon_yuandian;//优惠
	private TextView information_yuandian;//咨询
	private TextView other_yuandian;//其他
	
	private TextView activity_notice;//活动
	private TextView coupon_notice;//优惠
	private TextView information_notice;//咨询
	private TextView other_notice;//其他
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		setting = (ImageView) findViewById(R.id.setting);
		
		activity_message = (LinearLayout) findViewById(R.id.activity_message);
		youhui_message = (LinearLayout) findViewById(R.id.youhui_message);
		zixun_message = (LinearLayout) findViewById(R.id.zixun_message);
		all_message = (LinearLayout) findViewById(R.id.all_message);
		
		activity_yuandian = (TextView) findViewById(R.id.activity_yuandian);
		coupon_yuandian = (TextView) findViewById(R.id.coupon_yuandian);
		information_yuandian = (TextView) findViewById(R.id.information_yuandian);
		other_yuandian = (TextView) findViewById(R.id.other_yuandian);
		
		activity_notice = (TextView) findViewById(R.id.activity_notice);
		coupon_notice = (TextView) findViewById(R.id.coupon_notice);
		information_notice = (TextView) findViewById(R.id.information_notice);
		other_notice = (TextView) findViewById(R.id.other_notice);
	
	}
	
	@Override
	protected void initData() {
		context = getApplicationContext();
		
		loadMessage();//获取系统消息
	}
	
//---------start获取系统消息-------------//
	private void loadMessage() {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(user_id)) {
				object.put("uid", user_id);
			}
			
			params.put("data", object.toString());
			HttpUtil.post(Protocol.MESSAGE_LIST, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
					try {
						String content = new String(responseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(content);
						
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String dataObject = jsonObject.getString("data");
							doSucessLoadMessage(dataObject);
						} else {
							String message = jsonObject.getString("msg");
							CommonUtil.sendToast(context, message);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>"+statusCode+">>error>>"+error);
			
				}
			});
	
		}
	}
	
	private void doSucessLoadMessage(String dataOjbect) {
		try {
			org.json.JSONObject jsonObject = new org.json.JSONObject(dataOjbect);
			String activity = jsonObject.getString("activity");
			String coupon = jsonObject.getString("coupon");
			String information = jsonObject.getString("information");
			String other = jsonObject.getString("other");
			
			String is_coupon_read = jsonObject.getString("is_coupon_read");
			String is_activity_read = jsonObject.getString("is_activity_read");
			String is_other_read = jsonObject.getString("is_other_read");
			
			if (StringUtils.isNotEmpty(activity)) {
				activity_notice.setText(activity);
			}
			
			if (StringUtils.isNotEmpty(coupon)) {
				coupon_notice.setText(coupon);
			}
			
			if (StringUtils.isNotEmpty(information)) {
				information_notice.setText(	information);
			}
			
			if (StringUtils.isNotEmpty(other)) {
				other_notice.setText(other);
			}
			
			if (is_coupon_read.equals("0")) {
				coupon_yuandian.setVisibility(View.VISIBLE);
			}else {
				coupon_yuandian.setVisibility(View.GONE);
			}
			
			if (is_activity_read.equals("0")) {
				activity_yuandian.setVisibility(View.VISIBLE);
			}else {
				activity_yuandian.setVisibility(View.GONE);
			}
			
			if (is_other_read.equals("0")) {
				other_yuandian.setVisibility(View.VISIBLE);
			}else {
				other_yuandian.setVisibility(View.GONE);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
//---------end获取系统消息-------------//
	

	
	@Override
	protected void onResume() {
		super.onResume();
		
		loadMessage();
	}

	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		setting.setOnClickListener(setClickListener);
		
		activity_message.setOnClickListener(activityClickListener);
		youhui_message.setOnClickListener(youhuiClickListener);
		zixun_message.setOnClickListener(zixunClickListener);
		all_message.setOnClickListener(allClickListener);
		
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_user_message;
	}
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * 跳转到消息设置页面
	 */
	private View.OnClickListener setClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,MessageSettingActivity.class);
			startActivityLeft(intent);
		}
	};
	
	/**
	 * 跳转到活动消息页面
	 */
	private View.OnClickListener activityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppConfig.getInstance().isLogin()) {
				SharedPreferencesUtil.setSetting(context, "have_message_activity", false);
				Intent intent = new Intent(context,ActivityMessageActivity.class);
				intent.putExtra("type", "activity");
				startActivityLeft(intent);
			}else {
				Intent intent = new Intent(context,LoginActivity.class);
				startActivityLeft(intent);
			}
		}
	};
	
	/**
	 * 跳转到优惠消息页面
	 */
	private View.OnClickListener youhuiClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppConfig.getInstance().isLogin()) {
				SharedPreferencesUtil.setSetting(context, "have_message_coupon", false);
				Intent intent = new Intent(context,ActivityMessageActivity.class);
				intent.putExtra("type", "coupon");
				startActivityLeft(intent);
			}else {
				Intent intent = new Intent(context,LoginActivity.class);
				startActivityLeft(intent);
			}
			
		}
	};
	
	/**
	 * 跳转到咨询消息页面
	 */
	private View.OnClickListener zixunClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
				SharedPreferencesUtil.setSetting(context, "have_message_information", false);
				Intent intent = new Intent(context,ActivityMessageActivity.class);
				intent.putExtra("type", "information");
				startActivityLeft(intent);
		}
	};
	
	/**
	 * 跳转到其他消息页面
	 */
	private View.OnClickListener allClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (AppConfig.getInstance().isLogin()) {
				SharedPreferencesUtil.setSetting(context, "have_message_other", false);
				Intent intent = new Intent(context,ActivityMessageActivity.class);
				intent.putExtra("type", "other");
				startActivityLeft(intent);
			}else {
				Intent intent = new Intent(context,LoginActivity.class);
				startActivityLeft(intent);
			}
		}
	};

}
