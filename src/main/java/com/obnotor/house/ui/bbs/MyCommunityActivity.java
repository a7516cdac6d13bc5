/*
 * Lets the user choose a home community from nearby and popular lists loaded from the server, with
 * an optional login form on the same screen. initData reads the saved city, the community name
 * saved for that city and the comma-separated "fid_id" setting, and posts the id string to
 * "bbs.lookCommunity". doSucessLoadCommunityList then refills the two lists behind the adapters.
 * Tapping an entry either stores it locally or, when logged in, first posts it to the server. In
 * both cases it saves the choice under the city, appends its id to "fid_id" and opens
 * CommunityBbsActivity. Both back paths signal the BBS index handler before leaving.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppManager;
import com.obnotor.house.R;
import com.obnotor.house.adapter.BuyersManualItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.UserInfo;
import com.obnotor.house.bean.bbs.MyCommunityList;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.main.BbsFragment;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 设置页
 */
public class MyCommunityActivity extends BaseActivity {

	private Button backBt;
	private EditText userNameEt;
	private EditText passwordEt;
	private Button loginBt;
	private Button visitLoginBt;
	
	private LinearLayout loginLl;
	private TextView attendCommunityNameTv;
	
	private MyListView nearCommunityLv;
	/**
	 * Passed to nearCommunityAdapter when the adapter is created, and never reassigned.
	 * doSucessLoadCommunityList refills it in place with clear then addAll and then notifies the
	 * adapter.
	 */
	private List<HouseBean> nearCommunityList;
	private BuyersManualItemAdapter nearCommunityAdapter;
	private MyListView hotCommunityLv;
	/**
	 * Counterpart of nearCommunityList for the popular list, refilled the same way by
	 * doSucessLoadCommunityList.
	 */
	private List<HouseBean> hotCommunityList;
	private BuyersManualItemAdapter hotCommunityAdapter;
	private TextView cityTv;
	
	/**
	 * Read from the "community_list" extra, so it is null when the extra is absent. It can be
	 * replaced after loading, and visitLoginListener forwards its current value to
	 * SettingCommunityActivity.
	 */
	private List<HouseBean> communityList;
	
	/**
	 * Application context used for toasts, preferences and building intents. The activities
	 * themselves are started through this activity's own startActivity calls.
	 */
	private Context context;
	
	private LocationClient mLocClient;

	@Override
	protected int getContentLayoutId() {
		return R.layout.my_community;
	}
	
