/*
 * Shows a broker's micro shop, with a profile header and a paged list of that broker's second-hand
 * or rental listings. Both are fetched by POST from the broker id passed in the intent. Each
 * request sends a JSON string in a "data" form field and expects a reply with "code", "msg" and
 * "data"; only code "200" is treated as success. Listing state is shared across the tab clicks,
 * the scroll-to-bottom touch handler and the response callbacks: the current endpoint, the next
 * page, the load mode and two load flags. Sharing reports a start to one endpoint, keeps the
 * returned id, and then reports the outcome to a second endpoint.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.R;
import com.obnotor.house.adapter.MicroListAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.MicroHeadInfo;
import com.obnotor.house.bean.SecondHandListInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.dialog.MicroErWeiMaDialog;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.CircleImageView;
import com.obnotor.house.widget.HoverScrollView;
import com.obnotor.house.widget.MyListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Implements the scroll listener so the tab bar can move between its in-flow slot and a pinned
 * slot as the page scrolls.
 */
public class MicroShopActivity extends BaseActivity implements
		HoverScrollView.OnScrollListener {
	private Button topbar_left_bt;
	private TextView second_house;
	private View second_view;
	private TextView rent_house;
	private View rent_view;
	/**
	 * List view inside the scroll view; "load more" is driven by the scroll view's touch events
	 * rather than by the list itself.
	 */
	private MyListView house_list;

	private LinearLayout information_layout;

	private LinearLayout hover_layout;
	private HoverScrollView myScrollView;
	/**
	 * Two containers for the same hover_layout: search01 holds it while pinned, search02 holds it
	 * in its normal place; only one holds it at a time.
	 */
	private LinearLayout search01, search02;

	/**
	 * Scroll offset at which the tab bar pins; it stays 0 until the window first gains focus.
	 */
	private int searchLayoutTop;

	private Context context;

	private String brokerid;

	/**
	 * True only while the last successful page response showed more pages remain.
	 */
	private boolean isCanLoad = false;
	/**
	 * Starts false and is set true by each list response or failure, so the first load-more needs
	 * a completed request.
	 */
	private boolean isLoadOver = false;

	/**
	 * Selected tab: 1 for second-hand, anything else is the rental tab; it also picks the flag
	 * sent to the detail screen.
	 */
	private int chooseType = 1;

	/**
	 * Load mode read by doSucessLoad: 1 initial load and 2 reload both replace the list, 3 appends
	 * a page.
	 */
	private int loadActivityFlag;

	/**
	 * Null until the header request succeeds; the QR code and share clicks do nothing while it is
	 * null.
	 */
	private MicroHeadInfo headInfo;
	private CircleImageView head_img;
	private TextView top_title;
	private TextView user_name;//用户名
	private TextView phone;
	private TextView weixin;
	private TextView declaration;//宣言
	private TextView browse;
	private ImageView erweima;//二维码
	private View no_data_view;
	
	/**
	 * Endpoint used by loadList, switched by the two tab listeners.
	 */
	private String mProtocol;
	/**
	 * 1-based page number of the next request, advanced after each successful page.
	 */
	private int cutPage;
	private int totalPage;
	private int pageSize;
	
	/**
	 * Same list instance handed to the adapter, so it is edited in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<SecondHandListInfo.SecondHandList> list_info;
	private MicroListAdapter adapter;
	private TextView no_more;

	private SecondHandListInfo propertyListInfo;

	private RelativeLayout share;

	/**
	 * Id returned by the share-start report and sent with the later result report.
	 */
	private String shareID;

	private RelativeLayout second_layout;

	private RelativeLayout rent_layout;
	@Override
	protected void initViews() {
		topbar_left_bt=(Button)findViewById(R.id.topbar_left_bt);
		second_layout=(RelativeLayout)findViewById(R.id.second_layout);
		second_house = (TextView) findViewById(R.id.second_house);
		second_view = findViewById(R.id.second_view);
		rent_layout=(RelativeLayout)findViewById(R.id.rent_layout);
		rent_house = (TextView) findViewById(R.id.rent_house);
		rent_view = findViewById(R.id.rent_view);
		information_layout = (LinearLayout) findViewById(R.id.information_layout);
		hover_layout = (LinearLayout) findViewById(R.id.hover_layout);
		myScrollView = (HoverScrollView) findViewById(R.id.myScrollView);
		search01 = (LinearLayout) findViewById(R.id.search01);
		search02 = (LinearLayout) findViewById(R.id.search02);
		house_list = (MyListView) findViewById(R.id.house_list);
		no_data_view=findViewById(R.id.no_data_view);
		no_more=(TextView)findViewById(R.id.no_more);
		head_img=(CircleImageView)findViewById(R.id.head_img);
		top_title=(TextView)findViewById(R.id.top_title);
		user_name=(TextView)findViewById(R.id.user_name);
		phone =(TextView)findViewById(R.id.phone);
		weixin=(TextView)findViewById(R.id.weixin);
		declaration=(TextView)findViewById(R.id.declaration);
		browse=(TextView)findViewById(R.id.browse);
		erweima=(ImageView)findViewById(R.id.erweima);
		share=(RelativeLayout)findViewById(R.id.share);
	}

	/**
	 * Resets paging so the next loadList fetches page 1 with 10 items; it must run before a reload
	 * so the stale page number is not sent.
	 */
	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	/**
	 * Builds the adapter before the first loadList so its response has a list to fill, then
	 * requests the list and the header in parallel.
	 */
	@Override
	protected void initData() {
		context = getApplicationContext();
		brokerid=getIntent().getStringExtra("brokerid");
		mProtocol=Protocol.SECONDHAND_LIST;
		initDefaultData();
		list_info=new ArrayList<SecondHandListInfo.SecondHandList>();
		adapter=new MicroListAdapter(context,list_info);
		house_list.setAdapter(adapter);
		loadActivityFlag=1;
		loadList();
		loadHead();
	}

	/**
	 * Requests the broker header; with no network nothing is sent and the header keeps its layout
	 * defaults.
	 */
	private void loadHead() {
		if(CommonUtil.checkNetwork(context)){
			RequestParams params=new RequestParams();
			JSONObject localJSONObject=new JSONObject();
			localJSONObject.put("brokerid", brokerid);
			params.put("data", localJSONObject.toString());
			HttpUtil.post(Protocol.MICRO_HEAD, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] arg1, byte[] infoByte) {
					try {
						String infoStr = new String(infoByte,"UTF-8");
						org.json.JSONObject localJSONObject1 = new org.json.JSONObject(infoStr);
						String codeStr = localJSONObject1.getString("code");
						// Only the string "200" counts as success; any other code shows the
						// server's msg as a toast.
						if(codeStr.equals("200")){
							String data=localJSONObject1.getString("data");
							doSucessLoadHead(data);
						}else{
							String msg=localJSONObject1.getString("msg");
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
				public void onFailure(int code, Header[] arg1, byte[] arg2,
						Throwable error) {
					System.out.println("code>>"+code+">>error>>"+error);
				}
			});
		}
	}

	/**
	 * Parses the header and fills each view only when the matching field is non-empty, so empty
	 * fields keep the text from the layout.
	 */
	private void doSucessLoadHead(String data) {
		headInfo=JSON.parseObject(data, MicroHeadInfo.class);
		if(StringUtils.isNotEmpty(headInfo.getAvatar())){
			imageLoader.displayImage(headInfo.getAvatar(), head_img,imageOptions);
		}
		if(StringUtils.isNotEmpty(headInfo.getUname())){
			top_title.setText(headInfo.getUname()+"的微店");
			user_name.setText(headInfo.getUname());
		}
		if(StringUtils.isNotEmpty(headInfo.getMobile())){
			phone.setText(headInfo.getMobile());
		}
		if(StringUtils.isNotEmpty(headInfo.getWxnumber())){
			weixin.setText(headInfo.getWxnumber());
		}
		if(StringUtils.isNotEmpty(headInfo.getDeclaration())){
			declaration.setText(headInfo.getDeclaration());
		}
		if(StringUtils.isNotEmpty(headInfo.getVisit())){
			browse.setText(headInfo.getVisit());
		}
		if(StringUtils.isNotEmpty(headInfo.getSellnum())){
			// Tab labels carry the listing counts, e.g. sellnum "12" shows as "二手房  (12)".
			second_house.setText("二手房  ("+headInfo.getSellnum()+")");
		}
		if(StringUtils.isNotEmpty(headInfo.getRentnum())){
			rent_house.setText("租房  ("+headInfo.getRentnum()+")");
		}
		// Sizes each tab's underline to the label's width as measured when this response arrives.
		RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)second_view.getLayoutParams();
		layoutParams.width=second_house.getWidth();
		second_view.setLayoutParams(layoutParams);
		
		RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams)rent_view.getLayoutParams();
		layoutParams2.width=rent_house.getWidth();
		rent_view.setLayoutParams(layoutParams2);
	}

	/**
	 * Shows a progress dialog and posts one page request to the current endpoint; every response
	 * path, success or failure, dismisses it.
	 */
	private void loadList() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", brokerid);
			localJSONObject.put("page", cutPage);
			// The page size goes out under the key "offset" alongside the page number.
			localJSONObject.put("offset", pageSize);
			params.put("data", localJSONObject.toString());
			HttpUtil.post(mProtocol, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] arg1, byte[] infoByte) {
							progressDialog.dismiss();
							// Reset here, before parsing, so a malformed reply still allows the
							// next load-more.
							isLoadOver=true;
							try {
								String infoStr = new String(infoByte,"UTF-8");
								org.json.JSONObject localJSONObject1 = new org.json.JSONObject(infoStr);
								String codeStr = localJSONObject1.getString("code");
								if(codeStr.equals("200")){
									String data=localJSONObject1.getString("data");
									doSucessLoad(data);
								}else{
									String msg=localJSONObject1.getString("msg");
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
						public void onFailure(int code, Header[] arg1,
								byte[] arg2, Throwable error) {
							progressDialog.dismiss();
							isLoadOver=true;
							System.out.println("code>>"+code+">>error>>"+error);
						}
					});
		}
	}

	private void doSucessLoad(String data) {
		// isLoadOver is also set back to true when any response or failure for the list arrives,
		// so scrolling can trigger another load-more after a failed request.
		isLoadOver=true;
		propertyListInfo=JSON.parseObject(data, SecondHandListInfo.class);
		// A null list means nothing to show, so the list and footer are hidden and the empty view
		// shown; an empty but non-null list still takes the list branch.
		if (propertyListInfo.getList()!=null) {
			no_more.setVisibility(View.VISIBLE);
			house_list.setVisibility(View.VISIBLE);
			no_data_view.setVisibility(View.GONE);
			// 加载结果处理
			switch (loadActivityFlag) {
			case 1:
			case 2:
				list_info.clear();
				list_info.addAll(propertyListInfo.getList());
				break;
			case 3:
				list_info.addAll(propertyListInfo.getList());
				break;
			}
			adapter.notifyDataSetChanged();
			// 本次访问结束后的一次性工作处理：分页变量的变更，是否还能加载的标志位处理
			int count=propertyListInfo.getCount();
			cutPage++;
			if (count % pageSize == 0) {
				totalPage = count / pageSize;
			} else {
				totalPage = count / pageSize + 1;
			}
			// With count 0, totalPage is 0 and cutPage 2 exceeds it, so the footer says there is
			// no more.
			if (cutPage > totalPage) {
				no_more.setText("暂时没有更多了~");
				isCanLoad = false;
			} else {
				no_more.setText("上拉加载更多");
				isCanLoad = true;
			}
		}else{
			no_more.setVisibility(View.GONE);
			house_list.setVisibility(View.GONE);
			no_data_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwards the result to the share SDK first, then reacts to the returned result code: 1
	 * refreshes the header, 2 reloads the listings from page 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		if(resultCode==1){
			loadHead();
		}else if(resultCode==2){
			loadActivityFlag=2;
			initDefaultData();
			loadList();
		}
	};
	
	/**
	 * The scroll view gets both the scroll listener (pinning) and the touch listener (load-more).
	 */
	@Override
	protected void addListeners() {
		topbar_left_bt.setOnClickListener(backClickListener);
		second_layout.setOnClickListener(secondHouseClickListener);
		rent_layout.setOnClickListener(rentHouseClickListener);
		myScrollView.setOnScrollListener(this);
		myScrollView.setOnTouchListener(onTouchListener);
		erweima.setOnClickListener(erweiClickListener);
		information_layout.setOnClickListener(infomationClickListener);
		house_list.setOnItemClickListener(itemClickListener);
		share.setOnClickListener(shareClickListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_micro;
	}

	private View.OnClickListener backClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	/**
	 * Ignored when second-hand is already selected; otherwise restyles the tabs, switches endpoint
	 * and reloads from page 1 in replace mode.
	 */
	private View.OnClickListener secondHouseClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(chooseType!=1){
				second_house.setTextColor(getResources().getColor(R.color.red));
				rent_house.setTextColor(getResources().getColor(R.color.black));
				second_view.setVisibility(View.VISIBLE);
				rent_view.setVisibility(View.GONE);
				mProtocol=Protocol.SECONDHAND_LIST;
				chooseType=1;
				loadActivityFlag=2;
				initDefaultData();
				loadList();
			}
		}
	};
	
	/**
	 * Mirror of the second-hand listener for the rental endpoint and chooseType 2.
	 */
	private View.OnClickListener rentHouseClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(chooseType!=2){
				second_house.setTextColor(getResources().getColor(R.color.black));
				rent_house.setTextColor(getResources().getColor(R.color.red));
				second_view.setVisibility(View.GONE);
				rent_view.setVisibility(View.VISIBLE);
				mProtocol=Protocol.RENT_LIST;
				chooseType=2;
				loadActivityFlag=2;
				initDefaultData();
				loadList();
			}
		}
	};
	
	/**
	 * Checks on each move event whether the scroll view's child is scrolled to its very end, i.e.
	 * scrollY plus visible height equals the child's measured height, and only then asks for the
	 * next page.
	 */
	View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 如果是滑动动作
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// 如果拉到最底端
				if (v.getScrollY() + v.getHeight() == myScrollView.getChildAt(0).getMeasuredHeight()) {
					// Setting isLoadOver to false right after the request allows only one page
					// request at a time, until its response or failure arrives.
					if (isCanLoad && isLoadOver) {
						// 状态：每次加载更多
						loadActivityFlag = 3;
						loadList();
						isLoadOver = false;
					}
				}
			}
			// Returning false leaves the event to the scroll view, so scrolling still works.
			return false;
		}
	};

	/**
	 * Pins the tab bar once the scroll passes the bottom of the information block and puts it back
	 * below that; the parent checks avoid moving the view on every scroll tick.
	 */
	@Override
	public void onScroll(int scrollY) {
		if (scrollY >= searchLayoutTop) {
			if (hover_layout.getParent() != search01) {
				search02.removeView(hover_layout);
				search01.addView(hover_layout);
			}
		} else {
			if (hover_layout.getParent() != search02) {
				search01.removeView(hover_layout);
				search02.addView(hover_layout);
			}
		}
	}

	/**
	 * Reads the information block's bottom once layout exists, since the view has no position
	 * before the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			searchLayoutTop = information_layout.getBottom();
		}
	};

	/**
	 * Opens the QR code dialog with the broker's WeChat number, QR code and avatar; its confirm
	 * and cancel callbacks do nothing.
	 */
	private View.OnClickListener erweiClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(headInfo!=null){
				MicroErWeiMaDialog dialog=new MicroErWeiMaDialog(MicroShopActivity.this, headInfo.getWxnumber(), headInfo.getWxqrcode(), headInfo.getAvatar(), new MicroErWeiMaDialog.OnClickListener() {
					@Override
					public void onConfirm() {
					}
					@Override
					public void onCancel() {
					}
				});
				dialog.show();
			}
		}
	};
	
	/**
	 * Message codes for mHandler, used to turn image-save outcomes into toasts.
	 */
	private static final int SAVE_SUCCESS = 0;
	private static final int SAVE_FAILURE = 1;
	private static final int SAVE_BEGIN = 2;

	/**
	 * Created on the activity's thread, so messages posted through
	 * obtainMessage(...).sendToTarget() show their toast on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVE_SUCCESS:
				CommonUtil.sendToast(context, "图片保存成功,请到相册查看");
				break;
			case SAVE_FAILURE:
				CommonUtil.sendToast(context, "图片保存失败,请稍后再试");
				break;
			case SAVE_BEGIN:
				CommonUtil.sendToast(context, "开始保存图片");
				break;
			}
		}
	};

	private View.OnClickListener infomationClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//没有跳转
		}
	};
	
	/**
	 * Opens the detail screen for the tapped listing, passing its id, a search flag of 1 for
	 * second-hand or 2 for rental, and an agent marker.
	 */
	private AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(context, OldHouseDetailActivity.class);
			// Position indexes straight into list_info, which the adapter displays, so the two
			// stay aligned.
			intent.putExtra("old_house_id", list_info.get(position).getId());
			if(chooseType==1){
				intent.putExtra("search_house_flag", 1);
			}else{
				intent.putExtra("search_house_flag", 2);
			}
			intent.putExtra("isAgent", true);
			// Started with request code 2.
			startActivityLeft(intent, 2);
		}
	};
	
	/**
	 * Builds a web share card from the header: the shop URL with the shop name as title, the
	 * avatar as thumbnail and the share content as description.
	 */
	private View.OnClickListener shareClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(headInfo!=null){
				UMImage image = new UMImage(MicroShopActivity.this.context, headInfo.getAvatar());
				UMWeb web = new UMWeb(headInfo.getShopurl());
				web.setTitle(headInfo.getShopname());
				web.setThumb(image);  //缩略图
				web.setDescription(headInfo.getSharecontent());//描述
				share(MicroShopActivity.this, umShareListener,headInfo.getSharecontent(),image,web);
			}
		}
	};
	
	/**
	 * Blocking download of a URL into a bitmap. It returns null on a bad URL or an I/O error, and
	 * the finally block closes the stream and disconnects on every path, including the successful
	 * return.
	 */
	public static final Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Saves the bitmap as a JPEG in a "HouseApk" folder on external storage, adds it to the media
	 * store, then asks the scanner to index the file.
	 */
	private void saveImageToPhotos(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"HouseApk");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// A millisecond timestamp as the name keeps successive saves from overwriting each other.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 其次把文件插入到系统图库
		try {
			// Only a FileNotFoundException here posts the failure toast and stops; an exception
			// while writing the file is just printed and the steps continue.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
			return;
		}
		// 最后通知图库更新
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
		mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
	}
	
	/*----第三方分享-start----*/
	private UMShareListener umShareListener = new UMShareListener() {
		/**
		 * @descrption 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Maps the platform to the channel code sent with the start report: QZONE 1, QQ 2,
			// WeChat moments 3, WeChat 4, and 0 for any other platform.
			int channel=0;
			if(platform==SHARE_MEDIA.QZONE){
				channel=1;
			}else if(platform==SHARE_MEDIA.QQ){
				channel=2;
			}else if(platform==SHARE_MEDIA.WEIXIN_CIRCLE){
				channel=3;
			}else if(platform==SHARE_MEDIA.WEIXIN){
				channel=4;
			}
			reportShareStart(channel);
		}

		/**
		 * @descrption 分享完成的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(MicroShopActivity.this, platform + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
			// Outcome status 1 marks a completed share; the error and cancel callbacks both send
			// 0.
			reportShareResult(1);
		}
		/**
		 * @descrption 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MicroShopActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
		/**
		 * @descrption 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MicroShopActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};

	/**
	 * Reports a share start with the channel code; on code "200" the reply's data is parsed again
	 * as JSON to read the share id.
	 */
	private void reportShareStart(int channel) {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", brokerid);
			// The broker id is sent both as uid and as the shared item id, with "shop" as the
			// content channel.
			localJSONObject.put("id", brokerid);
			localJSONObject.put("channel", "shop");
			localJSONObject.put("shareChannel", channel);
			params.put("data", localJSONObject.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] arg1,
								byte[] infoByte) {
							try {
								String infoStr = new String(infoByte, "UTF-8");
								org.json.JSONObject localJSONObject1 = new org.json.JSONObject(
										infoStr);
								String codeStr = localJSONObject1
										.getString("code");
								if (codeStr.equals("200")) {
									String data = localJSONObject1.getString("data");
									org.json.JSONObject localJSONObject2 = new org.json.JSONObject(data); 
									// Overwritten on every share start, so reportShareResult always refers
									// to the most recent share.
									shareID=localJSONObject2.getString("id");
									System.out.println("shareId>"+shareID);
								} else {
									String msg = localJSONObject1.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
							}
						}
						@Override
						public void onFailure(int code, Header[] arg1,
								byte[] arg2, Throwable error) {
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}
	
	/**
	 * Reports the outcome for the share id stored by reportShareStart; before any start report has
	 * succeeded, that id is still null. A successful reply's msg is only printed.
	 */
	private void reportShareResult(int sharestatus) {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", brokerid);
			localJSONObject.put("id", shareID);
			localJSONObject.put("sharestatus", sharestatus);
			params.put("data", localJSONObject.toString());
			HttpUtil.post(Protocol.SHARE_TWO, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] arg1,
								byte[] infoByte) {
							try {
								String infoStr = new String(infoByte, "UTF-8");
								org.json.JSONObject localJSONObject1 = new org.json.JSONObject(
										infoStr);
								String codeStr = localJSONObject1
										.getString("code");
								if (codeStr.equals("200")) {
									String msg = localJSONObject1.getString("msg");
									System.out.println("share msg>" + msg);
								} else {
									String msg = localJSONObject1.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
							}
						}

						@Override
						public void onFailure(int code, Header[] arg1,
								byte[] arg2, Throwable error) {
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}
	/*----第三方分享-end----*/
}
