package com.obnotor.house.ui.user;

import android.content.Context;
import android.os.CountDownTimer;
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

public class RegisterActivity extends BaseActivity{
	
	private Context context;
	private TimeCount timeCount;
	
	private Button backBt;
	private EditText userNameEt;
	private EditText vercodeEt;
	private EditText passwordEt;
	private EditText passwordEtTwo;
	private Button registerBt;
	private Button getVercodeBt;
	
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getVercodeBt.setText("获取验证码");
			getVercodeBt.setTextColor(getResources().getColor(R.color.red));
			getVercodeBt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getVercodeBt.setClickable(false);
			getVercodeBt.setTextColor(getResources().getColor(R.color.gray));
			getVercodeBt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	private void initTimeCount() {
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}
	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(RegisterActivity.this.findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText(getResources().getString(R.string.register));
			
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		vercodeEt = (EditText) findViewById(R.id.vercode_et);
		registerBt = (Button) findViewById(R.id.register_bt);
		passwordEt = (EditText) findViewById(R.id.password_et);
		passwordEtTwo = (EditText) findViewById(R.id.password_et_second);
		getVercodeBt = (Button) findViewById(R.id.get_vercode_bt);
	}
	
//------------start执行注册的操作-------------//
	private boolean validateRegister(String userName,String vercode,String password,String passwordTwo) {
		boolean valiFlag = false;
		if (userName.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		}else if (vercode.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		}else if (password.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		}else if (passwordTwo.equals("")) {
			CommonUtil.sendToast(context, "请再次输入密码");
		}else if (!password.equals(passwordTwo)) {//验证两次输入的密码是否一致
			CommonUtil.sendToast(context, "两次输入密码不一致");
		}else {
			valiFlag = true;
		}
		
		return valiFlag;
	}
//------------end执行注册的操作-------------//
	
	
//-----------start获取验证码操作-----------------//
	private void doFailedGetVercode(String message) {
		CommonUtil.sendToast(context, message);
		progressDialog.dismiss();
	}
	
	private void doSucessGetVercode(String dataObject) {
		JSONObject obj = JSONObject.parseObject(dataObject);
		if (obj.containsKey("random")) {
			obj.getString("random");
			timeCount.start();// 开始计时
		}
	}
//-----------end获取验证码操作-----------------//
	
	
//	-----------start执行注册操作------------//
	private void doFailedRegister(String message) {
		CommonUtil.sendToast(context, message);
		progressDialog.dismiss();
	}
	
	private void register(String mobile,String password,String randomCode) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("password", password);
			object.put("randomCode", randomCode);
			
			params.put("data", object.toString());
			HttpUtil.post(Protocol.REGISTER, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					
					try {
						String content = new String(responseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(content);
						
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							CommonUtil.sendToast(context, "注册成功");
							finish();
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
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
			});
			
		}
	}

//-----------end执行注册操作------------//
	
//-----------start获取验证码-------------//
	private void getVercode(String mobile) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("register", 1);
			
			params.put("data", object.toString());
			HttpUtil.post(Protocol.GET_VERCODE, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					
					try {
						String content = new String(responseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(content);
						
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String dataObject = jsonObject.getString("data");
							doSucessGetVercode(dataObject);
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
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
			});
			
		}
	}
//-----------end获取验证码-------------//
	
	
	@Override
	protected void initData() {
		context = getApplicationContext();
		
		initTimeCount();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		registerBt.setOnClickListener(registerListener);//注册监听器
		getVercodeBt.setOnClickListener(getVercodeListener);//获取验证码监听器	
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.user_register;
	}

	@Override
	protected void onDestroy() {
		timeCount.cancel();
		super.onDestroy();
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private View.OnClickListener registerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String userName = userNameEt.getText().toString();
			String vercode = vercodeEt.getText().toString();
			String password = passwordEt.getText().toString();
			String passwordSecond = passwordEtTwo.getText().toString();
			if (validateRegister(userName, vercode, password,passwordSecond)) {//验证通过之后，达到注册的效果
				register(userName, password, vercode);
			}
		}
	};
	
	
	private View.OnClickListener getVercodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String mobile = userNameEt.getText().toString();
			if (StringUtils.isNotEmpty(mobile)) {
				getVercode(mobile);
			}else {
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	
}
