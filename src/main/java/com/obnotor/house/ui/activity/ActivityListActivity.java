/*
 * Shows a paged, pull-to-refresh list of property activities fetched from the server, and opens a
 * detail screen for a tapped entry. initData builds the adapter over activityList and starts the
 * first load. The pull listener sets loadActivityFlag before each reload, and
 * doSucessSearchActivity reads that flag to decide whether the response replaces the list or
 * extends it. cutPage, totalPage and pageSize are shared paging state: each non-empty response
 * advances cutPage and recomputes totalPage, which turns pull-up loading on or off. The "iszx"
 * intent extra is sent with each query when true and passed on to the detail screen.
 */
package com.obnotor.house.ui.activity;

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
import com.obnotor.house.adapter.ActivityItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.activty.ActivityInfo;
import com.obnotor.house.bean.activty.ActivityListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

//楼盘活动列表
public class ActivityListActivity extends BaseActivity {
	/**
	 * Set to this activity in initData; used for the network check, toasts and the adapter.
	 */
	private Context context;
	private Button backBt;
	//活动列表listview
	private PullToRefreshListView activityListLv;
	//无数据时   所显示的view
	private View noDataView;
	//元数据结合
	private List<ActivityInfo> activityList;
	private ActivityItemAdapter activityAdapter;
	
	private boolean iszx = false;
	
	private int totalPage;
	/**
	 * 1-based number of the next page to request; it is sent as "offset" and moves forward by one
	 * after each non-empty response.
	 */
	private int cutPage;
	private int pageSize;
	//1 第一次进入界面默认刷新数据
	//2 下拉刷新
	//3 上拉刷新
	private int loadActivityFlag;  

	/**
	 * Resets paging to the first page. It runs for the initial load (through searchActivity) and
	 * before a pull-down reload, but never for pull-up, so pull-up continues from the current
	 * page.
	 */
	private void initDefaultData(){
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initViews() {
		Topbar houseTopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = houseTopbar.getLeftBt();
		houseTopbar.setToolbarCentreText("楼盘活动");
		activityListLv = (PullToRefreshListView) findViewById(R.id.activity_list_lv);
		noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		context = this;
		iszx = getIntent().getBooleanExtra("iszx", false);
		initDefaultData();
		activityList = new ArrayList<ActivityInfo>();
		activityAdapter = new ActivityItemAdapter(activityList, context, this);
		activityListLv.setAdapter(activityAdapter);
		// Flag 1 makes searchActivity show the progress dialog and reset paging before the first
		// request.
		loadActivityFlag = 1;
		searchActivity();
	}
	
	private void doSucessSearchActivity(String json){
		ActivityListResult result = JSON.parseObject(json, ActivityListResult.class);
		// A null or empty list hides the list and shows the no-data view. activityList keeps its
		// old entries, and the pull mode is left as it was.
		if(result.getList() != null && result.getList().size() > 0){
			activityListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Cases 1 and 2 have no break: they clear the list and fall into case 3, so a refresh
			// replaces the entries while a pull-up only appends.
			switch (loadActivityFlag) {
			case 1:
			case 2:
				//刷新时先清空，再追加
				activityList.clear();
			case 3:
				activityList.addAll(result.getList());
				break;
			}
			activityAdapter.notifyDataSetChanged();
			// The request callbacks also reset the pull indicator, so an empty or failed response
			// does not leave it spinning.
			activityListLv.onRefreshComplete();
			int totalCount = result.getCount();
			cutPage += 1;
			// Rounds up: 25 items at 10 per page gives totalPage 3.
			totalPage = (totalCount % pageSize == 0) ? totalCount / pageSize : totalCount / pageSize + 1;
			// Continuing the example, after the third page loads cutPage is 4, which is above 3,
			// so only pull-down stays enabled. After the first or second page, cutPage is 2 or 3
			// and pull-up remains available.
			if (cutPage > totalPage) {
				activityListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				activityListLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			activityListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		
	}

	//查询楼盘活动
	private void searchActivity(){
		// Without a network the request is skipped and only the pull indicator is reset, with no
		// message shown.
		if(CommonUtil.checkNetwork(context)){
			if(loadActivityFlag == 1){
				showProgressDialog();
				initDefaultData();
			}
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			// pagesize is sent as a string, while offset is sent as the integer page number.
			jsonObject.put("pagesize", pageSize+"");  //每页显示的数量
			jsonObject.put("offset", cutPage); //第几页
			if(iszx){
				jsonObject.put("iszx", 1);
			}
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.ACTIVITY_LIST, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] respBody) {
					progressDialog.dismiss();
					activityListLv.onRefreshComplete();
					try {
						String responseStr = new String(respBody,"UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(responseStr);
						// Only a "code" of exactly "200" counts as success. Any other code shows
						// the server's "msg" as a toast. A body that is not JSON, or that lacks
						// these fields, is only logged.
						String code = jsonObject.getString("code");
						if(code.equals("200")){
							String data = jsonObject.getString("data");
							doSucessSearchActivity(data);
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
					}
				}

				@Override
				public void onFailure(int code, Header[] arg1,
						byte[] arg2, Throwable error) {
					progressDialog.dismiss();
					activityListLv.onRefreshComplete();
					CommonUtil.sendToast(context, "网络请求失败");
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}else{
			activityListLv.onRefreshComplete();
		}
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		activityListLv.setOnItemClickListener(activityListener);
		activityListLv.setOnRefreshListener(loadActivityListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_list;
	}

	private PullToRefreshBase.OnRefreshListener2<ListView> loadActivityListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging here because searchActivity does so only for flag 1, and
			// this path shows no dialog.
			loadActivityFlag = 2;
			//刷新数据
			initDefaultData();
			searchActivity();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up keeps cutPage, so it requests the page after the last one loaded.
			loadActivityFlag = 3;
			searchActivity();
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	//活动详情
	private AdapterView.OnItemClickListener activityListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//活动详情的页面
			ActivityInfo activityInfo = activityList.get(position-1);
			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("activity_id", activityInfo.getId());
			intent.putExtra("iszx", iszx);
			startActivityLeft(intent);
		}
	};
}
