/*
 * Shows a paged list of news items for one property, whose id and name arrive in the launching
 * Intent. Each fetch posts a JSON "data" parameter holding the page number and property id. A
 * successful response either replaces or extends houseNewsList, depending on the shared loadFlag.
 * cutPage then advances, and the page count decides whether pull-up stays enabled. Pulling down
 * restarts from page 1, pulling up asks for the page held in cutPage, and tapping a row opens
 * HouseNewsDetailActivity with that item's id and category.
 */
package com.obnotor.house.ui.housenews;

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
import com.obnotor.house.adapter.HouseNewsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.bean.news.HouseNewsListResult;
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

public class HouseDynamicActivity extends BaseActivity {
	
	private Topbar topbar;
	private Button backBt;
	
	private Context context;
	
	private PullToRefreshListView houseListLv;
	private List<HouseNews> houseNewsList;
	private HouseNewsAdapter houseNewsAdapter;
	
	/**
	 * Page number the next request will send; it is 1 after a reset and goes up by one after each
	 * non-empty response.
	 */
	private int cutPage;
	/**
	 * Page count worked out from the server's record count and pageSize; 0 until the first list
	 * arrives.
	 */
	private int totalPage;
	/**
	 * Used only to work out totalPage; it is not sent with the request.
	 */
	private int pageSize;

	private String catid = "";
	
	//加载标识 1 正常加载(切换栏目) 2 重新加载(下拉加载) 3 更多加载(上拉加载)
	private int loadFlag;
	
	private View noDataView;

	private String propertyId;
	
	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		
		houseListLv = (PullToRefreshListView) findViewById(R.id.house_dynamic_lv);
		noDataView = findViewById(R.id.no_data_view);

	}
	@Override
	protected void initData() {
		context = this;
		
		loadFlag = 1;
		String title = getIntent().getStringExtra("property_name");
		
		topbar.setToolbarCentreText(title+"最新动态");
		propertyId = getIntent().getStringExtra("property_id");

		// The adapter keeps this same list instance, so later loads change it in place and then
		// notify the adapter rather than replacing it.
		houseNewsList = new ArrayList<HouseNews>();
		houseNewsAdapter = new HouseNewsAdapter(houseNewsList, context, this);
		houseListLv.setAdapter(houseNewsAdapter);
		initDefaultData();
		// The list and adapter must exist before this first fetch, because the response handler
		// writes into them.
		searchNews();
	}
	@Override
	protected void addListeners() {
		houseListLv.setOnItemClickListener(houseNewsListener);
		houseListLv.setOnRefreshListener(loadListener);
		backBt.setOnClickListener(backListener);
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.house_dynamic;
	}

	private void initDefaultData(){
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}
	
	
	private void searchNews() {
		if (CommonUtil.checkNetwork(context)) {
			// An initial load shows the progress dialog and restarts paging at page 1.
			if (loadFlag == 1 ) {
				showProgressDialog();
				initDefaultData();
			}

			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			json.put("page",cutPage);
			json.put("id", propertyId);
			params.put("data",json.toString());
			HttpUtil.post(Protocol.PROPERTY_DYANMIC,params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String body = new String(responseBody,"UTF-8");
						org.json.JSONObject jsonObj = new org.json.JSONObject(body);
						// The status code is compared as a string; only "200" passes the "data"
						// field on to be parsed.
						if (jsonObj.getString("code").equals("200")) {
							String data = jsonObj.getString("data");
							doSucessSearchNews(data);
						}else{//错误提示
							String msg = jsonObj.getString("msg");
							CommonUtil.sendToast(context, msg);
							houseListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
						houseListLv.onRefreshComplete();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+error);
					houseListLv.onRefreshComplete();
				}
			});
		} else {
			// Without a network, no request is made and only the pull animation is ended.
			houseListLv.onRefreshComplete();
		}
	}

	/**
	 * 处理成功请求数据
	 * @param jsonStr
	 */
	@SuppressWarnings({ "rawtypes" })
	private void doSucessSearchNews(String jsonStr) {
		HouseNewsListResult houseNewsListResult = JSON.parseObject(jsonStr, HouseNewsListResult.class);
		// A missing or empty list hides the list view and shows the no-data placeholder instead.
		if(houseNewsListResult.getList() != null && houseNewsListResult.getList().size() >0){
			houseListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			
			switch(loadFlag){
			case 1://正常加载(切换栏目)
			case 2://重新加载(下拉加载)
				// An initial load or a pull-down refresh drops the items already shown, so the
				// first page is not listed twice.
				houseNewsList.clear();
				houseNewsList.addAll(houseNewsListResult.getList());
				break;
			case 3://更多加载(上拉加载)
				// A pull-up load appends the new page after the items already shown.
				houseNewsList.addAll(houseNewsListResult.getList());
				break;
			}
			houseNewsAdapter.notifyDataSetChanged();
			
			houseListLv.onRefreshComplete();

			int totalRecord = houseNewsListResult.getCount();
			cutPage++;
			// Rounds up to whole pages: a count of 25 with pageSize 10 gives 25/10+1 = 3, and a
			// count of 20 gives 2.
			totalPage = totalRecord%pageSize==0?totalRecord/pageSize:totalRecord/pageSize+1;
			
			// Once the next page number is past the page count, only pull-down stays available.
			// With 3 pages, pulling up stops after page 3 loads, while cutPage is 4.
			if(cutPage > totalPage)
				houseListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	        else
	        	houseListLv.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			houseListLv.onRefreshComplete();
			houseListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理请求失败
	 *
	 * @param msg
	 */
	private void doFailedSearchNews(String msg){
		// Ends every visible loading state and shows the placeholder, so the screen does not stay
		// stuck in a loading state.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		houseListLv.onRefreshComplete();
		houseListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	
	private PullToRefreshBase.OnRefreshListener2 loadListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		// 下拉
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFlag = 2;
			// Resets cutPage to 1, so the request fetches the first page, whose items then replace
			// the list.
			initDefaultData();
			searchNews();
		}

		// 上拉
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFlag = 3;
			// Paging is not reset here: cutPage already points to the page after the last one
			// loaded.
			searchNews();
		}
	};
	
	private View.OnClickListener backListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private AdapterView.OnItemClickListener houseNewsListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent houseNewsIntent = new Intent(context,HouseNewsDetailActivity.class);
			// The row position is one higher than the item's index in houseNewsList, so position-1
			// selects the news item behind the tapped row.
			houseNewsIntent.putExtra("house_news_id", houseNewsList.get(position-1).getId());
			houseNewsIntent.putExtra("house_news_category", houseNewsList.get(position-1).getCatname());
			startActivity(houseNewsIntent);
		}
	};
}
