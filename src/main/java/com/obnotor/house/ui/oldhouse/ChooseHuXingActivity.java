/*
 * Lets the user pick one huxing entry from a list fetched from the server and hands it back to the
 * calling screen. initData posts the stored user id to FIND_HOUSE_XUQIU; on a "200" reply
 * getHuXing parses the nested huxing map, sorts it by numeric key, and setAdapter shows it in the
 * ListView. Tapping a row with a non-empty label finishes with result code 3, carrying the label
 * as "huxing" and its key as "huxing_id". The back button finishes without setting a result.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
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

/**
 * xuqiubaofang
 * 
 *
 */
public class ChooseHuXingActivity extends BaseActivity {

	/**
	 * Application context, used for preferences and toasts and passed to the adapter.
	 */
	private Context context;
	private ListView list;
	private HuXingAdapter adapter;
	/**
	 * Filled by getHuXing and read by index in the row click handler, so it must keep the same
	 * order as the list shown by the adapter.
	 */
	private List<HuXingInfo> huxing_info;
	private Button back_bt;
	
	private View.OnClickListener back = new View.OnClickListener() {// 返回按钮监听事件
		@Override
		public void onClick(View v) {
			finish();
			// Plays the reverse slide animation as the screen closes.
			overridePendingTransition(R.anim.back_push_left_in, R.anim.back_push_left_out);
		}
	};
	
	@Override
	protected void initViews() {
		context = getApplicationContext();
		list = (ListView) findViewById(R.id.list);
		back_bt = (Button) findViewById(R.id.back_bt);
	}

	@Override
	protected void initData() {
		loadDetail();
	}
	
	/**
	 * Sends one form field, "data", holding a JSON object whose uid is the user id saved in shared
	 * preferences.
	 */
	private void loadDetail()
	{
		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject param = new JSONObject();
		param.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
		params.put("data", param.toString());
		HttpUtil.post(Protocol.FIND_HOUSE_XUQIU, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				progressDialog.dismiss();
				String result;
				try {
					result = new String(arg2, "UTF-8");
					org.json.JSONObject json = new org.json.JSONObject(result);
					// Any code other than "200" shows the server's msg text and leaves the list
					// empty.
					if(json.getString("code").equals("200"))
					{
						String data = json.getString("data");
						getHuXing(data);
					} else {
						String msg = json.getString("msg");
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

			// On a network or HTTP failure the dialog is closed and the list stays empty.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				progressDialog.dismiss();
				System.out.println("code>>"+arg0+">>error>>"+arg3);
			}
		});
	}
	
	/**
	 * Expects data to be a JSON object whose "list" holds an object whose "huxing" maps numeric
	 * string keys to labels; each pair becomes one HuXingInfo.
	 */
	private void getHuXing(String str) {
		try			
		{
			org.json.JSONObject j = new org.json.JSONObject(str);
			String list_str = j.getString("list");
			
			org.json.JSONObject k = new org.json.JSONObject(list_str);
			String huxing_str = k.getString("huxing");
			
			huxing_info = new ArrayList<HuXingInfo>();
			org.json.JSONObject obj = new org.json.JSONObject(huxing_str);
			// JSON object key order is not guaranteed, so the entries are sorted after they are
			// collected.
			Iterator<String> iterator = obj.keys();
			while(iterator.hasNext())
			{
				String key = iterator.next().toString();
				HuXingInfo info = new HuXingInfo();
				info.setHuxing(obj.getString(key));
				info.setKey(key);
				huxing_info.add(info);
			}
			SortComparator comparator = new SortComparator();
			// Sorting by parsed integer puts key "2" before "10", which plain string order would
			// reverse.
			Collections.sort(huxing_info, comparator);
			setAdapter();
		} catch (JSONException e6) {
			e6.printStackTrace();
		}
	}	
	
	private void setAdapter()
	{
		adapter = new HuXingAdapter(context, huxing_info);
		list.setAdapter(adapter);
		progressDialog.dismiss();
	}	
	
	private AdapterView.OnItemClickListener ListItemClick = new AdapterView.OnItemClickListener() {
	      @Override
	      public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
	              long arg3) {
	    	  // Rows with an empty label ignore taps and keep the screen open.
	    	  if(StringUtils.isNotEmpty(huxing_info.get(arg2).getHuxing())){
	    		  //进行赋值操作
	              Intent intent=new Intent();
	              intent.putExtra("huxing", huxing_info.get(arg2).getHuxing());
	              intent.putExtra("huxing_id", huxing_info.get(arg2).getKey());
	              // Result code 3 marks this picker's result; ChoosePriceActivity answers with 2.
	              setResult(3, intent);
	              finish();
	    	  }
	      }
	    };
	
	@Override
	protected void addListeners() {
		list.setOnItemClickListener(ListItemClick);
		back_bt.setOnClickListener(back);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_choose_huxing;
	}
	
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			HuXingInfo box1 = (HuXingInfo) o1;// 获取每一个对象
			HuXingInfo box2 = (HuXingInfo) o2;
			// Keys must parse as int, or NumberFormatException escapes both catch blocks and no
			// list is shown. Example: keys "3" and "1" give 3 - 1 = 2, so "1" sorts first.
			return Integer.parseInt(box1.getKey()) - Integer.parseInt(box2.getKey());
		}
	}
}
