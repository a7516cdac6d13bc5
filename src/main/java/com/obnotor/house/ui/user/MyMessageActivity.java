/*
 * Shows the user's messages in two tabs, pushed news items and in-site messages, each in its own
 * pull-to-refresh list that shares one empty-state view. Each list is fetched a page at a time by
 * posting a JSON data parameter, holding the page number as offset and pagesize 10, through
 * HttpUtil. A reply with code "200" is parsed by fastjson into a result bean and merged into the
 * list. A load flag (1 first load, 2 pull-down, 3 pull-up) decides whether the page counters reset
 * and whether new items replace or extend the list. Clicking a tab slides an indicator image,
 * swaps the visible list, and loads that tab only when its list is empty. Tapping a push message
 * opens a detail screen chosen by the item's type code.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.PushMessageAdapter;
import com.obnotor.house.adapter.bbs.CommunityBbsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.bean.bbs.BbsListResult;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.bean.news.HouseNewsListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.discount.DiscountDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 我的消息
 * 
 */
public class MyMessageActivity extends BaseActivity {

	private Button backBt;
	
	/**
	 * Application context set in initData, used for adapters, toasts, network checks and the
	 * Intents built on item click.
	 */
	private Context context;
	
	private RelativeLayout pushRl;
	
	private RelativeLayout localRl;
	
	private TextView pushTv,localTv;
	
	private PullToRefreshListView messageLv;
	
	private PullToRefreshListView bbsLv;
	
	/**
	 * Backing list of the push-message adapter; its size tells pushListener whether the tab needs
	 * a fresh load.
	 */
	private List<HouseNews> messageList;
	
	private PushMessageAdapter messageAdapter;
	
	public static final int PAGE_SIZE = 10;
	
	/**
	 * Next page number sent as offset; starts at 1 and goes up by one after each non-empty page.
	 */
	private int cutMessagePage;

	/**
	 * Load mode for push requests: 1 is the first load with the progress dialog, 2 a pull-down
	 * that replaces the list, 3 a pull-up that appends.
	 */
	private int loadMessageFlag ;

	/**
	 * Same three modes for in-site requests; stays 0 until that tab is first opened or pulled.
	 */
	private int loadBbsFlag ;
	
	private int totalMessagePage;
	
	private int pageMessageSize;
	
	/**
	 * Empty-state view shared by both tabs, toggled against whichever list is showing.
	 */
	private View noDataView;
	
	private int cutBbsPage;
	
	private int totalBbsPage;
	
	private int pageBbsSize;
	
	private ImageView mImageView;
	
	/**
	 * Tab index (0 or 1) the indicator last slid to; gives the start x of the next slide.
	 */
	private int lastIndex;
	
	/**
	 * Selected tab, 1 for push messages and 2 for in-site messages; the indicator's end x is
	 * (type-1)*item_width.
	 */
	private int type;

	private int item_width;
	
	private CommunityBbsAdapter bbsAdapter;
	
	private List<BbsInfo> bbsList;
	
	/**
	 * Slide time in ms; set to 0 in initData, so the indicator jumps rather than glides.
	 */
	private int duration;
	
	@Override
	protected void initViews() {
		((TextView)findViewById(R.id.topbar_right_title_tv)).setVisibility(View.GONE);
		Topbar tb = new Topbar(findViewById(R.id.house_topbar));
		backBt = tb.getLeftBt();
		tb.setToolbarCentreText("我的消息");
		
	    pushRl = (RelativeLayout)findViewById(R.id.push_rl);
	    localRl = (RelativeLayout)findViewById(R.id.local_rl);
	    
	    pushTv = (TextView)findViewById(R.id.push_tv);
	    localTv = (TextView)findViewById(R.id.local_tv);
		
		messageLv = (PullToRefreshListView)findViewById(R.id.message_list_lv);
		bbsLv = (PullToRefreshListView)findViewById(R.id.bbs_list_lv);
		
		mImageView = (ImageView)findViewById(R.id.img1);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width rounded to the nearest pixel: 1080 px gives 540, 1081 px gives
        // 540.5 + 0.5 = 541.
        item_width = (int) (dm.widthPixels / 2.0 + 0.5);
        mImageView.getLayoutParams().width=item_width;
        noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		
		// Marks the push tab as selected, matching the message list made visible below.
		setSelectTabBackground(R.id.push_rl);
		// 获取上下文环境
		this.context = getApplicationContext();
		
		messageList = new ArrayList<HouseNews>();
		messageAdapter = new PushMessageAdapter(messageList,context);
		messageLv.setAdapter(messageAdapter);
		
		// Sets the in-site paging counters now, though that list is fetched only when its tab is
		// opened.
		initDefaultBbsData();
		bbsList = new ArrayList<BbsInfo>();
		bbsAdapter = new CommunityBbsAdapter(bbsList,context);
		bbsLv.setAdapter(bbsAdapter);
		duration = 0;
		
		messageLv.setVisibility(View.VISIBLE);
		bbsLv.setVisibility(View.GONE);
		
		// Flag 1 makes loadMessage show the progress dialog; the push tab's first page is
		// requested at once.
		loadMessageFlag = 1;
		initDefaultMessageData();
		loadMessage();
	}
	
