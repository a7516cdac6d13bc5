/*
 * Confirmation screen for buying a coupon, then creating the order and optionally paying through
 * Alipay. initData fills the views from the DiscountDetail under "discount_info" and the
 * "description" extra. Tapping submit opens a dialog that picks offline (from_type 1) or Alipay
 * (from_type 0). toSubmit posts the user id, coupon id and from_type, and stores the reply as a
 * SubMitModel in model. For Alipay with no existing order, pay runs PayTask on a worker thread and
 * mHandler reports the result on the main thread before opening YouHuiOrderActivity. In every
 * other success case the order page opens at once. model is the state shared between the request
 * callback and the handler.
 */
package com.obnotor.house.ui.discount;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.alipay.PayResult;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.discount.DiscountDetail;
import com.obnotor.house.bean.discount.SubMitModel;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONException;

public class SubmitDiscountActivity extends BaseActivity {
	
	private Button backBt;
	
	private DiscountDetail detail;
	private RelativeLayout topbar_right_rl;
	private TextView topbar_title_tv;
	private ImageView image_background;
	private TextView tv_name;
	private TextView tv_coupon_type;
	private TextView tv_payment;
	private TextView tv_allprice;
	private TextView tv_title;
	private TextView tv_yuangou;
	private TextView tv_submit;
	private TextView tv_couponIntro;
	private TextView tv_description;
	private TextView tv_youhui;
	private TextView tv_payPrice;
	
	private ImageLoader loader;
	private DisplayImageOptions options;
	
	private String description;
	
	/**
	 * Null until a successful toSubmit reply. mHandler reads it after payment and opens the order
	 * page only when it is set.
	 */
	private SubMitModel model; 
	
