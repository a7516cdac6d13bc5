/*
 * Lets a user report a listing: on start it fetches the report reasons from FALSE_RESON and shows
 * them, sorted, in check_grid through CheckGridAdapter. The chosen reason key is read from the
 * static which_type. A verification code is requested for the entered phone, and on success a
 * 60-second TimeCount locks the request button. Submitting posts to the same FALSE_RESON endpoint
 * with the reason key, form fields and listing id, then closes the screen on success; which_kind
 * chooses type "3" or "4" for both requests.
 */
package com.obnotor.house.ui.oldhouse;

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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class ReportHouseActivity extends BaseActivity {
	
	private Button back_bt;
	private Button get_vercode_bt;
	private EditText edit_phone;
	private GridViewForScrollView check_grid;
	private Button commit_bt;
	private EditText edit_content;
	private EditText edit_name;
	private EditText edit_encode;
	
	private Context context;
	private TimeCount timeCount;
	/**
	 * Listing id from the intent, sent as rid when reporting; it is not checked before submit.
	 */
	private String id;
	private CheckGridAdapter adapter;
	/**
	 * 1, the default when OneOrTwo is absent, maps to type "3" and any other value to "4", in both
	 * loadType and Report.
	 */
	private int which_kind;
	/**
	 * Static and public so CheckGridAdapter can write the selected reason key; cleared when the
	 * screen starts, so an earlier report's reason is not sent again.
	 */
	public static String which_type;
	private List<FalseResonInfo> false_list;
	
	@Override
	protected void initData() {
		id=getIntent().getStringExtra("id");
		which_type=null;
		which_kind=getIntent().getIntExtra("OneOrTwo", 1);
		context=getApplicationContext();
		// 60000 ms in total with a tick every 1000 ms gives a countdown of about a minute shown in
		// whole seconds.
		timeCount = new TimeCount(60000, 1000);
		loadType();	
	}

	@Override
	protected void initViews() {
		back_bt=(Button) findViewById(R.id.back_bt);
		get_vercode_bt=(Button) findViewById(R.id.get_vercode_bt);
		edit_phone=(EditText) findViewById(R.id.edit_phone);
		check_grid=(GridViewForScrollView) findViewById(R.id.check_grid);
		commit_bt=(Button) findViewById(R.id.commit_bt);
		edit_content=(EditText) findViewById(R.id.edit_content);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_encode=(EditText) findViewById(R.id.edit_encode);
	}
	
	/**
	 * Unlike getVercode, this request is sent without a network check.
	 */
	private void loadType(){
			showProgressDialog();
			final RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			if (which_kind==1) {
				jsonObject.put("type", "3");
				}else{
					jsonObject.put("type", "4");
				}
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.FALSE_RESON, params, new AsyncHttpResponseHandler() {
			
				    @Override
				    public void onSuccess(int code,Header[] headers, byte[] response) {
				    	progressDialog.dismiss();
					
				    	try {
							String json = new String(response,"UTF-8");
							org.json.JSONObject demoJson = new org.json.JSONObject(json);
							String statusCode = demoJson.getString("code");
							if (statusCode.equals("200")) {
								String data=demoJson.getString("data");
								setType(data);
							}
							else{
								String msg = demoJson.getString("msg");
								CommonUtil.sendToast(context, msg);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							System.out.println("e1>>"+e);
						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("e2>>"+e);
						}
				    }
			
				    @Override
				    public void onFailure(int code,Header[] headers, byte[] data, Throwable error) {
							progressDialog.dismiss();
				    	System.out.println("code>>"+code+">>error>>"+error);
				    }
				
					});				
				}

	/**
	 * The reasons arrive as a JSON array holding one object of key-to-text pairs; removing every
	 * bracket and space leaves that single object. For data [{"2":"a b","1":"c"}] the result is
	 * entries (2,"ab") and (1,"c"), sorted to (1,"c"), (2,"ab"); brackets and spaces inside reason
	 * text are removed as well.
	 */
	private void setType(String data){
		false_list=new ArrayList<FalseResonInfo>();
		String m_data=data.replaceAll("\\[|\\]", "");
		String n_data=m_data.replaceAll(" ", "");
	    org.json.JSONObject jsonObjects;
	    try {
	    	jsonObjects = new org.json.JSONObject(n_data);
	    	Iterator<?> sIterator=jsonObjects.keys();  
	    	while(sIterator.hasNext()){  
	    		String key=sIterator.next().toString();
	    		FalseResonInfo info=new FalseResonInfo();
	    		info.setReson(jsonObjects.getString(key));
	    		info.setKey(key);
	    		info.setType("0");
	    		false_list.add(info);
	        }
	    } catch (Exception e) {
	    }
	    // Parse errors are swallowed above, so entries added before the error are still sorted and
	    // shown, and an empty list gives an empty grid.
	    SortComparator sort=new SortComparator();
	    Collections.sort(false_list,sort);
	    setFalseAdapter(false_list);	
		}
	
	/**
	 * Orders reasons by numeric key ascending, so key 10 follows 9 instead of following 1 as a
	 * string sort would; a non-numeric key makes Integer.parseInt throw out of Collections.sort.
	 */
	public class SortComparator implements Comparator {
	    public int compare(Object arg0, Object arg1) {
	    	FalseResonInfo info0 = (FalseResonInfo) arg0;
	    	FalseResonInfo info1 = (FalseResonInfo) arg1;
	        return Integer.parseInt(info0.getKey())-Integer.parseInt(info1.getKey());
	    }
	}
	
	private void setFalseAdapter(List<FalseResonInfo> list){
		adapter=new CheckGridAdapter(context, list);
		check_grid.setAdapter(adapter);
	}
	
	private void getVercode(String phone){
		// Without a network nothing is sent and no toast is shown.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			final RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", phone);
			params.put("data", jsonObject.toString());
	
			HttpUtil.post(Protocol.GET_XUJIACODE, params, new AsyncHttpResponseHandler() {
	
		    @Override
		    public void onSuccess(int code,Header[] headers, byte[] response) {
		    	progressDialog.dismiss();
			
					try {
						String json = new String(response,"UTF-8");
						org.json.JSONObject demoJson = new org.json.JSONObject(json);
						String statusCode = demoJson.getString("code");
						if (statusCode.equals("200")) {
							// The countdown starts only when the server accepts the request, so a
							// rejected number leaves the button clickable for another try.
							timeCount.start();
						}
						else{
							String msg = demoJson.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}
		    	}
	
		    @Override
		    public void onFailure(int code,Header[] headers, byte[] data, Throwable error) {
					progressDialog.dismiss();
		    	System.out.println("code>>"+code+">>error>>"+error);
		    }
	
			});
		}
	}
	
	private void doFailedGetVercode(String msg){
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();	
	}
	
	/**
	 * Runs with no network check; PostReportClick has already ensured that every field and the
	 * reason key are non-empty.
	 */
	private void Report(){
		showProgressDialog();
		final RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		if (which_kind==1) {
			jsonObject.put("type", "3");
			}else{
				jsonObject.put("type", "4");
			}
		// onsubmit and the form fields are what set this request apart from loadType's, which
		// posts only type to the same endpoint.
		jsonObject.put("onsubmit", 1);
		jsonObject.put("mobile", edit_phone.getText().toString());
		jsonObject.put("username", edit_name.getText().toString());
		jsonObject.put("encode", edit_encode.getText().toString());
		jsonObject.put("rid", id);
		// desctype carries the reason key held in which_type.
		jsonObject.put("desctype", which_type);
		jsonObject.put("description", edit_content.getText().toString());
		params.put("data", jsonObject.toString());

		HttpUtil.post(Protocol.FALSE_RESON, params, new AsyncHttpResponseHandler() {

	    @Override
	    public void onSuccess(int code,Header[] headers, byte[] response) {
	    	progressDialog.dismiss();
		
				try {
					String json = new String(response,"UTF-8");
					org.json.JSONObject demoJson = new org.json.JSONObject(json);
					String statusCode = demoJson.getString("code");
					// Only code 200 closes the screen; on any other code the form stays filled so
					// the user can resend.
					if (statusCode.equals("200")) {
						CommonUtil.sendToast(context, "举报成功");
						back();
					}
					else{
						String msg = demoJson.getString("msg");
						CommonUtil.sendToast(context, msg);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>"+e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}
	    	}

	    @Override
	    public void onFailure(int code,Header[] headers, byte[] data, Throwable error) {
				progressDialog.dismiss();
	    	System.out.println("code>>"+code+">>error>>"+error);
	    }

		});		
	}
	
	@Override
	protected void addListeners() {
		back_bt.setOnClickListener(backListener);
		get_vercode_bt.setOnClickListener(getVercodeListener);
		commit_bt.setOnClickListener(PostReportClick);
	}
	
	private View.OnClickListener backListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * onTick greys and disables the button and shows the seconds left, for example 45300 ms gives
	 * "45秒"; onFinish restores the red style, the label and clickability.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长和计时间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			get_vercode_bt.setText("获取验证码");
			get_vercode_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_line_radius_red));
			get_vercode_bt.setTextColor(getResources().getColor(R.color.white));
			get_vercode_bt.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			get_vercode_bt.setClickable(false);
			get_vercode_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_line_radius_hint));
			get_vercode_bt.setTextColor(getResources().getColor(R.color.gray));
			get_vercode_bt.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	
	private View.OnClickListener getVercodeListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String phone=edit_phone.getText().toString();
			// The phone number is only checked for being non-empty before the code request.
			if (StringUtils.isNotEmpty(phone)) {
				getVercode(phone);
			}else{
				CommonUtil.sendToast(context, "手机号不能为空");
			}
		}
	};
	
	private View.OnClickListener PostReportClick=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Five values must be non-empty: the chosen reason, content, name, phone and code;
			// isNotEmpty does not trim, so a field of spaces passes.
			if (StringUtils.isNotEmpty(which_type)&&StringUtils.isNotEmpty(edit_content.getText().toString())&&StringUtils.isNotEmpty(edit_name.getText().toString())&&StringUtils.isNotEmpty(edit_phone.getText().toString())&&StringUtils.isNotEmpty(edit_encode.getText().toString())) {
				Report();
			}else{
				CommonUtil.sendToast(context, "请输入全部内容");
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from touching get_vercode_bt after the activity is gone.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_report_house;
	}

}
