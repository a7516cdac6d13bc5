/*
 * Shows the signed-in user's own topic posts (type 0) in a pull-to-refresh scroll view, and opens
 * a post's detail page when a row is tapped. initData binds an empty list to the adapter and
 * starts the first load. loadUserBbs posts the type, the user id and the page number as one JSON
 * "data" parameter, and on a "200" code the response's "data" payload goes through
 * doSucessLoadUserBbs into setUserBbsInfo. loadPropertyFlag records why a load started (1 first
 * load, 2 pull down, 3 pull up) and decides whether the page replaces the shared list or is added
 * to it. cutPage, pageSize and totalPage track paging and switch pull-up on or off.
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
import com.obnotor.house.adapter.bbs.TopicPostsAdapter;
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
 * 我的主题页面
 * 
 */
public class MyThemeActivity extends BaseActivity
{

	private Context context;

	/**
	 * Load reason: 1 is the first load, 2 is pull-down refresh and 3 is pull-up for the next page;
	 * it is set before each loadUserBbs call and read again when the response arrives.
	 */
	private int loadPropertyFlag;

	private MyListView topicsPostsLv;

	private String uid;
	// pull_refresh_scrollview控件
	private PullToRefreshScrollView pull_refresh_scrollview;

	/**
	 * Backing list shared with the adapter; it is only changed in place (clear and addAll), so the
	 * adapter keeps the same reference and notifyDataSetChanged is enough.
	 */
	private List<Posts> topicPostsList;

	private TopicPostsAdapter topicsPostsAdapter;

	private Button topbar_left_bt;

	/**
	 * One-based number of the next page to request; it advances by one after each page that has a
	 * non-null list.
	 */
	private int cutPage;

	private int pageSize;

	private int totalPage;

	/**
	 * Resets paging to the first page; the first load and pull-down call this so their result
	 * starts again from page 1.
	 */
	private void initDefaultData()
	{
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initViews()
	{
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
		topicsPostsLv = (MyListView) findViewById(R.id.topics_posts_lv);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
	}

	@Override
	protected void initData()
	{
		context = getApplicationContext();

		// The stored user id is sent unchanged in every request's "uid" field.
		uid = SharedPreferencesUtil.getSetting(context, "user_id");

		initDefaultData();

		loadPropertyFlag = 1;

		topicPostsList = new ArrayList<Posts>();

		topicsPostsAdapter = new TopicPostsAdapter(topicPostsList, context);

		topicsPostsLv.setAdapter(topicsPostsAdapter);

		loadUserBbs();
	}

	/**
	 * 获取主题帖列表：type=0
	 */
	private void loadUserBbs()
	{

		// Without a network connection no request is sent, and a started pull refresh is
		// completed.
		if (CommonUtil.checkNetwork(context))
		{
			// Only the first load shows the progress dialog; pull-down and pull-up rely on the
			// refresh indicator instead.
			if (loadPropertyFlag == 1)
			{
				showProgressDialog();
				initDefaultData();
			}
			RequestParams params = new RequestParams();

			JSONObject json = new JSONObject();

			json.put("type", 0);
			json.put("uid", uid);
			json.put("page", cutPage);

			params.put("data", json.toString());

			HttpUtil.post(Protocol.USER_BBS, params,
					new AsyncHttpResponseHandler()
					{

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody)
						{
							progressDialog.dismiss();
							org.json.JSONObject json;
							try
							{
								// The body is decoded as UTF-8 and parsed with org.json, which is
								// written out in full because the imported JSONObject name already
								// refers to fastjson.
								String result = new String(responseBody, "UTF-8");
								json = new org.json.JSONObject(result);

								// Only code "200" is treated as success; any other code shows the
								// server msg as a toast and ends the refresh without touching the
								// list.
								if (json.getString("code").equals(
										"200"))
								{
									String obj = json
											.getString("data");

									doSucessLoadUserBbs(obj);
								}
								else
								{
									String msg = json
											.getString("msg");
									doFailedLoadUserBbs(msg);
								}
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
								System.out.println("e1>>" + e);
							}
							catch (JSONException e)
							{
								// A body that is not valid JSON, or lacks the code, data or msg
								// key, ends here; the refresh is completed and the list stays as
								// it was.
								e.printStackTrace();
								System.out.println("e2>>" + e);
								pull_refresh_scrollview.onRefreshComplete();

							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error)
						{
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>"
									+ error);
							// On a transport or HTTP failure the list and paging are left
							// unchanged; only the dialog and the refresh indicator are closed.
							pull_refresh_scrollview.onRefreshComplete();
						}
					});
		}
		else
		{
			pull_refresh_scrollview.onRefreshComplete();
		}
	}

