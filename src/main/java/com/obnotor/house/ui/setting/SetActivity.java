/*
 * Settings screen that links to sub-screens (about, update, barcode, welcome, default city),
 * shares the app, clears the cache and shows a list of recommended apps. initViews looks up every
 * row view, initData fills the version and cache size labels and starts the recommended-app
 * request, and addListeners wires each row to its listener, so the lookups must happen before the
 * wiring. onResume refreshes the city label on every return to this screen, so a city chosen in
 * SettingCityActivity shows without extra callbacks. The recommended-app load and click handling
 * follow the same path as RecommendAppActivity, sharing appList between the response handler and
 * the item click listener.
 */
package com.obnotor.house.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.R;
import com.obnotor.house.adapter.RecommendAppAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.AppInfo;
import com.obnotor.house.bean.AppListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.WelcomeActivity;
import com.obnotor.house.widget.DataCleanManager;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/*****
 * 设置
 */

public class SetActivity extends BaseActivity {

	/**
	 * setBt is the top bar's right button; initViews hides it.
	 */
	private Button backBt, setBt;

	private LinearLayout shareFriendLl, clearCacheLl, aboutUsLl, updateLl,
			settingCityLl, barcodeLl, welcomeLl;

	private MyListView recommendAppLv;
	private TextView versionTv;

	/**
	 * Set to true in onActivityResult when a result code of 1 arrives.
	 */
	private boolean isSetCity = false;

	/**
	 * Application context assigned in initData; loading, cache-size and toast calls all use it.
	 */
	private Context context;

	private TextView cityNameTv;
	/**
	 * Null until the recommended-app request succeeds; the item click listener indexes it by row
	 * position.
	 */
	private List<AppInfo> appList;

	/**
	 * Label showing the current cache size; filled in initData and recomputed after each clearing.
	 */
	private TextView cache_size;

	private View.OnClickListener Back = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 分享给朋友
	private View.OnClickListener shareFriendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharedPreferencesUtil.getSetting(SetActivity.this, "city_name");
			UMImage image = new UMImage(SetActivity.this, R.drawable.app_logo);
			UMWeb web = new UMWeb("http://apk.hiapk.com/appinfo/com.obnotor.house/2");
			web.setTitle("易房");//标题
			web.setThumb(image);  //缩略图
			web.setDescription("买房 卖房 新体验,易房,您一手掌握! 更多内容请下载【易房APP】");//描述
			
