/*
 * Loads recently browsed listings: initData reads a stored ids string, loadHistory posts it as
 * {"id": ids} in the data parameter, and the success callback checks the response envelope before
 * doSucessLoadHistory parses it and fills see_list. Tapping a row opens OldHouseDetailActivity
 * with that entry's id and the same Type. The click handler depends on result, which only a
 * successful load sets.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.RecentBrowseAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Shows houses recently browsed, fetched by the ids string stored under old_house_id (sales) or
 * rentals_detail_id (rentals); Type 1 selects sale listings, any other value rental.
 */
public class RecentBrowseActivity extends BaseActivity {
	
	private Button topbar_left_bt;
	private ListView see_list;
	private Context context;
	private int Type;
	private String ids;
	private OldHouseListResult result;
	
	@Override
	protected void initViews() {
		topbar_left_bt=(Button) findViewById(R.id.topbar_left_bt);
		see_list=(ListView) findViewById(R.id.see_list);
	}

	@Override
	protected void initData() {
		context=getApplicationContext();
		// Type is 1 when the intent carries no extra.
		Type=getIntent().getIntExtra("Type", 1);
		ids=SharedPreferencesUtil.getSetting(context, Type==1?"old_house_id":"rentals_detail_id");
		// With no stored ids no request is made and the list stays empty without any message.
		if (StringUtils.isNotEmpty(ids)) {
			loadHistory();
		}
	}
	
	private void loadHistory(){
		// Without a network nothing is sent and no progress dialog or toast appears.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			final RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", ids);
			params.put("data", jsonObject.toString());
	
			// The endpoint follows the same Type test as the preference key: Type 1 posts to
			// sell.getListByIds, anything else to rent.getListByIds.
			HttpUtil.post(Type==1?"sell.getListByIds":"rent.getListByIds", params, new AsyncHttpResponseHandler() {
	
		    @Override
		    public void onSuccess(int code,Header[] headers, byte[] response) {
		    	// Dismissed before parsing so that a decoding or JSON failure below does not leave
		    	// the dialog showing.
		    	progressDialog.dismiss();
			
					try {
						String json = new String(response,"UTF-8");
						org.json.JSONObject demoJson = new org.json.JSONObject(json);
						String statusCode = demoJson.getString("code");
						// A successful HTTP call can still carry a failing envelope; only code
						// "200" reaches the list, any other code toasts the server's msg.
						if (statusCode.equals("200")) {
							String data=demoJson.getString("data");
							doSucessLoadHistory(data);
						}
						else{
							String msg = demoJson.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e) {
						// Decoding and JSON errors are only logged, so the screen just stays
						// empty.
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

	private void doFailedLoad(String msg){
	    CommonUtil.sendToast(context, msg);
	    progressDialog.dismiss();	
	}
	
	private void doSucessLoadHistory(String data){
		result = JSON.parseObject(data, OldHouseListResult.class);
		// A null list leaves see_list with no adapter and so nothing to click.
		if (result.getList()!=null) {
			RecentBrowseAdapter mAdapter=new RecentBrowseAdapter(result.getList(), context);
			see_list.setAdapter(mAdapter);
		}
	}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		see_list.setOnItemClickListener(itemClickListener);
	}
	
    private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}	
    };
    
    private AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {
			Intent intent = new Intent(context,
					OldHouseDetailActivity.class);
			intent.putExtra("search_house_flag", Type);
			// Rows exist only after a successful load, so result is set here; position indexes the
			// same list the adapter was built from.
			intent.putExtra("old_house_id",
					result.getList().get(position).getId());
			startActivityLeft(intent);			
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_second_hand_recent;
	}

}
