/*
 * Runs the app's main screen: three tab fragments share one container, and a tab is switched by
 * hiding two of them and showing the third while the bottom bar icons and text colors are
 * repainted to match. initData starts an asynchronous fetch of the system configuration into the
 * shared AppContext, builds the tabs and registers a broadcast receiver. It then routes the
 * launching intent: push payloads go to doGetMessage, and VIEW links go to doFromHtml, which may
 * store a new city, set push tags and open a list or detail screen. The home tab label is read
 * from the stored "city_name" setting. Two back presses within two seconds send the app to the
 * home screen.
 */
package com.obnotor.house.ui.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.BMapManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.bbs.MyCommunityActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.discount.YouHuiQuanListActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsListActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.oldhouse.OldHouseListActivity;
import com.obnotor.house.ui.property.IntroductionActivity;
import com.obnotor.house.ui.property.IntroductionDetailActivity;
import com.obnotor.house.ui.property.IntroductionListActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.property.PropertyListActivity;
import com.obnotor.house.ui.user.ActivityMessageActivity;
import com.obnotor.house.ui.user.MyDiscountActivityListActivity;
import com.obnotor.house.ui.user.MyReplyActivity;
import com.obnotor.house.ui.user.MyYouHuiListActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static, so the "pressed once" state is shared by every instance of this activity; onKeyDown
	 * sets it and a timer task clears it 2000 ms later.
	 */
	private static Boolean isExit = false;
	public static boolean isForeground = false;
	private Context context;
	private AppContext appContext;
	public String TheLat;
	public String TheLng;
	
	/**
	 * One timer for the activity; each first back press schedules a fresh reset task on it, and
	 * that task runs on the timer's own thread, not the main thread.
	 */
	Timer tExit = new Timer();

	private LinearLayout back_layout;

	private FragmentManager fm;
	/**
	 * Replaced by a new transaction in initData, onClick and the bbs route of doFromHtml, because
	 * each transaction is committed once.
	 */
	private FragmentTransaction ft;
	//首页、社区、我的
	private RelativeLayout homeBt, toolsIv;
	private static RelativeLayout mineIv;
	//首页、社区、我的 图片
	private ImageView home_img, tools_img, mine_img;
	//首页、社区、我的 文字
	private TextView home_txt, tools_txt, mine_txt;
	//首页、社区、我的 碎片
	private HomeFragment homeFragment;
	private BbsFragment bbsFragment;
	private MineFragment mineFragment;

	/**
	 * Label chosen in initData; a fixed city is used when the "city_name" setting is empty.
	 */
	private String cityName;
	public BMapManager mBMapManager = null;

	@Override
	protected void initViews() {
		// initData uses these views directly, so this method must have run before initData.
		back_layout = (LinearLayout) findViewById(R.id.back_layout);
		//底部三个按钮
		homeBt = (RelativeLayout) findViewById(R.id.home_bt);
		home_img = (ImageView) findViewById(R.id.home_img);
		home_txt = (TextView) findViewById(R.id.home_txt);

		mineIv = (RelativeLayout) findViewById(R.id.mine_iv);
		mine_img = (ImageView) findViewById(R.id.mine_img);
		mine_txt = (TextView) findViewById(R.id.mine_txt);

		toolsIv = (RelativeLayout) findViewById(R.id.tools_iv);
		tools_img = (ImageView) findViewById(R.id.tools_img);
		tools_txt = (TextView) findViewById(R.id.tools_txt);
		
	}

	@Override
	protected void initData() {
		// Application context used for settings, toasts and building intents; the intents are
		// still started through this activity.
		context = getApplicationContext();
		appContext = AppContext.getInstance();
		setSwipeBackEnable(false);//禁掉滑动关闭
		// The layout is not padded for the system bars, so with the translucent status flag below
		// the content extends under the status bar; requestFitSystemWindows asks the view to apply
		// insets again.
		back_layout.setFitsSystemWindows(false);
		back_layout.requestFitSystemWindows();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


		//加载系统配置文件
		loadSystemConfig();

		//手动设置底部按钮为首页
		home_img.setBackgroundResource(R.drawable.home_select2);
		home_txt.setTextColor(getResources().getColor(R.color.red));
        
		cityName = SharedPreferencesUtil.getSetting(this, "city_name");
		if(StringUtils.isEmpty(cityName)){
			cityName = "连云港";
		}
		home_txt.setText(cityName);

		fm = getFragmentManager();
		ft = fm.beginTransaction();
		// After a recreation the fragment manager has restored the old three: they are removed,
		// so that only this set shows.
		for (String tag : new String[] { "home", "bbs", "mine" }) {
			Fragment restored = fm.findFragmentByTag(tag);
			if (restored != null) {
				ft.remove(restored);
			}
		}
		// These tags are the ones the removal loop above looks up, so both lists must stay in
		// step.
		homeFragment = new HomeFragment();
		bbsFragment = new BbsFragment();
		mineFragment = new MineFragment();
		ft.add(R.id.fragment_content, homeFragment, "home");
		ft.add(R.id.fragment_content, bbsFragment, "bbs");
		ft.add(R.id.fragment_content, mineFragment, "mine");
		ft.hide(bbsFragment).hide(mineFragment).show(
				homeFragment);
		// commit schedules the transaction on the main thread, so the fragments are attached after
		// this method goes on, not at this line.
		ft.commit();

		//注册消息接收器
		registerMessageReceiver(); 

		//如果传过来需要获取极光推送的消息
		if (getIntent().getBooleanExtra("isHave", false)){
			doGetMessage();
		}


		Intent intent = getIntent();
		// A VIEW intent carries the link as its data string, from which doFromHtml parses a route
		// and its parameters.
		if(Intent.ACTION_VIEW.equals(intent.getAction())){
			doFromHtml(intent.getDataString()) ;
		}

	}

	/**
	 * 获取系统配置文件
	 */
	private void loadSystemConfig() {
		// Without network the request is skipped and the config in AppContext stays as it was.
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// The request body is one form field "data" holding this JSON text.
		jsonObject.put("defaultIndex", 1);

		params.put("data", jsonObject.toString());
		HttpUtil.post(Protocol.SYSTEM_CONFIG, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						
						try {
							// The body is decoded as UTF-8 and parsed with org.json only to read
							// the envelope; the "data" part is passed on as text to fastjson,
							// which maps it onto SystemConfig.
							String result = new String(responseBody, "UTF-8");
							org.json.JSONObject jsonObj = new org.json.JSONObject(
									result);
							String code = jsonObj.getString("code");
							// Any other code shows the server's "msg" as a toast; a missing key
							// throws JSONException, which is caught below and only printed, so the
							// config stays unset.
							if (code.equals("200")) {
								String dataObj = jsonObj.getString("data");
								SystemConfig systemConfig = JSON.parseObject(
										dataObj, SystemConfig.class);
								appContext.setSystemConfig(systemConfig);
							} else {
								String msg = jsonObj.getString("msg");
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
						// Failures are only logged; nothing retries, and AppContext keeps its
						// previous config.
						System.out.println("code>>" + statusCode + ">>error>>"
								+ error);
					}
				});
		
	}
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_new_main;
	}

	@Override
	public void onClick(View v) {
		// A committed transaction cannot be reused, so each click starts a new one; an unknown id
		// reaches the default branch and commits an empty one.
		fm = getFragmentManager();
		ft = fm.beginTransaction();
		switch (v.getId()) {
			// Each case shows one fragment and hides the other two, then paints its own tab with
			// the select drawable and red and the other two with the normal drawable and dark
			// gray.
			case R.id.home_bt:// 点击首页
				ft.hide(bbsFragment).hide(mineFragment).show(
						homeFragment);
				home_img.setBackgroundResource(R.drawable.home_select2);
				home_txt.setTextColor(getResources().getColor(R.color.red));

				tools_img.setBackgroundResource(R.drawable.tools_normal2);
				tools_txt
						.setTextColor(getResources().getColor(R.color.dark_gray));

				mine_img.setBackgroundResource(R.drawable.mine_normal2);
				mine_txt.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.tools_iv:// 点击社区
				ft.hide(homeFragment).hide(mineFragment).show(
						bbsFragment);

				home_img.setBackgroundResource(R.drawable.home_normal2);
				home_txt.setTextColor(getResources().getColor(R.color.dark_gray));

				tools_img.setBackgroundResource(R.drawable.tools_select2);
				tools_txt.setTextColor(getResources().getColor(R.color.red));

				mine_img.setBackgroundResource(R.drawable.mine_normal2);
				mine_txt.setTextColor(getResources().getColor(R.color.dark_gray));
				break;
			case R.id.mine_iv:// 点击我的
				ft.hide(homeFragment).hide(bbsFragment).show(
						mineFragment);

				home_img.setBackgroundResource(R.drawable.home_normal2);
				home_txt.setTextColor(getResources().getColor(R.color.dark_gray));

				tools_img.setBackgroundResource(R.drawable.tools_normal2);
				tools_txt
						.setTextColor(getResources().getColor(R.color.dark_gray));

				mine_img.setBackgroundResource(R.drawable.mine_select2);
				mine_txt.setTextColor(getResources().getColor(R.color.red));
				break;
			default:
				break;
		}
		ft.commit();
	}

	@Override
	protected void addListeners() {
		// All three tabs share this activity as listener; onClick tells them apart by view id.
		homeBt.setOnClickListener(this);
		toolsIv.setOnClickListener(this);
		mineIv.setOnClickListener(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so the label follows the current "city_name" setting, with
		// the same fallback as initData.
		String cityName1 = SharedPreferencesUtil.getSetting(this, "city_name");
		if(StringUtils.isEmpty(cityName1)){
			cityName1 = "连云港";
		}
		home_txt.setText(cityName1);
	}


	private void doFromHtml(String dataString){
		System.out.println("dataString>>"+dataString);
		// A link with a single parameter has no "&": the route then runs to the end.
		if(!dataString.contains("&")) dataString += "&";
		String typeApp = dataString.substring(dataString.indexOf("=")+1,dataString.indexOf("&"));
		String content = dataString.substring(dataString.indexOf("&")+1,dataString.length());
		System.out.println("typeApp>>"+typeApp+">>content>>"+content);

		String[] contents = content.split("&");
		for(int i =0;i<contents.length;i++){
			System.out.println("content>>>"+contents[i]);
		}

		// City matching runs only once the config has arrived; each list entry whose id equals the
		// link's city id stores its id, name and domain and relabels the home tab, and the loop
		// does not stop at the first match.
		if(appContext.getSystemConfig() != null){
			SystemConfig systemConfig = appContext.getSystemConfig();
			String cityid = contents[0];
			String cityidstring = cityid.substring(cityid.indexOf("=")+1,cityid.length());
			for(int i =0;i<systemConfig.getCitylist().size();i++){

				if(cityidstring.equals(systemConfig.getCitylist().get(i).getId())){
					String cityName = systemConfig.getCitylist().get(i).getName();
					String domain = systemConfig.getCitylist().get(i).getUrl();
					SharedPreferencesUtil.setSetting(context, "city_code", cityidstring);
					SharedPreferencesUtil.setSetting(context, "city_name", cityName);
					SharedPreferencesUtil.setSetting(context, "city_url", domain);
					home_txt.setText(cityName);
				}
			}
		}

		//极光推送tag设置
		Set<String> tags = new HashSet<String>();
		String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
		String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		if(StringUtils.isNotEmpty(user_id)){
			tags.add(user_id);
		}else {
			tags.add("0");
		}
		if(StringUtils.isNotEmpty(cityCode)){
			tags.add(cityCode);
		}else {
			tags.add("0518");
		}
		String mAlias = Protocol.macheID;
		if(StringUtils.isNotEmpty(mAlias)){
			tags.add(mAlias);
		}

		// 调用 JPush 接口来设置标签
		JPushInterface.setTags(this,tags, new TagAliasCallback() {

			public void gotResult(int i, String s, Set<String > set)  {
				System.out.println("i>>"+i+">s>"+s+">>set>>"+set.toString());
			}
		});

		if(typeApp.equals("h5news/content") && contents.length > 1){
			// Detail routes need a second pair. With only one pair after the route, no branch
			// matches and nothing opens.
			String id = contents[1];
			String house_news_id = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, HouseNewsDetailActivity.class);
			intent.putExtra("house_news_id", house_news_id);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5news/index")){
			Intent intent = new Intent(context, HouseNewsListActivity.class);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/index")){
			Intent intent = new Intent(context, PropertyListActivity.class);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/item") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, NewPropertyDetailActivity.class);
			intent.putExtra("property_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/hxlist") && contents.length > 1) { //小区户型
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=") + 1, id.length());
			Intent intent = new Intent(context, NewPropertyDetailActivity.class);
			intent.putExtra("property_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/huxinginfo") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, IntroductionActivity.class);
			intent.putExtra("id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/fangyuan") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, IntroductionListActivity.class);
			intent.putExtra("id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5house/fangyuanview") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, IntroductionDetailActivity.class);
			intent.putExtra("id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5rent/index")){
			// search_house_flag is 2 on the rent routes and 1 on the sell routes, for both the
			// list and the detail screen.
			Intent intent = new Intent(context, OldHouseListActivity.class);
			intent.putExtra("search_house_flag", 2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5rent/house") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			intent.putExtra("search_house_flag", 2);
			intent.putExtra("old_house_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5sell/index")){
			Intent intent = new Intent(context, OldHouseListActivity.class);
			intent.putExtra("search_house_flag", 1);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5sell/sale") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			intent.putExtra("search_house_flag", 1);
			intent.putExtra("old_house_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5huodong/index")){
			// iszx is false on the huodong routes and true on the zhuangxiu routes for lists and
			// detail; the coupon detail routes pass no iszx.
			Intent intent = new Intent(context, ActivityListActivity.class);
			intent.putExtra("iszx", false);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5huodong/detail") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("activity_id", id2);
			intent.putExtra("iszx", false);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5zhuangxiu/index")){
			Intent intent = new Intent(context, ActivityListActivity.class);
			intent.putExtra("iszx", true);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5zhuangxiu/detail") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, ActivityDetailActivity.class);
			intent.putExtra("activity_id", id2);
			intent.putExtra("iszx", true);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5huodong/coupon")){
			Intent intent = new Intent(context, YouHuiQuanListActivity.class);
			intent.putExtra("iszx", false);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5huodong/coupondetail") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, YouHuiDetailActivity.class);
			intent.putExtra("discount_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5zhuangxiu/coupon")){
			Intent intent = new Intent(context, YouHuiQuanListActivity.class);
			intent.putExtra("iszx", true);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5zhuangxiu/coupondetail") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, YouHuiDetailActivity.class);
			intent.putExtra("discount_id", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5bbs/index")){
			// Switches to the community tab in place instead of starting a screen, repeating the
			// community case of onClick; a new transaction is needed since the one from initData
			// is committed.
			ft = fm.beginTransaction();
			ft.hide(homeFragment).hide(mineFragment).show(
					bbsFragment);
			ft.commit();
			home_img.setBackgroundResource(R.drawable.home_normal2);
			home_txt.setTextColor(getResources().getColor(R.color.dark_gray));
			tools_img.setBackgroundResource(R.drawable.tools_select2);
			tools_txt.setTextColor(getResources().getColor(R.color.red));
			mine_img.setBackgroundResource(R.drawable.mine_normal2);
			mine_txt.setTextColor(getResources().getColor(R.color.dark_gray));
		}else if(typeApp.equals("h5bbs/setforum")){
			Intent intent = new Intent(context, MyCommunityActivity.class);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5bbs/myforum") && contents.length > 1){
			String id = contents[1];
			String id2 = id.substring(id.indexOf("=")+1,id.length());
			Intent intent = new Intent(context, CommunityBbsActivity.class);
			intent.putExtra("bbs_fid", id2);
			startActivityLeft(intent);
		}else if(typeApp.equals("h5bbs/thread") && contents.length > 1){
			String tid = contents[1];
			String tid2 = tid.substring(tid.indexOf("=")+1,tid.length());
			Intent intent = new Intent(context, NewBBsDetailActivity.class);
			// Thread links carry no forum id, so "0" is passed along with the thread id.
			intent.putExtra("bbs_fid", "0");
			intent.putExtra("bbs_tid", tid2);
			startActivity(intent);
		}
	}

    /**
     * Reads the push alert and the JSON "extra" string from the launching intent; "type" picks the
     * area and sets its have_message flag in settings, then "category" picks the screen. An
     * unknown type or category opens nothing; a missing key throws JSONException, possibly after
     * the flag was set, which is caught and only printed.
     */
    private void doGetMessage(){
		Bundle bundle = new Bundle();
		Bundle extras = getIntent().getExtras();
		String message = extras.getString(JPushInterface.EXTRA_ALERT);
		String messageExtra = extras.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("getIntent>>>"+messageExtra+">>message>>"+message);

		try {
			org.json.JSONObject jsonMessageExtra = new org.json.JSONObject(messageExtra);
			String type = jsonMessageExtra.getString("type");
			if(type.equals("coupon")){
				SharedPreferencesUtil.setSetting(context, "have_message_coupon", true);
				//跳转优惠券
				String category = jsonMessageExtra.getString("category");
				// "download" opens the user's coupon list; the three listed states open one
				// coupon's detail by its "id".
				if (category.equals("download")) {
					Intent intent = new Intent(getApplicationContext(), MyYouHuiListActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else if (category.equals("expiring")||category.equals("overtime")||category.equals("online")) {
					String id = jsonMessageExtra.getString("id");
					Intent intent = new Intent(getApplicationContext(), YouHuiDetailActivity.class);
					intent.putExtra("discount_id", id);
					startActivityLeft(intent);
				}
			}else if(type.equals("activity")){
				SharedPreferencesUtil.setSetting(context, "have_message_activity", true);
				//跳转活动
				String category = jsonMessageExtra.getString("category");
				if (category.equals("attend")) {
					Intent intent = new Intent(context, MyDiscountActivityListActivity.class);
					startActivityLeft(intent);
				}else if (category.equals("expiring")||category.equals("overtime")||category.equals("online")) {
					String id = jsonMessageExtra.getString("id");
					Intent intent = new Intent(context,ActivityDetailActivity.class);
					intent.putExtra("activity_id", id);
					startActivityLeft(intent);
				}
			}else if(type.equals("information")){
				SharedPreferencesUtil.setSetting(context, "have_message_information", true);
				//跳转资讯
				String category = jsonMessageExtra.getString("category");
				if (category.equals("news")) {
					String id = jsonMessageExtra.getString("id");
					Intent intent = new Intent(getApplicationContext(), HouseNewsDetailActivity.class);
					intent.putExtra("house_news_id", id);
					startActivity(intent);
				}
			}else if(type.equals("floor")){
				// The floor and bbs types both set the same have_message_other flag.
				SharedPreferencesUtil.setSetting(context, "have_message_other", true);
				//跳转楼盘
				String category = jsonMessageExtra.getString("category");
				if (category.equals("update")) {
					String id = jsonMessageExtra.getString("id");
					Intent intent = new Intent(context, NewPropertyDetailActivity.class);
					intent.putExtra("property_id", id);
					startActivityLeft(intent);
				}else if (category.equals("look")) {
					Intent intent = new Intent(context, ActivityMessageActivity.class);
					intent.putExtra("type", "other");
					startActivityLeft(intent);
				}
				
			}else if(type.equals("bbs")){
				SharedPreferencesUtil.setSetting(context, "have_message_other", true);
				//跳转到社区
				String category = jsonMessageExtra.getString("category");
				if (category.equals("news")) {
					//精华推荐
					String id = jsonMessageExtra.getString("id");
					Intent intent = new Intent(context, NewBBsDetailActivity.class);
					intent.putExtra("bbs_fid", "0");
					// A fixed label is passed as the forum name, with "0" as forum id.
					intent.putExtra("bbs_fname", "精华推荐");
					intent.putExtra("bbs_tid", id);
					startActivityLeft(intent);
				}else if (category.equals("replay")) {
					//我的回复
					Intent intent = new Intent(context, MyReplyActivity.class);
					intent.putExtra("ReplyOrDianPing", 1);
					startActivityLeft(intent);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key down event is handled here; other keys and actions fall through to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 0 ms sets the flag and schedules a reset at 2000 ms; a second
			// press at 1500 ms finds it set and goes home, while one at 2500 ms finds it cleared
			// and starts over.
			if (isExit == false) {
				isExit = true;
				CommonUtil.sendToast(this, "再按一次后退键退出应用程序");
				// A TimerTask can be scheduled only once: each first press gets its own.
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				isExit = false;
				// The home intent moves the user to the launcher without finishing this activity;
				// returning true consumes the event so the superclass does not handle back.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * A broadcast must use this action and carry string extras under KEY_MESSAGE and KEY_EXTRAS
	 * for onReceive to read them.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.obnotor.house.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		int priority = 1000;
		// Priority affects delivery order only for ordered broadcasts.
		filter.setPriority(priority);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// This is registered on each initData call and unregistered in onDestroy.
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in registerMessageReceiver, which stores the receiver this
		// call removes.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("1>>"+intent.getAction());
			// Builds "message : <text>" plus a line, adds "extras : <text>" only when extras is
			// non-empty, and hands the result to setCostomMsg, which only prints it.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (StringUtils.isNotEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				setCostomMsg(showMsg.toString());
			}
		}
	}

	private void setCostomMsg(String msg){
		System.out.println(">"+msg);
	}

}
