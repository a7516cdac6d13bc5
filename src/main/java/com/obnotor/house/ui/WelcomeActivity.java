/*
 * Runs the launch screen, which shows five local guide pages on a first launch or after the
 * version code rises, and otherwise fetches a remote ad image, checks for an app update and
 * schedules a timed move to MainActivity. initData asks for permissions, reads the device id, sets
 * push tags and then chooses between the guide pager and loadWelcomePic. A successful ad load sets
 * whichAdapter to 2 and posts myRun after six seconds and runnable after 1.5 seconds; unless the
 * open_main_page extra is set, it also calls versionUpdate. The update dialogs remove myRun from
 * the shared handler so the screen waits for the user, and cancelling posts it again. The city
 * lookup runs from runnable to runnable_getcity on a worker thread, then through handler2 to
 * loadSystemConfig and setCity, which stores the matched city's code, name and URL.
 */
package com.obnotor.house.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.VersionUpdate;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.main.MainActivity;
import com.obnotor.house.ui.setting.PostToService;
import com.obnotor.house.widget.AppUpdateDialog;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.IconPageIndicator;
import com.obnotor.house.widget.IconPagerAdapter;
import com.obnotor.house.widget.SetPermission;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
	private Button backBt;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * True on a first launch or after a version-code rise; AdPagerAdapter.getCount reads it,
	 * giving five pages when true and one otherwise.
	 */
	private boolean isFirstIn;
	private Context context;
	/**
	 * Five guide drawables; the guide-page click handler treats index 4 as the last page, so a
	 * change to this count needs that check changed too.
	 */
	private int[] guideImages = new int[] {R.drawable.welcom1,R.drawable.welcom2,R.drawable.welcom3,R.drawable.welcom4,R.drawable.welcom5};
	private ViewPager welcomePicVp;
	private IconPageIndicator circlePageIndicator;
	/**
	 * 1 makes instantiateItem build the local guide pages, and 2 the remote ad page; it becomes 2
	 * only after the ad list reply is handled.
	 */
	private int whichAdapter = 1;
	/**
	 * AdUrl and LinkUrl are filled from the last element of the ad list; LinkUrl opens in a view
	 * intent only when it is longer than seven characters.
	 */
	private String AdUrl;
	private String LinkUrl;
	private SetPermission setPermission;
	private String szImei;
	private String myLat;
	private String myLng;
	private String cityName;
	private CityInfo result;
	/**
	 * Read from the open_main_page extra; when true the back button shows and the version check is
	 * skipped.
	 */
	boolean openMainPageFlag;
	/**
	 * Kept so the update prompt can reopen once the storage permission asked for with request code
	 * 1 is granted.
	 */
	private String downloadUrl;
	private AppContext appContext;
	private List<HouseBean> list;

	@Override
	protected int getContentLayoutId() {
		return R.layout.welcome;
	}

	@Override
	protected void initViews() {
		backBt = (Button) findViewById(R.id.back_bt);
		welcomePicVp = (ViewPager) findViewById(R.id.welcome_pic_vp);
		circlePageIndicator = (IconPageIndicator) findViewById(R.id.circle_indicator);
		loader = ImageLoader.getInstance();
		// Empty or failed ad image URLs fall back to welcome_default; RGB_565 uses two bytes per
		// pixel, half of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.welcome_default)
				.showImageOnFail(R.drawable.welcome_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	protected void initData() {
		context = WelcomeActivity.this;
		setPermission = new SetPermission(WelcomeActivity.this, context);
		openMainPageFlag = getIntent().getBooleanExtra("open_main_page", false);
		// When this returns true the device id is read at once; the request-code-2 branch of
		// onRequestPermissionsResult repeats the same read after a grant.
		if (setPermission.SetReadPhoneState(2)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			szImei = tm.getDeviceId();
			if (StringUtils.isNotEmpty(szImei)) {
				// The static Protocol.macheID is read again below to add the device id to the push
				// tag set.
				Protocol.macheID = szImei;
			}
		}

		// Codes 3 and 4 are request codes; here the results are only logged.
		if (setPermission.SetLocation(3)) {
			System.out.println("location true");
		}
		if (setPermission.SetWriteStorage(4)) {
			System.out.println("WriteStorage true");
		}
		if (!openMainPageFlag) {
			backBt.setVisibility(View.GONE);
		} else {
			backBt.setVisibility(View.VISIBLE);
		}

		// push tags: user id, city code and device id
		Set<String> tags = new HashSet<String>();
		// A missing user id becomes "0" and a missing city code becomes "0518", so at least one
		// tag is always sent; equal values collapse into one entry in the set.
		String userId = SharedPreferencesUtil.getSetting(context, "user_id");
		if (StringUtils.isNotEmpty(userId)) {
			tags.add(userId);
		} else {
			tags.add("0");
		}
		String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
		if (StringUtils.isNotEmpty(cityCode)) {
			tags.add(cityCode);
		} else {
			tags.add("0518");
		}
		String macheID = Protocol.macheID;
		if (StringUtils.isNotEmpty(macheID)) {
			tags.add(macheID);
		}
		// The callback only logs the status code, the alias and the tags.
		JPushInterface.setTags(this, tags, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> set) {
				System.out.println("i>>" + code + ">s>" + alias + ">>set>>" + set.toString());
			}
		});

		// Defaults to true when the IsFirstLoad preference was never written; only the click on
		// the last guide page writes false.
		isFirstIn = context.getSharedPreferences("IsFirstLoad", MODE_PRIVATE)
				.getBoolean("isFirstIn", true);
		if (isFirstIn) {
			whichAdapter = 1;
			welcomePicVp.setAdapter(new AdPagerAdapter());
			circlePageIndicator.setViewPager(welcomePicVp);

			// Both branches reset city_url to the same base URL before setCity may overwrite it.
			SharedPreferencesUtil.setSetting(context, "city_url", "http://api.house.example/");
		} else {
			SharedPreferencesUtil.setSetting(context, "city_url", "http://api.house.example/");
			// show the guide pages again after an app upgrade
			String new_version_code = CommonUtil.getVersionCode(context);
			String old_version_code = SharedPreferencesUtil.getSetting(context,	"version_code");
			// Example: stored 12 and installed 13 show the guide pages again; equal values, or
			// either value empty, load the ad page. Integer.parseInt throws on non-numeric text.
			if (StringUtils.isNotEmpty(new_version_code)	&& StringUtils.isNotEmpty(old_version_code)) {
				if (Integer.parseInt(new_version_code) > Integer.parseInt(old_version_code)) {
					isFirstIn = true;
					whichAdapter = 1;
					welcomePicVp.setAdapter(new AdPagerAdapter());
					circlePageIndicator.setViewPager(welcomePicVp);
				} else {
					loadWelcomePic();
				}
			} else {
				loadWelcomePic();
			}
		}
	}

	// resolves the city name from the current location
	Runnable runnable_getcity = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread started by runnable, which sets myLat and myLng just before
			// starting it; the location query reads as latitude,longitude.
			String location = myLat + "," + myLng;
			// The geocoder base URL can be overridden through the house.geocoder.url system
			// property.
			String url = System.getProperty("house.geocoder.url", "http://api.map.baidu.com/geocoder") + "?output=json&location=" + location + "&key=" + "YOUR_BAIDU_MAP_KEY";
			String strResult;
			try {
				strResult = PostToService.getRequest(url);
				// Walks result, then addressComponent, then city; a missing key throws, the catch
				// prints it, and no message is sent, so no city config is loaded.
				JSONObject json = new JSONObject(strResult);
				String result = json.getString("result");
				JSONObject json2 = new JSONObject(result);
				String addressComponent = json2.getString("addressComponent");
				JSONObject json3 = new JSONObject(addressComponent);
				String city = json3.getString("city");
				// Cuts the name at the last occurrence of that suffix, so setCity compares the
				// bare name with the server list.
				if (city.lastIndexOf("市") >= 0) {
					city = city.substring(0, city.lastIndexOf("市"));
				}
				cityName = city;
				// handler2 was created with the activity on the main thread, so loadSystemConfig,
				// which shows a progress dialog, runs there.
				handler2.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 is the only message code, sent by runnable_getcity after cityName is set.
			if (msg.what == 1) {
				loadSystemConfig();
			}
		}
	};
	
	/**
	 * Posts an empty data object to Protocol.CITY_SITE and does nothing offline; a "200" code
	 * passes the data string to setCity, and any other code toasts the server msg.
	 */
	private void loadSystemConfig() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.CITY_SITE, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String arg = new String(responseBody, "UTF-8");
						JSONObject jb = new JSONObject(arg);
						if (jb.getString("code").equals("200")) {
							String data = jb.getString("data");
							setCity(data);
						} else {
							String msg = jb.getString("msg");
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
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>"+ error);
				}
			});
		}
	}

	private void setCity(String data) {
		// Each list entry whose name equals cityName writes its code, name and URL; a non-matching
		// entry writes the fallback city only when no city_name is stored yet. Example: with list
		// [A, B] and cityName B, entry A may write the fallback first, then B overwrites it.
		result = JSON.parseObject(data, CityInfo.class);
		if (result.getCitylist() != null && result.getCitylist().size() > 0) {
			for (int i = 0; i < result.getCitylist().size(); i++) {
				if (cityName.equals(result.getCitylist().get(i).getName())) {
					SharedPreferencesUtil.setSetting(context, "city_code",
							result.getCitylist().get(i).getId());
					SharedPreferencesUtil.setSetting(context, "city_name",
							result.getCitylist().get(i).getName());
					SharedPreferencesUtil.setSetting(context, "city_url",
							result.getCitylist().get(i).getUrl());

				} else {
					if (!StringUtils.isNotEmpty(SharedPreferencesUtil.getSetting(context, "city_name"))) {
						SharedPreferencesUtil.setSetting(context, "city_code", "0518");
						SharedPreferencesUtil.setSetting(context, "city_name", "连云港");
						SharedPreferencesUtil.setSetting(context, "city_url", "http://api.house.example/");
					}
				}
			}
		}
	}

	private void doFailedLoadWelcomePic(String arg) {
		CommonUtil.sendToast(this, arg);
		progressDialog.dismiss();
	}

	/**
	 * Blocking download with a six-second connect timeout; it returns null on any exception or on
	 * an undecodable stream, and Android throws on network calls made from the main thread.
	 */
	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(6000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void doFailedVersionUpdate(String arg) {
		CommonUtil.sendToast(context, arg);
		progressDialog.dismiss();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending myRun, so a closed welcome screen does not start MainActivity later.
		handler.removeCallbacks(myRun);
		super.onDestroy();
	}

	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	/**
	 * Serves both modes by whichAdapter, while its page count follows isFirstIn, so the ad mode
	 * shows one page.
	 */
	public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {
		@Override
		public int getIconResId(int index) {
			return R.drawable.circle_indicator;
		}

		@Override
		public int getCount() {
			if (isFirstIn) {
				return guideImages.length;
			} else {
				return 1;
			}
		}

		@Override
		public void startUpdate(View arg0) {
		}

		/**
		 * Uses the View-based PagerAdapter callbacks; each page view is added to the pager here,
		 * removed in destroyItem, and is itself the key that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View view = View.inflate(WelcomeActivity.this, R.layout.welcome_ad_item, null);
			((ViewPager) container).addView(view);

			DownloadImageView adImage = (DownloadImageView) view.findViewById(R.id.ad_iv);
			RelativeLayout goNow = (RelativeLayout) view.findViewById(R.id.go_now);
			if (whichAdapter == 1) {
				adImage.setBackgroundResource(guideImages[position]);
				goNow.setVisibility(View.GONE);
				adImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// the last guide page opens the main screen
						if (position == 4) {
							// Marks the first launch as done and stores the current version code,
							// which initData compares on later launches to decide whether the
							// guide pages reappear.
							startActivityLeft(new Intent(context,MainActivity.class));
							SharedPreferences sp = context.getSharedPreferences("IsFirstLoad",MODE_PRIVATE);
							SharedPreferences.Editor et = sp.edit();
							et.putBoolean("isFirstIn", false);
							et.commit();
							SharedPreferencesUtil.setSetting(context, "version_code",CommonUtil.getVersionCode(context));
							finish();
						}
					}
				});
			} else {
				if (StringUtils.isNotEmpty(AdUrl)) {
					loader.displayImage(AdUrl, adImage, options);
				} else {
					adImage.setBackgroundResource(R.drawable.welcome_default);
				}
				goNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Skipping the ad removes the pending myRun, so the timer cannot start
						// MainActivity a second time before onDestroy.
						startActivityLeft(new Intent(context,MainActivity.class));
						handler.removeCallbacks(myRun);
						SharedPreferencesUtil.setSetting(context, "version_code",CommonUtil.getVersionCode(context));
						finish();
					}
				});
				adImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (LinkUrl != null && LinkUrl.length() > 7) {
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(LinkUrl));
							startActivityLeft(intent);
						}
					}
				});
			}
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}

	/**
	 * Cancel and error both move on to MainActivity and close this screen.
	 */
	private AppUpdateDialog.AppUpdateListener appUpdateListener = new AppUpdateDialog.AppUpdateListener() {
		@Override
		public void cancelUpdate() {
			startActivityLeft(new Intent(context, MainActivity.class));
			finish();
		}

		@Override
		public void updateError(String msg) {
			startActivityLeft(new Intent(context, MainActivity.class));
			finish();
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The request codes match those passed in: 1 is storage for the update download, 2 is
		// phone state and 3 is location; code 4 from the storage request in initData falls to
		// default.
		switch (requestCode) {
		case 1:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				System.out.println("allow>>" + downloadUrl);
				// Reopens the update prompt with the URL saved in doSucessVersionUpdate.
				confirmUpdateDialog(downloadUrl);
			}
			break;
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				szImei = tm.getDeviceId();
				if (StringUtils.isNotEmpty(szImei)) {
					Protocol.macheID = szImei;
				}
			}
			break;
		case 3:
			if (grantResults.length > 0) {
				int result = grantResults[0];
			}
			break;
		default:
			break;
		}
	}

	private void doSucessVersionUpdate(String arg) {
		dissmissProgressDialog();
		VersionUpdate versionUpdate = JSON.parseObject(arg,VersionUpdate.class);
		// Compares the installed version name with the server title, so any difference, not only a
		// higher version, leads to the update branch.
		if ((CommonUtil.getVersionName(context).equals(	versionUpdate.getTitle())) == false) {
			if (StringUtils.isNotEmpty(versionUpdate.getUrl())) {
				final String cacheDir = AppConfig.getInstance().getCachePath()	+ "apk";
				String url = versionUpdate.getUrl();
				// apkName is the URL text after the last slash, e.g. ".../house_2.1.apk" gives
				// "house_2.1.apk", looked up in the apk cache directory.
				final String apkName = versionUpdate.getUrl().substring(
						versionUpdate.getUrl().lastIndexOf("/") + 1,
						versionUpdate.getUrl().length());
				File fileCache = new File(cacheDir, apkName);
				if (!fileCache.exists()) {
					downloadUrl = versionUpdate.getUrl();
					// Force 1 opens AppUpdateDialog at once with true as its last argument and
					// stops the timer; otherwise the user is asked first.
					if (versionUpdate.getForce() == 1) {
						new AppUpdateDialog(this, appUpdateListener,
								downloadUrl, true);
						handler.removeCallbacks(myRun);
					} else {
						confirmUpdateDialog(downloadUrl);
					}
				} else {
					// an apk is already cached: install it if it is newer than the running app
					int version_now = 0;
					try {
						String filePath = cacheDir + "/" + apkName;
						PackageManager pm = getPackageManager();
						// getPackageArchiveInfo returns null for an unparsable file, which makes
						// the next line throw; the catch then makes the same dialog choice as an
						// outdated cached apk.
						PackageInfo info = pm.getPackageArchiveInfo(filePath,PackageManager.GET_ACTIVITIES);
						version_now = info.versionCode;
						PackageManager mPackageManager = context.getPackageManager();
						PackageInfo mPackageInfo = mPackageManager.getPackageInfo(context.getPackageName(), 0);
						int versionCode = mPackageInfo.versionCode;
						// Example: running 20 with a cached 21 opens the system installer through
						// a file URI; a cached 20 or lower is offered for download again.
						if (versionCode < version_now) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setDataAndType(Uri.parse("file://" + fileCache.toString()), "application/vnd.android.package-archive");
							context.startActivity(intent);
						} else { 
							if (versionUpdate.getForce() == 1) {
								new AppUpdateDialog(this, appUpdateListener,url, true);
								handler.removeCallbacks(myRun);
							} else {
								confirmUpdateDialog(url);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (versionUpdate.getForce() == 1) {
							new AppUpdateDialog(this, appUpdateListener,url, true);
							handler.removeCallbacks(myRun);
						} else {
							confirmUpdateDialog(url);
						}
					}

				}
			}
		}
	}

	/**
	 * Asks before downloading; the timer is removed while the dialog shows, and touches outside it
	 * do not close it.
	 */
	private void confirmUpdateDialog(final String downloadUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A false result leaves the permission pending; request code 1 in
						// onRequestPermissionsResult reopens this prompt once it is granted, and
						// the timer stays stopped either way.
						if (setPermission.SetWriteStorage(1)) {
							dialog.dismiss();
							new AppUpdateDialog(context, appUpdateListener,
									downloadUrl, false);
							handler.removeCallbacks(myRun);
						} else {
							dialog.dismiss();
							handler.removeCallbacks(myRun);
						}
					}
				});
		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Later, or a cancel by back, posts myRun with no delay, so the app moves
						// to MainActivity at once rather than after the rest of the six seconds.
						handler.post(myRun);
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				handler.post(myRun);
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.setCanceledOnTouchOutside(false);
		handler.removeCallbacks(myRun);
		noticeDialog.show();
	}

	/**
	 * removeCallbacks(myRun) reaches every pending post because all of them go through this one
	 * handler.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Starts the city lookup only when AppContext already holds both coordinates; it does
			// not retry otherwise.
			appContext = AppContext.getInstance();
			if (StringUtils.isNotEmpty(appContext.TheLat) && StringUtils.isNotEmpty(appContext.TheLng)) {
				myLat = appContext.TheLat;
				myLng = appContext.TheLng;
				new Thread(runnable_getcity).start();
			}
		}
	};
	
	/**
	 * Common exit to MainActivity; it stores the current version code, so the comparison in
	 * initData sees no upgrade until that code rises.
	 */
	Runnable myRun = new Runnable() {
		@Override
		public void run() {
			startActivityLeft(new Intent(context, MainActivity.class));
			SharedPreferencesUtil.setSetting(context, "version_code",CommonUtil.getVersionCode(context));
			finish();
		}
	};

	/**
	 * Sends the installed version name to tool.version, and only a "200" reply reaches
	 * doSucessVersionUpdate; failures just log, and myRun, posted earlier, still moves the screen
	 * on.
	 */
	private void versionUpdate() {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
			String versionName = CommonUtil.getVersionName(context);
			dataJson.put("version", versionName);
			params.put("data", dataJson.toString());
			HttpUtil.post("tool.version", params,new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								String arg = new String(responseBody, "UTF-8");
								JSONObject jb = new JSONObject(arg);
								if (jb.getString("code").equals("200")) {
									String data = jb.getString("data");
									doSucessVersionUpdate(data);
								} else {
									String msg = jb.getString("msg");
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
						public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
							System.out.println("code>>" + statusCode	+ ">>error>>" + error);
						}
					});
		}
	}

	/**
	 * Keeps only the last entry's adUrl and linkUrl; an empty array leaves both null and the pager
	 * without an adapter, and a parse error is printed while the flow continues.
	 */
	private void doSucessLoadWelcomePic(String arg) {
		try {
			JSONArray arr = new JSONArray(arg);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jb1 = (JSONObject) arr.get(i);
				AdUrl = jb1.getString("adUrl");
				LinkUrl = jb1.getString("linkUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		whichAdapter = 2;
		if (StringUtils.isNotEmpty(AdUrl)) {
			welcomePicVp.setAdapter(new AdPagerAdapter());
			circlePageIndicator.setViewPager(welcomePicVp);
		}
		// The six-second move to MainActivity and the 1.5-second location lookup start whether or
		// not the ad list parsed.
		handler.postDelayed(myRun, 6000);
		handler.postDelayed(runnable, 1500);
		if (openMainPageFlag) {
			progressDialog.dismiss();
		} else {
			versionUpdate();
		}
		progressDialog.dismiss();
	}

	/**
	 * Offline, non-200, encoding, JSON and HTTP failures each post myRun at once, so a failed ad
	 * load goes straight to MainActivity.
	 */
	private void loadWelcomePic() {
		if (CommonUtil.checkNetwork(this)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			com.alibaba.fastjson.JSONObject dataJson = new com.alibaba.fastjson.JSONObject();
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.LOAD_WELCOME, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String arg = new String(responseBody, "UTF-8");
								JSONObject jb = new JSONObject(arg);
								if (jb.getString("code").equals("200")) {
									String data = jb.getString("data");
									doSucessLoadWelcomePic(data);
								} else {
									String msg = jb.getString("msg");
									CommonUtil.sendToast(context, msg);
									progressDialog.dismiss();
									handler.post(myRun);
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								System.out.println("e1>>" + e1);
								progressDialog.dismiss();
								handler.post(myRun);
							} catch (JSONException e2) {
								e2.printStackTrace();
								System.out.println("e2>>" + e2);
								progressDialog.dismiss();
								handler.post(myRun);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							System.out.println("code>>" + statusCode
									+ ">>error>>" + error);
							progressDialog.dismiss();
							handler.post(myRun);
						}
					});
		} else {
			handler.post(myRun);
		}
	}

}
