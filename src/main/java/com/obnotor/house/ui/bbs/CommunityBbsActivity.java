/*
 * Shows one forum board's threads under three tabs: latest posts (request type "2"), latest
 * replies (type "1") and essence threads (type "3"). Each tab has its own backing list, adapter,
 * load flag and page counter. They share one pull-to-refresh scroll view, pageSize, totalCount,
 * the search box and the channel and community lists. initData opens the posts tab with a first
 * load. Tab clicks load a tab only while its list is empty. Pull-down, search and the enter key
 * reset that tab to page 1, and pull-up asks for the next page. Each success handler parses the
 * response, refreshes the shared channel and community lists, replaces or appends rows by flag,
 * advances the page counter and switches the pull mode.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.CommunityBbsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.bean.bbs.BbsListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.LanMuPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.main.BbsFragment;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.Topbar;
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
 * Supplies its layout through getContentLayoutId and fills in the initViews, initData and
 * addListeners hooks of BaseActivity; initData and addListeners use the views that initViews looks
 * up.
 */
public class CommunityBbsActivity extends BaseActivity{
	
	private Topbar topbar;
	private Button backBt;
	private RelativeLayout addTopicsPostsRl;
	private MyListView latestPostsLv;
	private MyListView latestReplayLv;
	private MyListView essenceStickersLv;
	private RelativeLayout latestReplayRl;
	private RelativeLayout latestPostsRl;
	private RelativeLayout essenceStickersRl;
	
	/**
	 * 请求标识:1第一次加载；2下拉刷新；3上拉加载
	 */
	private int loadLatestPostsFlag,loadLatestReplayFlag,loadEssenceStickersFlag;
	private List<BbsInfo> latestPostsList;
	private List<BbsInfo> latestReplayList;
	private List<BbsInfo> essenceStickersList;
	private CommunityBbsAdapter latestPostsAdapter;
	private CommunityBbsAdapter latestReplayAdapter;
	private CommunityBbsAdapter essenceStickersAdapter;

	/**
	 * Each counter holds the 1-based page the next request for that tab will ask for. It is set to
	 * 1 by the matching init*DefaultData and goes up by one after each response that carries rows.
	 */
	private int cutLatestPostsPage,cutLatestReplayPage,cutEssenceStickersPage;
	/**
	 * Page totals are recomputed from the response counts on every non-empty success and decide
	 * whether pull-up stays enabled.
	 */
	private int totalLatestPostsPage,totalLatestReplayPage,totalEssenceStickersPage;
	/**
	 * Board id from the "bbs_fid" extra. It is sent as "fid" in every list request and passed on
	 * to the detail and new-post screens.
	 */
	private String fid;
	
	/**
	 * Filled from navchannel and then morechannel in the responses. The popup menu and
	 * onActivityResult both index into it by position.
	 */
	private List<HouseBean> channelList ;
	/**
	 * Replaced from the response's community field. It is handed to MyCommunityActivity after
	 * conversion by CommonUtil.getCommunityList.
	 */
	private List<HouseListBean> communityList ;
	private TextView bbsCountTv;
	private LanMuPopuWindow popu;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private View noDataView;
	private String fname;
	private Context context;
	/**
	 * From the "set_bbs" extra, false when absent; when true, a posts response always sets
	 * isMyCommunity.
	 */
	private boolean setBbs;
	/**
	 * Set only by doSucessLoadLatestPosts and never reset. It chooses what a touch on the top-bar
	 * right area opens.
	 */
	private boolean isMyCommunity;
	private TextView post_num;
	private TextView post_name;
	private TextView reply_name;
	private TextView reply_num;
	private TextView jinghua_num;
	private TextView jinghua_name;
	private RelativeLayout searchRl;
	private EditText keyEt;
	private ImageView fatie_btn;
	/**
	 * Stays 0 until an init*DefaultData call sets it to 10. Every load path runs one of those
	 * before its first request, so the page arithmetic never divides by zero.
	 */
	private int pageSize;
	/**
	 * Starts at 1 to match the posts list that initData makes visible.
	 */
	private int selectedTab=1;
	/**
	 * Holds getCount from whichever tab's response arrived last. The tab listeners show it when
	 * they reuse a cached list.
	 */
	private int totalCount;
	
