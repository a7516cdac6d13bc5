/*
 * Lists the user's forum posts in a pull-to-refresh scroll view, showing replies when the
 * ReplyOrDianPing extra is 1 (the default) and reviews otherwise. That mode picks the title, the
 * endpoint (Protocol.USER_BBS or Protocol.USER_DIANPING) and whether type 1 is sent; every request
 * also sends the stored user_id and the page number. Load flag 1, 2 or 3 means first load,
 * pull-down replace or pull-up append, and the page counters decide when pull-up is turned off.
 * Tapping a row opens NewBBsDetailActivity with that post's tid.
 */
package com.obnotor.house.ui.user;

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
import com.obnotor.house.adapter.bbs.RepliesPostsAdapter;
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
import org.json.JSONException;

/**
 * 
 * 我的回复 / 我的点评
 * 
 */
public class MyReplyActivity extends BaseActivity {

    private Context context;
    
    private MyListView replesPostsLv;
    
    private PullToRefreshScrollView pull_refresh_scrollview;
    
    private List<Posts> repliesPostsList;
    
    private RepliesPostsAdapter repliesPostsAdapter;
    
    private Button topbar_left_bt;
    
    private TextView topbar_title_tv;
    
    /**
     * Next page to request, starting at 1 and advanced after each non-empty page.
     */
    private int cutPage;
	/**
	 * Load mode: 1 first load with dialog, 2 pull-down replace, 3 pull-up append.
	 */
	private int loadPropertyFlag ;
	
	private int totalPage;
	
	private int pageSize;
	
	/**
	 * 1 selects replies; any other value selects reviews.
	 */
	private int ReplyOrDianPing;
	private String uid;
    
	@Override
	protected void initViews() {
	    topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
	    replesPostsLv = (MyListView)findViewById(R.id.replies_posts_lv);
	    pull_refresh_scrollview = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
	    topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
	}

	@Override
	protected void initData() {
		
		// 获取上下文环境
		this.context = getApplicationContext();
		// User id read from shared preferences and sent as uid with every request.
		uid = SharedPreferencesUtil.getSetting(context, "user_id");
		
		ReplyOrDianPing = getIntent().getIntExtra("ReplyOrDianPing", 1);
		if(ReplyOrDianPing == 1){
			topbar_title_tv.setText("我的回复"); 
		}else{
			topbar_title_tv.setText("我的点评"); 
		}
		
		initDefaultData();
		loadPropertyFlag = 1;
		repliesPostsList = new ArrayList<Posts>();
		repliesPostsAdapter = new RepliesPostsAdapter(repliesPostsList, context,MyReplyActivity.this);
		replesPostsLv.setAdapter(repliesPostsAdapter);
		loadUserBbs();
	}
	
	@Override
	protected void addListeners(){
		replesPostsLv.setOnItemClickListener(replesPostsListener);
		pull_refresh_scrollview.setOnRefreshListener(loadPropertyListener);
		topbar_left_bt.setOnClickListener(backClickListener);
	}
	
	@Override
	protected int getContentLayoutId(){
		return R.layout.activity_my_reply;
	}
	
	private AdapterView.OnItemClickListener replesPostsListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The position indexes repliesPostsList directly, with no offset.
			Posts posts = repliesPostsList.get(position);
			Intent intent = new Intent(context, NewBBsDetailActivity.class);
			intent.putExtra("bbs_tid", posts.getTid());
			startActivityLeft(intent);
		}
	};
	
	/**
	 * Registered on the scroll view that wraps the list, so pulls act on the whole page.
	 */
	private PullToRefreshBase.OnRefreshListener2 loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			loadPropertyFlag = 2;
			initDefaultData();
			loadUserBbs();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadPropertyFlag = 3;
			loadUserBbs();
		}
	};
	
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
		   back();
		  }
	};
	
	/****************************************
	 * 初始化数据
	 * 
	 ****************************************/

	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}
	
	private void loadUserBbs() {
		if (CommonUtil.checkNetwork(context)) {
			if (loadPropertyFlag == 1) {
				showProgressDialog();
				 initDefaultData();
			}
			RequestParams params = null;
			JSONObject objectData = null;
			params = new RequestParams();
			objectData = new JSONObject();
			// type is sent only for replies; review requests carry just uid and page.
			if(ReplyOrDianPing == 1){
				objectData.put("type", 1);
			}
			objectData.put("uid", uid);
			objectData.put("page", cutPage);
			params.put("data", objectData.toString());

			// The endpoint follows the mode; a reply whose code is "200" is parsed, and any other
			// code goes to doFailedLoadUserBbs with the server's msg.
			HttpUtil.post(ReplyOrDianPing == 1 ? Protocol.USER_BBS : Protocol.USER_DIANPING,
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode,
								org.apache.http.Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							String content = null;
							try {
								content = new String(responseBody, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								if (json.getString("code").equals("200")) {
									String data = json.getString("data");
									doSucessLoadUserBbs(data);
								} else {
									String msg = json.getString("msg");
									doFailedLoadUserBbs(msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								// A JSON error also ends the pull; a decoding error is only
								// logged.
								System.out.println("e2>>" + e);
								pull_refresh_scrollview.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(int statusCode,
								org.apache.http.Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>"
									+ error);
							pull_refresh_scrollview.onRefreshComplete();
						}
					});
		} else {
			pull_refresh_scrollview.onRefreshComplete();
		}
	}

	/**
	 * Shows msg and ends the pull and the dialog; the list keeps its current items.
	 */
	private void doFailedLoadUserBbs(String msg) {
		CommonUtil.sendToast(context, msg);
		pull_refresh_scrollview.onRefreshComplete();
		progressDialog.dismiss();
	}

	private void doSucessLoadUserBbs(String msg) {
		// Parsed by fastjson into UserBbs and merged by load mode in setUserBbsInfo.
		UserBbs userBbs = JSON.parseObject(msg, UserBbs.class);
		setUserBbsInfo(userBbs);
	}
	
	private void setUserBbsInfo(UserBbs userBbs) {
		// An empty or null list only ends the refresh and, on pull-down, clears the shown items.
		// setMode is not called in that case.
		if (userBbs.getList() != null && userBbs.getList().size() > 0) {
			switch (loadPropertyFlag) {
			case 1:
			case 2:
				repliesPostsList.clear();
				repliesPostsList.addAll(userBbs.getList());
				break;
			case 3:
				repliesPostsList.addAll(userBbs.getList());
				break;
			}
			repliesPostsAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();

			int count = 0;
			// A count that is null or empty stays 0: totalPage becomes 0, cutPage 2 exceeds it,
			// and pull-up is turned off.
			if (StringUtils.isNotEmpty(userBbs.getCount())) {
				count = Integer.parseInt(userBbs.getCount());
			}
			
			cutPage++;
			
			// Ceiling division over page size 10: count 15 gives 2 pages, and after page 2 cutPage
			// is 3, so only pull-down stays.
			totalPage = count % pageSize == 0 ? count / pageSize: count / pageSize + 1;
			
			if (cutPage > totalPage) {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			if (loadPropertyFlag == 2) {
				repliesPostsList.clear();
				repliesPostsAdapter.notifyDataSetChanged();
			}
			pull_refresh_scrollview.onRefreshComplete();
		}
	}
	
}
