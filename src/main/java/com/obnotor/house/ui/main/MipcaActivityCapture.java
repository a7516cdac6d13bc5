/*
 * Scans QR codes with the camera and routes each decoded text by its "typeAppname" value. onResume
 * and the SurfaceHolder callbacks open the camera through CameraManager once a preview surface
 * exists. A CaptureActivityHandler is then built against this activity, which it can reach through
 * the public accessors. handleDecode takes the decoded Result, beeps and vibrates, then does one
 * of three things: it starts the QR login, opens a detail page for the scanned id after saving its
 * city, or shows the no-result page. The static EwmInstance lets QRLoginActivity close this
 * scanner after a confirmed login.
 */
package com.obnotor.house.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.property.IntroductionActivity;
import com.obnotor.house.ui.property.IntroductionDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.user.LoginActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Camera QR code scanner. It draws a viewfinder over the camera preview and,
 * when a code is decoded, opens the matching page or the QR login.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {

	
	/**
	 * Built in initCamera only after the camera opens, and cleared in onPause so that the next
	 * initCamera builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
	 * the camera at once and waiting for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Nothing in this class gives decodeFormats or characterSet a non-null value, so the handler
	 * always receives null for both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Whether a scan result plays the beep. It is recomputed on every resume.
	 */
	private boolean playBeep;
	/**
	 * Passed to MediaPlayer.setVolume for both the left and right channels, which is a tenth of
	 * the full scale that call accepts.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private Context context;
	private AppContext appContext;
	/**
	 * Static handle to the most recently initialised scanner. QRLoginActivity calls finish() on it
	 * once a login succeeds.
	 */
	public static MipcaActivityCapture EwmInstance;
	
	/**
	 * 返回布局文件
	 */
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_capture;
	}
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		
	}
	
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		context = getApplicationContext();
		appContext = AppContext.getInstance();
		// Set here so that the login screen, opened later from handleDecode, can close this
		// scanner.
		EwmInstance = this;
		hasSurface = false;
		// CameraManager.get() is later used by initCamera and onPause, so the manager is
		// initialised here with the application.
		CameraManager.init(getApplication());
		inactivityTimer = new InactivityTimer(this);
		
		Button bt_back = (Button) findViewById(R.id.button_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface still exists, so surfaceCreated() won't be called;
			// init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			// The push-buffer type lets the camera feed preview frames straight to the surface;
			// newer Android versions ignore this call and set the type themselves.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// A silent or vibrate-only ringer turns the beep off, and initBeepSound then creates no
		// player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// The player is created at most once per activity, because initBeepSound skips when
		// mediaPlayer is already set.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// quitSynchronously runs while the camera driver is still open. Nulling the handler makes
		// the next initCamera build a new one.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The beep player is released only here, not in onPause, which matches the create-once
		// rule in initBeepSound.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handles a scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Reports activity to the InactivityTimer created in initData.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		// An empty decoded text only shows a toast, and the scanner stays open for another try.
		if (resultString.equals("")) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			System.out.println(">>>"+resultString);
			String typeAppname = getValueByName(resultString,"typeAppname");
			String city = getValueByName(resultString,"city");
			
			String encode = getValueByName(resultString,"encode");
			System.out.println("typeAppname>>"+typeAppname+">>city>>"+city+">>encode>>"+encode);
			
			// Login codes do not finish this scanner; QRLoginActivity does that through
			// EwmInstance after the server confirms. Without a logged-in user, the login screen
			// opens instead.
			if (typeAppname.equals("loginEwm")) {
				if (AppConfig.getInstance().isLogin()) {
					Intent intent = new Intent(context,QRLoginActivity.class);
					intent.putExtra("encode", encode);
					intent.putExtra("cityCode", city);
					startActivityLeft(intent);
				}else {
					startActivityLeft(new Intent(context,LoginActivity.class));
				}
				
			}else if (typeAppname.equals("fangyuan")||typeAppname.equals("huxing")||typeAppname.equals("house")||typeAppname.equals("sell")||typeAppname.equals("rent")||typeAppname.equals("news")||typeAppname.equals("huodong")||typeAppname.equals("coupon")||typeAppname.equals("zhuangxiu_huodong")||typeAppname.equals("zhuangxiu_coupon")||typeAppname.equals("bbs")) {
				// All eleven content types share this path. First the code's city is made current,
				// then the type picks the target page, which receives the code's id under its own
				// extra name.
				String id = getValueByName(resultString,"id");
					if (appContext.getSystemConfig() != null) {
						SystemConfig systemConfig = appContext.getSystemConfig();
						// Saves the code, name and URL of each city entry whose id equals the
						// scanned city value. If no entry matches, the stored city stays
						// unchanged. The loop reads the config already cached, not the one
						// requested just below.
						for(int i =0;i<systemConfig.getCitylist().size();i++){
							if (city.equals(systemConfig.getCitylist().get(i).getId())) {
								String cityName = systemConfig.getCitylist().get(i).getName();
								String cityUrl = systemConfig.getCitylist().get(i).getUrl();
								SharedPreferencesUtil.setSetting(context, "city_code", city);
								SharedPreferencesUtil.setSetting(context, "city_name", cityName);
								SharedPreferencesUtil.setSetting(context, "city_url", cityUrl);
							}
						}
					}
					// Refreshes the cached SystemConfig asynchronously, so the new page opens
					// before that request returns.
					loadSystemConfig();
					// Each branch finishes the scanner after starting its page, so going back
					// skips the camera.
					if (typeAppname.equals("fangyuan")) {
						//查看楼盘户型页面
						Intent intent = new Intent(context,IntroductionDetailActivity.class);
						intent.putExtra("id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("huxing")) {
						//查看楼盘户型图组
						Intent intent = new Intent(context,IntroductionActivity.class);
						intent.putExtra("id", id);
						startActivityLeft(intent);
						finish();
					}
					else if (typeAppname.equals("house")) {
						//查看楼盘页面
						Intent intent = new Intent(context,NewPropertyDetailActivity.class);
						intent.putExtra("property_id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("sell")) {
						//查看二手房详情页面
						Intent intent = new Intent(context,OldHouseDetailActivity.class);
						// sell and rent both open OldHouseDetailActivity and differ only in
						// search_house_flag: 1 for sell, 2 for rent.
						intent.putExtra("search_house_flag", 1);
						intent.putExtra("old_house_id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("rent")) {
						//查看租房详情页面
						Intent intent = new Intent(context,OldHouseDetailActivity.class);
						intent.putExtra("search_house_flag", 2);
						intent.putExtra("old_house_id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("news")) {
						//查看房产资讯
						Intent intent = new Intent(context,HouseNewsDetailActivity.class);
						intent.putExtra("house_news_id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("huodong")) {
						//查看房产活动
						Intent intent = new Intent(context,ActivityDetailActivity.class);
						intent.putExtra("activity_id", id);
						// huodong and zhuangxiu_huodong both open ActivityDetailActivity and are
						// told apart only by the iszx flag: false here, true below.
						intent.putExtra("iszx", false);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("coupon")||typeAppname.equals("zhuangxiu_coupon")) {
						//查看房产优惠页面
						Intent intent = new Intent(context,YouHuiDetailActivity.class);
						// coupon and zhuangxiu_coupon open the same page with the same single
						// extra, so the target cannot tell them apart.
						intent.putExtra("discount_id", id);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("zhuangxiu_huodong")) {
						//查看装修活动
						Intent intent = new Intent(context,ActivityDetailActivity.class);
						intent.putExtra("activity_id", id);
						intent.putExtra("iszx", true);
						startActivityLeft(intent);
						finish();
					}else if (typeAppname.equals("bbs")) {
						//查看论坛主题
						Intent intent = new Intent(context,NewBBsDetailActivity.class);
						intent.putExtra("bbs_tid", id);
						startActivityLeft(intent);
						finish();
					}
				
			}else {
				// Unknown types show the no-result page without finishing, so going back returns
				// to the scanner.
				startActivityLeft(new Intent(context,QRNoResultActivity.class));
			}
		}
	}

	
	/**
	 * 加载系统配置
	 */
	private void loadSystemConfig(){
		// Sends no request when CommonUtil reports no network, and the cached config stays as it
		// was.
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject obj = new JSONObject();
			// The request carries one form field, data, whose value is the JSON text
			// {"defaultIndex":1}.
			obj.put("defaultIndex",1);
			params.put("data", obj.toString());
			HttpUtil.post(Protocol.SYSTEM_CONFIG, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String result = new String(responseBody, "UTF-8");
						org.json.JSONObject obj = new org.json.JSONObject(result);
						// The server's code is compared as a string, so only the exact text 200
						// counts as success. The parsed data then replaces the shared config on
						// AppContext, and any other code shows the server's msg as a toast.
						if (obj.getString("code").equals("200")) {
							
							SystemConfig systemConfig = JSON.parseObject(obj.getString("data"), SystemConfig.class);
							appContext.setSystemConfig(systemConfig);
						}else {
							String msg= obj.getString("msg");
							CommonUtil.sendToast(MipcaActivityCapture.this.context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						// Decoding and parsing failures are only logged, and the previous config
						// is kept.
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
			});
		}
	}
	
	
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// An IOException or RuntimeException from opening the camera shows a toast and returns
			// before any handler is built, so no decoding starts.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(this, "Camera could not be opened!", Toast.LENGTH_SHORT).show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(this, "Camera could not be opened!", Toast.LENGTH_SHORT).show();
			return;
		}
		// An existing handler is reused; a new one is built only after a successful open.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard makes a repeated surfaceCreated open the camera only once per surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume registers this callback again instead of opening the
		// camera on a surface that is gone.
		hasSurface = false;

	}

	/**
	 * These public accessors serve code that holds this activity, such as the
	 * CaptureActivityHandler built in initCamera. getHandler returns null while paused or when the
	 * camera failed to open.
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				// The resource descriptor is closed once its offset and length have been handed to
				// the player.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On an IOException the player is dropped, so playBeepSoundAndVibrate skips the
				// sound but still vibrates.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Vibration length in milliseconds.
	 */
	private static final long VIBRATE_DURATION = 200L;

	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// onResume sets vibrate to true every time, so every decode vibrates, whatever the ringer
		// mode.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so that the next start() plays the beep from its beginning.
			mediaPlayer.seekTo(0);
		}
	};
}
