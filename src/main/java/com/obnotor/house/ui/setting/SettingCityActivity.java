/*
 * Shows the cities listed in the server's system config, lets the user pick one and then reloads
 * that config so the rest of the app follows the new city. In parallel, once location permission
 * is granted, it starts the location client, whose listener shows the detected city and caches it
 * in preferences. A pick saves the city code, name and URL to preferences, resets the push tags,
 * and posts the config request again with freshCacheFlag true. The response path then either fills
 * the list (first load) or signals the BBS list and closes the screen (after a pick).
 */
package com.obnotor.house.ui.setting;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.system.CityItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.bbs.BbsIndexListHandler;
import com.obnotor.house.ui.main.BbsFragment;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @对象描述：设置城市
 *
 */
public class SettingCityActivity extends BaseActivity {
	//控件
	private Button backBt;
	/**
	 * Shows the detected city: first the cached "gps_city_name" from preferences, then whatever
	 * the location listener reports.
	 */
	private TextView gpsTv;
	private ListView cityLv;
	//数据
	private AppContext appContext;
	private Context context;
	/**
	 * City entries from the system config; the adapter and the item click listener both use this
	 * same list, so a ListView position maps straight to an element here.
	 */
	private List<HouseBean> list;
	/**
	 * Of these, only cityName is assigned in this class, holding the city from the latest location
	 * callback.
	 */
	private String cityName,myLat,myLng;
	/**
	 * Stays null until location permission is granted, which is why onDestroy checks it before
	 * use.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private SetPermission setPermission;
	protected void initViews() {
		TextView topbarRightTv = (TextView) findViewById(R.id.topbar_right_title_tv);
		topbarRightTv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		String title = "城市设置";
		topbar.setToolbarCentreText(title);
		gpsTv = (TextView) findViewById(R.id.gps_tv);
		cityLv = (ListView) findViewById(R.id.city_lv);
	}
	
	/**
	 * Handles the config payload for both callers: with freshCacheFlag true it is the reload after
	 * a city pick, so it stores the config, asks the BBS list handler (if one exists) to refresh,
	 * marks the city as set and leaves. With false it is the first load and fills the city list
	 * instead.
	 */
	private void doSucessSystemConfig(String result,boolean freshCacheFlag) {
		SystemConfig config = JSON.parseObject(result,SystemConfig.class);
		appContext.setSystemConfig(config);
		if (freshCacheFlag) {
			CommonUtil.sendToast(context, "设置成功");
			if (BbsFragment.bbsIndexListHandler != null) {
				Message.obtain(BbsFragment.bbsIndexListHandler, BbsIndexListHandler.FRESH_DATA).sendToTarget();
			}
			appContext.setSetCity(true);
			back();
		}else{
			// If the config carries no city list, list keeps whatever it held before, and the
			// adapter is built from that.
			if (config.getCitylist()!=null) {
				list = config.getCitylist();
			}
			progressDialog.dismiss();
			CityItemAdapter adapter = new CityItemAdapter(list, SettingCityActivity.this);
			cityLv.setAdapter(adapter);
		}
	}

