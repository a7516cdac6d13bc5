/*
 * Resets a password by phone number. The user first requests a verification code for the number
 * entered, then submits the number, the code and a new password. getVercode and modifyPassword
 * each post a JSON "data" parameter, keep the progress dialog up until the reply or the failure
 * arrives, and treat only the code "200" as success. A successful code request starts the
 * 60-second TimeCount, which keeps the code button unclickable while it shows the seconds left. A
 * successful password change shows a toast and closes the screen.
 */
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

public class ForgetPasswordActivity extends BaseActivity
{
	private EditText userNameEt;
	private EditText vercodeEt;
	private EditText passwordEt;
	private Button commitBt;
	private Button getVercodeBt;
	private Button backBt;
	private Context context;
	/**
	 * Created in initData and started only after a successful code request; onDestroy cancels it.
	 */
	private TimeCount timeCount;

	@Override
	protected void initViews()
	{
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText(getResources().getString(R.string.forget_password));
		userNameEt = (EditText) this.findViewById(R.id.user_name_et);
		vercodeEt = (EditText) this.findViewById(R.id.vercode_et);
		commitBt = (Button) this.findViewById(R.id.commit_bt);
		getVercodeBt = (Button) this.findViewById(R.id.get_vercode_bt);
		passwordEt = (EditText) this.findViewById(R.id.password_et);
	}

	@Override
	protected void initData()
	{
		context = this.getApplicationContext();
		initTimeCount();
	}

	private void initTimeCount()
	{
		// 60000 ms in total with a 1000 ms interval, so the button shows a countdown for about one
		// minute, one step per second.
		timeCount = new TimeCount(60000, 1000);
	}

	@Override
	protected void addListeners()
	{
		backBt.setOnClickListener(backListener);
		commitBt.setOnClickListener(modifyPasswordListener);
		getVercodeBt.setOnClickListener(getVercodeListener);
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.forget_password;
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling stops the countdown from calling back into the button after the screen is
		// gone.
		if (timeCount != null)
		{
			timeCount.cancel();
		}
		super.onDestroy();
	}

	private View.OnClickListener backListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			back();
		}
	};
	private View.OnClickListener modifyPasswordListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String userName = userNameEt.getText().toString();
			String vercode = vercodeEt.getText().toString();
			String password = passwordEt.getText().toString();
			// The request is sent only when all three fields are non-empty; otherwise validate has
			// already shown a toast.
			if (validate(userName, vercode, password))
			{
				modifyPassword(userName, password, vercode);
			}
		}
	};
	private View.OnClickListener getVercodeListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			String userName = userNameEt.getText().toString();
			// A code is only requested for a non-empty number; nothing else about the number is
			// checked before the request.
			if (StringUtils.isNotEmpty(userName))
			{
				getVercode(userName);
			} else
			{
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	/**
	 * Checks the fields in order: phone number, code, then password. Only the first empty one is
	 * reported, and the method returns true only when none is empty.
	 */
	private boolean validate(String userName, String vercode, String password)
	{
		boolean flag = false;
		if (userName.equals(""))
		{
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		} else if (vercode.equals(""))
		{
			CommonUtil.sendToast(context, getString(R.string.vercode_not_null));
		} else if (password.equals(""))
		{
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		} else
		{
			flag = true;
		}
		return flag;
	}
	private void doFailedGetVercode(String code)
	{
		CommonUtil.sendToast(context, code);
		progressDialog.dismiss();
	}

	private void doSucessGetVercode(String jsonData)
	{
		JSONObject json = JSONObject.parseObject(jsonData);
		// The countdown starts only when the reply data contains "random"; a "200" reply without
		// it leaves the button clickable.
		if (json.containsKey("random"))
		{
			timeCount.start();
			String random = json.getString("random");
		}
	};
	private void getVercode(String mobile)
	{
		if (CommonUtil.checkNetwork(context))
		{
			// As in modifyPassword, the dialog is shown only when the network check passes, and
			// both callbacks dismiss it.
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			dataJson.put("mobile", mobile);
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.GET_VERCODE, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					progressDialog.dismiss();
					try
					{
						// A body that is not valid JSON or has no "code" field lands in the
						// JSONException branch, which shows a parse-failure toast.
						String data = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(data);
						String code = json.getString("code");
						if (code.equals("200"))
						{
							String jsonData = json.getString("data");
							doSucessGetVercode(jsonData);
						} else
						{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e)
					{
						e.printStackTrace();
						System.out.println("e2>>" + e);
						CommonUtil.sendToast(context, "数据解析失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}
	private void doFailedModifyPassowrd(String code)
	{
		CommonUtil.sendToast(context, code);
		progressDialog.dismiss();
	}

	private void doSucessModifyPassword(String jsonData)
	{
		CommonUtil.sendToast(context, "请重新登录");
		// finish closes this screen after the toast.
		finish();
	};
	private void modifyPassword(String mobile, String password, String randomCode)
	{
		if (CommonUtil.checkNetwork(context))
		{
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			dataJson.put("mobile", mobile);
			dataJson.put("password", password);
			// The code the user typed is sent as "randomCode" together with the number and the new
			// password.
			dataJson.put("randomCode", randomCode);
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.MODIFY_PASSWORD, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					progressDialog.dismiss();
					try
					{
						String data = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(data);
						String code = json.getString("code");
						if (code.equals("200"))
						{
							String jsonData = json.getString("data");
							doSucessModifyPassword(jsonData);
						} else
						{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e)
					{
						e.printStackTrace();
						System.out.println("e2>>" + e);
						CommonUtil.sendToast(context, "数据解析失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode +  ">>error>>" + error);
				}
			});
		}
	}
	/**
	 * An inner class so that its callbacks can change the outer screen's code button.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			// When the countdown ends, the button gets its label and red color back and can be
			// pressed again.
			getVercodeBt.setText("获取验证码");
			getVercodeBt.setTextColor(getResources().getColor(R.color.red));
			getVercodeBt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Example: at 59000 ms left, 59000 / 1000 = 59, so the label reads "59秒"; integer
			// division drops the fraction of a second.
			getVercodeBt.setClickable(false);
			getVercodeBt.setTextColor(getResources().getColor(R.color.gray));
			getVercodeBt.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