	/**
	 * 获取主题帖失败的回调事件
	 * 
	 * @param msg
	 */
	private void doFailedLoadUserBbs(String msg)
	{
		CommonUtil.sendToast(context, msg);
		pull_refresh_scrollview.onRefreshComplete();
		progressDialog.dismiss();
	}

	/**
	 * 获取主题帖成功的回调事件
	 * 
	 * @param obj
	 */
	private void doSucessLoadUserBbs(String obj)
	{
		// fastjson maps the data string onto UserBbs, whose list and count fields drive the update
		// below.
		UserBbs userBbs = JSON.parseObject(obj, UserBbs.class);

		setUserBbsInfo(userBbs);
	}

	/**
	 * 设置主题帖Info信息
	 * 
	 * @param userBbs
	 */
	private void setUserBbsInfo(UserBbs userBbs)
	{
		// With a null list nothing below runs, so the shown posts, the paging counters and the
		// pull mode all stay as they were.
		if (userBbs.getList() != null)
		{
			switch (loadPropertyFlag)
			{
				case 1:
				case 2:
					// The first load and pull-down replace the contents with page 1; pull-up (case
					// 3) adds the next page after the existing rows.
					topicPostsList.clear();
					topicPostsList.addAll(userBbs.getList());

					break;
				case 3:
					topicPostsList.addAll(userBbs.getList());

					break;

				default:
					break;
			}

			topicsPostsAdapter.notifyDataSetChanged();

			pull_refresh_scrollview.onRefreshComplete();

			// count arrives as a string; a missing or empty one is taken as 0, which turns pull-up
			// off.
			int count = 0;
			if (StringUtils.isNotEmpty(userBbs.getCount()))
			{
				count = Integer.parseInt(userBbs.getCount());
			}
			cutPage++;
			// This rounds count up to whole pages. With count 25 and pageSize 10, totalPage is 3.
			// After page 1, cutPage is 2, so both pull directions stay on. After page 3, cutPage
			// is 4, so only pull-down remains.
			totalPage = (count % pageSize) == 0 ? (count / pageSize)
					: (count / pageSize) + 1;
			if (cutPage > totalPage)
			{
				pull_refresh_scrollview
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			else
			{
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	/**
	 * 添加监听事件
	 * 
	 */
	@Override
	protected void addListeners()
	{
		topicsPostsLv.setOnItemClickListener(topicPostsListener);
		pull_refresh_scrollview
				.setOnRefreshListener(loadPropertyListener);
		topbar_left_bt.setOnClickListener(backClickListener);
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_my_theme;
	}

	/**
	 * 主题帖列表的点击事件
	 */
	private AdapterView.OnItemClickListener topicPostsListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			// The row position is used directly as the index into topicPostsList.
			Posts Posts = topicPostsList.get(position);

			Intent intent = new Intent(context, NewBBsDetailActivity.class);
			intent.putExtra("bbs_tid", Posts.getTid());

			startActivityLeft(intent);

		}
	};

	/**
	 * PullToRefreshScrollView的监听事件
	 */
	private PullToRefreshBase.OnRefreshListener2 loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			loadPropertyFlag = 2;
			// Pull-down resets to page 1 so the result replaces the list rather than adding to it.
			initDefaultData();
			loadUserBbs();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// Pull-up keeps cutPage, which already points at the next unloaded page, so the
			// response is added after the current rows.
			loadPropertyFlag = 3;
			loadUserBbs();
		}
	};

	/**
	 * 返回按钮的监听事件
	 */
	private android.view.View.OnClickListener backClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			back();

		}
	};
}
