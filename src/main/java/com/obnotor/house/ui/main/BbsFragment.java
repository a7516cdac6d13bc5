/*
 * Shows a forum home screen: a horizontal bar of channel tabs above a list of posts, both inside a
 * pull-to-refresh scroll view. Every load goes through loadBbsIndex, which posts a JSON request
 * and passes a successful reply to doSucessLoadBbsIndex. That method rebuilds the channel bar
 * through initNav, keeps the community list, and fills bbsList according to loadFlag. The
 * listeners set loadFlag and the paging fields before they call loadBbsIndex. Tapping a tab goes
 * to loadBbsByNav, which moves the indicator and may open another screen. onActivityCreated must
 * run initViews before initData, because initData sizes views and starts the first load.
 */
package com.obnotor.house.ui.main;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.BbsIndexAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.bean.bbs.BbsListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.bbs.BbsIndexListHandler;
import com.obnotor.house.ui.bbs.BbsNavActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.bbs.MyCommunityActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 
 * @ClassName: BbsFragment   
 * @Description: 创建社区帖子列表(列表模式下)
 */
public class BbsFragment extends Fragment {

	/**
	 * Application context taken in initData; used for intents, toasts and preference reads and
	 * writes.
	 */
	private Context context;
	private Button settingCommunityBt;
	private EditText keyEt;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private int mScreenWidth; // 屏幕宽度
	private HorizontalScrollView mHorizontalScrollView; // 横向滚动导航栏区域
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private int currentFragmentIndex; // 当前导航下标
	private int beginPosition;
	private int endPosition;
	private final List<View> navTextViews = new ArrayList<View>();
	private MyListView bbsLv;
	private BbsIndexAdapter bbsIndexAdapter;
	private RelativeLayout searchRl, bbsNavRl, a_search;
	private List<HouseBean> channelList; // 导航栏列表
	private List<HouseListBean> communityList; // 社区列表
	private List<BbsInfo> bbsList;
	private HouseBean myCommunity;
	private View noDataView;
	private TextView view_top;
	/**
	 * cutPage is the page number sent as "offset" in the next request, totalPage is derived from
	 * the server's count, and pageSize is set to 10 by initDefaultData.
	 */
	private int cutPage, totalPage, pageSize;
	private int loadFlag; // 加载类型 1：初始化，2：刷新，3：加载
	private ProgressDialog loadingProgressDialog;
	private AppContext appContext;
	private int item_width;
	/**
	 * Replaced with a new handler bound to this fragment on every initData call, so the static
	 * field refers to the most recently created instance.
	 */
	public static BbsIndexListHandler bbsIndexListHandler;
	/**
	 * freshFlag is true only until the first successful reply; while it is true, initNav may write
	 * the my-community channel into preferences.
	 */
	private boolean freshFlag, isEnd;
	private OnClickListener pageListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int cutIndex = (Integer) v.getTag();
			loadBbsByNav(cutIndex);
		}

	};

	/**
	 * Search restarts at page 1 with channel "0"; the keywords are read from keyEt inside
	 * loadBbsIndex.
	 */
	private OnClickListener searchListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			loadFlag = 2;
			initDefaultData();
			loadBbsIndex("0");
		}

	};

	// 加载论坛列表
	private OnRefreshListener2 loadBbsListener = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFlag = 2; // 刷新
			initDefaultData();
			loadBbsIndex("0");
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up does not reset paging, so it requests the cutPage left by the last success
			// and the result is appended.
			loadFlag = 3; // 列表加载
			loadBbsIndex("0");
		}

	};

	private OnItemClickListener bbsListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BbsInfo selBbs = bbsList.get(position);
			Intent intent = new Intent(context, NewBBsDetailActivity.class);
			// Every post opens with forum id "0" and the fixed featured-channel name, whatever tab
			// is selected.
			intent.putExtra("ImageUrl", bbsList.get(position).getPicUrl());
			intent.putExtra("bbs_fid", "0");
			intent.putExtra("bbs_fname", "精华推荐");
			intent.putExtra("bbs_tid", selBbs.getTid());

			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	private OnClickListener bbsNavListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, BbsNavActivity.class);
			Bundle bundle = new Bundle();
			// The cast needs channelList to be an ArrayList, and every assignment in this class
			// creates one; the result comes back to onActivityResult with request code 0.
			bundle.putParcelableArrayList("bbs_nav_list",
					(ArrayList<? extends Parcelable>) channelList);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; initViews finds children through the activity rather than this
		// view, so lookups only work once the view is attached, which is why they run in
		// onActivityCreated.
		return inflater.inflate(R.layout.activity_new_bbs, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		initData();
		addListeners();

	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initViews() {
		view_top = (TextView) getActivity().findViewById(R.id.view_top);
		keyEt = (EditText) getActivity().findViewById(R.id.key_et);
		settingCommunityBt = (Button) getActivity().findViewById(
				R.id.setting_community_bt);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mHorizontalScrollView = (HorizontalScrollView) getActivity()
				.findViewById(R.id.hsv_view);
		mLinearLayout = (LinearLayout) getActivity().findViewById(
				R.id.hsv_content);
		mImageView = (ImageView) getActivity().findViewById(R.id.img1);

		// Each tab takes a quarter of the screen, rounded to the nearest pixel: 1080 px gives 270,
		// and 1082 px gives 270.5 + 0.5 = 271.
		item_width = (int) ((mScreenWidth / 4.0) + 0.5);
		mImageView.getLayoutParams().width = item_width;

		bbsLv = (MyListView) getActivity().findViewById(R.id.bbs_lv);
		searchRl = (RelativeLayout) getActivity().findViewById(R.id.search_rl);
		pull_refresh_scrollview = (PullToRefreshScrollView) getActivity()
				.findViewById(R.id.pull_refresh_scrollview);
		bbsNavRl = (RelativeLayout) getActivity()
				.findViewById(R.id.bbs_nav_rl);
		noDataView = getActivity().findViewById(R.id.no_data_view);
		a_search = (RelativeLayout) getActivity().findViewById(R.id.a_search);
	}

	public void navMoveToFirst() {
		// Public entry point that selects tab 0 and moves the indicator there.
		loadBbsByNav(0); // 定位到第一个位置
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		context = getActivity().getApplicationContext();
		appContext = AppContext.getInstance();
		bbsIndexListHandler = new BbsIndexListHandler(this);

		// 拿到状态栏的高度
		int statusHeight = -1;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// If the platform has no status_bar_height resource, statusHeight stays -1 and is used
		// as-is for the spacer height.
		if (resourceId > 0) {
			statusHeight = getResources().getDimensionPixelSize(resourceId);
		}
		// 修改整个界面的上边距
		RelativeLayout.LayoutParams vtLp = (LayoutParams) view_top
				.getLayoutParams();
		// Sizes the top spacer view to the status bar so the content starts below it.
		vtLp.height = statusHeight;
		view_top.setLayoutParams(vtLp);

		freshFlag = true;
		loadFlag = 1;
		channelList = new ArrayList<HouseBean>();
		bbsList = new ArrayList<BbsInfo>();
		bbsIndexAdapter = new BbsIndexAdapter(bbsList, context);
		bbsLv.setAdapter(bbsIndexAdapter);
		// The first load sends channel "1"; refresh, search and load-more send "0".
		loadBbsIndex("1");

	}

	// 将dp转换成px
	public int dip2px(Context context, float dip) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 48 dp at density 2.0 gives 96 + 0.5, which truncates to 96.
		return (int) (dip * scale + 0.5f);
	}

	public void freshData() {
		try {
			// Clears freshFlag first, so a reload after a city change never rewrites the stored
			// community id and name in initNav.
			freshFlag = false;
			// 清空导航栏条目
			mLinearLayout.removeAllViews();
			navTextViews.clear();
			loadFlag = 2;
			channelList = new ArrayList<HouseBean>();
			bbsList = new ArrayList<BbsInfo>();
			// A new list and adapter replace the old ones so no posts from the previous city stay
			// visible while the reload runs.
			bbsIndexAdapter = new BbsIndexAdapter(bbsList, context);
			bbsLv.setAdapter(bbsIndexAdapter);
			loadBbsIndex("1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 初始化导航栏数据
	private void initNav() {
		// Builds one tab per entry of channelList, which includes morechannel entries, so the
		// navTextViews index always matches the channelList index.
		for (int i = 0; i < channelList.size(); i++) {
			RelativeLayout navItemLayout = new RelativeLayout(getActivity());
			TextView textView = new TextView(getActivity());
			if (i == 0) {
				textView.setTextColor(Color.RED);
				textView.setTextSize(16);
			} else {
				textView.setTextColor(getResources().getColor(
						R.color.light_gray));
				textView.setTextSize(14);
			}
			HouseBean bean = channelList.get(i);

			// 查询是否设置小区
			if (bean.getName().equals("我的社区")) {
				myCommunity = bean;

				// Only on the first load, and only if the channel carries name2, its id and name2
				// are saved per city, falling back to the default city when no city_name is
				// stored.
				if (StringUtils.isNotEmpty(bean.getName2()) && freshFlag) {
					// 默认城市为连云港
					String city = SharedPreferencesUtil.getSetting(context,
							"city_name");
					if (StringUtils.isEmpty(city)) {
						city = "连云港";
					}
					SharedPreferencesUtil.setCommunityIdSetting(context, city,
							bean.getId());
					SharedPreferencesUtil.setCommunityNameSetting(context, city,
							bean.getName2());
				}

			}
			textView.setText(bean.getName());
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// 让TextView处于中间
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			navItemLayout.addView(textView, params);

			navTextViews.add(textView);
			int height = (int) getResources().getDimension(R.dimen.dimen_35_dip);
			// Uses integer division before adding 0.5f, so the width is the floor of a quarter:
			// 1082 px gives 270 here, while item_width is 271.
			mLinearLayout.addView(navItemLayout,
					(int) ((mScreenWidth / 4) + 0.5f), height);

			navItemLayout.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The tag is set after the listener is attached but is read only at click
					// time, so it always holds the tab's index.
					int cutIndex = (Integer) v.getTag();
					for (int i = 0; i < navTextViews.size(); i++) {
						if (i == cutIndex) {
							TextView textView = (TextView) navTextViews.get(i);
							textView.setTextColor(Color.RED);
							textView.setTextSize(16);
						} else {
							// 未选中项颜色变灰
							TextView textView = (TextView) navTextViews.get(i);
							textView.setTextColor(getResources().getColor(
									R.color.light_gray));
							textView.setTextSize(14);
						}
					}
					loadBbsByNav(cutIndex);
				}
			});

			// Stored as an Integer; the click listener casts it back to find the tab.
			navItemLayout.setTag(i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume restores the highlight to the first tab, whichever tab was tapped before.
		for (int i = 0; i < navTextViews.size(); i++) {
			if (i == 0) {
				TextView textView = (TextView) navTextViews.get(i);
				textView.setTextColor(Color.RED);
				textView.setTextSize(16);
			} else {
				// 未选中项颜色变灰
				TextView textView = (TextView) navTextViews.get(i);
				textView.setTextColor(getResources().getColor(
						R.color.light_gray));
				textView.setTextSize(14);
			}
		}

		// The city-changed flag is consumed once: the fragment reloads and then clears it so later
		// resumes do not reload.
		if (appContext.isSetCity()) {
			freshData();
			appContext.setSetCity(false);
		}
	}

	// 根据点击的导航栏来定位
	private void loadBbsByNav(int index) {
		// 将点击的下标进行临时存储
		// 创建移动动画
		TranslateAnimation ta = new TranslateAnimation(endPosition, item_width
				* index, 0, 0);
		beginPosition = item_width * index;

		currentFragmentIndex = index;
		if (ta != null) {
			ta.setFillAfter(true);
			ta.setDuration(0);
			// 执行动画
			mImageView.startAnimation(ta);
			// Scrolls so the tab to the left of the selected one stays visible; for index 0 the
			// target is negative and the scroll view clamps it to 0.
			mHorizontalScrollView.smoothScrollTo(
					((currentFragmentIndex - 1) * item_width), 0);
		}

		// index must be below channelList.size(). The featured tab opens nothing, my-community
		// goes through checkMyCommunity, and any other tab opens its forum by id and name.
		HouseBean channel = channelList.get(index);
		if (!channel.getName().equals("精华推荐")) {
			Intent intent = new Intent(context, CommunityBbsActivity.class);
			String fid = channel.getId();
			if (channel.getName().equals("我的社区")) {
				checkMyCommunity(channel.getName());
			} else {
				intent.putExtra("bbs_fid", fid);
				intent.putExtra("bbs_fname", channel.getName());
				startActivity(intent);
			}

		}

	}

	/**
	 * 
	 * 进度条显示
	 * */
	public ProgressDialog showProgressDialog(String title, String message) {
		try {
			// Reuses one dialog per fragment; while the activity is finishing nothing is shown,
			// and the return value is whatever dialog already exists, possibly null.
			if (!getActivity().isFinishing()) {
				if (loadingProgressDialog == null) {
					loadingProgressDialog = ProgressDialog.show(getActivity(),
							title, message);
					loadingProgressDialog.setCancelable(true);
					loadingProgressDialog.setCanceledOnTouchOutside(true);
				} else {
					loadingProgressDialog.setTitle(title);
					loadingProgressDialog.setMessage(message);
					if (!loadingProgressDialog.isShowing()) {
						loadingProgressDialog.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingProgressDialog;
	}

	/**
	 * 
	 * 进度条隐藏
	 * */
	public void dissmissProgressDialog() {
		try {
			// Dismisses only while the activity is not finishing; any exception is only printed.
			if (!getActivity().isFinishing()) {
				if (loadingProgressDialog != null) {
					loadingProgressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 加载失败
	private void doFailedLoadBbsIndex(String reqMsg) {
		CommonUtil.sendToast(context, reqMsg);
		dissmissProgressDialog();
		pull_refresh_scrollview.onRefreshComplete();
		// 显示无数据
		bbsLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	// 加载成功
	private void doSucessLoadBbsIndex(String data) {

		// A reply without navchannel keeps the current tabs; morechannel entries are still
		// appended to channelList but become tabs only when initNav runs.
		BbsListResult bbsListResult = JSON.parseObject(data,
				BbsListResult.class);
		// 初始化导航列表
		if (bbsListResult.getNavchannel() != null) {
			// 两次刷新同时进行时（切换城市后），后到的导航栏替换先到的
			channelList.clear();
			// Tabs and their text views are removed together with channelList so that initNav
			// rebuilds all three in step.
			mLinearLayout.removeAllViews();
			navTextViews.clear();
			channelList.addAll(bbsListResult.getNavchannel());
		}
		if (bbsListResult.getMorechannel() != null) {
			channelList.addAll(bbsListResult.getMorechannel());
		}

		if (bbsListResult.getNavchannel() != null) {
			initNav(); // 初始化导航栏
		}

		// 初始化社区列表
		if (bbsListResult.getCommunity() != null) {
			communityList = bbsListResult.getCommunity();
		}

		// 显示列表数据
		if (bbsListResult.getList() != null && bbsListResult.getList().size() > 0) {
			bbsLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

			// 初始化论坛列表
			switch (loadFlag) {
			// Case 1 falls through into case 2, so both the first load and a refresh replace the
			// list, while case 3 appends.
			case 1:
				// 初始化 清空列表 直接加载
			case 2:
				// 刷新清空 重新加载
				bbsList.clear();
				bbsList.addAll(bbsListResult.getList());
				bbsIndexAdapter.notifyDataSetChanged();
				break;
			case 3:
				// 加载继续加载
				bbsList.addAll(bbsListResult.getList());
				break;
			default:

				break;
			}
			bbsIndexAdapter.notifyDataSetChanged();
			if (loadFlag == 1 || loadFlag == 2) {
				// Posted so it runs after layout, when a_search has a height; scrolling by that
				// height hides the search bar after the first load or a refresh.
				pull_refresh_scrollview.post(new Runnable() {
					@Override
					public void run() {
						pull_refresh_scrollview
								.getRefreshableView().smoothScrollTo(0,
								a_search.getHeight());
					}
				});
			}
			pull_refresh_scrollview.onRefreshComplete();

			// A non-numeric count throws NumberFormatException, which the JSONException catch in
			// onSuccess does not cover.
			int count = Integer.valueOf(bbsListResult.getCount());
			cutPage++;

			// 判断页面记载中是否有下页
			if (count % pageSize == 0) { // 总数能整除
				totalPage = count / pageSize;
			} else {
				totalPage = count / pageSize + 1;
			}

			// cutPage now names the next page; after page 3 of 3 it is 4, so pull-up is turned off
			// and only pull-down refresh stays.
			if (cutPage > totalPage) {

				pull_refresh_scrollview
						.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {

				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}

		} else {
			pull_refresh_scrollview.onRefreshComplete();
			// An empty load-more reply keeps the posts already shown; an empty first load or
			// refresh shows the no-data view.
			if (loadFlag != 3) {
				// 显示无数据
				bbsLv.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}
		}
		freshFlag = false;
	}

	/**
	 * 加载默认数据
	 */
	private void initDefaultData() {
		// Restarts paging at page 1 with 10 posts per page; totalPage is recomputed on the next
		// success.
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	/**
	 * 请求论坛首页数据
	 * 
	 * @param channel
	 *            频道，为空时不传
	 */
	private void loadBbsIndex(String channel) {

		// 1 检查网络
		boolean checkNetwork = CommonUtil.checkNetwork(context);
		// With no network, only the refresh animation is stopped and the current list stays.
		if (checkNetwork) {
			// 页码处理
			if (loadFlag == 1) {
				// 初始化
				initDefaultData();
			} else if (loadFlag == 2) {
				// 刷新
				initDefaultData();
			}

			// 请求数据
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			// The server gets one "data" parameter holding a JSON string: keywords, pagesize as a
			// string, offset as the page number, and channel and userid only when they are
			// non-empty.
			obj.put("keywords", keyEt.getText().toString());
			obj.put("pagesize", pageSize + "");
			obj.put("offset", cutPage);
			if (StringUtils.isNotEmpty(channel))
				obj.put("channel", channel);
			String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(user_id))
				obj.put("userid", user_id);
			params.put("data", obj.toString());

			HttpUtil.post(Protocol.BBS_INDEX, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							try {
								String json = new String(arg2, "UTF-8");
								org.json.JSONObject responseObject = new org.json.JSONObject(
										json);
								// The code is compared as the string "200"; any other code shows
								// the server's msg and leaves the list unchanged.
								if (responseObject.getString("code").equals("200")) {

									// 加载成功
									String data = responseObject
											.getString("data");
									doSucessLoadBbsIndex(data);

								} else {
									String msg = responseObject
											.getString("msg");
									CommonUtil.sendToast(context, msg);
									pull_refresh_scrollview.onRefreshComplete();

								}
							} catch (UnsupportedEncodingException e) {

								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {

								e.printStackTrace();
								System.out.println("e2>>" + e);
								pull_refresh_scrollview.onRefreshComplete();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {

							// A transport failure is only logged, and the refresh animation is
							// stopped.
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
							pull_refresh_scrollview.onRefreshComplete();
						}
					});

		} else {
			pull_refresh_scrollview.onRefreshComplete();
		}
	}

	private void checkMyCommunity(String fname) {
		// 检查是否设置了社区
		// 默认城市为连云港
		String city = SharedPreferencesUtil.getSetting(context, "city_name");
		if (StringUtils.isEmpty(city)) {
			city = "连云港";
		}

		String myHomeId = SharedPreferencesUtil.getCommunityIdSetting(context,
				city);
		// Does nothing until a successful reply has provided both communityList and the
		// my-community channel.
		if (communityList != null && myCommunity != null) {
			Intent intent;
			// A community id already saved for the current city opens that forum directly;
			// otherwise the community picker opens with the list converted by CommonUtil.
			if (StringUtils.isNotEmpty(myHomeId)) {
				// 直接进入帖子页面
				intent = new Intent(context, CommunityBbsActivity.class);
				intent.putExtra("bbs_fid", myHomeId);
				intent.putExtra("bbs_fname", fname);
			} else {
				intent = new Intent(context, MyCommunityActivity.class);
				Bundle bundle = new Bundle();
				List<HouseBean> communityBeans = CommonUtil
						.getCommunityList(communityList);
				bundle.putParcelableArrayList("community_list",
						(ArrayList<? extends Parcelable>) communityBeans);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("activityresult>>>");
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from the tab picker carries the chosen index, defaulting to 0, which is
		// passed to loadBbsByNav.
		if (resultCode == 1) {
			int index = data.getIntExtra("bbs_nav_index", 0);
			loadBbsByNav(index);
		}

	}

	/**
	 * Runs after initData, so the first request has already been sent before these listeners are
	 * attached.
	 */
	private void addListeners() {

		// 加载帖子列表
		pull_refresh_scrollview.setOnRefreshListener(loadBbsListener);
		bbsLv.setOnItemClickListener(bbsListener);
		searchRl.setOnClickListener(searchListener);
		bbsNavRl.setOnClickListener(bbsNavListener);
		keyEt.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 回车键事件
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					loadFlag = 2;
					initDefaultData();
					loadBbsIndex("0");
					return true;

				} else {
					return false;
				}
			}
		});
	}

}
