/*
 * Shows news channels as a row of tabs above a ViewPager, with one BaseNewsFragment page per
 * channel. The channel list comes from the SystemConfig cached on AppContext. When no config is
 * cached, the activity posts a request for it, and the success handler caches the result and
 * builds the same tabs and pages. Tab clicks, page swipes and the sliding indicator image stay in
 * step through shared fields: the tab view list, the current page index and the begin/end pixel
 * offsets. A "Finish" broadcast closes the activity, and onResume restarts MainActivity in a fresh
 * task when the application reports it came back from the background.
 */
package com.obnotor.house.ui.housenews;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.NewsChannel;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.fragment.BaseNewsFragment;
import com.obnotor.house.ui.main.MainActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * <p>
 * Title:HouseNewsListActivity
 * </p>
 * <p>
 * Description:新闻列表用户界面
 * </p>
 */
public class HouseNewsListActivity extends FragmentActivity {
	private Button backBt;// 后退
	private NewsFragmentAdapter fragmentAdapter;// Fragment适配器
	/**
	 * One fragment per channel, in channel order, so a list index is both the pager position and
	 * the tab index.
	 */
	private ArrayList<BaseNewsFragment> fragments;// fragment集合
	/**
	 * Last selected page. The scroll callbacks compare it with the scrolled position to tell the
	 * swipe direction.
	 */
	private int currentFragmentIndex;

	private Map<String, String> loadedNewsFragmentMap;
	private List<NewsChannel> channelList;
	
	private RelativeLayout newsNavRl;
	/**
	 * Tab TextViews in channel order. Entry j is restyled whenever page j is selected or
	 * deselected.
	 */
	private final List<View> tabViews = new ArrayList<View>();
	private int mScreenWidth;
	/**
	 * Width of one tab slot and of the indicator image, a quarter of the screen, so four tabs fit
	 * across.
	 */
	private int item_width;
	/**
	 * Pixel x offsets the indicator image animates between. Each animation starts at
	 * beginPosition, which is then moved to where it ended.
	 */
	private int beginPosition;
	private int endPosition;
	/**
	 * True once the pager is settling, which stops onPageScrolled from dragging the indicator
	 * along with the finger.
	 */
	private boolean isEnd;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	
	/**
	 * Static so the static runnable below can resize it.
	 */
	public static ViewPager pager;
	/**
	 * Height of the pager before any resizing, recorded on the runnable's first run.
	 */
	public static int pagerHeight;
	/**
	 * Each unit of count adds 30dp to the pager height in the runnable. The default of 2 adds
	 * 60dp.
	 */
	public static int count = 2;
	public static Handler handler;
	
	/**
	 * 上下文
	 */
	public static Context context;