	@Override
	protected void initViews() {
		// The top bar wraps the included view; the back button and the right-hand container used
		// for the board menu both come from it.
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.getRightTitleTv().setVisibility(View.GONE);
		topbar.getRightRl().setVisibility(View.VISIBLE);
		addTopicsPostsRl = topbar.getRightRl();
		// The right button does not take clicks, so touches on it reach addTopicsPostsRl, whose
		// touch listener handles them.
		topbar.getRightBt().setClickable(false);
		latestPostsLv = (MyListView) findViewById(R.id.latest_posts_lv);
		latestReplayLv = (MyListView) findViewById(R.id.latest_replay_lv);
		essenceStickersLv = (MyListView) findViewById(R.id.essence_stickers_lv);
		latestReplayRl = (RelativeLayout) findViewById(R.id.latest_reply_rl);
		latestPostsRl = (RelativeLayout) findViewById(R.id.latest_posts_rl);
		essenceStickersRl = (RelativeLayout) findViewById(R.id.essence_stickers_rl);
		bbsCountTv = (TextView) findViewById(R.id.bbs_count_tv);
		noDataView = findViewById(R.id.no_data_view);
		post_num = (TextView) findViewById(R.id.post_num);
		post_name = (TextView) findViewById(R.id.post_name);
		reply_name = (TextView) findViewById(R.id.reply_name);
		reply_num = (TextView) findViewById(R.id.reply_num);
		jinghua_num = (TextView) findViewById(R.id.jinghua_num);
		jinghua_name = (TextView) findViewById(R.id.jinghua_name);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		searchRl = (RelativeLayout) findViewById(R.id.search_rl);
		keyEt = (EditText) findViewById(R.id.key_et);
		fatie_btn = (ImageView) findViewById(R.id.fatie_btn);
	}

	/**
	 * Clears the search text and the red highlight on all tabs, then marks the chosen tab and sets
	 * selectedTab (1 posts, 2 replies, 3 essence). The search, refresh and enter-key handlers branch
	 * on selectedTab.
	 */
	private void setTabBackground(int tabId) {
		keyEt.setText("");
		latestReplayRl.setBackgroundResource(R.drawable.tab_normal);
		reply_name.setTextColor(Color.GRAY);
		reply_num.setTextColor(Color.GRAY);
		
		latestPostsRl.setBackgroundResource(R.drawable.tab_normal);
		post_name.setTextColor(Color.GRAY);
		post_num.setTextColor(Color.GRAY);
		
		essenceStickersRl.setBackgroundResource(R.drawable.tab_normal);
		jinghua_num.setTextColor(Color.GRAY);
		jinghua_name.setTextColor(Color.GRAY);
		
		switch (tabId) {
		case R.id.latest_reply_rl:
			selectedTab=2;
			reply_name.setTextColor(Color.RED);
			reply_num.setTextColor(Color.RED);
			break;
		case R.id.latest_posts_rl:
			selectedTab=1;
			post_name.setTextColor(Color.RED);
			post_num.setTextColor(Color.RED);
			break;
		case R.id.essence_stickers_rl:
			selectedTab=3;
			jinghua_num.setTextColor(Color.RED);
			jinghua_name.setTextColor(Color.RED);
			break;
		}
	}
	