	@Override
	protected void addListeners(){
		backBt.setOnClickListener(backListener);
		pushRl.setOnClickListener(pushListener);
		localRl.setOnClickListener(localListener);
		messageLv.setOnRefreshListener(loadMessageListener);
		bbsLv.setOnRefreshListener(loadBbsListener);
		messageLv.setOnItemClickListener(messageListener);
	}
	
	@Override
	protected int getContentLayoutId(){
		return R.layout.my_message;
	}
	
	private PullToRefreshBase.OnRefreshListener2 loadMessageListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down goes back to page 1, so the response replaces the list.
			loadMessageFlag = 2;
			initDefaultMessageData();
			loadMessage();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up keeps cutMessagePage, so the next page is requested and appended.
			loadMessageFlag = 3;
			loadMessage();
		}
	};
	
	private PullToRefreshBase.OnRefreshListener2 loadBbsListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			loadBbsFlag = 2;
			initDefaultBbsData();
			loadBbs();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadBbsFlag = 3;
			loadBbs();
		}
	};
	
	private View.OnClickListener backListener = new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
		   back();
		  }
	};
	
	private View.OnClickListener pushListener = new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			 type = 1;
			 setSelectTabBackground(v.getId());
			 // Slides from the last tab's x to this tab's x; with item_width 540, coming from the
			 // second tab runs 540 to 0, and FillAfter keeps the image at the end point.
			 Animation animation = new TranslateAnimation(lastIndex*item_width, (type-1)*item_width, 0, 0);
             animation.setFillAfter(true);
			 animation.setDuration(duration);
             mImageView.startAnimation(animation);
             lastIndex = type - 1;
             messageLv.setVisibility(View.VISIBLE);
             bbsLv.setVisibility(View.GONE);
		     // Loads only an empty list; otherwise the items already held are shown again and the
		     // empty-state view hidden.
		     if(messageList.size() == 0){
		    	 loadMessageFlag = 1;
				 initDefaultMessageData();
				 loadMessage();
		     }else{
		    	 messageLv.setVisibility(View.VISIBLE);
		    	 noDataView.setVisibility(View.GONE);
		     }
		  }
	};
	
	private View.OnClickListener localListener = new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			 type = 2;
			 // The paging counters are reset only when the list is empty, so a non-empty list keeps
			 // its next page for a later pull-up.
			 setSelectTabBackground(v.getId());
			 // On the first switch from the push tab this slides 0 to item_width, e.g. 0 to 540.
			 Animation animation = new TranslateAnimation(lastIndex*item_width, (type-1)*item_width, 0, 0);
             animation.setFillAfter(true);
			 animation.setDuration(duration);
             mImageView.startAnimation(animation);
             lastIndex = type - 1;
             messageLv.setVisibility(View.GONE);
             bbsLv.setVisibility(View.VISIBLE);
             // An empty list starts a first load with the dialog and page 1.
             if(bbsList.size() == 0){
            	 loadBbsFlag = 1;
            	 initDefaultBbsData();
            	 loadBbs();
             }else{
            	 bbsLv.setVisibility(View.VISIBLE);
		    	 noDataView.setVisibility(View.GONE);
             }
		  }
	};
	
	
	private AdapterView.OnItemClickListener messageListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			// The tapped position is reduced by one before indexing messageList, so row 1 maps to
			// the first message.
			HouseNews houseNews = messageList.get(position - 1);
			String type = houseNews.getType();
			// The type code picks the detail screen and the extra key carrying the id; only type
			// "1" also passes the category name.
			if(type.equals("1")){
				//楼盘新闻
				intent = new Intent(context,HouseNewsDetailActivity.class);
				intent.putExtra("house_news_id", houseNews.getId());
				intent.putExtra("house_news_category",houseNews.getCatname());
			}else if(type.equals("2")){
				//新楼盘 
				intent = new Intent(context,NewPropertyDetailActivity.class);
				intent.putExtra("property_id", houseNews.getId());
			}else if(type.equals("3")){
				//优惠
				intent = new Intent(context,DiscountDetailActivity.class);
				intent.putExtra("discount_id", houseNews.getId());
			}else if(type.equals("4")){
				//活动
				intent = new Intent(context,ActivityDetailActivity.class);
				intent.putExtra("activity_id", houseNews.getId());
			}
			
			startActivityLeft(intent);
		}
    
    };
	
    /****************************************
     * 
     * 初始化站内消息数据
     * 
     *****************************************/
    private void initDefaultBbsData(){
    	
		cutBbsPage = 1;
		
		// A total of 0 is replaced from the server count after each non-empty page.
		totalBbsPage = 0;
		
		pageBbsSize = PAGE_SIZE;
    }
    
    /****************************************
     * 
     * 获取站内消息数据
     * 
     *****************************************/
    
    private void loadBbs(){
    	// Without network no request is sent; only the pull gesture is ended.
    	if(CommonUtil.checkNetwork(context)){
    	    RequestParams params = null;
    	    // Only a first load shows the dialog; the counters are reset again so page 1 is
    	    // requested.
    	    if(loadBbsFlag == 1){
				showProgressDialog();
				initDefaultBbsData();
			}
    	    
    	    params = new RequestParams();
    	    JSONObject objectData = new JSONObject();
    	    // offset carries the page number cutBbsPage, starting at 1; pagesize goes as the
    	    // string "10" while the page math uses PAGE_SIZE.
    	    objectData.put("offset", cutBbsPage);
    	    objectData.put("pagesize", "10");
    	    params.put("data", objectData.toString());
			// A reply whose code is "200" passes its data to doSucessLoadBbs; any other code shows
			// the server's msg as a toast and leaves the list as it is.
			HttpUtil.post("user.insideMessage",params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode,
						org.apache.http.Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					bbsLv.onRefreshComplete();
					String content = null;
					try {
						// Decoding or JSON errors are only logged, so the list and page counters
						// stay unchanged.
						content = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(content);
						if(json.getString("code").equals("200")){
							String data = json.getString("data");
							doSucessLoadBbs(data);
						}else{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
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
				public void onFailure(int statusCode,
						org.apache.http.Header[] headers, byte[] responseBody,
						Throwable error) {
					// The dialog is dismissed here, and at the start of onSuccess.
					progressDialog.dismiss();
					bbsLv.onRefreshComplete();
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
			});
    	}else{
    		bbsLv.onRefreshComplete();
    	}
    }
    
    /**
     * Shows msg, ends the dialog and the pull, and swaps the list for the empty-state view.
     */
    private void doFailedLoadBbs(String msg){
    	CommonUtil.sendToast(context, msg);
    	progressDialog.dismiss();
    	bbsLv.onRefreshComplete();
    	bbsLv.setVisibility(View.GONE);
    	noDataView.setVisibility(View.VISIBLE);
    }
    
    
    private void doSucessLoadBbs(String msg){
    	
    	// A null or empty page hides the list and shows the empty-state view in every load mode,
    	// and the counters stay unchanged.
    	BbsListResult bbsListResult = JSON.parseObject(msg, BbsListResult.class);
		if (bbsListResult.getList() != null && bbsListResult.getList().size() > 0) {
			bbsLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Modes 1 and 2 replace the list with this page; mode 3 appends it.
			switch (loadBbsFlag) {
			case 1:
			case 2:
				bbsList.clear();
				bbsList.addAll(bbsListResult.getList());
				break;
			case 3:
				bbsList.addAll(bbsListResult.getList());
				break;
			}
			bbsAdapter.notifyDataSetChanged();

			bbsLv.onRefreshComplete();

			// count is the total item count used to derive the number of pages.
			int count = Integer.valueOf(bbsListResult.getCount());
			
			// The page advances before the check, so it names the page a pull-up would fetch.
			cutBbsPage++;
			
			// Ceiling division: count 23 with page size 10 gives 3 pages, count 20 gives 2.
			totalBbsPage = count % pageBbsSize == 0 ? count / pageBbsSize: count / pageBbsSize + 1;
			
			// After page 3 of 3, cutBbsPage is 4, so only pull-down stays enabled; after any
			// earlier page both pulls work.
			if (cutBbsPage > totalBbsPage) {
				bbsLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				bbsLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			bbsLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		progressDialog.dismiss();
    }
	
    /****************************************
     * 
     * 初始化消息数据
     * 
     *****************************************/
    private void initDefaultMessageData(){
    	
		cutMessagePage = 1;
		
		totalMessagePage = 0;
		
		pageMessageSize = PAGE_SIZE;
    } 
    
    /****************************************
     * 
     * 获取最新消息
     * 
     *****************************************/
    
    private void loadMessage(){
    	// With no network nothing is sent, the list is left as it is and the refresh ends.
    	if(CommonUtil.checkNetwork(context)){
			RequestParams params = null;
			// Same first-load handling as loadBbs: dialog shown and page reset to 1.
			if(loadMessageFlag == 1){
			   showProgressDialog();
			   initDefaultMessageData();
			}
			
			params = new RequestParams();
			JSONObject objectData = new JSONObject();
			objectData.put("offset", cutMessagePage);
			objectData.put("pagesize", "10");
			params.put("data", objectData.toString());
			// Same reply handling as loadBbs, but the parsed data goes to doSucessLoadMessage and
			// messageLv.
			HttpUtil.post("user.message",params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode,org.apache.http.Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					messageLv.onRefreshComplete();
					String content = null;
					try {
						content = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(content);
						if(json.getString("code").equals("200")){
							String data = json.getString("data");
							doSucessLoadMessage(data);
						}else{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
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
				public void onFailure(int statusCode,org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					messageLv.onRefreshComplete();
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
			});
    	}else{
    		messageLv.onRefreshComplete();
    	}
   }
    
    
    /****************************************   
     * 处理失败消息
     * 
     * @param msg
     * ****************************************/
    private void doFailedLoadMessage(String msg){
    	// Shows msg, ends the dialog and the pull, and swaps the push list for the empty-state
    	// view.
    	CommonUtil.sendToast(context, msg);
    	progressDialog.dismiss();
    	messageLv.onRefreshComplete();
    	messageLv.setVisibility(View.GONE);
    	noDataView.setVisibility(View.VISIBLE);
    }
    
    
    /****************************************
	 * 处理成功消息
	 * 
	 * @param msg
	 ****************************************/
	private void doSucessLoadMessage(String msg) {
		// Same merge and paging as doSucessLoadBbs, except count is read straight as an int and
		// the dialog is not dismissed here.
		HouseNewsListResult houseNewsInfo = JSON.parseObject(msg, HouseNewsListResult.class);
		if (null != houseNewsInfo.getList() && houseNewsInfo.getList().size() > 0) {
			messageLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			switch (loadMessageFlag) {
			case 1:
			case 2:
				messageList.clear();
				messageList.addAll(houseNewsInfo.getList());
				break;
			case 3:
				messageList.addAll(houseNewsInfo.getList());
				break;
			}
			messageAdapter.notifyDataSetChanged();
			messageLv.onRefreshComplete();
			int count = houseNewsInfo.getCount();
			cutMessagePage++;
			// With count 0 the total is 0, so cutMessagePage 2 exceeds it and only pull-down
			// stays.
			totalMessagePage = count % pageMessageSize == 0 ? count
					/ pageMessageSize : (count / pageMessageSize) + 1;
			if (cutMessagePage > totalMessagePage) {
				messageLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				messageLv.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			// An empty page, even one from a pull-up, swaps the list for the empty-state view.
			messageLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Grays both tab labels, then turns black the one whose container id matches; any other id
	 * leaves both gray.
	 */
	private void setSelectTabBackground(int id){
		pushTv.setTextColor(this.getResources().getColor(R.color.gray));
		localTv.setTextColor(this.getResources().getColor(R.color.gray));
		switch (id) {
		case R.id.push_rl:
			    pushTv.setTextColor(this.getResources().getColor(R.color.black));
				break;
		case R.id.local_rl:
			localTv.setTextColor(this.getResources().getColor(R.color.black));
			break;
		}
	}
}