	/**
	 * Posts the system-config request; if the network check fails nothing is sent and no dialog
	 * appears. Both the first load (false) and the reload after a pick (true) come through here,
	 * and the flag is passed on to the response handler.
	 */
	private void loadSystemConfig(boolean freshCacheFlag) {
		if (CommonUtil.checkNetwork(context)) {
			String doingStr;
			if (freshCacheFlag) {
				doingStr = getResources().getString(R.string.doing);
			}else {
				doingStr = getResources().getString(R.string.loading);
			}
			showProgressDialog();
			RequestParams params = new RequestParams();
			
			JSONObject data = new JSONObject();
			// The request body is one form field, "data", holding the JSON text
			// {"defaultIndex":1}.
			data.put("defaultIndex", 1);
			params.put("data", data.toString());
			HttpUtil.post(Protocol.SYSTEM_CONFIG, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					progressDialog.dismiss();
					try {
						String str = new String(bytes,"UTF-8");
						org.json.JSONObject jObject = new org.json.JSONObject(str);
						// Only a "code" of "200" counts as success; any other code shows the
						// server's "msg" as a toast, while a missing field or malformed body lands
						// in the JSONException branch and is only logged.
						if (jObject.getString("code").equals("200")) {
							String data = jObject.getString("data");
							doSucessSystemConfig(data,freshCacheFlag);
						}else {
							String msg = jObject.getString("msg");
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
				public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable e) {
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+e);
				}
			});
		}
	}
	

	//DEFINE CLICKLISTENERS
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	//选择城市监听器
	private AdapterView.OnItemClickListener cityListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			HouseBean bean = list.get(position);
			// The chosen city is saved before the tags and the reload, so the "city_code" read a
			// few lines down already returns this bean's id.
			SharedPreferencesUtil.setSetting(context, "city_code", bean.getId());
			SharedPreferencesUtil.setSetting(context, "city_name", bean.getName());
			SharedPreferencesUtil.setSetting(context, "city_url", bean.getUrl());
			// The tag set holds the user id (or "0" when none is stored), the city code, and
			// Protocol.macheID when it is non-empty. Because city_code was just written, the fixed
			// fallback code is used only when the chosen bean's id is empty.
			Set<String> set = new HashSet<String>();
			String userID = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(userID)) {
				set.add(userID);
			}else {
				set.add("0");
			}
			String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
			if (StringUtils.isNotEmpty(cityCode)) {
				set.add(cityCode);
			}else {
				set.add("0518");
			}
			String macheId = Protocol.macheID;
			if (StringUtils.isNotEmpty(macheId)) {
				set.add(macheId);
			}
			// The tag callback only prints the result code, message and tags; a failed tag call
			// does not stop the config reload.
			JPushInterface.setTags(context, set, new TagAliasCallback() {
				
				@Override
				public void gotResult(int i, String s, Set<String> set) {
					System.out.println("i>>"+i+">s>"+s+">>set>>"+set.toString());
				}
			});
			// Reloading with freshCacheFlag true is what shows the success toast and closes this
			// screen once the server answers.
			loadSystemConfig(true);
		}
	};
	
	/**
	 * Handles each location result: it shows the reported city and caches it as "gps_city_name"
	 * for the next visit, whatever the location type. Everything else only builds a log message.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			cityName = location.getCity();
			gpsTv.setText(cityName);
			SharedPreferencesUtil.setSetting(context, "gps_city_name",cityName);
			// These branches only add detail to the log text for the result type; none of them
			// changes any state.
			if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());// 单位：米
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				sb.append("\ndescribe : ");
				sb.append("网络定位成功");
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());// 位置语义化信息
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}
	
	/**
	 * Writes the options into mLocationClient, so the client must already be created, and this
	 * must run before start() for the options to apply to the first request.
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系为bd09ll
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(false);//不使用gps
		option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
		mLocationClient.setLocOption(option);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode==1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
				initLocation();
				mLocationClient.registerLocationListener(myListener);    //注册监听函数
				mLocationClient.start();
				// Shows the last cached city at once; the listener overwrites it when a fresh
				// result arrives.
				String gpsCityName = SharedPreferencesUtil.getSetting(context,"gps_city_name");
				if (StringUtils.isNotEmpty(gpsCityName)) {
					gpsTv.setText(gpsCityName);
				}
			}
		}

	}
	@Override
	protected void initData() {
		context = this;
		appContext = AppContext.getInstance();
		setPermission = new SetPermission(this,context);
		// When SetLocation(1) returns true, location starts here; otherwise it can only start
		// later from onRequestPermissionsResult.
		if (setPermission.SetLocation(1)) {
			mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
			initLocation();
			mLocationClient.registerLocationListener(myListener);    //注册监听函数
			mLocationClient.start();
			String gpsCityName = SharedPreferencesUtil.getSetting(context,"gps_city_name");
			if (StringUtils.isNotEmpty(gpsCityName)) {
				gpsTv.setText(gpsCityName);
			}
		}
		
		AppContext app = AppContext.getInstance();
		// A config already held by AppContext fills the list with no request; only when none is
		// held is it fetched, and the list then appears in doSucessSystemConfig.
		if (app.getSystemConfig()==null) {
			loadSystemConfig(false);
		}else {
			SystemConfig config = app.getSystemConfig();
			if (config.getCitylist()!=null) {
				list = config.getCitylist();
				CityItemAdapter adapter = new CityItemAdapter(list, SettingCityActivity.this);
				cityLv.setAdapter(adapter);
			}
		}
	}
	
	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		cityLv.setOnItemClickListener(cityListener);
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.setting_city;
	}

	@Override
	protected void onDestroy() {
		// The client exists only if permission was granted, so the listener is removed and the
		// client stopped just in that case.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

}
