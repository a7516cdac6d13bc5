/*
 * Shows the results of one keyword search as a pull-to-refresh list of either new properties or
 * second-hand houses for sale or rent, chosen by the "SearchFlag" extra. initData reads the intent
 * extras, builds the matching list and adapter, and sends the first request. The refresh listener
 * repeats the request, for a reset first page on pull-down or the next page on pull-up. Each
 * request posts a JSON "data" parameter; the success handler parses the reply, replaces or appends
 * rows according to loadPropertyFlag, advances cutPage and turns pull-up on or off by comparing
 * cutPage with the page total. Tapping a row opens the matching detail screen.
 */
package com.obnotor.house.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.OldHouseItemAdapter;
import com.obnotor.house.adapter.PropertyItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.bean.oldhouse.OldHouseListResult;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.bean.property.PropertyListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class SearchResultActivity extends BaseActivity {
	/**
	 * Application context, used for network checks, toasts, adapters and the detail intents.
	 */
	private Context context;
	private Button topbar_left_bt;
	private TextView top_title;
	private PullToRefreshListView propertyListLv;
	private View noDataView;
	/**
	 * "house" selects new properties and "sell" or "rent" select second-hand listings; any other
	 * value also takes the second-hand path.
	 */
	private String SearchFlag;
	//用于分页请求的标志位。1表示第一次加载，2表示下拉刷新，3表示上啦加载更多
	private int loadPropertyFlag;
	//请求参数
	private int pageSize;
	/**
	 * Next page to request, counted from 1 and sent as "offset". It grows by one only after a
	 * successful page, so a failed request asks for the same page again.
	 */
	private int cutPage;
	/**
	 * Number of pages available, derived from the count in the last reply.
	 */
	private int totalPage;
	//数据
	private List<Property> propertyList;
	private PropertyItemAdapter propertyAdapter;
	//数据_oldhouse
	private List<OldHouse> propertyList_oldhouse;
	private OldHouseItemAdapter propertyAdapter_oldhouse;
	//搜索关键字
	private String keywords;
	private String title;
	/**
	 * Filter kind from the intent, 0 when absent; the two search methods map it to different
	 * request keys.
	 */
	private int type;
	/**
	 * Id of the filter, sent only when type selects a key.
	 */
	private int id;
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			back();
		}
	};
	
	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging to page 1 so that the reply replaces the list.
			loadPropertyFlag = 2;
			initDefaultData();
			if (SearchFlag.equals("house")) {
				searchProperty();
			}else{
				searchProperty_oldhouse();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up keeps cutPage, which already points past the last loaded page, so the reply
			// is appended.
			loadPropertyFlag = 3;
			if (SearchFlag.equals("house")) {
				searchProperty();
			}else{
				searchProperty_oldhouse();
			}
			
		}
	};
	
	private AdapterView.OnItemClickListener ItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list index is position - 1, so tapping position 1 opens the first loaded item.
			if (SearchFlag.equals("house")) {
				Intent intent = new Intent(context,NewPropertyDetailActivity.class);
				intent.putExtra("property_id", propertyList.get(position - 1).getId());
				startActivityLeft(intent);
			}else if(SearchFlag.equals("sell")){
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				// search_house_flag is 1 for sale listings and 2 for every other flag that is not
				// "house".
				intent.putExtra("search_house_flag", 1);
				intent.putExtra("old_house_id", propertyList_oldhouse.get(position - 1).getId());
				startActivityLeft(intent);
			}else{
				Intent intent = new Intent(context,OldHouseDetailActivity.class);
				intent.putExtra("search_house_flag", 2);
				intent.putExtra("old_house_id", propertyList_oldhouse.get(position - 1).getId());
				startActivityLeft(intent);
			}
		}
	};

	/**
	 * Resets paging to the first page of ten items; totalPage stays 0 until a reply arrives.
	 */
	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initViews() {
		topbar_left_bt = (Button)findViewById(R.id.topbar_left_bt);
		propertyListLv = (PullToRefreshListView)findViewById(R.id.property_list_lv);
		noDataView = findViewById(R.id.no_data_view);
		top_title = (TextView)findViewById(R.id.top_title);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		SearchFlag = getIntent().getStringExtra("SearchFlag");
		keywords = getIntent().getStringExtra("keywords");
		title = getIntent().getStringExtra("title");
		type  = getIntent().getIntExtra("type", 0);
		id = getIntent().getIntExtra("id", 0);
		// The title bar keeps its layout text when no title extra is given.
		if (StringUtils.isNotEmpty(title)) {
			top_title.setText(title);
		}
		
		// Flag 1 marks the first load, so the first reply replaces the empty list.
		loadPropertyFlag = 1;
		initDefaultData();
		if (SearchFlag.equals("house")) {//新盘
			propertyList = new ArrayList<Property>();
			propertyAdapter = new PropertyItemAdapter(propertyList, context, this);
			propertyListLv.setAdapter(propertyAdapter);
			searchProperty();
		}else{//老房
			// Adapter mode: 2 for rent, 1 for sell, 0 for any other flag.
			int flag = 0;
			if (SearchFlag.equals("rent")) {//出租
				flag = 2;
			}else if (SearchFlag.equals("sell")) {//出售
				flag = 1;
			}
			propertyList_oldhouse = new ArrayList<OldHouse>();
			propertyAdapter_oldhouse = new OldHouseItemAdapter(propertyList_oldhouse, context,flag,this);
			propertyListLv.setAdapter(propertyAdapter_oldhouse);
			searchProperty_oldhouse();
		}
	}
	/**
	 * 搜索判断
	 */
	private void searchProperty() {
		// Without a network the request is skipped and only the refresh indicator is stopped.
		if(CommonUtil.checkNetwork(context)){//判断本地网络
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// pagesize is sent as a string while offset stays a number.
			data.put("pagesize", pageSize+"");
			data.put("offset", cutPage);
			data.put("keywords", keywords);
			
			// type 2 sends "sid", 3 sends "tid" and 4 sends "wid"; any other value adds no filter
			// key.
			if(type != 0){
				if (type == 2) {
					data.put("sid", id);
				}else if (type == 3) {
					data.put("tid", id);
				}else if (type == 4) {
					data.put("wid", id);
				}
			}
			params.put("data", data.toString());
			// Only a "code" field equal to the string "200" counts as success; any other code
			// shows the server's "msg" as a toast. Every failure path ends the refresh animation
			// so the list is not left spinning.
			HttpUtil.post(Protocol.SEARCH_PROPERTY, params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] header, byte[] responseBody) {
					try {
						String content = new String(responseBody,"UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(content);
						if (json.getString("code").equals("200")) {
							String data = json.getString("data");
							doSucessSearchProperty(data);
						}else{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
							propertyListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
						propertyListLv.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
						propertyListLv.onRefreshComplete();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>"+statusCode+">>error>>"+error);
					propertyListLv.onRefreshComplete();
				}
			});
		}else{
			propertyListLv.onRefreshComplete();
		}
	}

	/**
	 * 搜索新盘listview更新
	 * @param data 这里是json
	 */
	private void doSucessSearchProperty(String data) {
		PropertyListResult propertyResult = JSON.parseObject(data,PropertyListResult.class);
		
		// A null list shows the no-data view; an empty but non-null list still shows the list
		// view, with no rows.
		if (propertyResult.getList() != null) {
			propertyListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			
			// Flags 1 and 2 replace the rows and flag 3 appends them.
			switch (loadPropertyFlag) {
			case 1: //第一次加载
			case 2: //下拉刷新
				propertyList.clear();
				propertyList.addAll(propertyResult.getList());
				break;
			case 3: //上啦加载更多
				propertyList.addAll(propertyResult.getList());
				break;
			default:
				break;
			}
			propertyAdapter.notifyDataSetChanged();
			propertyListLv.onRefreshComplete();
			
			int count = propertyResult.getCount();
			cutPage += 1;
			// Rounds up. For example, count 23 with pageSize 10 gives 3 pages: after the first
			// load cutPage is 2, so pull-up stays enabled; after the third it becomes 4, which is
			// above 3, so only pull-down remains. A count of 0 gives 0 pages and disables pull-up
			// at once.
			totalPage = (count % pageSize == 0) ? (count / pageSize) : (count / pageSize + 1);
			
			if (cutPage > totalPage) {
				propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			propertyListLv.onRefreshComplete();
			propertyListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 搜索老房子
	 */
	private void searchProperty_oldhouse() {
		if(CommonUtil.checkNetwork(context)){//判断本地网络
			// On the first load paging is reset here; refreshes reset it in the listener instead.
			if (loadPropertyFlag == 1) {
				initDefaultData();
			}
			
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			data.put("pagesize", pageSize+"");
			data.put("offset", cutPage);
			data.put("keywords", keywords);
			
			// The key mapping differs from the new-property search: 2 sends "wid", 4 sends "zid"
			// and 5 sends "sid".
			if(type != 0){
				if (type == 2) {
					data.put("wid", id);
				}else if (type == 4) {
					data.put("zid", id);
				}else if (type == 5) {
					data.put("sid", id);
				}
			}
			// Coordinates are sent as "lat,lng" only when both saved values are non-empty.
			String lat = SharedPreferencesUtil.getSetting(context, "gps_lat");
			String lng = SharedPreferencesUtil.getSetting(context, "gps_lng");
			if (StringUtils.isNotEmpty(lat) && StringUtils.isNotEmpty(lng)) {
				data.put("latlng", lat+","+lng);
			}
			
			params.put("data", data.toString());
			String url = null;
			// "sell" posts to the second-hand sale endpoint and "rent" posts to the rental list
			// endpoint.
			if (SearchFlag.equals("sell")) {
				url = Protocol.SEARCH_OLD_HOUSE;
			}else if (SearchFlag.equals("rent")) {
				url = Protocol.RENTALS_LIST;
			}
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] header, byte[] responseBody) {
					try {
						String content = new String(responseBody,"UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(content);
						// Same reply handling as the new-property search.
						if (json.getString("code").equals("200")) {
							String data = json.getString("data");
							doSucessSearchPropertyOldHouse(data);
						}else{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
							propertyListLv.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
						propertyListLv.onRefreshComplete();
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
						propertyListLv.onRefreshComplete();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>"+statusCode+">>error>>"+error);
					propertyListLv.onRefreshComplete();
				}
			});
		}else{
			propertyListLv.onRefreshComplete();
		}
	}
	
	private void doSucessSearchPropertyOldHouse(String data) {
		OldHouseListResult propertyResult = JSON.parseObject(data,OldHouseListResult.class);
		// Unlike the new-property path, an empty list also shows the no-data view here.
		if (propertyResult.getList() != null && propertyResult.getList().size() > 0) {
			propertyListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			switch (loadPropertyFlag) {
			case 1: //第一次加载
			case 2: //下拉刷新
				propertyList_oldhouse.clear();
				propertyList_oldhouse.addAll(propertyResult.getList());
				propertyAdapter_oldhouse.list = propertyResult.getList();
				break;
			case 3: //上啦加载更多
				propertyList_oldhouse.addAll(propertyResult.getList());
				propertyAdapter_oldhouse.list.addAll(propertyResult.getList());
				break;
			default:
				break;
			}
			propertyAdapter_oldhouse.notifyDataSetChanged();
			propertyListLv.onRefreshComplete();
			
			// Same round-up paging as the new-property path, so pull-up turns off once cutPage
			// passes the page total.
			int count = propertyResult.getCount();
			cutPage += 1;
			totalPage = (count % pageSize == 0) ? (count / pageSize) : (count / pageSize + 1);
			
			if (cutPage > totalPage) {
				propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			propertyListLv.onRefreshComplete();
			propertyListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		propertyListLv.setOnRefreshListener(loadPropertyListener);
		propertyListLv.setOnItemClickListener(ItemClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_search_result;
	}
}