	/**
	 * Hides all three lists; callers then show only the list of the chosen tab.
	 */
	private void initListView() {
		latestPostsLv.setVisibility(View.GONE);
		latestReplayLv.setVisibility(View.GONE);
		essenceStickersLv.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The application context is used for the adapters, intents, toasts and settings lookups
		// across the class.
		context = getApplicationContext();
		fid = getIntent().getStringExtra("bbs_fid");
		fname = getIntent().getStringExtra("bbs_fname");
		setBbs = getIntent().getBooleanExtra("set_bbs", false);
		channelList = new ArrayList<HouseBean>();
		communityList = new ArrayList<HouseListBean>();
		topbar.getRightBt().setBackgroundResource(R.drawable.setting_community);
		
		latestPostsList = new ArrayList<BbsInfo>();
		latestPostsAdapter = new CommunityBbsAdapter(latestPostsList, context);
		// Only the posts adapter gets setReplyFlag(true); the reply and essence adapters keep
		// their default.
		latestPostsAdapter.setReplyFlag(true);
		latestPostsLv.setAdapter(latestPostsAdapter);
		
		latestReplayList = new ArrayList<BbsInfo>();
		latestReplayAdapter = new CommunityBbsAdapter(latestReplayList, context);
		latestReplayLv.setAdapter(latestReplayAdapter);
		
		essenceStickersList = new ArrayList<BbsInfo>();
		essenceStickersAdapter = new CommunityBbsAdapter(essenceStickersList, context);
		essenceStickersLv.setAdapter(essenceStickersAdapter);
		
		initListView();
		
		// The posts tab comes up first. Flag 1 makes loadLatestPosts show the progress dialog and
		// reset page and pageSize before it sends the request.
		latestPostsLv.setVisibility(View.VISIBLE);
		loadLatestPostsFlag = 1;
		loadLatestPosts();
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.community_bbs_list;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back notifies the index fragment with MOVE_NAV and still falls through to the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToBbsIndex();
			// MOVE_NAV goes out only while the fragment's static handler is set; otherwise only
			// the local back handling runs.
			if(BbsFragment.bbsIndexListHandler!=null){
				Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.MOVE_NAV).sendToTarget();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			backToBbsIndex();
			if(BbsFragment.bbsIndexListHandler!=null){
				Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.MOVE_NAV).sendToTarget();
			}
			// The top-bar back button sends the same MOVE_NAV message as the hardware back key, then
			// leaves with back().
			back();
		}
	};
	
	private OnClickListener latestReplayTabListener = new OnClickListener() {
		
		public void onClick(View v) {
			setTabBackground(v.getId());
			latestPostsLv.setVisibility(View.GONE);
			essenceStickersLv.setVisibility(View.GONE);
			latestReplayLv.setVisibility(View.VISIBLE);
			// The tab fetches only while its list is empty; otherwise it shows the cached rows
			// with the current totalCount, which may come from another tab's last response.
			if(latestReplayList.size()==0){
				loadLatestReplayFlag = 1;
				loadLatestReplay();
			}else{
				bbsCountTv.setText("共"+totalCount+"主题");
				latestReplayLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	};
	private OnClickListener sendPostsTabListener = new OnClickListener() {
		
		public void onClick(View v) {
			Intent sendPostsIntent;
			// Signed-out users go to LoginActivity with no extras. Signed-in users get the board
			// id, name and the "add_topic_posts" type for a new post.
			if(!AppConfig.getInstance().isLogin()){
				sendPostsIntent = new Intent(context, LoginActivity.class);
			}else{
				sendPostsIntent = new Intent(context, NewPostCommentActivity.class);
				sendPostsIntent.putExtra("bbs_fid", fid);
				sendPostsIntent.putExtra("bbs_fname", fname);
				sendPostsIntent.putExtra("submit_posts_type","add_topic_posts");
			}
			// Request code 2. onActivityResult reloads posts when the result code, not the request
			// code, is 2.
			startActivityLeft(sendPostsIntent,2);
		}
	};
	
	private OnClickListener latestPostsTabListener = new OnClickListener() {
		public void onClick(View v) {
			setTabBackground(v.getId());
			essenceStickersLv.setVisibility(View.GONE);
			latestReplayLv.setVisibility(View.GONE);
			latestPostsLv.setVisibility(View.VISIBLE);
			if(latestPostsList.size()==0){
				loadLatestPostsFlag = 1;
				loadLatestPosts();
			}else{
				bbsCountTv.setText("共"+totalCount+"主题");
				latestPostsLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	};
	
	private OnClickListener essenceStickersTabListener = new OnClickListener() {
		
		public void onClick(View v) {
			setTabBackground(v.getId());
			latestReplayLv.setVisibility(View.GONE);
			latestPostsLv.setVisibility(View.GONE);
			essenceStickersLv.setVisibility(View.VISIBLE);
			if(essenceStickersList.size()==0){
				loadEssenceStickersFlag = 1;
				loadEssenceStickers();
			}else{
				bbsCountTv.setText("共"+totalCount+"主题");
				essenceStickersLv.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * This is the only refresh listener registered on the scroll view. It sends each pull to the
	 * tab held in selectedTab.
	 */
	private OnRefreshListener2 AllRefreshListener = new OnRefreshListener2<ListView>() {

		// Pull-down resets the page counter before loading, so the request asks for page 1 of the
		// tab picked by selectedTab (1 posts, 2 replies, anything else essence).
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(selectedTab==1){
				loadLatestPostsFlag=2;
				initLatestPostsDefaultData();
				loadLatestPosts();
			}else if(selectedTab==2){
				loadLatestReplayFlag=2;
				initLatestReplayDefaultData();
				loadLatestReplay();
			}else{
				loadEssenceStickersFlag=2;
				initEssenceStickersDefaultData();
				loadEssenceStickers();
			}
		}

		// Pull-up leaves the page counter as it is, so the request asks for the page the last
		// success moved to. Example: after page 1 loads the counter is 2, and page 2 is fetched.
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(selectedTab==1){
				loadLatestPostsFlag=3;
				loadLatestPosts();
			}else if(selectedTab==2){
				loadLatestReplayFlag=3;
				loadLatestReplay();
			}else{
				loadEssenceStickersFlag=3;
				loadEssenceStickers();
			}
		}
	};
	
	/**
	 * Same per-tab pattern as AllRefreshListener, fixed to replies: pull-down resets to page 1 and
	 * reloads, pull-up asks for the next page.
	 */
	private OnRefreshListener2 loadLatestReplayListener = new OnRefreshListener2<ListView>() {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadLatestReplayFlag = 2;
			initLatestReplayDefaultData();
			loadLatestReplay();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadLatestReplayFlag=3;
			loadLatestReplay();
		}
	};
	
	/**
	 * Same pattern fixed to the essence tab.
	 */
	private OnRefreshListener2 loadEssenceStickersListener = new OnRefreshListener2<ListView>() {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadEssenceStickersFlag = 2;
			initEssenceStickersDefaultData();
			loadEssenceStickers();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadEssenceStickersFlag=3;
			loadEssenceStickers();
		}
	};
	
	/**
	 * Same pattern fixed to the posts tab.
	 */
	private OnRefreshListener2 loadLatestPostsListener = new OnRefreshListener2<ListView>() {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadLatestPostsFlag = 2;
			initLatestPostsDefaultData();
			loadLatestPosts();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadLatestPostsFlag=3;
			loadLatestPosts();
		}
	};
	
	private OnItemClickListener latestReplayListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click position is used directly as an index into the tab's backing list. The
			// detail screen gets the board id, name and the thread's tid.
			BbsInfo replayBbsInfo = latestReplayList.get(position);
			Intent intent = new Intent(context,NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid", fid);
			intent.putExtra("bbs_fname", fname);
			intent.putExtra("bbs_tid", replayBbsInfo.getTid());
			startActivityLeft(intent);
		}
	};
	
	private OnItemClickListener latestPostsListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			System.out.println("click>>");
			BbsInfo bbsInfo = latestPostsList.get(position);
			Intent intent = new Intent(context,NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid", fid);
			intent.putExtra("bbs_fname", fname);
			intent.putExtra("bbs_tid", bbsInfo.getTid());
			startActivityLeft(intent);
			System.out.println("click2>>");
		}
	};
	
	private OnItemClickListener essenceStickersListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			BbsInfo bbsInfo = essenceStickersList.get(position);
			Intent intent = new Intent(context,NewBBsDetailActivity.class);
			intent.putExtra("bbs_fid", fid);
			intent.putExtra("bbs_fname", fname);
			intent.putExtra("bbs_tid", bbsInfo.getTid());
			startActivityLeft(intent);
		}
	};
	
	private OnTouchListener addTopicsPostsListener = new OnTouchListener() {
		
		public boolean onTouch(View v, MotionEvent event) {
			// On a board flagged as my community, the touch opens MyCommunityActivity with the
			// community list. Otherwise it shows the channel popup, a third of the display wide,
			// once channels have loaded, and does nothing while channelList is empty. It runs for
			// every touch event the view gets and returns false, so the event is not consumed.
			if(isMyCommunity){ 
				Intent intent = new Intent(context, MyCommunityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("community_list",(ArrayList<? extends Parcelable>) CommonUtil.getCommunityList(communityList));
				intent.putExtras(bundle);
				startActivityLeft(intent);
			}else if(channelList.size() > 0){
				popu = new LanMuPopuWindow(context,popuItemCLickListener,channelList);
				popu.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
				popu.showAsDropDown(addTopicsPostsRl);
			}
			return false;
		}
	};
	
	private OnItemClickListener popuItemCLickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The popup is dismissed before the chosen entry is read, using the same position
			// index into channelList that built the popup.
			popu.dismiss();
			HouseBean houseBean = channelList.get(position);
			// One fixed channel name leads back(). Any other entry starts a new instance of this
			// activity for that channel's id and name and finishes this one, so the back stack
			// keeps a single board screen.
			if(houseBean.getName().equals("精华推荐")){
				back();
			}else{
				Intent intent = new Intent(context, CommunityBbsActivity.class);
				intent.putExtra("bbs_fid", houseBean.getId());
				intent.putExtra("bbs_fname", houseBean.getName());
				startActivity(intent);
				finish();
			}
		}
	};
	
	/**
	 * The search button reloads the current tab from page 1 using the text now in keyEt, then
	 * hides the keyboard.
	 */
	private OnClickListener searchListener = new OnClickListener() {
		public void onClick(View v) {
			if(selectedTab==1){
				loadLatestPostsFlag=2;
				initLatestPostsDefaultData();
				loadLatestPosts();
			}else if(selectedTab==2){
				loadLatestReplayFlag=2;
				initLatestReplayDefaultData();
				loadLatestReplay();
			}else{
				loadEssenceStickersFlag=2;
				initEssenceStickersDefaultData();
				loadEssenceStickers();
			}
			hideKeyboard();
		}
	};
	
	//-------------------------论坛加载精华帖-----------------------------
	private void doFailedLoadEssenceStickers(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		pull_refresh_scrollview.onRefreshComplete();
		essenceStickersLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * totalCount and the header use getCount, while paging below uses count3. This handler does
	 * not update the three tab labels.
	 */
	private void doSucessLoadEssenceStickers(String jsonData) { 
		BbsListResult bbsListResult = JSON.parseObject(jsonData, BbsListResult.class);
		totalCount = bbsListResult.getCount();
		bbsCountTv.setText("共"+totalCount+"主题");
		//得到精华列表的频道和社区list
		if (bbsListResult.getNavchannel() != null) {
			channelList.clear();
			channelList.addAll(bbsListResult.getNavchannel());
		}
		if (bbsListResult.getMorechannel() != null) {
			channelList.addAll(bbsListResult.getMorechannel());
		}
		if (bbsListResult.getCommunity() != null) {
			communityList.clear();
			communityList.addAll(bbsListResult.getCommunity());
		}
		
		//得到精华帖list
		if (bbsListResult.getList() != null && bbsListResult.getList().size() > 0) {
			essenceStickersLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows and flag 3 appends a page. Any other value leaves the
			// list unchanged but still advances the page counter below.
			switch (loadEssenceStickersFlag) {
			case 1:
			case 2:
				essenceStickersList.clear();
				essenceStickersList.addAll(bbsListResult.getList());
				break;
			case 3:
				essenceStickersList.addAll(bbsListResult.getList());
				break;
			}
				essenceStickersAdapter.notifyDataSetChanged();
				pull_refresh_scrollview.onRefreshComplete();
			//判断是否上拉加载更多
				int totalCount = Integer.valueOf(bbsListResult.getCount3());//取出后台所有记录的数目
				cutEssenceStickersPage=cutEssenceStickersPage+1;//记录下一次要加载的页
				// Total pages is the ceiling of count3 over pageSize. With count3 = 23 and
				// pageSize 10 this gives 3 pages. After the first page loads, the next page is 2,
				// so pull-up stays on (BOTH). After the third page loads, the next page is 4,
				// which is past 3, so only pull-down is left.
				totalEssenceStickersPage=totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
				if(cutEssenceStickersPage>totalEssenceStickersPage){
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
		} else {
			// A missing or empty list, including one returned by a pull-up, hides the list view
			// and shows noDataView. The page counter and pull mode keep their previous values.
			pull_refresh_scrollview.onRefreshComplete();
			essenceStickersLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called on a first load inside loadEssenceStickers and before the request on pull-down,
	 * search and enter.
	 */
	private void initEssenceStickersDefaultData(){
		cutEssenceStickersPage=1;//默认加载精华帖时默认加载第一页
		totalEssenceStickersPage=0;
		pageSize=10;
	}

	/**
	 * If checkNetwork returns false, nothing is sent and neither the dialog nor the pull indicator
	 * is touched here.
	 */
	private void loadEssenceStickers() {
		if(CommonUtil.checkNetwork(context)){
			// Only a first load shows the dialog and resets paging here; flag-2 callers reset
			// before the call, and flag 3 keeps the current page.
			if(loadEssenceStickersFlag==1){
				showProgressDialog();
				initEssenceStickersDefaultData();
			}
			
			RequestParams params = new RequestParams();
			JSONObject jsonData = new JSONObject();
			// pagesize goes out as a string, and offset carries the page number, not a row offset.
			jsonData.put("pagesize", ""+pageSize);
			jsonData.put("offset", cutEssenceStickersPage);
			jsonData.put("type", "3");
			jsonData.put("channel", "1");
			// The current search text is sent as keywords. setTabBackground clears it on every tab
			// switch, so a tab's first load is unfiltered.
			jsonData.put("keywords", keyEt.getText().toString());
			// userid is added only when a non-empty user_id setting exists.
			String userId = SharedPreferencesUtil.getSetting(context,"user_id"); 
			if(StringUtils.isNotEmpty(userId)){
				jsonData.put("userid", userId);
			}
			jsonData.put("fid", fid);
			// The whole request object is posted as one form field named "data".
			params.put("data", jsonData.toString());
			HttpUtil.post(Protocol.NAV_BBS_LIST, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] body) {
							// The body is read as UTF-8 JSON. Only a string code of "200" passes
							// the "data" string to the success handler; other codes end the pull
							// indicator and toast the "msg" field. Encoding or JSON errors are
							// only printed.
							progressDialog.dismiss();
							try {
								String jsonDataStr = new String(body, "UTF-8");
								org.json.JSONObject jsObject = new org.json.JSONObject(jsonDataStr);
								String codeStr = jsObject.getString("code");
								if(codeStr.equals("200")){
									String jsonData = jsObject.getString("data");
									doSucessLoadEssenceStickers(jsonData);
								}else{
									pull_refresh_scrollview.onRefreshComplete();
									String msgStr = jsObject.getString("msg");
									CommonUtil.sendToast(context, msgStr);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>"+e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>"+e);
							}

						}
						// A transport failure ends the dialog and pull indicator and prints the
						// status, with no message shown to the user.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable e) {
							progressDialog.dismiss();
							pull_refresh_scrollview.onRefreshComplete();
							System.out.println("code>>"+statusCode+">>error>>"+e);
						}
				});
		}
		
	}
	
	//-------------------------论坛加载最新发布-----------------------------
	private void doFailedLoadLatestPosts(String msg) {
		// Same cleanup as the essence failure path, applied to the posts list.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		pull_refresh_scrollview.onRefreshComplete();
		latestPostsLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * Besides the rows, the posts response sets the board title, the top-bar button and all three
	 * tab counts, and decides isMyCommunity.
	 */
	private void doSucessLoadLatestPosts(String jsonData) {
		BbsListResult bbsListResult = JSON.parseObject(jsonData, BbsListResult.class);
		//得到最新发布列表的频道和社区list
		if(bbsListResult.getNavchannel() != null && bbsListResult.getNavchannel().size() > 0){
			// The title comes from the navchannel entry whose id equals fid, and the last match
			// wins. With no match, fname keeps the value from the intent.
			for(int i=0;i<bbsListResult.getNavchannel().size();i++){
				if(fid.equals(bbsListResult.getNavchannel().get(i).getId())){
					fname = bbsListResult.getNavchannel().get(i).getName();
				}
			}
			topbar.setToolbarCentreText(fname);
			// setBbs forces the my-community mode. Otherwise one fixed channel name turns it on,
			// and any other name switches the right button to the menu style.
			if(setBbs){
				isMyCommunity = true;
			}else{
				
				if(fname.equals("我的社区")){
					isMyCommunity = true;
					// The title becomes the saved community name for the saved city name, with a
					// fixed city string used when no city is stored.
					String citynameStr = SharedPreferencesUtil.getSetting(context, "city_name");
					if(StringUtils.isEmpty(citynameStr)){
						citynameStr = "连云港";
					}
					fname = SharedPreferencesUtil.getCommunityNameSetting(context, citynameStr);
					topbar.setToolbarCentreText(fname);
					topbar.getRightBt().setBackgroundResource(R.drawable.setting_community);
				}else{
					// Resizes the right button to the 20dip by 5dip dimensions before giving it
					// the menu drawable.
					ViewGroup.LayoutParams lp = topbar.getRightBt().getLayoutParams();
					lp.width = (int) getResources().getDimension(R.dimen.dimen_20_dip);
					lp.height = (int) getResources().getDimension(R.dimen.dimen_5_dip);
					topbar.getRightBt().setLayoutParams(lp);
					topbar.getRightBt().setBackgroundResource(R.drawable.lanmu_more);
				}
			}
		}
		// Tab labels are set only here: posts show count2, replies show count and essence shows
		// count3. The header uses count.
		totalCount = bbsListResult.getCount();
		bbsCountTv.setText("共"+totalCount+"主题");
		post_num.setText("( "+bbsListResult.getCount2()+" )");
		reply_num.setText("( "+bbsListResult.getCount()+" )");
		jinghua_num.setText("( "+bbsListResult.getCount3()+" )");
		if(bbsListResult.getNavchannel() != null){
			channelList.clear();
			channelList.addAll(bbsListResult.getNavchannel());
		}
		if(bbsListResult.getMorechannel() != null){
			channelList.addAll(bbsListResult.getMorechannel());
		}
		if(bbsListResult.getCommunity() != null){
			communityList.clear();
			communityList.addAll(bbsListResult.getCommunity());
		}
		
		//得到最新发布list
		if (bbsListResult.getList() != null && bbsListResult.getList().size() > 0) {
			latestPostsLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows, flag 3 appends a page.
			switch (loadLatestPostsFlag) {
			case 1:
			case 2:
				latestPostsList.clear();
				latestPostsList.addAll(bbsListResult.getList());
				break;
			case 3:
				latestPostsList.addAll(bbsListResult.getList());
				break;
			}
				latestPostsAdapter.notifyDataSetChanged();
				pull_refresh_scrollview.onRefreshComplete();
			//判断是否上拉加载更多
				int totalCount = Integer.valueOf(bbsListResult.getCount2());//取出后台所有记录的数目
				cutLatestPostsPage=cutLatestPostsPage+1;//记录下一次要加载的页
				totalLatestPostsPage=totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
				if(cutLatestPostsPage>totalLatestPostsPage){//已加载到最后一页
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
		} else {
			pull_refresh_scrollview.onRefreshComplete();
			latestPostsLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Resets posts paging to page 1 and sets the shared pageSize to 10.
	 */
	private void initLatestPostsDefaultData(){
		cutLatestPostsPage=1;//默认加载第一页
		totalLatestPostsPage=0;
		pageSize=10;
	}
	
	/**
	 * Same request shape as the essence load, with type "2".
	 */
	private void loadLatestPosts() {
		if(CommonUtil.checkNetwork(context)){
			if(loadLatestPostsFlag==1){
				showProgressDialog();
				initLatestPostsDefaultData();
			}
			
			RequestParams params = new RequestParams();
			JSONObject jsonData = new JSONObject();
			jsonData.put("pagesize", ""+pageSize);
			jsonData.put("offset", cutLatestPostsPage);
			jsonData.put("type", "2");
			jsonData.put("fid", fid);
			jsonData.put("keywords", keyEt.getText().toString());
			String userId = SharedPreferencesUtil.getSetting(context,"user_id"); 
			if(StringUtils.isNotEmpty(userId)){
				jsonData.put("userid", userId);
			}
			jsonData.put("channel", "1");
			params.put("data", jsonData.toString());
			HttpUtil.post(Protocol.NAV_BBS_LIST, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] body) {
							progressDialog.dismiss();
							try {
								String jsonDataStr = new String(body, "UTF-8");
								org.json.JSONObject jsObject = new org.json.JSONObject(jsonDataStr);
								String codeStr = jsObject.getString("code");
								if(codeStr.equals("200")){
									String jsonData = jsObject.getString("data");
									doSucessLoadLatestPosts(jsonData);
								}else{
									pull_refresh_scrollview.onRefreshComplete();
									String msgStr = jsObject.getString("msg");
									CommonUtil.sendToast(context, msgStr);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>"+e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>"+e);
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable e) {
							progressDialog.dismiss();
							pull_refresh_scrollview.onRefreshComplete();
							System.out.println("code>>"+statusCode+">>error>>"+e);
						}
				});
		}
		
	}
	
	//-------------------------论坛加载最新回复-----------------------------
	private void doFailedLoadLatestReplay(String msg) {
		// Same cleanup as the other failure paths, applied to the replies list.
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
		pull_refresh_scrollview.onRefreshComplete();
		latestReplayLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	/**
	 * Header and paging both use getCount for this tab, so the shadowing local below holds the
	 * same value as the field.
	 */
	private void doSucessLoadLatestReplay(String jsonData) {
		BbsListResult bbsListResult = JSON.parseObject(jsonData, BbsListResult.class);
		totalCount = bbsListResult.getCount();//取出后台所有记录的数目
		bbsCountTv.setText("共"+totalCount+"主题");
		//得到最新回复列表的频道和社区list
		if(bbsListResult.getNavchannel() != null){
			channelList.clear();
			channelList.addAll(bbsListResult.getNavchannel());
		}
		if(bbsListResult.getMorechannel() != null){
			channelList.addAll(bbsListResult.getMorechannel());
		}
		if(bbsListResult.getCommunity() != null){
			communityList.clear();
			communityList.addAll(bbsListResult.getCommunity());
		}
		
		//得到最新回复贴list
		if (bbsListResult.getList() != null && bbsListResult.getList().size() > 0) {
			latestReplayLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Flags 1 and 2 replace the rows, flag 3 appends a page.
			switch (loadLatestReplayFlag) {//1第一次加载；2下拉刷新；3上拉加载
			case 1:
			case 2:
				latestReplayList.clear();
				latestReplayList.addAll(bbsListResult.getList());
				break;
			case 3:
				latestReplayList.addAll(bbsListResult.getList());
				break;
			}
			latestReplayAdapter.notifyDataSetChanged();
			pull_refresh_scrollview.onRefreshComplete();
			//判断是否上拉加载更多
				int totalCount = Integer.valueOf(bbsListResult.getCount());
				cutLatestReplayPage=cutLatestReplayPage+1;//记录下一次要加载的页
				// Example: count = 0 never reaches here because the list would be empty. Count =
				// 11 gives 2 pages, so pull-up stays on until the counter passes 2.
				totalLatestReplayPage=totalCount%pageSize==0?totalCount/pageSize:totalCount/pageSize+1;
				if(cutLatestReplayPage>totalLatestReplayPage){
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}else{
						pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
				}
				
		} else {
			pull_refresh_scrollview.onRefreshComplete();
			latestReplayLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Resets replies paging to page 1 and sets the shared pageSize to 10.
	 */
	private void initLatestReplayDefaultData(){
		cutLatestReplayPage=1;//默认加载最新回复时默认加载第一页
		totalLatestReplayPage=0;
		pageSize=10;
	}
	/**
	 * Same request shape as the other two loads, with type "1".
	 */
	private void loadLatestReplay() {
		if(CommonUtil.checkNetwork(context)){
			if(loadLatestReplayFlag==1){
				showProgressDialog();
				initLatestReplayDefaultData();
			}
			RequestParams params = new RequestParams();
			JSONObject jsonData = new JSONObject();
			jsonData.put("pagesize", ""+pageSize);
			jsonData.put("offset", cutLatestReplayPage);
			jsonData.put("type", "1");
			jsonData.put("channel", "1");
			jsonData.put("keywords", keyEt.getText().toString());
			String userId = SharedPreferencesUtil.getSetting(context,"user_id"); 
			if(StringUtils.isNotEmpty(userId)){
				jsonData.put("userid", userId);
			}
			jsonData.put("fid", fid);
			params.put("data", jsonData.toString());
			
			HttpUtil.post(Protocol.NAV_BBS_LIST, params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] body) {
							progressDialog.dismiss();
							try {
								String jsonDataStr = new String(body, "UTF-8");
								org.json.JSONObject jsObject = new org.json.JSONObject(jsonDataStr);
								String codeStr = jsObject.getString("code");
								if(codeStr.equals("200")){
									String jsonData = jsObject.getString("data");
									doSucessLoadLatestReplay(jsonData);
								}else{
									pull_refresh_scrollview.onRefreshComplete();
									String msgStr = jsObject.getString("msg");
									CommonUtil.sendToast(context, msgStr);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>"+e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>"+e);
							}
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable e) {
							progressDialog.dismiss();
							pull_refresh_scrollview.onRefreshComplete();
							System.out.println("code>>"+statusCode+">>error>>"+e);
						}
				});
		}
		
	}
	
	/**
	 * Result code 1 expects a "bbs_nav_index" extra, default 0, used as a position in channelList,
	 * and restarts this activity on that channel. Result code 2 switches to the posts tab and
	 * reloads it as a first load.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			int bbsIndex = data.getIntExtra("bbs_nav_index", 0);
			HouseBean houseBean = channelList.get(bbsIndex);
			Intent intent = new Intent(context, CommunityBbsActivity.class);
			intent.putExtra("bbs_fid", houseBean.getId());
			intent.putExtra("bbs_fname", houseBean.getName());
			startActivity(intent);
			finish();
		} else if (resultCode == 2) {
			// setTabBackground also clears the search box, so the reload after a new post is
			// unfiltered. The posts list becomes visible only when the reload returns rows.
			setTabBackground(R.id.latest_posts_rl);
			latestReplayLv.setVisibility(View.GONE);
			essenceStickersLv.setVisibility(View.GONE);
			loadLatestPostsFlag = 1;
			loadLatestPosts();
		}
	}
	
	/**
	 * Raw screen Y of the touch start (y1) and end (y2), shared by all three lists' touch
	 * listener.
	 */
	float y1 = 0;
	float y2 = 0;
	private OnTouchListener btnOnTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// The start is recorded on ACTION_DOWN. The comparison runs only when an ACTION_CANCEL
			// arrives; ACTION_UP changes nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				y1 = event.getRawY();
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				y2 = event.getRawY();
				// A move of more than 15 raw pixels hides the floating post button with an out
				// animation when the finger moves up, and shows it with an in animation when the
				// finger moves down. Example: down at 500 and cancel at 480 gives 20 > 15, so the
				// button hides. Returning false lets the list still handle the touch.
				if (y1 - y2 > 15) {
					if (fatie_btn.getVisibility() == View.VISIBLE) {
						fatie_btn.setVisibility(View.GONE);
						fatie_btn.setAnimation(AnimationUtils.makeOutAnimation(CommunityBbsActivity.this, true));
					}
				} else if (y2 - y1 > 15) {
					if (fatie_btn.getVisibility() == View.GONE) {
						fatie_btn.setVisibility(View.VISIBLE);
						fatie_btn.setAnimation(AnimationUtils.makeInAnimation(CommunityBbsActivity.this, false));
					}
				}
			}
			return false;
		}
	};

	/**
	 * Wires every handler. The scroll view gets only AllRefreshListener, and the post button opens
	 * the new-post or login screen.
	 */
	@Override
	protected void addListeners() {
		addTopicsPostsRl.setOnTouchListener(addTopicsPostsListener);
		latestReplayLv.setOnItemClickListener(latestReplayListener);
		pull_refresh_scrollview.setOnRefreshListener(AllRefreshListener);
		latestPostsLv.setOnItemClickListener(latestPostsListener);
		essenceStickersLv.setOnItemClickListener(essenceStickersListener);
		backBt.setOnClickListener(backListener);
		latestReplayRl.setOnClickListener(latestReplayTabListener);
		latestPostsRl.setOnClickListener(latestPostsTabListener);
		essenceStickersRl.setOnClickListener(essenceStickersTabListener);
		fatie_btn.setOnClickListener(sendPostsTabListener);
		searchRl.setOnClickListener(searchListener);
		keyEt.setOnKeyListener(new OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter key-down in the search box reloads the current tab from page 1 like the
				// search button and consumes the event. Other keys and enter key-up return false.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN){
					if(selectedTab==1){
						loadLatestPostsFlag=2;
						initLatestPostsDefaultData();
						loadLatestPosts();
					}else if(selectedTab==2){
						loadLatestReplayFlag=2;
						initLatestReplayDefaultData();
						loadLatestReplay();
					}else{
						loadEssenceStickersFlag=2;
						initEssenceStickersDefaultData();
						loadEssenceStickers();
					}
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
		// All three lists share one touch listener and therefore one pair of y1 and y2 values.
		latestPostsLv.setOnTouchListener(btnOnTouchListener);
		latestReplayLv.setOnTouchListener(btnOnTouchListener);
		essenceStickersLv.setOnTouchListener(btnOnTouchListener);
	}
}
