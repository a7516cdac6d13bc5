/*
 * Lists the posts the user has collected, in a pull-to-refresh view with paging. loadPropertyFlag
 * records why a load runs: 1 is the first load, which shows a dialog and resets paging; 2 is
 * pull-down, which resets paging and replaces the list; 3 is pull-up, which appends the next page.
 * Every request posts type 2, the uid and the current page to the user forum endpoint. On success,
 * cutPage is advanced and pull-up is offered only while pages remain. The adapter holds
 * collectPostsList itself, so the list is changed in place and the adapter is then told to redraw.
 */
package com.obnotor.house.ui.user;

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
import com.obnotor.house.adapter.bbs.CollectPostsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.Posts;
import com.obnotor.house.bean.bbs.UserBbs;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @ClassName: MyCollectActivity
 * @Description: 我的收藏
 * 
 */
public class MyCollectActivity extends BaseActivity {

	private Context context;
	private MyListView collectPostsLv;
	/**
	 * This one list object is shared with the adapter; it is only cleared or appended to, never
	 * replaced.
	 */
	private List<Posts> collectPostsList;
	private CollectPostsAdapter collectPostsAdapter;
	private String uid;
	private PullToRefreshScrollView pull_refresh_scrollview;
	/**
	 * 1 = first load, 2 = pull-down refresh, 3 = pull-up for the next page; setUserBbsInfo chooses
	 * replace or append from it.
	 */
	private int loadPropertyFlag;
	private int pageSize;
	private int totalPage;
	/**
	 * The next page to request, starting at 1; it is advanced after each successful page.
	 */
	private int cutPage;
	private Button topbar_left_bt;
	private AdapterView.OnItemClickListener collectPostsListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The clicked position indexes directly into the list the adapter shows, and the
			// post's tid is passed to the detail screen.
			Posts collectPosts = collectPostsList.get(position);
			Intent intent = new Intent(context, NewBBsDetailActivity.class);
			intent.putExtra("bbs_tid", collectPosts.getTid());
			startActivityLeft(intent);
		}
	};
	/**
	 * @Description:设置上下拉刷新
	 * 
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// The flag is set before the request so the response replaces the list instead of
			// appending to it.
			loadPropertyFlag = 2;
			// 重置分页数据
			initDefaultData();
			loadUserBbs();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// cutPage is not reset here; it was advanced after the last success, so this requests
			// the following page.
			loadPropertyFlag = 3;
			loadUserBbs();
		}
	};

	@Override
	protected void addListeners() {
		collectPostsLv.setOnItemClickListener(collectPostsListener);
		pull_refresh_scrollview.setOnRefreshListener(loadPropertyListener);
		topbar_left_bt.setOnClickListener(backClickListener);
	}

	private void initDefaultData() {
		// Resets paging so the next request asks for page 1 with 10 records per page.
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
		
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		uid = SharedPreferencesUtil.getSetting(context, "user_id");
		initDefaultData();
		// Must be set before loadUserBbs, which checks it to show the dialog.
		loadPropertyFlag=1;
		collectPostsList = new ArrayList<Posts>();
		collectPostsAdapter = new CollectPostsAdapter(collectPostsList, context);
		collectPostsLv.setAdapter(collectPostsAdapter);
		loadUserBbs();
	}

	private void loadUserBbs() {
		if (CommonUtil.checkNetwork(context)) {
			// Only the first load shows the dialog; pull gestures rely on the refresh indicator
			// instead.
			if (loadPropertyFlag==1) {
				showProgressDialog();
				initDefaultData();
			}
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			json.put("type", 2);
			json.put("uid", uid);
			// For example, after two successful pages cutPage is 3 and page 3 is requested.
			json.put("page", cutPage);
			params.put("data", json.toString());
			HttpUtil.post(Protocol.USER_BBS, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String returnStr = null;
								returnStr = new String(responseBody, "UTF-8");
								org.json.JSONObject rJson = new org.json.JSONObject(returnStr);
								if (rJson.getString("code").equals("200")) {
									String data = rJson.getString("data");
									doSucessLoadUserBbs(data);
								} else {
									String msg = rJson.getString("msg");
									doFailedLoadUserBbs(msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								// A JSON error ends the refresh indicator, but an encoding error
								// only logs.
								pull_refresh_scrollview.onRefreshComplete();
								e.printStackTrace();
								System.out.println("e2>>" + e);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							pull_refresh_scrollview.onRefreshComplete();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		} else {
			// When offline, the indicator is still ended so a pull gesture does not keep spinning.
			pull_refresh_scrollview.onRefreshComplete();
		}
	}

	private void doFailedLoadUserBbs(String msg) {
		CommonUtil.sendToast(context, msg);
		pull_refresh_scrollview.onRefreshComplete();
		progressDialog.dismiss();
	}

	private void doSucessLoadUserBbs(String data) {
		UserBbs userBbs = JSON.parseObject(data, UserBbs.class);
		setUserBbsInfo(userBbs);
	}

	private void setUserBbsInfo(UserBbs userBbs) {
		pull_refresh_scrollview.onRefreshComplete();
		// A response without a list leaves the list, cutPage and the pull mode unchanged.
		if (userBbs.getList() != null) {
			switch (loadPropertyFlag) {
			// The first load and pull-down both replace the whole list with the returned page.
			case 1:
			case 2:
				collectPostsList.clear();
				collectPostsList.addAll(userBbs.getList());
				break;
			case 3:
				collectPostsList.addAll(userBbs.getList());
				break;

			default:
				break;
			}
			collectPostsAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			// Count arrives as a string. For example, count 25 with pageSize 10 gives totalPage 3.
			// After page 3 loads, cutPage is 4, which is over 3, so pull-up is turned off.
			// A missing or empty count is taken as 0, which turns pull-up off.
			int recordCount = 0;
			if (StringUtils.isNotEmpty(userBbs.getCount())) {
				recordCount = Integer.parseInt(userBbs.getCount());
			}
			cutPage++;
			totalPage = recordCount % pageSize == 0 ? recordCount / pageSize
					: recordCount / pageSize + 1;
			if (cutPage > totalPage) {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_my_collect;
	}

	@Override
	protected void initViews() {
		// The back button is looked up directly by id rather than through a Topbar wrapper.
		topbar_left_bt = (Button)findViewById(R.id.topbar_left_bt);
		collectPostsLv = (MyListView) findViewById(R.id.collect_posts_lv);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
	}
	private View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}

	};
}
