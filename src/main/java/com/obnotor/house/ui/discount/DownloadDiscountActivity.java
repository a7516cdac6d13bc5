/*
 * Lets a user claim a free coupon by entering a phone number. initData reads the DiscountDetail
 * passed under "discount_info", shows its intro and download tip, and pre-fills the phone field
 * from the stored "mobile" setting when the user is logged in. Confirming checks that the phone is
 * not empty, then posts the coupon id and phone as a JSON string in the "data" form field. The
 * reply's "code" decides between a success toast and the server's own "msg". initData and
 * addListeners rely on the view fields that initViews sets.
 */
package com.obnotor.house.ui.discount;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.discount.DiscountDetail;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @category 优惠券免费下载
 * */
public class DownloadDiscountActivity extends BaseActivity {
	private Button backBt;
	private Button cancelBt;
	private Button sureBt;
	
	private EditText phoneEt;
	private TextView discountTitleTv;
	private TextView validateDateTv;
	
	/*
	 * 上下文
	 * */
	private Context context;
	
	/**
	 * Set once in initData from the intent extra and read again by downloadDiscount for its id, so
	 * the starting intent must carry a DiscountDetail under "discount_info".
	 */
	private DiscountDetail discount;
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DownloadDiscountActivity.this.finish();
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			DownloadDiscountActivity.this.back();
		}
	};
	
	private View.OnClickListener surelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
		}
	};
	
	/**
	 * Bound to sureBt in addListeners; validation runs first so an empty field never reaches the
	 * network code.
	 */
	private View.OnClickListener commitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String phone = phoneEt.getText().toString();
			if (validateDownloadDiscount(phone)) {
				downloadDiscount(phone);
			}
		}
	};
	
	
	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("免费下载优惠券");
		
		phoneEt = (EditText)findViewById(R.id.phone_et);
		discountTitleTv = (TextView)findViewById(R.id.discount_title_tv);
		validateDateTv = (TextView)findViewById(R.id.validate_date_tv);
		sureBt = (Button)findViewById(R.id.sure_bt);
		cancelBt = (Button)findViewById(R.id.cancel_bt);
	}

	@Override
	protected void initData() {
		// The application context is what the toasts and the preferences lookup use throughout
		// this screen.
		context = getApplicationContext();
		discount = (DiscountDetail)getIntent().getSerializableExtra("discount_info");
		// Only non-empty texts replace what the layout already shows; null or "" leaves the view
		// untouched.
		if(StringUtils.isNotEmpty(discount.getCouponIntro())){
			discountTitleTv.setText(discount.getCouponIntro());
		}
		
		if(StringUtils.isNotEmpty(discount.getDownloadTip())){
			validateDateTv.setText(discount.getDownloadTip());
		}
		
		AppConfig appConfig = AppConfig.getInstance();
        if (appConfig.isLogin()) {
    		// Pre-fill happens only for logged-in users, and the field stays editable before
    		// confirming.
    		String phoneNumberStr = SharedPreferencesUtil.getSetting(context, "mobile");
    		phoneEt.setText(phoneNumberStr);
        }
	}

	/*
	 * @category 下载优惠券失败的处理
	 * */
	private void doFailedDownloadDiscount(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		finish();
	}
	
	
	/*
	 * @category 下载优惠券成功的处理
	 * */
	private void doSucessDownloadDiscount(){
		CommonUtil.sendToast(context, "下载优惠成功");
	}
	
	/*
	 * @category 下载优惠券
	 * @param 手机号码
	 * */
	private void downloadDiscount(String phone){
		// When CommonUtil.checkNetwork returns false, no dialog is shown and no request is sent.
		if(CommonUtil.checkNetwork(context)){
            showProgressDialog();
			RequestParams params = new RequestParams();
			com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
			json.put("id", discount.getId());
			json.put("mobile", phone);
			// The server expects a single form field "data" holding JSON text of the form
			// {"id":…,"mobile":…}.
			params.put("data", json.toString());
			HttpUtil.post(Protocol.DOWNLOAD_DISCOUNT, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The dialog is dismissed before parsing, so it closes whatever the body turns
					// out to be.
					progressDialog.dismiss();
					try {
						String result = new String(responseBody, "UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						// The code is compared as a string: "200" means success, and any other
						// value toasts the server's "msg". A missing key makes getString throw
						// JSONException, which is caught below.
						if (code.equals("200")) {
							doSucessDownloadDiscount();
						} else {
							String msg = jsonObject.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// loopj calls this for transport errors and for non-2xx statuses; the user
					// only sees a generic toast.
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
					CommonUtil.sendToast(context, "下载优惠券失败");
				}
			});

		}
	}	
	
	/*
	 * @category 验证下载优惠券需要填写的信息
	 * */
	private boolean validateDownloadDiscount(String phone){
		boolean flag = true;
		// StringUtils.isEmpty is true for null and ""; a value of only spaces passes, and the
		// format is not checked.
		if(StringUtils.isEmpty(phone)){
			flag = false;
			CommonUtil.sendToast(context,this.getResources().getString(R.string.tel_not_null));
		}
		return flag;
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.download_discount;
	}

	@Override
	protected void addListeners() {
		// These calls need initViews to have found the buttons already, or they throw
		// NullPointerException.
		backBt.setOnClickListener(backListener);
		cancelBt.setOnClickListener(cancelListener);
		sureBt.setOnClickListener(commitListener);
	}

}
