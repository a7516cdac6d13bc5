/*
 * Shows one discount-coupon order and lets the user cancel it, switch its payment type, or pay it
 * through the Alipay SDK. initData reads the order number and two flags from the launching Intent
 * and posts a detail request; a successful response fills orderModel, and setDiscountBaseInfo
 * writes it into the views. After a cancel, a payment-type change or a payment reported as done or
 * pending, the detail is requested again so the status shown matches the server. isList decides
 * whether the shared AppConfig.isOnResume flag is set after such a change, and isSubmit decides
 * where the back button leads.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.obnotor.house.bean.discount.DiscountOrderModel;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.user.MyYouHuiListActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;

public class YouHuiOrderActivity extends BaseActivity{

	/**
	 * Views bound once in initViews; setDiscountBaseInfo writes into all of them except tv_cancel
	 * and tv_toPay, so every one must be found before a detail response arrives.
	 */
	private TextView tv_pay_method,tv_user_mobile,tv_user_name,tv_order_id,tv_payment,tv_allprice,tv_payment2,tv_allprice2,tv_telphone,tv_end_time,tv_coupon_code,tv_coupon_intro,tv_add_time,
		tv_status,tv_orderStatus,tv_cancel,tv_toPay,tv_name,tv_coupon_type;
	private LinearLayout line_weizhifu;
	private RelativeLayout topbar_right_rl;
	private ImageView image_background;
	private DisplayImageOptions options;
	private Button backBt;
	private TextView topbar_title_tv;
	/**
	 * Both keep -1 when the Intent lacks the extra; isList counts as set for any value of 0 or
	 * more, while isSubmit changes the back button only when it equals 1.
	 */
	private int isList=-1,isSubmit=-1;
	/**
	 * Null until the first detail response with code "200" parses; replaced on each later reload.
	 */
	private DiscountOrderModel orderModel;
	/**
	 * Taken from the Intent and reused by the detail, cancel, payment-change and pay requests and
	 * by the handler's reload.
	 */
	private String order_sn;
	private ImageLoader loader;
	@Override
	protected void initViews() {
		// Registers this screen in the shared activity list that AppConfig.exit() works on from
		// the back button.
		AppConfig.activityList.add(this);
		loader=ImageLoader.getInstance();
		// The same placeholder drawable covers loading, empty URI and failure, and RGB_565
		// decoding uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.youhuijuan_moren)//设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.youhuijuan_moren)//设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.youhuijuan_moren)	  //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true)						 //设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)  				  
		.bitmapConfig(Bitmap.Config.RGB_565)      //设置图片的解码类型
		.build();                             //构建完成

		tv_cancel=(TextView)findViewById(R.id.tv_cancel);
		line_weizhifu=(LinearLayout)findViewById(R.id.line_weizhifu);
		tv_orderStatus=(TextView)findViewById(R.id.tv_orderStatus);
		backBt=(Button)findViewById(R.id.topbar_left_bt);
		topbar_title_tv=(TextView)findViewById(R.id.topbar_title_tv);
		topbar_title_tv.setText("订单详情");
		topbar_right_rl=(RelativeLayout)findViewById(R.id.topbar_right_rl);
		topbar_right_rl.setVisibility(View.GONE);
		image_background=(ImageView)findViewById(R.id.image_background);
		tv_name=(TextView)findViewById(R.id.tv_name);
		tv_allprice=(TextView)findViewById(R.id.tv_allprice);
		tv_coupon_type=(TextView)findViewById(R.id.tv_coupon_type);
		tv_payment=(TextView)findViewById(R.id.tv_payment);
		tv_order_id=(TextView) findViewById(R.id.tv_order_id);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_user_mobile=(TextView)findViewById(R.id.tv_user_mobile);
		tv_pay_method=(TextView)findViewById(R.id.tv_pay_method);
		tv_status=(TextView)findViewById(R.id.tv_status);
		tv_add_time=(TextView)findViewById(R.id.tv_add_time);
		tv_coupon_intro=(TextView)findViewById(R.id.tv_coupon_intro);
		tv_coupon_code=(TextView)findViewById(R.id.tv_coupon_code);
		tv_end_time=(TextView)findViewById(R.id.tv_end_time);
		tv_telphone=(TextView)findViewById(R.id.tv_telphone);
		tv_allprice2=(TextView)findViewById(R.id.tv_allprice2);
		tv_payment2=(TextView)findViewById(R.id.tv_payment2);
		tv_toPay=(TextView)findViewById(R.id.tv_toPay);
	}
	/**
	 * With isSubmit equal to 1 the back button opens the coupon list with isSubmit=1 and then
	 * calls AppConfig.exit(); otherwise it just goes back.
	 */
	private OnClickListener backListener =new OnClickListener(){
	    
		@Override
		public void onClick(View v)
		{
		    if(isSubmit==1){
			Intent intent = new Intent(YouHuiOrderActivity.this.getApplicationContext(),MyYouHuiListActivity.class);
			intent.putExtra("isSubmit", 1);
		        startActivityLeft(intent);
		        AppConfig.exit();
		    } else {
		        back();
		    }
		}
	    
	};
	@Override
	protected void initData() {
		isList=getIntent().getIntExtra("isList", -1);
		order_sn=getIntent().getStringExtra("order_sn");
		isSubmit = getIntent().getIntExtra("isSubmit", -1);
		// No view is filled until this asynchronous request succeeds.
		orderDetail(order_sn);
	}

	/**
	 * Confirmation dialog: cancel only closes it; OK closes it and sends the cancel request for
	 * the current order_sn.
	 */
	private void showDialog_confirm(String msg){
	     /* @setContentView 设置对话框显示的内容 */
	     final AlertDialog dlg=new AlertDialog.Builder(YouHuiOrderActivity.this).create();
	     dlg.setCanceledOnTouchOutside(true);
	     // show() comes before setContentView because an AlertDialog installs its own content when
	     // first shown, which would replace a layout set earlier.
	     dlg.show();
	     Window window=dlg.getWindow();
	     
	     window.setGravity(Gravity.CENTER);
	     window.setContentView(R.layout.dialog_confirm);
	     
	     TextView dialog_title=(TextView)window.findViewById(R.id.dialog_title);
	     TextView dialog_msg=(TextView)window.findViewById(R.id.dialog_msg);
	     TextView text_cancel=(TextView)window.findViewById(R.id.text_cancel);
	     TextView text_ok=(TextView)window.findViewById(R.id.text_ok);
	     dialog_msg.setText(msg);
	     text_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}		 
	     });
	     text_ok.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				cancelOrder(order_sn);
			}		 
	     });

	   }
	private void setDiscountBaseInfo(){
		tv_order_id.setText(orderModel.getOrder_id());
		tv_user_name.setText(orderModel.getUser_name());
		tv_user_mobile.setText(orderModel.getUser_mobile());
		tv_pay_method.setText(orderModel.getPay_method());
		// The status string must hold an integer; for example "3" gives the refunded text, hides
		// the unpaid bar line_weizhifu and shows tv_orderStatus.
		int status=Integer.parseInt(orderModel.getStatus());
		String status_str="";
		// Only status 0 shows the unpaid bar; any value outside 0 to 5 leaves status_str empty and
		// both views' visibility unchanged.
		switch(status){
		case 0:
		    status_str="未支付";
		    line_weizhifu.setVisibility(View.VISIBLE);
		    tv_orderStatus.setVisibility(View.GONE);
		    break;
		case 1:
		    status_str="已支付";
		    line_weizhifu.setVisibility(View.GONE);
		    tv_orderStatus.setVisibility(View.VISIBLE);
		    break;
		case 2:
		    status_str="退款中";
		    line_weizhifu.setVisibility(View.GONE);
		    tv_orderStatus.setVisibility(View.VISIBLE);
		    break;
		case 3:
		    status_str="已退款";
		    line_weizhifu.setVisibility(View.GONE);
		    tv_orderStatus.setVisibility(View.VISIBLE);
		    break;
		case 4:
		    status_str="已取消";
		    line_weizhifu.setVisibility(View.GONE);
		    tv_orderStatus.setVisibility(View.VISIBLE);
		    break;
		case 5:
		    status_str="已使用";
		    line_weizhifu.setVisibility(View.GONE);
		    tv_orderStatus.setVisibility(View.VISIBLE);
		    break;
		}
		tv_orderStatus.setText(status_str);
		tv_status.setText(status_str);
		tv_add_time.setText(orderModel.getAdd_time());
		tv_coupon_intro.setText(orderModel.getCoupon_intro());
		tv_coupon_code.setText(orderModel.getCoupon_code());
		tv_end_time.setText(orderModel.getEnd_time());
		tv_telphone.setText(orderModel.getTelphone());
		// With allprice "100" and payment "50" these read "￥100元" and "￥50元", and tv_payment below
		// reads "50元购".
		tv_allprice2.setText("￥"+orderModel.getAllprice()+"元");
		tv_payment2.setText("￥"+orderModel.getPayment()+"元");
		loader.displayImage(orderModel.getBackground(),image_background,options);
		tv_name.setText(orderModel.getOrganization());
		// Concatenates the raw allprice and payment_pre strings with no separator.
		tv_allprice.setText(orderModel.getAllprice()+orderModel.getPayment_pre());
		tv_coupon_type.setText(orderModel.getCoupon_type());
		tv_payment.setText(orderModel.getPayment()+"元购");
		
		// Only a seven-character value such as "#FF8800" tints the four card texts; an empty value
		// or a short form like "#FFF" leaves their colours as they are.
		if(!orderModel.getBgcolor().equals("")&&orderModel.getBgcolor().length()==7){
			tv_name.setTextColor(Color.parseColor(orderModel.getBgcolor()));
			tv_allprice.setTextColor(Color.parseColor(orderModel.getBgcolor()));
			tv_coupon_type.setTextColor(Color.parseColor(orderModel.getBgcolor()));
			tv_payment.setTextColor(Color.parseColor(orderModel.getBgcolor()));
		}
    }
    /**
     * Loads the order detail: sends userid and order_sn as one JSON string in the "data"
     * parameter, and on code "200" parses the "data" field into orderModel and fills the screen.
     */
    private void orderDetail(String order_sn){
		// Without a network nothing is sent and no progress dialog opens.
		if (CommonUtil.checkNetwork(getApplicationContext())) {
		    showProgressDialog();
		    RequestParams params=new RequestParams();
		    JSONObject json=new JSONObject();		    
		    json.put("userid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
		    json.put("order_sn", order_sn);		   
		    params.put("data", json.toString());
		    // The request body is built with fastjson while the response is read with org.json;
		    // both callbacks close the progress dialog before anything else.
		    HttpUtil.post(Protocol.DISCOUNT_ORDER, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] header,
						byte[] response) {
					progressDialog.dismiss();
					try {
						String result = new String(response, "UTF-8");
						org.json.JSONObject json=new org.json.JSONObject(result);						
						if (json.getString("code").equals("200")) {
						    String jsonString=json.getString("data");
						    Log.d("优惠券订单详情",jsonString);
						    // A parse that yields null leaves the screen as it was.
						    orderModel=JSON.parseObject(jsonString, DiscountOrderModel.class);
						    if(orderModel!=null){
						    	setDiscountBaseInfo();
						    }
						} else {
							// Any code other than "200" shows the server's msg text as a toast;
							// decoding and JSON errors are only printed.
							String msg = json.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int code, Header[] header,
						byte[] error, Throwable e) {
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+e);
				}
		    });
		}
    }
   /**
    * Sends the new payment type under from_type; on code "200" it optionally sets
    * AppConfig.isOnResume and reloads the detail so the new status and buttons appear.
    */
   private void changePayment(final String order_sn,String from_type){
		if (CommonUtil.checkNetwork(getApplicationContext())) {
		    showProgressDialog();
		    RequestParams params=new RequestParams();
		    JSONObject json=new JSONObject();		    
		    json.put("userid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
		    json.put("order_sn", order_sn);	
		    json.put("from_type", from_type);
		    params.put("data", json.toString());
		    HttpUtil.post(Protocol.DISCOUNT_Changepayment, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] header,
						byte[] response) {
					progressDialog.dismiss();
					try {
						String result = new String(response, "UTF-8");
						org.json.JSONObject json=new org.json.JSONObject(result);						
						if (json.getString("code").equals("200")) {
							if(isList>-1){
							    AppConfig.isOnResume=true;
							}
						    orderDetail(order_sn);
						} else {
							String msg = json.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int code, Header[] header,
						byte[] error, Throwable e) {
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+e);
				}
		    });
		}
    }
   /**
    * Same request and reply handling as changePayment, but the order number goes under the key
    * "orderid" rather than "order_sn".
    */
   private void cancelOrder(final String order_sn){
		if (CommonUtil.checkNetwork(getApplicationContext())) {
		    showProgressDialog();
		    RequestParams params=new RequestParams();
		    JSONObject json=new JSONObject();		    
		    json.put("userid", SharedPreferencesUtil.getSetting(AppContext.getInstance(), "user_id"));
		    json.put("orderid", order_sn);	
		    params.put("data", json.toString());
		    HttpUtil.post(Protocol.DISCOUNT_CANCEL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int code, Header[] header,
						byte[] response) {
					progressDialog.dismiss();
					try {
						String result = new String(response, "UTF-8");
						org.json.JSONObject json=new org.json.JSONObject(result);						
						if (json.getString("code").equals("200")) {
							if(isList>-1){
							    AppConfig.isOnResume=true;
							}
						    // Reloading refreshes the status view and hides the unpaid bar once
						    // the server reports a status other than 0.
						    orderDetail(order_sn);
						} else {
							String msg = json.getString("msg");
							CommonUtil.sendToast(getApplicationContext(), msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
					} catch (org.json.JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int code, Header[] header,
						byte[] error, Throwable e) {
					progressDialog.dismiss();
					System.out.println("code>>"+code+">>error>>"+e);
				}
		    });
		}
    }
    /**
     * Payment choice dialog: the line_xianxia row switches the order to from_type "1" on the
     * server, the line_zfb row starts an Alipay payment.
     */
    private void showDialog_pay(){
         /* @setContentView 设置对话框显示的内容 */
         final AlertDialog dlg=new AlertDialog.Builder(YouHuiOrderActivity.this).create();
         dlg.setCanceledOnTouchOutside(true);
         dlg.show();
         Window window=dlg.getWindow();
         window.setGravity(Gravity.CENTER);
         window.setContentView(R.layout.dialog_pay);
         
  	     final LinearLayout line_xianxia=(LinearLayout)window.findViewById(R.id.line_xianxia);
  	     final LinearLayout line_zfb=(LinearLayout)window.findViewById(R.id.line_zfb);
  	     
  	     line_xianxia.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				dlg.dismiss();
  				changePayment(order_sn,"1");
  			}		 
  	     });
  	     
  	     line_zfb.setOnClickListener(new OnClickListener(){
  			@Override
  			public void onClick(View v) {
  				dlg.dismiss();
  				// Reads orderModel, so it relies on a detail response having been loaded; the
  				// amount passed is the order's payment value.
  				pay(order_sn, "嘉居优惠券", orderModel.getOrganization()+"优惠券", orderModel.getPayment());
  			}		 
  	     });

    }
	   
	@Override
	protected int getContentLayoutId() {
		return R.layout.youhui_order_detail;
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		tv_toPay.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				showDialog_pay();
			}
			
		});
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog_confirm("确认要取消订单吗？");
			}
		});
	}
	/****
	 * 
	 * 支付开始**
	 */
    public void pay(String order_sn,String subject,String body,String totalFee) {
        // Builds the order string from getOrderInfo, signs it with sign, and appends the
        // URL-encoded signature in quotes plus getSignType's output.
        String orderInfo = getOrderInfo(order_sn, subject, body, totalFee);
        Log.d("orderInfo", orderInfo);
        String sign = sign(orderInfo);
        try {
            // URL encoding turns characters such as "+", "/" and "=" into percent escapes, so a
            // signature "a+b=" becomes "a%2Bb%3D"; if encoding fails the raw signature is
            // appended.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        }
        final String orderInfo2 = orderInfo + "&sign=" + "\"" + sign + "\"&"+ getSignType();
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result string back through mHandler.
        Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                        String result = new PayTask(YouHuiOrderActivity.this).pay(orderInfo2, true);
                        // The message carries SDK_PAY_FLAG as what and the raw result string as
                        // obj.
                        mHandler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
                }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
    }
    
        private static final int SDK_PAY_FLAG = 1;
        private static final int SDK_CHECK_FLAG = 2;
        /**
         * Created with the activity, so handleMessage runs on the main thread and can show toasts
         * and start the reload there.
         */
        @SuppressWarnings("unused")
        Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                        case SDK_PAY_FLAG: {
                                // PayResult splits the raw SDK string; only resultStatus decides
                                // the branch taken.
                                PayResult payResult = new PayResult((String) msg.obj);
                                String resultInfo = payResult.getResult();
                                String resultStatus = payResult.getResultStatus();
                                // resultStatus 为“9000”代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                	 // Success sets the shared refresh flag when isList is 0 or
                                	 // more and reloads the detail to show the paid status.
                                	 Toast.makeText(YouHuiOrderActivity.this.getApplicationContext(), "支付成功",Toast.LENGTH_SHORT).show();
                                	 if(isList>-1){
                                		 AppConfig.isOnResume=true;
                                	 }
 							     orderDetail(order_sn);
                                } else {
                                        // “8000”代表支付结果还在等待确认
                                        if (TextUtils.equals(resultStatus, "8000")) {
                                        	 Toast.makeText(YouHuiOrderActivity.this.getApplicationContext(), "支付结果确认中",Toast.LENGTH_SHORT).show();
                                        	 if(isList>-1){
                                        		 AppConfig.isOnResume=true;
                                        	 }
         							    // A pending result is handled like success: it also sets
         							    // the flag and reloads the detail.
         							    orderDetail(order_sn);
                                        } else {
                                                // 其他值视为支付失败
                                                Toast.makeText(YouHuiOrderActivity.this.getApplicationContext(), "支付失败",Toast.LENGTH_SHORT).show();
                                        }
                                }
                                break;
                        }
                        case SDK_CHECK_FLAG: {
                                // Shows whatever object the message carries in a short toast.
                                Toast.makeText(YouHuiOrderActivity.this.getApplicationContext(), "检查结果为：" + msg.obj,Toast.LENGTH_SHORT).show();
                                break;
                        }
                        default:
                                break;
                        }
                };
        };
}
