/*
 * Lets the user pick a community by name. loadCommunity fetches all communities once from
 * SEARCH_COMMUNITY_NAEM, and filter narrows them locally to names containing the typed text.
 * communityList holds every fetched item. filter rebuilds shownList and nameAdapter together, so
 * each row position in the adapter matches the same position in shownList. Tapping a row returns
 * that CommunityNameInfo under select_community_name with result code 1 and closes the screen.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.oldhouse.CommunityNameInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 按名称搜索小区（楼盘），选中后以结果码 1 返回 select_community_name
 */
public class SearchCommunityNameActivity extends BaseActivity {

	private Context context;
	private Button backBt;
	private EditText nameEt;
	private ListView communityLv;
	private View noDataView;
	/** 全部小区 */
	private List<CommunityNameInfo> communityList = new ArrayList<CommunityNameInfo>();
	/** 名称含输入文字的小区 */
	private List<CommunityNameInfo> shownList = new ArrayList<CommunityNameInfo>();
	private ArrayAdapter<String> nameAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_search_community_name;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("搜索小区");
		nameEt = (EditText) findViewById(R.id.community_name_et);
		communityLv = (ListView) findViewById(R.id.community_lv);
		noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// The adapter holds only names; the matching objects sit at the same index in shownList.
		nameAdapter = new ArrayAdapter<String>(this, R.layout.search_community_item);
		communityLv.setAdapter(nameAdapter);
		loadCommunity();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		nameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Runs after every edit, deletions included. Before the list has loaded, it only shows
			// the no-data view.
			@Override
			public void afterTextChanged(Editable s) {
				filter();
			}
		});
		communityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// position indexes shownList, which filter keeps in step with the adapter rows.
				intent.putExtra("select_community_name", shownList.get(position));
				setResult(1, intent);
				back();
			}
		});
	}

	/**
	 * 一次取回全部小区，在本地按名称过滤
	 */
	private void loadCommunity() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// Requests page 1 with a pagesize of 9999, so the whole set can be filtered locally.
			data.put("page", 1);
			data.put("pagesize", 9999);
			params.put("data", data.toString());
			HttpUtil.post(Protocol.SEARCH_COMMUNITY_NAEM, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] responseBody) {
					dissmissProgressDialog();
					try {
						org.json.JSONObject json = new org.json.JSONObject(new String(responseBody, "UTF-8"));
						if (json.getString("code").equals("200")) {
							// data is an object whose list field holds the community array.
							List<CommunityNameInfo> list = JSON.parseArray(
									JSON.parseObject(json.getString("data")).getString("list"), CommunityNameInfo.class);
							// A null list adds nothing, and filter still runs so the no-data view
							// reflects the result.
							if (list != null) {
								communityList.addAll(list);
							}
							// Applies whatever the user typed while the request was pending.
							filter();
						} else {
							CommonUtil.sendToast(context, json.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
					dissmissProgressDialog();
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}

	private void filter() {
		// With no text typed, contains matches every name, so all named communities are listed.
		String name = nameEt.getText().toString().trim();
		shownList.clear();
		// Both are cleared together so their indices keep matching.
		nameAdapter.clear();
		for (CommunityNameInfo info : communityList) {
			// A case-sensitive substring test, and items with a null name are never shown. Typing
			// "Park" keeps "Lake Park" and drops "park lane".
			if (info.getName() != null && info.getName().contains(name)) {
				shownList.add(info);
				nameAdapter.add(info.getName());
			}
		}
		// The no-data view shows whenever nothing matches, including before data arrives.
		noDataView.setVisibility(shownList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