	/**
	 * 记录ViewPager原高度，向上滚动并按count增高ViewPager
	 */
	public static Runnable runnable = new Runnable() {

		@Override
		@SuppressLint("NewApi")
		public void run() {
			// Captured only once, so repeated runs add to the original height instead of
			// compounding on an already enlarged one.
			if (pagerHeight == 0) {
				pagerHeight = pager.getHeight();
			}
			// Needs pager and context to be set, which initViews and initData do. With density 3,
			// the pager's content scrolls up by 180 px and the pager becomes 180 px taller than
			// its original height.
			pager.setScrollY(dip2px(context.getApplicationContext(), 60));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					pagerHeight + dip2px(context.getApplicationContext(), 30 * count));
			pager.setLayoutParams(lp);
		}
	};

	/**
	 * 显示进度条
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * @Title: onCreate
	 * @Description: 生命周期方法
	 * @param @param savedInstanceState
	 * @return void 返回类型
	 * @throws
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_news_list);
		// Order matters: initNav and initViewPager, reached from initData, use the views and the
		// screen width set in initViews, and addListeners needs backBt.
		initViews();
		initData();
		addListeners();
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化布局控件
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private void initViews() {
		backBt = (Button) findViewById(R.id.back_bt);
		mHorizontalScrollView = (HorizontalScrollView)findViewById(R.id.hsv_view);//水平滚动view
		mLinearLayout = (LinearLayout)findViewById(R.id.hsv_content);//水平滚动内容layout
		mImageView = (ImageView)findViewById(R.id.img1);
        //获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        //设置每个项的宽度
        item_width = (int) (mScreenWidth/4.0 + 0.5);
        mImageView.getLayoutParams().width = item_width;
        pager = (ViewPager) findViewById(R.id.pager);
        newsNavRl = (RelativeLayout)findViewById(R.id.news_nav_rl);
	}
	
	/**
	 * Converts dp to pixels using the screen density, rounding by adding 0.5 before truncation. At
	 * density 3, 60dp becomes 180 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private void initData() {
		// Stored in a static field so the static runnable, the network check and the toasts can
		// reach it.
		context = this.getApplicationContext();
		loadedNewsFragmentMap = new HashMap<String, String>();
		
		AppContext appContext = AppContext.getInstance();
		// A cached config with no channel list builds nothing and sends no request.
		if(appContext.getSystemConfig() != null){
			SystemConfig systemConfig = appContext.getSystemConfig();
			if(systemConfig.getChannel() != null){
				channelList = systemConfig.getChannel();
				initNav();
				initViewPager();
			}
		}else{
			// Asynchronous, so the tabs and pages are built later, in doSucessSystemConfig.
			loadSystemConfig();
		}
		// Registered on every path and unregistered in onDestroy.
		registerBoradcastReceiver();
	}
	
	/**
	 * 初始化fragment
	 */
	private void initViewPager(){
		fragments = new ArrayList<BaseNewsFragment>();
        for (int i = 0; i < channelList.size(); i++){
            Bundle fragmentBundle = new Bundle();
            NewsChannel newsChannel = channelList.get(i);
            // Concatenating with "" turns a null value into the text "null".
            fragmentBundle.putString("catid", ""+newsChannel.getCatid());
            fragmentBundle.putString("caname",""+newsChannel.getName());
            
            BaseNewsFragment fragment = new BaseNewsFragment(this);
            // Only the first page's arguments carry flag=true. The other pages leave the key out.
            if(i == 0){
            	fragmentBundle.putBoolean("flag", true);
            }
            fragment.setArguments(fragmentBundle);
            fragments.add(fragment);
        }
        
        fragmentAdapter = new NewsFragmentAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(fragmentAdapter);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        pager.setCurrentItem(0);
        // Resets the pager to MATCH_PARENT, replacing any height the runnable applied.
        pager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 初始化顶部栏目
	 */
	private void initNav(){
		for (int i = 0; i < channelList.size(); i++){
			RelativeLayout navRl = new RelativeLayout(this); 
			final TextView naviName = new TextView(this);
			// The first tab starts out styled as selected (red, 16) to match pager item 0.
			if(i == 0){
				naviName.setTextColor(Color.RED);
				naviName.setTextSize(16);
			}else{
				naviName.setTextColor(this.getResources().getColor(R.color.light_gray));
				naviName.setTextSize(14);
			}
			naviName.setText(channelList.get(i).getName());
			int height = (int)getResources().getDimension(R.dimen.dimen_50_dip);  
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			navRl.addView(naviName, lp);
			
			// 存储新添加的导航栏标题
            tabViews.add(naviName); 
            // Integer division happens before the 0.5 is added here, so the slot is the width/4
            // rounded down. A 1082 px screen gives 270, while item_width is 271.
            mLinearLayout.addView(navRl, (int)(mScreenWidth/4+ 0.5) , height); 
      
            // 点击头部项时切换内容的Item 
            navRl.setOnClickListener(new OnClickListener() { 
              
                @Override 
                public void onClick(View v) { 
                	// The tag holds the tab index i, set below before any click can happen.
                	int tag = (Integer) v.getTag(); 
                    for (int j = 0; j < tabViews.size(); j++) 
                    { 
                        if(j == tag) 
                        { 
                            // 设置选中的头部项为亮色 
                            TextView tab = (TextView)tabViews.get(j); 
            				tab.setTextColor(Color.RED);
            				tab.setTextSize(16);
                        }else 
                        { 
                            // 设置未选中的头部项为暗色 
                            TextView tab = (TextView)tabViews.get(j); 
            				tab.setTextColor(HouseNewsListActivity.this.getResources().getColor(R.color.light_gray));
            				tab.setTextSize(14);
                        } 
                    } 
                    // Also triggers onPageSelected when the page changes, which styles the tabs
                    // again, moves the indicator and loads the page data.
                    pager.setCurrentItem(((Integer) (v.getTag()))); 
                } 
            }); 
            // Lets the click handler find which page this tab opens.
            navRl.setTag(i); 
		}
	}
	
	/**
	 * viewpage数据适配器
	 * 
	 * 
	 */
	public class NewsFragmentAdapter extends FragmentPagerAdapter {
		private ArrayList<BaseNewsFragment> fragments;
		private FragmentManager fm;

		public NewsFragmentAdapter(FragmentManager fm,
				ArrayList<BaseNewsFragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * Removes the old fragments in one transaction and runs it at once, so the manager drops
		 * them before the adapter is notified of the new list.
		 */
		public void setFragments(ArrayList<BaseNewsFragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public int getCount() {
			return fragments.size();
		}

		/**
		 * Reports every page as changed, so notifyDataSetChanged makes the pager rebuild all pages
		 * instead of keeping the old ones.
		 */
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * 监听新闻列表滑动效果
	 * 
	 * 
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		public void onPageSelected(int pageIdx) {
			// Moves the indicator from where the last drag left it to the selected tab's x. With
			// item_width 270, page 2 targets 540.
			Animation animation = new TranslateAnimation(endPosition,
					item_width*pageIdx, 0, 0);
			beginPosition = item_width*pageIdx;
			for (int j = 0; j < tabViews.size(); j++) 
            { 
                if(j == pageIdx) 
                { 
                    // 设置选中的头部项为亮色 
                	TextView tab = (TextView)tabViews.get(j); 
    				tab.setTextColor(Color.RED);
    				tab.setTextSize(16);
                }else 
                { 
                    // 设置未选中头部项为暗色 
                	TextView tab = (TextView)tabViews.get(j); 
    				tab.setTextColor(HouseNewsListActivity.this.getResources().getColor(R.color.light_gray));
    				tab.setTextSize(14);
                } 
            } 
			currentFragmentIndex = pageIdx;

			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				// Scrolls the tab strip so the selected tab sits one slot from the left edge. Page
				// 3 with 270 px slots targets x = 540.
				mHorizontalScrollView.smoothScrollTo((currentFragmentIndex-1)*item_width, 0);
			}
			
			BaseNewsFragment baseNewsFragment = fragments.get(pageIdx);
			// Each selection asks the page to load its data, including a return to an already
			// visited page.
			baseNewsFragment.loadData();
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Only follows the finger while dragging. Settling is handled in
			// onPageScrollStateChanged.
			if(!isEnd){
				if(currentFragmentIndex == position){//向右滑动
					// Swiping toward the next page: with index 1, offset 0.25 and width 270,
					// endPosition is 270 + 67 = 337.
					endPosition = currentFragmentIndex*item_width+(int)(item_width*positionOffset);
				}
				if(currentFragmentIndex == position+1){//向左滑动
					// Swiping back: position is index − 1. With offset 0.75, endPosition is 270 −
					// (int)(270 × 0.25) = 270 − 67 = 203.
					endPosition = currentFragmentIndex*item_width-(int)(item_width*(1-positionOffset));
				}
				// A zero-length animation with fill-after jumps the image straight to endPosition.
				// Updating beginPosition makes the next frame start from there.
				Animation animation = new TranslateAnimation(
						beginPosition, endPosition, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				mImageView.startAnimation(animation);
				mHorizontalScrollView.invalidate();
				beginPosition = endPosition;
			}
		}

		public void onPageScrollStateChanged(int state) {
			// Other states leave isEnd unchanged.
			if(state==ViewPager.SCROLL_STATE_DRAGGING){
				isEnd = false;
			}else if(state==ViewPager.SCROLL_STATE_SETTLING){
				// Once released, the indicator stops tracking drag offsets, and later drags start
				// from the current tab's x.
				isEnd = true;
				beginPosition = currentFragmentIndex*item_width;
				// When the pager's item equals currentFragmentIndex, the indicator snaps from
				// endPosition to that tab's x over 1 ms, and endPosition is reset so the next
				// selection animates from the tab.
				if (pager.getCurrentItem() == currentFragmentIndex) {
					mImageView.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex*item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					mImageView.startAnimation(animation);
					mHorizontalScrollView.invalidate();
					endPosition = currentFragmentIndex * item_width;
				}
			}
		}
	}
	
	/**
	 * @Title: back
	 * @Description: 后退方法
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	protected void back() {
		this.finish();
		// Must follow finish() so the closing uses these animations instead of the default
		// transition.
		overridePendingTransition(R.anim.back_push_left_in,
				R.anim.back_push_left_out);
	}

	/**
	 * @Title: backListener
	 * @Description: 后退点击事件监听
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private OnClickListener backListener = new OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * @Title: pageListener
	 * @Description: 分页点击事件监听
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private OnClickListener pageListener = new OnClickListener() {
		public void onClick(View v) {
			pager.setCurrentItem(((Integer) v.getTag()));
		}
	};
	
	/**
	 * @Title: dissmissProgressDialog
	 * @Description: 关闭正在加载进度
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	public void dissmissProgressDialog() {
		// Assumes showProgressDialog has already created the dialog.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * @Title: showProgressDialog
	 * @Description: 显示正在加载进度
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	public void showProgressDialog() {
		// Each call builds a new dialog and replaces the field, so dismissal only reaches the most
		// recent one.
		progressDialog = new ProgressDialog(this,
				R.style.MyDialogStyle2);
		
		// The back key can cancel it, but a touch outside cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		Window window = progressDialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.alpha = 1f;
		// A dim amount of 0 leaves the screen behind the spinner undimmed.
		params.dimAmount = 0f;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		// The layout is set on the window after show(), replacing the dialog's default content
		// with the progress image.
		window.setContentView(R.layout.progress);
		ImageView imageView = (ImageView) window
				.findViewById(R.id.ll_progress);
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getDrawable();
		// start() has no effect on an AnimationDrawable that is already running, so it is stopped
		// first to make start() take effect.
		animationDrawable.stop();
		animationDrawable.start();
	}

	/**
	 * @Title: onResume
	 * @Description: 重新启动方法
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	protected void onResume() {
		super.onResume();
		AppContext appContext = (AppContext) getApplication();
		// When the application flags a return from the background, MainActivity is started as the
		// only activity in a new task.
		if (appContext.wasInBackground)
		{
			System.out.println("not in backgroud");
			Intent it = new Intent(HouseNewsListActivity.this,
					MainActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(it);
		}
		
		// Paired with startActivityTransitionTimer in onPause.
		appContext.stopActivityTransitionTimer();
	}

	/**
	 * @Title: onPause
	 * @Description: 暂停方法
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	protected void onPause()
	{
		super.onPause();
		AppContext appContext = (AppContext) getApplication();
		appContext.startActivityTransitionTimer();
	}
	
	/**
	 * @Title: registerBoradcastReceiver
	 * @Description: 注册广播监听
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("Finish");

		//注册广播        
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	/**
	 * 广播监听
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registers only "Finish", so any such broadcast closes this screen.
			if (action.equals("Finish"))
			{
				finish();
			}
		}
	};
	
	/**
	 * @Title: loadSystemConfig
	 * @Description: 系统配置
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private void loadSystemConfig() {
		
		// When offline, no request is sent and no message is shown, so the screen stays without
		// tabs.
		boolean isConnect = CommonUtil.checkNetwork(context);
		
		if (isConnect) {
			
			showProgressDialog();
			JSONObject objectData = new JSONObject();
			RequestParams params = new RequestParams();
			
			// The request body is a single "data" parameter holding an empty JSON object, "{}".
			params.put("data", objectData.toString());
			
			HttpUtil.post(Protocol.SYSTEM_CONFIG, params,
					new AsyncHttpResponseHandler() {
						public void onSuccess(int statusCode, Header[] headers,
								byte[] response) {
							// Dismissed before parsing, so the dialog also closes when the
							// response cannot be read.
							progressDialog.dismiss();
							String content;

							try {
								content = new String(response, "UTF-8");
								org.json.JSONObject jsonObject = new org.json.JSONObject(content);
								// Compared as text, so a numeric code 200 in the JSON also
								// matches, since getString returns a number's text form.
								String code = jsonObject.getString("code");

								if (code.equals("200")) {
									String data = jsonObject.getString("data");
									doSucessSystemConfig(data);
								} else {
									String msg = jsonObject.getString("msg");
									CommonUtil.sendToast(context, msg);
								}

							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								System.out.println("e1>>" + e1);
							} catch (JSONException e2) {
								e2.printStackTrace();
								System.out.println("e2>>" + e2);
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
							// Shows the failure message as a toast and dismisses the dialog again.
							doFailedSystemConfig("获取系统参数失败");
						}
					});

		} 
	}
	
	/**
	 * 系统配置requestFailed
	 * @param error
	 */
	private void doFailedSystemConfig(String error) {
		CommonUtil.sendToast(context, error);
		progressDialog.dismiss();
	}

	/**
	 * 系统配置requestSucess
	 * @param data
	 */
	private void doSucessSystemConfig(String data) {
		// Parsing is done with fastjson. Caching the result on AppContext lets later openings skip
		// the request through the branch in initData.
		SystemConfig systemConfig = JSON.parseObject(data, SystemConfig.class);
		AppContext.getInstance().setSystemConfig(systemConfig);
		// A config without channels is still cached, but no tabs or pages are built.
		if(systemConfig.getChannel() != null){
			channelList = systemConfig.getChannel();
			initNav();
			initViewPager();
		}
	}
	
	/**
	 * @Title: addListeners
	 * @Description: 监听集合
	 * @param
	 * @return void 返回类型
	 * @throws
	 */
	private void addListeners() {
		// Only the back button gets a listener here. The tabs get theirs in initNav.
		backBt.setOnClickListener(backListener);
	}
}