	/**
	 * Read once when the activity object is constructed. A later change to the "user_id" setting
	 * is not seen by this instance.
	 */
	String uid=SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id");
	
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SubmitDiscountActivity.this.back();
		}
	};
	

	@Override
	protected void initViews() {
		AppConfig.activityList.add(this);
		loader=ImageLoader.getInstance();
		// One placeholder drawable covers loading, an empty URI and a failed load. RGB_565 stores
		// 2 bytes per pixel instead of 4 and drops alpha.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.youhuijuan_moren)
		.showImageForEmptyUri(R.drawable.youhuijuan_moren)
		.showImageOnFail(R.drawable.youhuijuan_moren)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		backBt=(Button) findViewById(R.id.topbar_left_bt);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("确认订单");
		topbar_right_rl=(RelativeLayout) findViewById(R.id.topbar_right_rl);
		topbar_right_rl.setVisibility(View.GONE);
		
		image_background = (ImageView) findViewById(R.id.image_background);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice);
		tv_coupon_type = (TextView) findViewById(R.id.tv_coupon_type);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_yuangou= (TextView) findViewById(R.id.tv_yuangou);
		tv_couponIntro= (TextView) findViewById(R.id.tv_couponIntro);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_payPrice = (TextView) findViewById(R.id.tv_payPrice);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
	}

	@Override
	protected void initData() {
		detail=(DiscountDetail) getIntent().getSerializableExtra("discount_info");
		description=getIntent().getStringExtra("description");
		if(detail!=null){
			
			loader.displayImage(detail.getBackground(), image_background, options);
			tv_name.setText(detail.getName());
			// The text is getAllprice followed directly by getPayment_pre, with nothing between
			// them; tv_title and tv_youhui reuse the same pair.
			tv_allprice.setText(detail.getAllprice()+detail.getPayment_pre());
			tv_coupon_type.setText(detail.getCoupon_type());
			tv_payment.setText(detail.getPayment()+"元购");
			
			tv_title.setText(detail.getAllprice()+detail.getPayment_pre()+detail.getCoupon_type());
			tv_yuangou.setText(detail.getPayment()+"元购");
			tv_couponIntro.setText(detail.getCouponIntro());
			tv_description.setText(description);
			tv_youhui.setText("￥"+detail.getAllprice()+detail.getPayment_pre());
			tv_payPrice.setText("￥" +detail.getPayment()+"元");
			
			// Colour.parseColor throws IllegalArgumentException on input it cannot read. The
			// length check admits forms like "#RRGGBB" and skips the recolouring for anything
			// else.
			if (!detail.getBgcolor().equals("") && detail.getBgcolor().length()==7) {
				tv_name.setTextColor(Color.parseColor(detail.getBgcolor()));
				tv_allprice.setTextColor(Color.parseColor(detail.getBgcolor()));
				tv_coupon_type.setTextColor(Color.parseColor(detail.getBgcolor()));
				tv_payment.setTextColor(Color.parseColor(detail.getBgcolor()));
			}	
		}
	}
	
	/**
	 * 弹出Dialog
	 */
	private void showDialog_pay() {
		// show() comes before window.setContentView because AlertDialog installs its own layout
		// when first shown. Setting the content afterwards replaces it with dialog_pay.
		final AlertDialog dlg = new AlertDialog.Builder(SubmitDiscountActivity.this).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_pay);
		LinearLayout line_xian=(LinearLayout) window.findViewById(R.id.line_xianxia);
		LinearLayout line_zfb =(LinearLayout) window.findViewById(R.id.line_zfb);
		
		line_xian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// 1 marks the offline option. toSubmit treats only 0 as a request to start Alipay
				// payment.
				toSubmit(uid, detail.getId(), 1);
			}
		});
		line_zfb.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				toSubmit(uid, detail.getId(), 0);
			}
		});
	}
	
	/**
	 * 服务端提交订单
	 * */
	private void toSubmit(String userid, String couponId, final int from) {
		// from is final because the anonymous response handler reads it after this method has
		// returned.
		if(CommonUtil.checkNetwork(SubmitDiscountActivity.this.getApplicationContext()))
        {
			showProgressDialog(); //显示等待对话框
			RequestParams params = new RequestParams();
			com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
			json.put("userid", userid);
			json.put("coupon_id", couponId);
			json.put("from_type", from);
			params.put("data",json.toString());
	        HttpUtil.post(Protocol.DISCOUNT_SUBMIT,params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String result=new String(responseBody,"UTF-8");
						org.json.JSONObject jsonObject =new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if(code.equals("200")){
							String dataJson = jsonObject.getString("data");
							Log.d("提交活动订单", dataJson);
							model = JSON.parseObject(dataJson, SubMitModel.class);
							if(model!=null) {
								String orderSn = model.getOrder_sn();
								// Example: from 0 with haved "0" goes to pay. haved "1" toasts
								// that the order exists, then opens the order page. from 1 with
								// haved "0" opens the order page with no toast. Both non-pay paths
								// pass order_sn and isSubmit 1 and close this screen.
								if (from == 0 && model.getHaved().equals("0")) { //支付宝支付 且 订单不存在
									pay(orderSn, "易房优惠", detail.getName(), detail.getPayment());
								} else {
									if (model.getHaved().equals("1")) { //该订单存在
										CommonUtil.sendToast(SubmitDiscountActivity.this.getApplicationContext(), "已存在该优惠券订单！");
									}
									Intent intent=new Intent(
											SubmitDiscountActivity.this.getApplicationContext(),YouHuiOrderActivity.class);
									intent.putExtra("order_sn", orderSn);
									intent.putExtra("isSubmit", 1);
									startActivityLeft(intent);
									SubmitDiscountActivity.this.finish();
								}
							}
						}else {
							String msg=jsonObject.getString("msg");
							CommonUtil.sendToast(SubmitDiscountActivity.this.getApplicationContext(), msg);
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
				public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
					// loopj reports both transport errors and non-2xx statuses here; the user gets
					// a retry message.
					progressDialog.dismiss();
					System.out.println("code>>"+i+">>error>>"+throwable);
					CommonUtil.sendToast(SubmitDiscountActivity.this.getApplicationContext(), "提交订单失败，请稍后重试");
				}
			});
        }
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog_pay();
			}
		});
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.discount_submit_activity;
	}
	
	/**
	 * Message codes for mHandler: SDK_PAY_FLAG carries the PayTask result string in msg.obj.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * 生成签名信息
	 */
	public void pay(String orderId, String order_Title, String detailTitle, String price) {
		String orderInfo = getOrderInfo(orderId, order_Title, detailTitle, price);
		Log.d("orderInfo", orderInfo);

		String sign = sign(orderInfo);
		try {
			// The signature is URL-encoded as UTF-8 so reserved characters in it survive inside
			// the payInfo string. If encoding fails, the raw signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Layout: orderInfo, then &sign="<encoded signature>"&, then getSignType()'s output.
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// The payment SDK's pay call blocks, so it runs on its own thread; its result string goes
		// to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				String result = new PayTask(SubmitDiscountActivity.this).pay(payInfo, true);
				// obtainMessage puts the result in msg.obj, and sendToTarget hands it to
				// mHandler's thread.
				mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread. The toasts and startActivityLeft therefore run on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SubmitDiscountActivity.this.getApplicationContext(),
							"支付成功", Toast.LENGTH_SHORT).show();
				} else if(TextUtils.equals(resultStatus, "8000")){
					Toast.makeText(SubmitDiscountActivity.this.getApplicationContext(),
							"支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SubmitDiscountActivity.this.getApplicationContext(),
							"支付失败", Toast.LENGTH_SHORT).show();
				}
				// Whatever the status, the order page opens once model is set, so the user always
				// lands on the order after a payment attempt.
				if(model != null) {
					String orderSn = model.getOrder_sn();
					Intent intent=new Intent(
							SubmitDiscountActivity.this.getApplicationContext(),YouHuiOrderActivity.class);
					intent.putExtra("order_sn", orderSn);
					intent.putExtra("isSubmit", 1);
					startActivityLeft(intent);
					SubmitDiscountActivity.this.finish();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(SubmitDiscountActivity.this.getApplicationContext(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

}