			share(SetActivity.this, null, "买房 卖房 新体验,易房,您一手掌握! 更多内容请下载【易房APP】", image,web);
			
		}
	};

	// 关于我们
	private View.OnClickListener aboutUsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SetActivity.this, AboutHouseActivity.class);
			startActivityLeft(intent);
		}
	};

	// 升级APP
	private View.OnClickListener updateListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SetActivity.this, UpdateAppActivity.class);
			startActivityLeft(intent);
		}
	};

	// 清除缓存
	private View.OnClickListener clearCacheListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			clearCacheConfirmDialog();
		}
	};
	
	/**
	 * 二维码分享
	 */
	private View.OnClickListener barcodeListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent barcodeinten=new Intent(SetActivity.this,BarcodeActivity.class);
			startActivityLeft(barcodeinten);
		}
	};
	
	/**
	 * 启动页
	 */
	private View.OnClickListener welcomeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent guideinten=new Intent(SetActivity.this,WelcomeActivity.class);
			// The extra "open_main_page" set to true is passed to the welcome screen along with
			// the request to open it.
			guideinten.putExtra("open_main_page", true);
			startActivityLeft(guideinten);
		}
	};

	// 设置默认城市
	private View.OnClickListener settingCityListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SetActivity.this, SettingCityActivity.class);
			startActivityLeft(intent);
		}
	};

	/**
	 * Stores the switch state under the "push_statu" setting each time it changes.
	 */
	private CompoundButton.OnCheckedChangeListener pushChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			SharedPreferencesUtil.setSetting(SetActivity.this, "push_statu",
					isChecked);
		}
	};

	protected void initViews() {
		// Calls the base initViews first, then looks up this layout's views; every view looked up
		// here is used later by addListeners or initData.
		super.initViews();
		TextView rightTitleTv = (TextView) this
				.findViewById(R.id.topbar_right_title_tv);
		rightTitleTv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(this.findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText(getResources().getString(R.string.setup));
		setBt = topbar.getRightBt();
		setBt.setVisibility(View.GONE);
		cityNameTv = (TextView) this.findViewById(R.id.city_name_tv);
		settingCityLl = (LinearLayout) this.findViewById(R.id.setting_city_ll);

		aboutUsLl = (LinearLayout) this.findViewById(R.id.about_us_ll);
		updateLl = (LinearLayout) this.findViewById(R.id.update_ll);
		clearCacheLl = (LinearLayout) this.findViewById(R.id.clear_cache_ll);
		versionTv = (TextView) this.findViewById(R.id.version_tv);
		barcodeLl=(LinearLayout) this.findViewById(R.id.barcode_ll);
		welcomeLl=(LinearLayout)this.findViewById(R.id.welcome_ll);
		shareFriendLl = (LinearLayout) this.findViewById(R.id.share_friend_ll);
		recommendAppLv = (MyListView) this.findViewById(R.id.recommend_app_lv);
		cache_size = (TextView) this.findViewById(R.id.cache_size);
	}

	/**
	 * Same request as in RecommendAppActivity: without a network it returns silently, otherwise it
	 * shows the progress dialog and posts the form field "data" holding {"id":"1"}.
	 */
	private void loadRecommendApp() {
		if (CommonUtil.checkNetwork(context) == false) {
			return;
		}

		showProgressDialog();
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("id", "1");

		params.put("data", data.toString());
		HttpUtil.post(Protocol.RECOMMEND_APP, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						progressDialog.dismiss();
						try {
							// 如果不明确使用UTF-8格式，getString()返回得中文会乱码.
							String responseString = new String(responseBody,
									"UTF-8");
							org.json.JSONObject obj = new org.json.JSONObject(responseString);

							// Only the string code "200" fills the list; any other code shows the
							// server's "msg" text as a toast.
							if (obj.getString("code").equals("200")) {
								String dataStr = obj.getString("data");
								doSucessLoadRecommendApp(dataStr);
							} else {
								String errorStr = obj.getString("msg");
								CommonUtil.sendToast(context, errorStr);
							}

						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
							System.out.println("e1>>" + e1);
						} catch (JSONException e2) {
							e2.printStackTrace();
							System.out.println("e2>>" + e2);
							// A reply that is not valid JSON, or that lacks "code", "data" or
							// "msg", lands here and shows a fixed failure toast.
							CommonUtil.sendToast(context, "加载推荐应用失败");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failures only dismiss the dialog and log the status code
						// and error.
						progressDialog.dismiss();
						System.out.println("code>>" + statusCode + ">>error>>"
								+ error);
					}
				});

	}

	/**
	 * Parses the "data" text into AppListResult and binds its list to the embedded list view;
	 * replacing appList and the adapter together keeps click positions consistent.
	 */
	private void doSucessLoadRecommendApp(String dataStr) {
		AppListResult appListResult = JSON.parseObject(dataStr,
				AppListResult.class);
		appList = appListResult.getList();
		RecommendAppAdapter adapter = new RecommendAppAdapter(appList, context);
		recommendAppLv.setAdapter(adapter);
	}

	// 清空缓存
	private void clearCache() {
		// Deletes local database records through HouseDao first, then the cache files, and shows
		// the success toast before the size is measured again.
		HouseDao.getInstance().deleteGrassEngageBox();
		DataCleanManager.clearAllCache(context);
		CommonUtil.sendToast(this, "清理成功");
		String totalCacheSize = null;
		// The size lookup can throw; on failure the label keeps its previous text and the error is
		// only logged.
		try {
			totalCacheSize = DataCleanManager.getTotalCacheSize(context);
			cache_size.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e>>" + e);
		}

	}

	/**
	 * Clearing runs only from the positive button; the negative button just closes the dialog.
	 */
	private void clearCacheConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("提示");
		builder.setMessage("您确定要清空缓存吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				clearCache();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		final AlertDialog dialog = builder.create();
		// Touching outside the dialog does not close it, so the user must pick one of the two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		// The version text comes from CommonUtil.getVersionName and is set as-is.
		versionTv.setText(CommonUtil.getVersionName(this));
		// Cache size is read in a try block; if it throws, the label keeps its layout text and
		// loading still goes ahead.
		String totalCacheSize = null;
		try {
			totalCacheSize = DataCleanManager.getTotalCacheSize(context);
			cache_size.setText(totalCacheSize);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("e>>" + e);
		}
		// The request starts last, after context is set, since its network check and toasts depend
		// on it.
		loadRecommendApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume rather than once in initData, so a city saved on another screen
		// shows when the user comes back; an empty or missing value shows a fixed default city.
		String cityName = SharedPreferencesUtil.getSetting(this, "city_name");
		if (StringUtils.isNotEmpty(cityName)) {
			cityNameTv.setText(cityName);
		} else {
			cityNameTv.setText("连云港");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 1 is treated as a successful city change; every other code is
		// ignored.
		if (resultCode == 1) {// 设置城市成功
			System.out.println("set city success");
			isSetCity = true;
		}
	}

	private AdapterView.OnItemClickListener recommendAppListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Rows exist only after a successful load, so appList is set whenever a row can be
			// tapped.
			AppInfo appInfo = appList.get(position);
			// Rows with an empty or null URL are ignored; otherwise the URL opens in whatever app
			// handles ACTION_VIEW for it.
			if (StringUtils.isNotEmpty(appInfo.getUrl())) {
				Uri uri = Uri.parse(appInfo.getUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		}
	};

	@Override
	protected void addListeners() {
		// Each row view and the back button gets its click listener here; all of them must already
		// have been found in initViews.
		shareFriendLl.setOnClickListener(shareFriendListener);
		clearCacheLl.setOnClickListener(clearCacheListener);
		aboutUsLl.setOnClickListener(aboutUsListener);
		updateLl.setOnClickListener(updateListener);
		backBt.setOnClickListener(Back);
		settingCityLl.setOnClickListener(settingCityListener);
		barcodeLl.setOnClickListener(barcodeListener);
		welcomeLl.setOnClickListener(welcomeListener);
		recommendAppLv.setOnItemClickListener(recommendAppListener);
	}

	@Override
	protected int getContentLayoutId() {
		// Layout for this screen; it must contain every view ID that initViews looks up.
		return R.layout.setuping;
	}

}
