/*
 * Shows a paged list of new properties from SEARCH_PROPERTY, with keyword search, one optional
 * hot-search filter, pull-down refresh and pull-up paging. Every request goes through
 * loadProperty, which reads the shared fields keywords, filterType, filterId, cutPage and
 * loadPropertyFlag. reload and the pull listeners set those fields before calling it.
 * doSucessLoadProperty replaces or appends rows according to the flag, advances cutPage and turns
 * off pull-up once the last page is in. Filter buttons come from Home_SEARCH only while the search
 * bar is visible, and at most one is selected at a time.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.PropertyItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HomeSearchInfo;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.bean.property.PropertyListResult;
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

/**
 * 新房楼盘列表：关键字搜索、热门条件筛选（sid/tid/wid）、下拉刷新、上拉加载更多。
 * 行点击由 PropertyItemAdapter 打开楼盘详情
 */
public class PropertyListActivity extends BaseActivity {

	protected Context context;
	/**
	 * topbar and searchLl are protected so subclasses can change them in initViews, as
	 * NewPropertyListActivity does.
	 */
	protected Topbar topbar;
	private Button backBt;
	/** 搜索框和筛选条件 */
	protected View searchLl;
	private EditText keywordsEt;
	private LinearLayout filterLl;
	private PullToRefreshListView propertyListLv;
	private View noDataView;
	// 1 第一次加载，2 下拉刷新，3 上拉加载更多
	private int loadPropertyFlag;
	/**
	 * Rows per page. It is sent as pagesize and also used to work out the page count.
	 */
	private int pageSize = 10;
	/**
	 * The next page to request, starting at 1. It advances only after a successful load.
	 */
	private int cutPage;
	private List<Property> propertyList = new ArrayList<Property>();
	private PropertyItemAdapter propertyAdapter;
	/**
	 * An empty string means no keyword. A type 0 filter replaces it with the filter's name.
	 */
	private String keywords = "";
	// 热门条件：类型 2 sid，3 tid，4 wid
	private int filterType;
	/**
	 * Sent only when filterType is 2, 3 or 4; a value left over from an earlier filter is ignored
	 * otherwise.
	 */
	private int filterId;
	/**
	 * The one highlighted filter button, or null when none is selected.
	 */
	private TextView selectedFilterTv;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_property_list;
	}

	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("新房");
		searchLl = findViewById(R.id.property_search_ll);
		keywordsEt = (EditText) findViewById(R.id.keywords_et);
		filterLl = (LinearLayout) findViewById(R.id.filter_ll);
		propertyListLv = (PullToRefreshListView) findViewById(R.id.property_list_lv);
		noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		propertyAdapter = new PropertyItemAdapter(propertyList, context, this);
		propertyListLv.setAdapter(propertyAdapter);
		// Filters are requested only when the search bar shows, so a subclass that hides it makes
		// no Home_SEARCH call.
		if (searchLl.getVisibility() == View.VISIBLE) {
			loadHotSearch();
		}
		reload();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		keywordsEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action starts a fresh search from page 1 with the trimmed text. A
				// selected filter of type 2, 3 or 4 stays applied.
				keywords = keywordsEt.getText().toString().trim();
				hideKeyboard();
				reload();
				return true;
			}
		});
		propertyListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1, so the result replaces the rows.
				loadPropertyFlag = 2;
				cutPage = 1;
				loadProperty();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps cutPage, which already points at the next page, and the result is
				// appended.
				loadPropertyFlag = 3;
				loadProperty();
			}
		});
	}

	/**
	 * Used for the first load, a new keyword and a filter change. It resets to page 1 and shows
	 * the progress dialog.
	 */
	private void reload() {
		loadPropertyFlag = 1;
		cutPage = 1;
		loadProperty();
	}

	private void loadProperty() {
		if (CommonUtil.checkNetwork(context)) {
			// Only flag 1 shows the dialog; refreshes and paging rely on the pull view alone.
			if (loadPropertyFlag == 1) {
				showProgressDialog();
			}
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			data.put("pagesize", pageSize + "");
			// offset carries the page number cutPage, not a row index.
			data.put("offset", cutPage);
			data.put("keywords", keywords);
			// At most one of sid, tid or wid is sent, chosen by filterType. Type 0 sends none.
			if (filterType == 2) {
				data.put("sid", filterId);
			} else if (filterType == 3) {
				data.put("tid", filterId);
			} else if (filterType == 4) {
				data.put("wid", filterId);
			}
			params.put("data", data.toString());
			HttpUtil.post(Protocol.SEARCH_PROPERTY, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] header, byte[] responseBody) {
					dissmissProgressDialog();
					try {
						org.json.JSONObject json = new org.json.JSONObject(new String(responseBody, "UTF-8"));
						if (json.getString("code").equals("200")) {
							doSucessLoadProperty(json.getString("data"));
						} else {
							CommonUtil.sendToast(context, json.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Ends the pull state after success, a non-200 code or a parse error alike.
					propertyListLv.onRefreshComplete();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					dissmissProgressDialog();
					propertyListLv.onRefreshComplete();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	private void doSucessLoadProperty(String data) {
		PropertyListResult result = JSON.parseObject(data, PropertyListResult.class);
		// Flags 1 and 2 replace the list; only pull-up (3) appends.
		if (loadPropertyFlag != 3) {
			propertyList.clear();
		}
		if (result.getList() != null) {
			propertyList.addAll(result.getList());
		}
		propertyAdapter.notifyDataSetChanged();
		boolean empty = propertyList.isEmpty();
		// The list is hidden when empty so the no-data view takes its place.
		propertyListLv.setVisibility(empty ? View.GONE : View.VISIBLE);
		noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);

		int count = result.getCount();
		// cutPage moves to the page to fetch next before it is compared with the total.
		cutPage += 1;
		// Ceiling division: count 25 with pageSize 10 gives 3 pages, count 20 gives 2 and count 0
		// gives 0.
		int totalPage = (count % pageSize == 0) ? (count / pageSize) : (count / pageSize + 1);
		// After page 3 of 3 loads, cutPage is 4 > 3, so only pull-down remains. With count 0, page
		// 1 leaves cutPage 2 > 0, with the same effect.
		if (cutPage > totalPage) {
			propertyListLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			propertyListLv.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	/**
	 * 新房的热门搜索条件，作为筛选按钮
	 */
	private void loadHotSearch() {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			data.put("searchKey", "house");
			params.put("data", data.toString());
			HttpUtil.post(Protocol.Home_SEARCH, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] header, byte[] responseBody) {
					try {
						// A non-200 code or a parse error adds no buttons and shows no toast,
						// leaving the filter row empty.
						String result = new String(responseBody, "UTF-8");
						if (new org.json.JSONObject(result).getString("code").equals("200")) {
							// 整个应答映射到 HomeSearchInfo，data 为条件数组
							HomeSearchInfo info = JSON.parseObject(result, HomeSearchInfo.class);
							if (info.getData() != null) {
								for (HomeSearchInfo.SearchList item : info.getData()) {
									// Buttons are added in response order.
									addFilter(item);
								}
							}
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * 点击条件按类型筛选（类型 0 按名称搜索），再次点击取消
	 */
	private void addFilter(final HomeSearchInfo.SearchList item) {
		// Inflated with filterLl as parent only for layout params; addView at the end attaches it.
		final TextView filterTv = (TextView) getLayoutInflater().inflate(R.layout.property_filter_item, filterLl, false);
		filterTv.setText(item.getName());
		filterTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The old highlight is reset first, whether the same button or another one was
				// tapped.
				if (selectedFilterTv != null) {
					selectedFilterTv.setTextColor(getResources().getColor(R.color.dark));
				}
				// Tapping the selected button deselects it: the filter is off and keywords return
				// to the typed text.
				if (selectedFilterTv == filterTv) {
					selectedFilterTv = null;
					filterType = 0;
					keywords = keywordsEt.getText().toString().trim();
				} else {
					selectedFilterTv = filterTv;
					filterTv.setTextColor(getResources().getColor(R.color.red));
					filterType = item.getType();
					filterId = item.getId();
					// Type 0 searches by the button's name and overrides the typed text. Types 2
					// to 4 keep the typed text and add the id under sid, tid or wid.
					keywords = filterType == 0 ? item.getName() : keywordsEt.getText().toString().trim();
				}
				// Any change restarts from page 1.
				reload();
			}
		});
		filterLl.addView(filterTv);
	}
}