	@Override
	protected void initViews() {
		
		Topbar mtopbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = mtopbar.getLeftBt();
		mtopbar.setToolbarCentreText("设置我的社区");
		
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		passwordEt = (EditText) findViewById(R.id.password_et);
		loginBt = (Button) findViewById(R.id.login_bt);
		visitLoginBt = (Button) findViewById(R.id.visit_login_bt);
		loginLl = (LinearLayout) findViewById(R.id.login_ll);
		attendCommunityNameTv = (TextView) findViewById(R.id.attend_community_name_tv);
		nearCommunityLv = (MyListView) findViewById(R.id.near_community_lv);
		hotCommunityLv = (MyListView) findViewById(R.id.hot_community_lv);
		cityTv = (TextView) findViewById(R.id.city_tv);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// The same extra key is used when forwarding the list, so this screen and
		// SettingCommunityActivity exchange the list under one name.
		communityList = getIntent().getParcelableArrayListExtra("community_list");
		String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
		// The default city is repeated in every place that keys settings by city, so changing it
		// means changing each copy together.
		if(StringUtils.isEmpty(cityName)){
			cityName = "连云港";
		}
		// The chosen community is stored per city, so a different saved city shows a different
		// selection or none at all.
		String communityName = SharedPreferencesUtil.getCommunityNameSetting(context, cityName);
		
		nearCommunityList = new ArrayList<HouseBean>();
		nearCommunityAdapter = new BuyersManualItemAdapter(nearCommunityList, context, communityName);
        nearCommunityLv.setAdapter(nearCommunityAdapter);
        
        hotCommunityList = new ArrayList<HouseBean>();
        hotCommunityAdapter = new BuyersManualItemAdapter(hotCommunityList, context, communityName);
        hotCommunityLv.setAdapter(hotCommunityAdapter);
        
        // Puts the screen in the same state doSucessLogin produces after a fresh login: form
        // hidden and the button relabelled.
        if(AppConfig.getInstance().isLogin()){
    		loginLl.setVisibility(View.GONE);
    		visitLoginBt.setText("更多社区");
    	}
        if(StringUtils.isNotEmpty(communityName)){
        	attendCommunityNameTv.setText(communityName);
        }else{
        	attendCommunityNameTv.setText("未设置");
        }
        
        String gpsLat = SharedPreferencesUtil.getSetting(context, "gps_lat");
		String gpsLng = SharedPreferencesUtil.getSetting(context, "gps_lng");
        String latAndLng = "";
		if(StringUtils.isNotEmpty(gpsLat) && StringUtils.isNotEmpty(gpsLng)){
			latAndLng = gpsLat + "," + gpsLng;
		}
		// Holds the ids built by appendFidId, for example "12,34", or nothing before the first
		// choice. It is sent unchanged as the request's id.
		String fidId = SharedPreferencesUtil.getSetting(context, "fid_id");
		loadCommunityList(fidId);
	}
	
	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		loginBt.setOnClickListener(loginListener);
		visitLoginBt.setOnClickListener(visitLoginListener);
		nearCommunityLv.setOnItemClickListener(nearCommunityListener);
		hotCommunityLv.setOnItemClickListener(hotCommunityListener);
	}
	
	
	/**
	 * 登录点击事件
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String username = userNameEt.getText().toString();
			String password = passwordEt.getText().toString();
			boolean valid = validateLogin(username, password);
			if (valid) {
				login(username, password); 
			}
		}
	};
	
	
	/**
	 * 我的社区点击事件
	 */
	private View.OnClickListener visitLoginListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, SettingCommunityActivity.class);
			Bundle b = new Bundle();
    		// The cast lets the list travel as a Parcelable array list. A null communityList is
    		// put into the bundle as is.
    		b.putParcelableArrayList("community_list", (ArrayList<? extends Parcelable>) communityList); 
    		intent.putExtras(b);
    		// This screen is finished right after, so returning from SettingCommunityActivity does
    		// not come back here.
    		startActivityLeft(intent);
			finish();
		}

	};
	
	/**
	 * 返回事件
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// MOVE_NAV tells the BBS index fragment to move its channel bar to the first channel
			// when this screen closes. The handler is static and may be null if that fragment is
			// gone, so the message is sent only when it exists.
			if (BbsFragment.bbsIndexListHandler != null) {
				Message msg = Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.MOVE_NAV);
				msg.sendToTarget();
			}
			back();
		}

	};
	
	/**
	 * 验证登录参数
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return 是否验证通过
	 */
	private boolean validateLogin(String username, String password) {
		//前台用户名和密码验证
		if (username.equals("")) {
			// The username is checked first, so when both fields are empty only the username toast
			// appears.
			CommonUtil.sendToast(context, getString(R.string.username_not_null));
		} else if (password.equals("")) {
			CommonUtil.sendToast(context, getString(R.string.password_not_null));
		} else {
			// Only exact empty strings are rejected. Text made of spaces passes and is sent to the
			// server.
			return true;
		}
		return false;
	}
	
	/**
	 * 设置社区请求
	 * 
	 * @param collectHouse
	 *            要设置的社区
	 * @param userId
	 *            用户id
	 * @param nearOrHot
	 *            1：附近社区列表，其他：热门社区列表
	 */
	private void settingCommunity(final HouseBean collectHouse, final String userId, final int nearOrHot) {
		// When checkNetwork returns false this method does nothing further: no dialog and no
		// request.
		if (CommonUtil.checkNetwork(context)) {	
			showProgressDialog();
			RequestParams params = new RequestParams();
			
			// The server receives one form field, "data", holding this JSON text with the user id,
			// the fixed type and the community id.
			JSONObject json = new JSONObject();
			json.put("userid", userId);
	        json.put("type", "6");
	        json.put("id", collectHouse.getId());
	        
	        params.put("data", json.toString());
			
			HttpUtil.post(Protocol.ADD_COLLECT_HOUSE, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					// The dialog is dismissed before parsing, so it closes on every success path,
					// including the ones that end in an exception.
					progressDialog.dismiss();
					try {
						String s = new String(bytes,"UTF-8");
						org.json.JSONObject jo =  new org.json.JSONObject(s); 
						String code = jo.getString("code");
						// The code is compared as a string. Only "200" counts as success; anything
						// else shows the server's "msg" as a toast.
						if (code.equals("200")) {
							String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
							if(StringUtils.isEmpty(cityName)){
								cityName = "连云港";
							}
							// The keys are the same city-based ones the not-logged-in branch
							// writes, so both paths leave identical preferences.
							SharedPreferencesUtil.setCommunityIdSetting(context, cityName, collectHouse.getId());
							SharedPreferencesUtil.setCommunityNameSetting(context, cityName, collectHouse.getName());
							attendCommunityNameTv.setText(collectHouse.getName());
							// A nearOrHot of 1 refreshes the near adapter; any other value, such
							// as the listeners' 2, refreshes the hot adapter instead.
							if(nearOrHot==1){
								nearCommunityAdapter.setSettingCommunityId(collectHouse.getId());
								nearCommunityAdapter.notifyDataSetChanged();
							}else{
								hotCommunityAdapter.setSettingCommunityId(collectHouse.getId());
								hotCommunityAdapter.notifyDataSetChanged();
							}
							
							appendFidId(collectHouse.getId());
							
							// AppManager is asked to finish CommunityBbsActivity before a new one
							// is started with the chosen id and name. The not-logged-in branches
							// start it without this step.
							AppManager.getAppManager().finishActivity(CommunityBbsActivity.class);
							Intent intent = new Intent(context, CommunityBbsActivity.class);
							intent.putExtra("bbs_fid", collectHouse.getId());
							intent.putExtra("bbs_fname", collectHouse.getName());
							intent.putExtra("set_bbs", true);
							startActivity(intent);
							finish();
						} else {
							String msg = jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] bytes, Throwable throwable) {
					// Network or HTTP failures only log the status code; no toast is shown.
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+throwable);
				}
			});
		}
	}

	
	private AdapterView.OnItemClickListener nearCommunityListener = new AdapterView.OnItemClickListener() {
        
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
        	// The tap position is used directly as an index into nearCommunityList, the same list
        	// the adapter shows.
        	HouseBean houseBean = nearCommunityList.get(position);
        	
        	// When logged in, nothing is saved locally until the server accepts the choice. When
        	// not logged in, everything is saved at once.
        	if(AppConfig.getInstance().isLogin()){
	        	String userId = SharedPreferencesUtil.getSetting(context, "user_id");
				settingCommunity(houseBean, userId, 1);
			} else {
				String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
				if(StringUtils.isEmpty(cityName)){
					cityName = "连云港";
				}
				// appendFidId does not check for duplicates, so choosing the same community again
				// adds its id a second time.
				appendFidId(houseBean.getId());
				SharedPreferencesUtil.setCommunityIdSetting(context,cityName,houseBean.getId());
				SharedPreferencesUtil.setCommunityNameSetting(context, cityName, houseBean.getName());
				attendCommunityNameTv.setText(houseBean.getName());
				
				Intent intent = new Intent(context, CommunityBbsActivity.class);
				intent.putExtra("bbs_fid", houseBean.getId());
				intent.putExtra("bbs_fname", houseBean.getName());
				intent.putExtra("set_bbs", true);
				startActivity(intent);
				finish();
			}
        	
        }
	};
	
	/**
	 * Example: a stored "12,34" plus new id "56" gives "12,34,56". An empty or missing value gives
	 * just "56", with no leading comma.
	 */
	private void appendFidId(String newHouseId) {
		String fidIds = SharedPreferencesUtil.getSetting(context, "fid_id");
		StringBuilder sb = new StringBuilder();
		if(StringUtils.isNotEmpty(fidIds)){
			sb.append(fidIds).append(",").append(newHouseId);
		}else{
			sb.append(newHouseId);
		}
		fidIds = sb.toString();
		SharedPreferencesUtil.setSetting(context, "fid_id", fidIds);
	}

	/**
	 * Mirrors nearCommunityListener, but reads hotCommunityList and passes 2 so the hot adapter is
	 * the one refreshed on server success.
	 */
	private AdapterView.OnItemClickListener hotCommunityListener = new AdapterView.OnItemClickListener() {
        
        @Override  
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
        	HouseBean houseBean = hotCommunityList.get(position);
        	if(AppConfig.getInstance().isLogin()){
	        	String userId = SharedPreferencesUtil.getSetting(context, "user_id");
	        	settingCommunity(houseBean, userId, 2);
			} else {
				String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
				if(StringUtils.isEmpty(cityName)){
					cityName = "连云港";
				}
				
				appendFidId(houseBean.getId());
				
				
				SharedPreferencesUtil.setCommunityIdSetting(context,cityName,houseBean.getId());
				SharedPreferencesUtil.setCommunityNameSetting(context, cityName, houseBean.getName());
				attendCommunityNameTv.setText(houseBean.getName());
				
				Intent intent = new Intent(context, CommunityBbsActivity.class);
				intent.putExtra("bbs_fid", houseBean.getId());
				intent.putExtra("bbs_fname", houseBean.getName());
				intent.putExtra("set_bbs", true);
				startActivity(intent);
				finish();
			}
        	
        }
	};
	
	/**
	 * 请求失败的响应事件
	 * 
	 * @param msg
	 *            提示消息
	 */
	private void doFailedLoadCommunityList(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * 请求成功的响应事件
	 * 
	 * @param data
	 *            请求返回的数据
	 */
	private void doSucessLoadCommunityList(String data) {
		// The three parts of the response are optional. A null part leaves the current list
		// untouched, while an empty one clears it.
		MyCommunityList myCommunityList = JSON.parseObject(data, MyCommunityList.class);
		if(myCommunityList.getCurlist()!=null){
			nearCommunityList.clear();
			nearCommunityList.addAll(myCommunityList.getCurlist());
			nearCommunityAdapter.notifyDataSetChanged();
		}
		if(myCommunityList.getHotlist()!=null){
			hotCommunityList.clear();
			hotCommunityList.addAll(myCommunityList.getHotlist());
			hotCommunityAdapter.notifyDataSetChanged();
		}
		if(myCommunityList.getCommunity()!=null){
			// The converted list replaces the intent-supplied one, so the "more communities"
			// button forwards this newer data.
			communityList = CommonUtil.getCommunityList(myCommunityList.getCommunity());
		}
		
	}
	
	/**
	 * 加载社区列表
	 * 
	 * @param fidId
	 *            已关注社区的id，逗号分隔
	 */
	private void loadCommunityList(String fidId) {
		// Unlike the other requests, this endpoint is given as a literal rather than a Protocol
		// constant.
		if (CommonUtil.checkNetwork(context)) {	
			getResources().getString(R.string.loading);
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
	        // fidId is passed straight through, so a first visit with no stored ids sends whatever
	        // the settings lookup returned.
	        json.put("id", fidId);
	        
	        params.put("data", json.toString());
			HttpUtil.post("bbs.lookCommunity", params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					progressDialog.dismiss();
					try {
						String s = new String(bytes,"UTF-8");
						org.json.JSONObject jo =  new org.json.JSONObject(s); 
						String code = jo.getString("code");
						// Only "200" hands the "data" string to doSucessLoadCommunityList.
						// Otherwise the lists keep their empty initial contents and a toast shows
						// "msg".
						if (code.equals("200")) {
							String data = jo.getString("data");
							doSucessLoadCommunityList(data);
						} else {
							String msg = jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] bytes, Throwable throwable) {
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+throwable);
				}
			});
		}
	}

	/**
	 * 请求失败的响应事件
	 * 
	 * @param msg
	 *            提示消息
	 */
	private void doFailedLogin(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	/**
	 * 请求成功的响应事件
	 * 
	 * @param data
	 *            请求返回的数据
	 */
	private void doSucessLogin(String data) {
		// The static login flag is set before parsing, so it is already true even if parsing the
		// user data then fails.
		AppConfig.loginFlag = true;
		UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
		
		// Each field is stored only when non-blank, so a blank value in the response leaves the
		// previously stored value in place.
		if (StringUtils.isNotBlank(userInfo.getUserid())) {
			SharedPreferencesUtil.setSetting(context, "user_id", userInfo.getUserid());
		}
		if (StringUtils.isNotBlank(userInfo.getMobile())) {
			SharedPreferencesUtil.setSetting(context, "mobile", userInfo.getMobile());
		}
		if (StringUtils.isNotBlank(userInfo.getUsername())) {
			SharedPreferencesUtil.setSetting(context, "user_name", userInfo.getUsername());
		}
		if (StringUtils.isNotBlank(userInfo.getAvatar())) {
			SharedPreferencesUtil.setSetting(context, "user_head", userInfo.getAvatar());
		}
		if (StringUtils.isNotBlank(userInfo.getMobileCheck())) {
			SharedPreferencesUtil.setSetting(context, "mobile_check", userInfo.getMobileCheck());
		}
		// The form is hidden without finishing the screen, so the user can pick a community next
		// and take the logged-in path.
		loginLl.setVisibility(View.GONE);
		visitLoginBt.setText("更多社区");
	}
	
	/**
	 * 登录请求
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void login(String username, String password) {
		if (CommonUtil.checkNetwork(context)) {	
			showProgressDialog();
			RequestParams params = new RequestParams();

			JSONObject json = new JSONObject();
	        json.put("username", username);
	        json.put("password", password);
	        json.put("israndom", "0");
	        
	        // Same envelope as the other requests: one "data" form field carrying the JSON text.
	        params.put("data", json.toString());
	        
			HttpUtil.post(Protocol.LOGIN, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					progressDialog.dismiss();
					try {
						String s = new String(bytes,"UTF-8");
						org.json.JSONObject jo =  new org.json.JSONObject(s); 
						String code = jo.getString("code");
						// A non-"200" code shows the server's message and leaves the form visible
						// for another try.
						if (code.equals("200")) {
							String data = jo.getString("data");
							doSucessLogin(data);
						} else {
							String msg = jo.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] bytes, Throwable throwable) {
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+throwable);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// The hardware back key sends the same MOVE_NAV message as the top bar back button, then
		// falls through to the default back handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
			if (BbsFragment.bbsIndexListHandler != null) {
				Message msg = Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.MOVE_NAV);
				msg.sendToTarget();
			}
		}
		// Returning the superclass result keeps the default back behaviour after the message is
		// sent.
		return super.onKeyDown(keyCode,keyEvent);
	}

}
