/*
 * Shows one forum thread, with its first post in a header WebView and its paged replies in a
 * pull-to-refresh list, and lets the user reply with text, emoticons and up to five photos,
 * comment on a reply, like, favourite and share. initData reads the thread id from the launching
 * Intent and calls loadBbsDetail, whose response flows through doSucessLoadBbsDetail into the
 * header views and into huitieList, which backs the adapter. The fields cutPage, pageSize and
 * loadFlag are shared by the pull listeners, the page picker and the success handlers. Each server
 * call posts one "data" parameter holding a JSON object, and a "code" of "200" means success.
 */
package com.obnotor.house.ui.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.CameraGridAdapter2;
import com.obnotor.house.adapter.bbs.FaceAdapter;
import com.obnotor.house.adapter.bbs.HuitieItemAdapter;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.BbsDetail;
import com.obnotor.house.bean.bbs.Face;
import com.obnotor.house.bean.bbs.Huitie;
import com.obnotor.house.bean.bbs.Topics;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.HouseNewsPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.CircleImageView;
import com.obnotor.house.widget.CustomPostsPopupWindow;
import com.obnotor.house.widget.WheelView;
import com.obnotor.house.widget.listener.HuitieListener;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;

/**
 * 发帖子，回帖子
 *
 */
public class BbsDetailActivity extends BaseActivity {
	/**
	 * Reassigned each time pagePopupWindow builds the page picker. The picker's submit button
	 * reads its zero-based selected index and adds one to get the page number.
	 */
	WheelView pageWheel;
	private TextView titleTv;
	private TextView authorNameTv;
	private TextView publishTimeTv;
	private TextView zanCountTv;
	private TextView browerCountTv;
	private TextView repliesCountTv;
	private WebView contentWv;
	private TextView subjectTv;
	private Button commentEt;
	/**
	 * Forum id, overwritten by setTopicsInfo from the first post of every loaded response and sent
	 * with each new reply by addHuitie.
	 */
	private String fid;
	private Button backBt;
	private String catName;
	private PullToRefreshListView pull_refresh_scrollview;
	private boolean huitieFlag;
	/**
	 * Id of the post a new reply answers. "0" means the thread itself and is set by
	 * sendCommentListener, while replyHuitie and openPostsToolPop set it to the chosen row's pid.
	 * addHuitie sends whatever value it holds at that moment.
	 */
	private String rid;
	/**
	 * Gates whether commentWatchListener copies the comment button's text into comment. initData
	 * sets it to true.
	 */
	private boolean changeCommentFlag;
	/**
	 * Draft text mirrored from commentEt by commentWatchListener and written back into the button
	 * on each touch. doSucessAddHuitie sets it to null once a reply is posted.
	 */
	private String comment;
	private HuitieItemAdapter huitieItemAdapter;
	/**
	 * The same list instance is handed to huitieItemAdapter in initData and is only cleared and
	 * refilled in place, so the adapter keeps reading the object it was built with.
	 */
	private List<Huitie> huitieList;
	private RelativeLayout share;
	private View bbsDetailHeadView;
	/**
	 * Id returned by the share-start report. reportShareResult sends it back so the server can
	 * pair the start and result reports.
	 */
	private String shareID;
	private BbsDetail bbsDetail;
	/**
	 * One-based page of replies currently shown. Pull-up raises it before loading,
	 * finishFailedLoad lowers it again, and initDefaultData resets it to 1.
	 */
	private int cutPage;
	private int pageSize;
	private String userId;
	private String userName;
	private TextView collect_count_tv;
	private CircleImageView headIv;
	private RelativeLayout zanBbsLl;
	private RelativeLayout collect_bbs_ll;
	private String tid;
	/**
	 * Local favourite state. It is set from the server's isfav flag on each load and flipped by
	 * doSucessCollect after each successful favourite call.
	 */
	private boolean collectStatu;
	/**
	 * Like count of the thread, parsed from the first post and raised by one locally on each
	 * successful thread like without reloading.
	 */
	private int zanPostsCount;
	private TextView page_num;
	/**
	 * Total number of reply pages, computed in doSucessLoadBbsDetail. It stays 0 until a page with
	 * replies has loaded.
	 */
	private int all_page;
	private Handler handler;
	private Context context;
	@Override
	protected int getContentLayoutId() {
		return R.layout.bbs_detail;
	}

	@Override
	protected void initViews() {
		// The header layout is inflated without a parent and attached to the list at the end of
		// this method. Its views are therefore found through bbsDetailHeadView, while the back
		// button, title, comment button, list, share area and page label come from the activity
		// layout.
		bbsDetailHeadView = LayoutInflater.from(this).inflate(R.layout.bbs_detail_head_new, null);
		backBt = (Button) findViewById(R.id.head_back_bt);
		titleTv = (TextView) findViewById(R.id.head_title_tv);
		authorNameTv = (TextView) bbsDetailHeadView.findViewById(R.id.author_name_tv);
		publishTimeTv = (TextView) bbsDetailHeadView.findViewById(R.id.publish_time_tv);
		zanCountTv = (TextView) bbsDetailHeadView.findViewById(R.id.zan_count_tv);
		browerCountTv = (TextView) bbsDetailHeadView.findViewById(R.id.brower_count_tv);
		repliesCountTv = (TextView) bbsDetailHeadView.findViewById(R.id.replies_count_tv);
		contentWv = (WebView) bbsDetailHeadView.findViewById(R.id.content_wb);
		// Must run after contentWv has been found, because it configures that view's settings.
		Webview();
		subjectTv = (TextView) bbsDetailHeadView.findViewById(R.id.subject_tv);
		pull_refresh_scrollview = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollview);
		commentEt = (Button) findViewById(R.id.comment_et);
		share = (RelativeLayout) findViewById(R.id.share);
		headIv = (CircleImageView) bbsDetailHeadView.findViewById(R.id.bbs_head_iv);
		zanBbsLl = (RelativeLayout) bbsDetailHeadView.findViewById(R.id.zan_bbs_ll);
		collect_bbs_ll = (RelativeLayout) bbsDetailHeadView.findViewById(R.id.collect_bbs_ll);
		collect_count_tv = (TextView) bbsDetailHeadView.findViewById(R.id.collect_count_tv);
		page_num = (TextView) findViewById(R.id.page_num);
		// Makes the post header the first row of the list, so it scrolls together with the
		// replies.
		pull_refresh_scrollview.getRefreshableView().addHeaderView(bbsDetailHeadView);
	}
	/**
	 * Configures the post WebView with a transparent background, zoom, wide viewport and overview
	 * mode so wide content fits, JavaScript and file access switched off, smallest text, and UTF-8
	 * as the default encoding. Network images stay blocked here; canves lifts the block after it
	 * has loaded content.
	 */
	public void Webview() {
		contentWv.setBackgroundColor(0);
		WebSettings settings = contentWv.getSettings();
		// Images are blocked at setup, and canves sets this back to false right after
		// loadDataWithBaseURL, so remote images are fetched only once the text has been handed to
		// the view.
		settings.setBlockNetworkImage(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式  
		settings.setDomStorageEnabled(true);  
		settings.setSupportZoom(true);  
		settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放  
		settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。  
		contentWv.getSettings().setBlockNetworkImage(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);         //默认缩放
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		contentWv.getSettings().setSupportZoom(true);
		contentWv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		contentWv.getSettings().setJavaScriptEnabled(false);
		contentWv.getSettings().setAllowFileAccess(false);
		contentWv.getSettings().setTextSize(WebSettings.TextSize.SMALLEST);
		contentWv.getSettings().setDefaultTextEncodingName("utf-8");
	}
	/**
	 * Cleans the HTML with htmlshow, wraps it with getHtmlData and loads it. When the cleaned text
	 * is the literal "null", empty or null, a centred placeholder paragraph is loaded instead. For
	 * null input, the two equals checks are false and the third check fails, so control reaches
	 * the else branch.
	 */
	private void canves(String texthtml) {
		if(!"null".equals(htmlshow(texthtml)) && !"".equals(htmlshow(texthtml)) && htmlshow(texthtml) != null){
			contentWv.loadDataWithBaseURL("file:///http:///", getHtmlData(htmlshow(texthtml)), "text/html", "utf-8", null);
			contentWv.getSettings().setBlockNetworkImage(false);
		}else{
			contentWv.loadDataWithBaseURL("file:///http:///", getHtmlData("<p style='font-size:16px' align=center>该商品当前没有介绍~</p>"), "text/html", "utf-8", null);
			contentWv.getSettings().setBlockNetworkImage(false);
		}
	}

	/**
	 * 去掉html的头或者尾，webView识别不了了
	 */
	public static String removetitel(String data) {
		// Removes each "<html>", "<body>" and "</body>" occurrence while leaving any closing html
		// tag and head section in place. For example "<html><body><p>x</p></body></html>" becomes
		// "<p>x</p></html>". Null input returns null.
		if (data == null) {
			return null;
		}
		data = replace("<html>", "", data);
		data = replace("<body>", "", data);
		data = replace("</body>", "", data);
		return data;

	}
	/**
	 * Wraps a body fragment in a full document whose head holds a device-width viewport and a
	 * style that caps every image at 100% of the width, so large pictures shrink to the screen.
	 * For example "<p>x</p>" becomes "<html><head>…</head><body><p>x</p></body></html>".
	 */
	public static String getHtmlData(String htmlData) {
		StringBuilder headAppend = new StringBuilder();
		headAppend.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ");
		headAppend.append("<style>");
		headAppend
				.append("img{max-width: 100%; width:auto; height:auto;}");
		headAppend.append("</style>");
		StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		builder.append("<head>").append(headAppend).append("</head>");
		builder.append("<body>").append(htmlData).append("</body>");
		builder.append("</html>");

		return builder.toString();
	}
	// 过滤html的一些无用标签或值
	public static String htmlshow(String data) {
		if (data == null) {
			return null;
		}
		data = replace("&quot;", " ", data);
		data = replace("&middot;", " ", data);

		data = replace("<p>", " ", data);
		data = replace("</p>", " ", data);

		data = replace("<br />", " ", data);
		data = replace("\n", "\n", data);
		data = replace("&nbsp;", " ", data);

		data = replace("<strong>", " ", data);
		data = replace("</strong>", " ", data);

		data = replace("</dt>", " ", data);
		data = replace("</dd>", " ", data);
		data = replace("<dd>", " ", data);
		data = replace("\"", " ", data);

		return data;

	}

	// 替换字符串
	public static String replace(String from, String to, String source) {
		if (source == null || from == null || to == null)
			return null;
		StringBuffer bf = new StringBuffer("");
		int index = -1;
		while ((index = source.indexOf(from)) != -1) {
			bf.append(source.substring(0, index) + to);
			// Continues the search after the match, so text inserted by to is never scanned again.
			source = source.substring(index + from.length());
			index = -1;
		}
		bf.append(source);
		return bf.toString();
	}

	/**
	 * Filled once by initFaceData. Its positions match the FaceAdapter grid, so a click position
	 * in face_gv indexes straight into it.
	 */
	private List<Face> faceList;

	@Override
	protected void initData() {
		handler = new Handler();
		rid = "0";
		context = this;
		// Stored in a static field so the static dianpingZanComment can read the stored user id
		// without an activity instance. zanDianping depends on this line having run first.
		appContext = this.getApplicationContext();
		comment = "";
		changeCommentFlag = true;
		// Extras read here are "ImageUrl", "bbs_tid" and "bbs_fname". doSucessCommentHuitie
		// relaunches this activity with the same keys so the new instance loads the same thread.
		ImageUrl = getIntent().getStringExtra("ImageUrl");
		tid = getIntent().getStringExtra("bbs_tid");
		catName = getIntent().getStringExtra("bbs_fname");
		titleTv.setText(catName);
		loadFlag = 1;
		initDefaultData();
		initFaceData();
		huitieList = new ArrayList<Huitie>();
		huitieItemAdapter = new HuitieItemAdapter(huitieList, context,handler);
		huitieItemAdapter.setReplyHuitieListener(replyHuitieListener);
		pull_refresh_scrollview.setAdapter(huitieItemAdapter);
		loadBbsDetail();
		huitieFlag = true;
		// Created here, before any reply popup can bind its photo grid to it or addImageView can
		// append to it.
		bitmap_list = new ArrayList<Bitmap>();
	}

	/**
	 * Parses the response with fastjson and refreshes the header every time. The favourite label
	 * is updated only when isfav is non-empty. The reply list, page count and pull mode change
	 * only when the page holds at least one reply, so an empty page leaves the earlier rows and
	 * label as they were. The adapter is notified and the pull indicator stopped in every case.
	 */
	private void doSucessLoadBbsDetail(String data) {
		bbsDetail = JSON.parseObject(data, BbsDetail.class);
		setBbsDetailInfo();
		if(StringUtils.isNotEmpty(bbsDetail.getIsfav())){
			if(bbsDetail.getIsfav().equals("1")){
				collectStatu = true;
				collect_count_tv.setText("已收藏");
			}else{
				collectStatu = false;
				collect_count_tv.setText("收  藏");
			}
		}
		if(bbsDetail.getList() != null && bbsDetail.getList().size() > 0){
			List<Huitie> huitieListTm = bbsDetail.getList();
			// Modes 1 (first load) and 2 (pull-down or page jump) replace the rows, and mode 3
			// (pull-up) appends them. For example, with 10 rows shown, a mode 3 load of page 2
			// leaves 20 rows, while a mode 2 load of page 2 leaves 10.
			switch(loadFlag){
			case 1:
			case 2:
				huitieList.clear();
				huitieList.addAll(huitieListTm);
				break;
			case 3:
				huitieList.addAll(huitieListTm);
				break;
			}
			// Ceiling division of the total reply count by the page size. With 25 replies and size
			// 10, 25 % 10 is 5, so 2 + 1 gives 3 pages. With 20 replies, the remainder is 0 and
			// the result is 2.
			int countTotal = bbsDetail.getCount();
			int pageCount = 0;
			if (countTotal % pageSize == 0)
				pageCount = countTotal/ pageSize;
			else
				pageCount = (countTotal / pageSize) + 1;
			all_page = pageCount;
			// Shows, for example, "2/3页" after page 2 of 3 has loaded.
			page_num.setText(cutPage+"/"+pageCount+"页");
			// When the page after the current one would pass the last page, pull-up loading is
			// switched off. With 3 pages and cutPage 3, 3+1 > 3, so only pull-down refresh stays.
			// Otherwise both pull directions stay active.
			if(cutPage+1 > pageCount){
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}else{
				pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		huitieItemAdapter.notifyDataSetChanged();
		pull_refresh_scrollview.onRefreshComplete();
	}

	/**
	 * Fills the header from the first post. Each text field is set only when non-empty, so a
	 * missing value keeps whatever the view already showed. fid is overwritten on every call.
	 */
	private void setTopicsInfo() {
		Topics zhuTie = bbsDetail.getFirst();
		fid = zhuTie.getFid();
		if(StringUtils.isNotEmpty(zhuTie.getAuthor())){
			authorNameTv.setText(zhuTie.getAuthor());
		}
		if(StringUtils.isNotEmpty(zhuTie.getTime())){
			publishTimeTv.setText(zhuTie.getTime());
		}
		if(StringUtils.isNotEmpty(zhuTie.getSubject())){
			subjectTv.setText(zhuTie.getSubject());
		}
		if(StringUtils.isNotEmpty(zhuTie.getContent())){
			// The post body arrives as Base64. The decoded bytes become a String with the platform
			// default charset before the wrapper tags are stripped and the result is loaded into
			// the WebView.
			byte[] byteArray = DatatypeConverter.parseBase64Binary(zhuTie.getContent());
			String content = new String(byteArray);
			canves(removetitel(content));
		}
		if(StringUtils.isNotEmpty(zhuTie.getAvatar())){
			headIv.loadPic(zhuTie.getAvatar());
		}
		if(StringUtils.isNotEmpty(zhuTie.getRecommendAdd())){
			try{
				// A non-numeric value is caught and leaves both zanPostsCount and the label
				// unchanged. The parsed value is the base that doSucessZanPosts increments.
				zanPostsCount = Integer.valueOf(zhuTie.getRecommendAdd());
				zanCountTv.setText(""+zanPostsCount);
			}catch(NumberFormatException e){
				e.printStackTrace();
			}
		}
		if(StringUtils.isNotEmpty(zhuTie.getView())){
			browerCountTv.setText(zhuTie.getView());
		}
		if(StringUtils.isNotEmpty(zhuTie.getReplies())){
			repliesCountTv.setText(zhuTie.getReplies());
		}
	}

	private void setBbsDetailInfo() {
		if(bbsDetail.getFirst() != null){
			setTopicsInfo();
		}

	}

	/**
	 * Resets paging to page 1 with 10 replies per page. It is called before each reload that
	 * should start from the top.
	 */
	private void initDefaultData() {
		cutPage = 1;
		pageSize = 10;
	}

	/**
	 * Requests one page of the thread. uid is included only when a user id is stored. The progress
	 * dialog is shown only for the first load, because pull refreshes show their own indicator.
	 * Without a network the pull state is settled at once through finishFailedLoad.
	 */
	private void loadBbsDetail() {
		if(CommonUtil.checkNetwork(context)){
			if(loadFlag == 1){
				showProgressDialog();
			}
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			if(StringUtils.isNotEmpty(uid)){
				datamap.put("uid", uid);
			}
			datamap.put("tid", tid);
			datamap.put("pagesize", pageSize+"");
			// page goes into the JSON as a number and pagesize as a string.
			datamap.put("page", cutPage);
			params.put("data", datamap.toString());
			HttpUtil.post(Protocol.BBS_DETAIL, params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					progressDialog.dismiss();
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						// Any other code shows the server message and goes through
						// finishFailedLoad, so a failed pull-up gives back its page number.
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessLoadBbsDetail( data);
						} else {
							String msg = jsonObject.getString("msg");
							CommonUtil.sendToast(context, msg);
							finishFailedLoad();
						}

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>" + e);
						finishFailedLoad();
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>" + e);
						finishFailedLoad();
					}
				}

				@Override
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
					finishFailedLoad();
				}
			});
		}else{
			finishFailedLoad();
		}
	}

	/**
	 * Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the same page
	 * again. For example, cutPage 2 becomes 3 on the pull, and the failure sets it back to 2. The
	 * pull indicator is stopped in every mode.
	 */
	private void finishFailedLoad() {
		if(loadFlag == 3){
			cutPage--;
		}
		pull_refresh_scrollview.onRefreshComplete();
	}

	/**
	 * Likes one reply identified by pid. The request carries only pid. On success the thread
	 * reloads from page 1 through doSucessZanBbs.
	 */
	private void zanComment(String pid, String userid) {
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			datamap.put("pid", pid);
			params.put("data", datamap.toString());
			HttpUtil.post("bbs.zanPost", params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					progressDialog.dismiss();
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessZanBbs(data);
						} else {
							String msg = jsonObject.getString("msg");
							// A non-200 reply whose message equals this no-data text is handled
							// like success, so the list still reloads.
							if(msg.equals("没有数据")){
								doSucessZanBbs(msg);
							}else{
								CommonUtil.sendToast(context, msg);
							}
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	private CustomPostsPopupWindow postsPop;
	/**
	 * Callbacks raised by rows of huitieItemAdapter for replying to, liking and commenting on a
	 * reply.
	 */
	private HuitieListener replyHuitieListener = new HuitieListener() {
		@Override
		public void replyHuitie(View v,String str, String pid, boolean fav) {
			// Makes the next addHuitie post an answer to this row rather than to the thread.
			rid = pid;
			commentEt.requestFocus();
			// replyPopupWindow builds a new popup on every call and dims the window to 0.5. A
			// freshly built popup is not yet showing, so this path shows it at the bottom of the
			// screen and opens the keyboard.
			final PopupWindow popup = replyPopupWindow(true);
			if(popup.isShowing()){
				popup.dismiss();
			}else{
				popup.showAtLocation(page_num, Gravity.BOTTOM, 0, 0);
				showKeyboard();
			}
			// Restores full window opacity, undoing the dimming applied when the popup was built.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(BbsDetailActivity.this, 1.0f);
				}
			});

		}
		@Override
		public void zanHuitie(String pid) {
			if(AppConfig.getInstance().isLogin()){
				String userid = SharedPreferencesUtil.getSetting(context, "user_id");
				zanComment(pid, userid);
			}else{
				CommonUtil.sendToast(context, "请登录");
			}


		}

		@Override
		public void dianpingHuitie(String str) {
			if(AppConfig.getInstance().isLogin()){
				dp_pid = str;
				dianping_popu = new HouseNewsPopuWindow(context, dianPingClickListener);
				dianping_popu.showAtLocation(page_num,
						Gravity.BOTTOM, 0, 0);
				showKeyboard();
			}else{
				CommonUtil.sendToast(context, "请登录");
			}
		}
	};
	private HouseNewsPopuWindow dianping_popu;


	/**
	 * Pid of the reply being commented on. dianpingHuitie sets it and dianPingComment sends it.
	 */
	private String dp_pid;
	/**
	 * Handles both buttons of the comment popup by view id. Posting reads edit_content from that
	 * popup's content view. Empty text shows a toast and keeps the popup open. Otherwise the text
	 * is sent, the field is cleared and the popup is closed.
	 */
	private View.OnClickListener dianPingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.cancel_btn:
					dianping_popu.dismiss();
					break;
				case R.id.post_btn:
					EditText dianpingEt = (EditText) dianping_popu.getContentView().findViewById(R.id.edit_content);
					String tempCon = dianpingEt.getText().toString();
					if(StringUtils.isNotEmpty(tempCon)){
						dianPingComment(dianpingEt.getText().toString());
						dianpingEt.setText("");
						dianping_popu.dismiss();
					}else{
						CommonUtil.sendToast(context, "请输入内容");
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Shows a toolbar popup for one reply with like, share, copy, comment and, when fav is true,
	 * reply buttons in place of like. rid is set before the null check, so it changes even when no
	 * popup is shown.
	 */
	private void openPostsToolPop(View view,String str,final String pid,boolean fav){
		rid = pid;
		postsPop = new CustomPostsPopupWindow(context, R.layout.comment_toolbar);

		if (view == null)
			return;
		int popupWidth = postsPop.getWidth();
		int popupHeight = view.getMeasuredHeight();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeigh = getResources().getDisplayMetrics().heightPixels;

		// Centres the popup horizontally and moves it left by an 8dip margin. For example, with a
		// 1080px screen, a 600px popup and a 24px margin, (1080 - 600) / 2 - 24 gives 216.
		int x = (screenWidth - popupWidth) / 2 - (int) getResources().getDimension(R.dimen.dimen_8_dip);
		postsPop.getHeight();

		int y = view.getHeight() / 2;
		postsPop.showAtLocation(view, Gravity.CENTER_VERTICAL, x, 0);

		View popView = postsPop.getView();
		Button zanBt = (Button) popView.findViewById(R.id.zan_bt);
		Button shareBt = (Button) popView.findViewById(R.id.share_bt);
		Button copyBt = (Button) popView.findViewById(R.id.copy_bt);
		Button commentBt = (Button) popView.findViewById(R.id.comment_bt);
		Button replyBt = (Button) popView.findViewById(R.id.reply_bt);

		// When fav is true, the reply button replaces the like button.
		if(fav){
			replyBt.setVisibility(View.VISIBLE);
			zanBt.setVisibility(View.GONE);
			replyBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					huitieFlag = true;
					postsPop.dismiss();
					commentEt.requestFocus();
					showKeyboard();
				}
			});
		}else{
			replyBt.setVisibility(View.GONE);
		}

		commentBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				huitieFlag = false;
				postsPop.dismiss();
				commentEt.requestFocus();
				showKeyboard();
			}
		});

		zanBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
				// Liking needs a non-empty pid and a logged-in user. Otherwise only the popup
				// closes, with a login toast when the user is logged out.
				if(StringUtils.isNotEmpty(pid)){
					if(AppConfig.getInstance().isLogin()){
						String userid = SharedPreferencesUtil.getSetting(context, "user_id");
						zanComment(pid,  userid);
					}else{
						CommonUtil.sendToast(context, "请登录");
					}
				}
			}

		});
		shareBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
			}
		});
		copyBt.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
				// Copies the row text passed in as str to the system clipboard.
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(str);
				CommonUtil.sendToast(context, "复制成功");

			}
		});


	}
	/**
	 * Posts a comment on reply dp_pid with the thread id and the user id and name loaded in
	 * onResume. On success, doSucessCommentHuitie restarts the activity to show it.
	 */
	private void dianPingComment(String content) {
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			datamap.put("pid", dp_pid);
			datamap.put("tid", tid);
			datamap.put("userid", userId);
			datamap.put("username", userName);
			datamap.put("content", content);
			params.put("data", datamap.toString());
			HttpUtil.post(Protocol.COMMENT_HUITIE, params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					progressDialog.dismiss();
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessCommentHuitie(data);
						} else {
							String msg = jsonObject.getString("msg");
							if(msg.equals("没有数据")){
								doSucessAddHuitie(msg);
							}else{
								huitieFlag = true;
								CommonUtil.sendToast(context, msg);
							}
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * After a reply is posted, clears the draft and the picked photos, releases the last decoded
	 * photo, hides the keyboard and reloads the thread from page 1.
	 */
	private void doSucessAddHuitie(String data) {
		huitieFlag = true;
		comment = null;
		commentEt.setText("");
		// Every reply popup binds its photo grid to this same list, so the next popup starts with
		// no photos.
		if(bitmap_list.size()>0){
			bitmap_list.clear();
		}
		if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
		hideKeyboard();
		// A pull-up mode becomes 2 so the reload replaces the rows instead of appending them. Mode
		// 1 stays 1, so the progress dialog shows again.
		if(loadFlag == 3){ loadFlag = 2; }
		initDefaultData();
		loadBbsDetail();
	}

	/**
	 * Posts a reply to rid in this thread. Each picked photo is Base64-encoded by CommonUtil, and
	 * the parts are joined with "|" into the "pic" field. For example, three photos give "A|B|C",
	 * with no separator after the last.
	 */
	private void addHuitie(String content) {
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			datamap.put("tid", tid);
			datamap.put("fid", fid);
			datamap.put("rid", rid);
			datamap.put("userid", userId);
			datamap.put("username", userName);
			datamap.put("content", content);
			if(this.bitmap_list.size()>0){
				List<Bitmap> bitmapList = bitmap_list;
				StringBuffer pics=new StringBuffer();
				for (int i = 0; i < bitmapList.size(); i++) {
					Bitmap bt=bitmapList.get(i);
					String pic=CommonUtil.Bitmap2StrByBase64(bt);
					if(i!=bitmapList.size()-1){
						pic+= "|";
					}
					pics.append(pic) ;
				}
				datamap.put("pic", pics.toString());
			}
			params.put("data", datamap.toString());
			HttpUtil.post(Protocol.ADD_HUITIE, params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					progressDialog.dismiss();
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessAddHuitie(data);
						} else {
							String msg = jsonObject.getString("msg");
							if(msg.equals("没有数据")){
								doSucessAddHuitie(msg);
							}else{
								huitieFlag = true;
								CommonUtil.sendToast(context, msg);
							}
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	/**
	 * Closes this screen and starts a new instance for the same thread with no transition
	 * animation, so the whole thread, header included, is loaded again after a comment.
	 */
	private void doSucessCommentHuitie(String data) {
		CommonUtil.sendToast(context, "点评成功");
		hideKeyboard();
		finish();
		Intent intent1 = new Intent(context,BbsDetailActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent1.putExtra("ImageUrl", ImageUrl);
		intent1.putExtra("bbs_fid", "0");
		intent1.putExtra("bbs_fname", catName);
		intent1.putExtra("bbs_tid", tid);
		startActivity(intent1);
		overridePendingTransition(0,0);
	}

	@Override
	protected void onResume() {
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");
		super.onResume();
	}

	// 分享开始时上报分享渠道
	private void reportShareStart(int shareChannel) {
		if(CommonUtil.checkNetwork(context)){
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			if(StringUtils.isNotEmpty(uid)){
				datamap.put("uid", uid);
			}else{
				datamap.put("uid", "0");
			}
			datamap.put("id", tid);
			datamap.put("channel", "bbs");
			datamap.put("shareChannel", shareChannel);
			params.put("data", datamap.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							org.json.JSONObject dataObject = new org.json.JSONObject(data);
							shareID = dataObject.getString("id");
							System.out.println("shareId>" + shareID);
						} else {
							String msg = jsonObject.getString("msg");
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	// 分享结束时上报分享结果，1成功，0失败或取消
	private void reportShareResult(int shareStatus) {
		if(CommonUtil.checkNetwork(context)){
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			if(StringUtils.isNotEmpty(uid)){
				datamap.put("uid", uid);
			}else{
				datamap.put("uid", "0");
			}
			// shareID is filled only by a successful reportShareStart response. If that call has not
			// returned yet, or failed, this sends the previous or a null id.
			datamap.put("id", shareID);
			datamap.put("sharestatus", shareStatus);
			params.put("data", datamap.toString());
			HttpUtil.post(Protocol.SHARE_TWO, params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String msg = jsonObject.getString("msg");
							System.out.println("share msg>" + msg);
						} else {
							String msg = jsonObject.getString("msg");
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}


	@Override
	protected void addListeners() {
		zanBbsLl.setOnClickListener(zanPostsListener);
		collect_bbs_ll.setOnClickListener(collectTouchListener);
		backBt.setOnClickListener(backListener);
		share.setOnClickListener(shareListener);
		contentWv.setOnTouchListener(hideKeybaordListener);
		commentEt.setOnTouchListener(showCommentListener);
		pull_refresh_scrollview.setOnTouchListener(hideKeybaordListener);
		commentEt.setOnClickListener(sendCommentListener);
		pull_refresh_scrollview.setOnTouchListener(hideKeybaordListener);
		commentEt.addTextChangedListener(commentWatchListener);
		pull_refresh_scrollview.setOnRefreshListener(loadBbsListener);
		page_num.setOnClickListener(pageClickListener);
	}
	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			back();
		}
	};
	/**
	 * Puts the saved draft back into the comment button on each touch. It returns false so the
	 * touch continues on to the click handling.
	 */
	private View.OnTouchListener showCommentListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			commentEt.setText(comment);
			return false;
		}
	};
	/**
	 * A reply typed here answers the thread itself, so rid goes back to "0".
	 * replyPopupWindow(false) keeps the layout's own title and hint.
	 */
	private View.OnClickListener sendCommentListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rid = "0";
			final PopupWindow popup = replyPopupWindow(false);
			if(popup.isShowing()){
				popup.dismiss();
			}else{
				popup.showAtLocation(page_num, Gravity.BOTTOM, 0, 0);
				showKeyboard();
			}
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(BbsDetailActivity.this, 1.0f);
				}
			});


		}
	};

	/**
	 * Asks the list's parents not to intercept touches while a gesture is in progress and releases
	 * that request on ACTION_UP. It returns false so the touched view still handles the event.
	 */
	private View.OnTouchListener hideKeybaordListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			if(arg1.getAction()==MotionEvent.ACTION_UP){
				pull_refresh_scrollview.requestDisallowInterceptTouchEvent(false);
			}else{
				pull_refresh_scrollview.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};
	private TextWatcher commentWatchListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}
		// Copies the current text into comment only while changeCommentFlag is true.
		public void afterTextChanged(Editable edt) {
			if(BbsDetailActivity.this.changeCommentFlag){
				BbsDetailActivity.this.comment = BbsDetailActivity.this.commentEt.getText().toString();
			}

		}
	};
	/**
	 * Shares only when the first post has loaded and carries share text. The thumbnail uses the
	 * post's share picture when present and the app logo otherwise. umShareListener receives the
	 * start and result callbacks.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(bbsDetail != null && bbsDetail.getFirst() != null){
				Topics zhuTie = bbsDetail.getFirst();
				if(StringUtils.isNotEmpty(zhuTie.getShareContent())){
					UMImage image ;
					if(StringUtils.isNotEmpty(zhuTie.getSharePic())){
						image = new UMImage(BbsDetailActivity.this, zhuTie.getSharePic());
					}else{
						image = new UMImage(BbsDetailActivity.this, R.drawable.app_logo);
					}
					UMWeb web = new UMWeb(zhuTie.getShareUrl());
					web.setTitle(zhuTie.getShareTitle());
					web.setThumb(image);
					web.setDescription(zhuTie.getShareContent());
					share(BbsDetailActivity.this,umShareListener,zhuTie.getShareContent(),image,web);
				}

			}
		}
	};
	/**
	 * onStart reports the target platform through reportShareStart and stores the returned share id. The
	 * result callbacks report through reportShareResult using that id, so the two calls are paired by
	 * shareID.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Each of the four handled platforms maps to a channel number from 1 to 4. Any other
			// platform is reported as 0.
			int shareCha = 0;
			if(platform == SHARE_MEDIA.QZONE){
				shareCha = 1;
			}else if(platform == SHARE_MEDIA.QQ){
				shareCha = 2;
			}else if(platform == SHARE_MEDIA.WEIXIN_CIRCLE){
				shareCha = 3;
			}else if(platform == SHARE_MEDIA.WEIXIN){
				shareCha = 4;
			}
			reportShareStart(shareCha);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(BbsDetailActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			reportShareResult(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BbsDetailActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BbsDetailActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};
	/**
	 * Logged-out users get a toast and LoginActivity. Otherwise the user id and thread id are
	 * sent, and the title is added only when the first post has a non-empty subject.
	 */
	private View.OnClickListener collectTouchListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (AppConfig.getInstance().isLogin()) {
				Map<String, String> paramsMap = new HashMap<String, String>();
				paramsMap.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
				if(bbsDetail != null && bbsDetail.getFirst() != null){
					Topics zhuTie = bbsDetail.getFirst();
					if(StringUtils.isNotEmpty(zhuTie.getSubject())){
						paramsMap.put("title", zhuTie.getSubject());
					}
				}
				paramsMap.put("id", tid);
				collect(paramsMap, "bbs.favorite");
			} else {
				CommonUtil.sendToast(context, "请先登录");
				startActivityLeft(new Intent(context, LoginActivity.class));
			}
		}
	};
	/**
	 * Flips the local state instead of reading it back from the server, and shows the returned
	 * data as a toast. For example, false becomes true and the label reads "已收藏".
	 */
	private void doSucessCollect(String data) {
		collectStatu = !collectStatu;
		CommonUtil.sendToast(context, data);
		if(collectStatu){
			collect_count_tv.setText("已收藏");
		}else{
			collect_count_tv.setText("收  藏");
		}
	}
	/**
	 * Copies every map entry into the JSON payload and posts it to the endpoint name passed as
	 * url.
	 */
	public void collect(Map<String, String> map, String url) {
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			for (String key : map.keySet()) {
				datamap.put(key, map.get(key));
			}
			params.put("data", datamap.toString());
			HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String result = new String(responseBody, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessCollect(data);
						} else {
							String msg = jsonObject.getString("msg");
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}
	/**
	 * Pull-down resets to page 1 and replaces the rows. Pull-up asks for the next page and appends
	 * it. If the pull-up fails, finishFailedLoad gives the page number back.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> loadBbsListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFlag = 2;
			initDefaultData();
			loadBbsDetail();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			cutPage++;
			loadFlag = 3;
			loadBbsDetail();
		}
	};
	/**
	 * Called after a reply is liked. A pull-up mode becomes 2 so the reload from page 1 replaces
	 * the rows and shows the new counts.
	 */
	private void doSucessZanBbs(String data) {
		CommonUtil.sendToast(context, "赞论坛成功");
		if(loadFlag == 3){ loadFlag = 2; }
		initDefaultData();
		loadBbsDetail();
	}
	private static Context appContext;
	/**
	 * Static so callers can like a comment without holding this activity. It uses appContext,
	 * which initData must have set first.
	 */
	public static void zanDianping(String cid){
		dianpingZanComment(cid);
		return;
	}
	/**
	 * Sends the comment id and the stored user id. The response is only parsed, and the screen is
	 * not updated.
	 */
	private static void dianpingZanComment(String cid) {
		RequestParams params = new RequestParams();
		JSONObject datamap = new JSONObject();
		datamap.put("cid", cid);
		String userid = SharedPreferencesUtil.getSetting(appContext, "user_id");
		datamap.put("uid", userid);
		params.put("data", datamap.toString());
		HttpUtil.post(Protocol.DIANZAN_DIANPING, params , new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
				try {
					String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
					org.json.JSONObject jsonObject = new org.json.JSONObject(result);
					// 返回结果不做处理
					jsonObject.getString("code");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					System.out.println("e1>>" + e);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>" + e);
				}
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
								  Throwable error) {
				System.out.println("code>>" + statusCode + ">>error>>" + error);
			}
		});
	}
	/**
	 * Raises the thread's like count locally by one instead of reloading the thread.
	 */
	private void doSucessZanPosts(String data) {
		zanPostsCount ++;
		zanCountTv.setText(zanPostsCount+"");
	}
	/**
	 * Likes the whole thread by tid for the given user. The server's no-data message below is
	 * treated as success.
	 */
	private void zanPosts(String userid) {
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject datamap = new JSONObject();
			datamap.put("uid", userid);
			datamap.put("tid", tid);
			params.put("data", datamap.toString());
			HttpUtil.post("bbs.zanThread", params , new AsyncHttpResponseHandler() {
				public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] arg2) {
					progressDialog.dismiss();

					try {
						String result = new String(arg2, "UTF-8");// "utf-8"是你设定的编码格式
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessZanPosts(data);
						} else {
							String msg = jsonObject.getString("msg");
							if(msg.equals("没有数据")){
								doSucessZanPosts(msg);
							}else{
								CommonUtil.sendToast(context, msg);
							}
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
				public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody,
									  Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}
	private View.OnClickListener zanPostsListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if(AppConfig.getInstance().isLogin()){
				String userid = SharedPreferencesUtil.getSetting(context, "user_id");
				zanPosts(userid);
			}else{
				CommonUtil.sendToast(context, "请先登录");
				startActivityLeft(new Intent(context, LoginActivity.class));
			}
		}
	};
	/**
	 * Builds one picker label per page, from "第 1 页" to "第 n 页". Before any page with replies has
	 * loaded, all_page is 0 and the list is empty.
	 */
	private View.OnClickListener pageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<String> pageItems = new ArrayList<String>();
			for (int i = 1; i <= all_page; i++) {
				pageItems.add("第 " + i + " 页");
			}
			final PopupWindow pagePop = pagePopupWindow(page_num,pageItems);
			if(pagePop.isShowing()){
				pagePop.dismiss();
			}else{
				pagePop.showAtLocation(page_num,Gravity.BOTTOM, 0, 0);
			}
			pagePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(BbsDetailActivity.this, 1.0f);
				}
			});

		}
	};
	/**
	 * 页码选择 popwindow
	 *
	 * @param pageItems
	 */
	public PopupWindow pagePopupWindow(TextView pageTv,
			ArrayList<String> pageItems) {

		// Builds a new page picker on each call and dims the window to 0.5. The pageClickListener
		// dismiss listener restores full opacity.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popu_page_select, null);
		pageWheel = (WheelView) contentView.findViewById(R.id.wv_year);
		Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕信息

		int dimen = dip2px(this, 20);
		// Sizes the wheel from a fifth of what is left after subtracting five 20dp units from the
		// screen width. For example, on a 1080px screen where dimen is 60, (1080 - 300) / 5 is
		// 156, so the wheel is 196px wide.
		int padding = (display.getWidth() - dimen * 5) / 5;
		// WheelView的布局参数
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(padding + 40,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pageWheel.setLayoutParams(layoutParams);

		pageWheel.setOffset(1);
		// The wheel index is zero-based, so page cutPage is selected at index cutPage - 1. Submit
		// adds the one back.
		pageWheel.setSeletion(cutPage-1);
		pageWheel.setItems(pageItems);

		// 设置popwindow的宽和高
		final PopupWindow pagePop = new PopupWindow(contentView,
				display.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, false);

		pagePop.setOutsideTouchable(true);

		pagePop.setFocusable(true);
		pagePop.setAnimationStyle(R.style.timepopwindow_anim_style);
		// Overrides the three-quarter width given to the constructor, so the popup spans the full
		// width.
		pagePop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景颜色
		pagePop.setBackgroundDrawable(dw);
		backgroundAlpha(this, 0.5f);

		Button btnSubmit = (Button) contentView.findViewById(R.id.btnSubmit);
		Button btnCancel = (Button) contentView.findViewById(R.id.btnCancel);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For example, index 2 selects page 3, and the label reads "3/5" until the load
				// rewrites it with its suffix. A reload runs only for a different page. Mode 2
				// replaces the rows, but paging is not reset to 1.
				int currentPage = pageWheel.getSeletedIndex()+1;
				pageTv.setText(currentPage + "/" +all_page );
				pagePop.dismiss();
				if(cutPage != currentPage){
					cutPage = currentPage;
					loadFlag = 2;
					loadBbsDetail();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pagePop.dismiss();
			}
		});
		return pagePop;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha
	 */
	@Override
	public  void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Builds a new reply popup on every call. flag true switches the title and hint to the reply
	 * wording. Its photo grid is bound to the shared bitmap_list, and photo_adapter is repointed
	 * to it so addImageView refreshes the popup most recently built.
	 */
	private PopupWindow replyPopupWindow(boolean flag) {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.popu_bbs_reply, null);

		Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕信息
		// 设置popwindow的宽和高
		final PopupWindow pop_reply = new PopupWindow(contentView,
				display.getWidth() * 3 / 4, LinearLayout.LayoutParams.WRAP_CONTENT, false);

		pop_reply.setOutsideTouchable(true);

		pop_reply.setFocusable(true);
		pop_reply.setAnimationStyle(R.style.timepopwindow_anim_style);
		pop_reply.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pop_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		ColorDrawable dw = new ColorDrawable(0xb0000000); // 设置背景颜色
		pop_reply.setBackgroundDrawable(dw);
		backgroundAlpha(this, 0.5f);

		TextView title = (TextView)contentView.findViewById(R.id.title);
		Button postButton = (Button) contentView.findViewById(R.id.post_btn);
		Button cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
		final EditText edit_content = (EditText) contentView.findViewById(R.id.edit_content);
		if(flag){
			title.setText("发表回复");
			edit_content.setHint("请输入回复内容");
		}
		ImageView choosePhotoIv    = (ImageView) contentView.findViewById(R.id.choose_photo);
		ImageView takePhotoIv      = (ImageView) contentView.findViewById(R.id.take_photo);
		ImageView addFaceIv        = (ImageView) contentView.findViewById(R.id.add_face);
		GridView photo_gv         = (GridView) contentView.findViewById(R.id.photo_gv);
		GridView face_gv          = (GridView) contentView.findViewById(R.id.face_gv);
		face_gv.setAdapter(new FaceAdapter(faceList,context));
		photo_adapter = new CameraGridAdapter2(context, bitmap_list);
		photo_gv.setAdapter(photo_adapter);

		postButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit_content.getText().toString();
				// Only an exactly empty string is rejected, so whitespace-only text is posted.
				// When logged in but the thread has not loaded, nothing is sent and the popup
				// stays open. When logged out, LoginActivity opens.
				if(content.equals("")){
					CommonUtil.sendToast(context, "评论内容不能为空");
				}else{

					if(AppConfig.getInstance().isLogin()){
						if(bbsDetail != null){
							addHuitie(content);
							pop_reply.dismiss();
						}
					}else{
						Intent intent = new Intent(context,LoginActivity.class);
						startActivityLeft(intent);
					}

				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop_reply.dismiss();
			}
		});
		final GridView faceGv = face_gv;
		addFaceIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(faceGv.getVisibility() == View.GONE){
                    faceGv.setVisibility(View.VISIBLE);
                }else{
                    faceGv.setVisibility(View.GONE);
                }
			}
		});
		face_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Appends the face's text code to the end of the input and moves the cursor to the
				// end.
				Face face = faceList.get(position);
				if(edit_content != null){
					String str = edit_content.getText().toString();
					String contentTemp = str + face.getFaceDescription();
					edit_content.setText(contentTemp);
					edit_content.setSelection(contentTemp.length());
				}
			}
		});

		choosePhotoIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Allows at most five photos per reply. The camera button checks the same limit.
				if (bitmap_list.size()>=5) {
					CommonUtil.sendToast(context, "最多5张图片");
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
					startActivityForResult(intent, GALLERY);
				}
			}
		});
		takePhotoIv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap_list.size()>=5) {
					CommonUtil.sendToast(context, "最多5张图片");
				} else {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The camera writes its picture to temp.jpg in the external storage root, and
					// onActivityResult decodes the same path.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
					startActivityForResult(intent, CAMERA);
				}
			}
		});

		return pop_reply;
	}
	/**
	 * Registers 24 emoticons, each pairing a drawable with the text code inserted into a reply.
	 * Their order here is the order of the grid.
	 */
	private void initFaceData() {
		faceList = new ArrayList<Face>();
		Face lhh_face1 = new Face();
		lhh_face1.setFaceResId(R.drawable.biggrin);
		lhh_face1.setFaceDescription(":D");
		faceList.add(lhh_face1);

		Face lhh_face2 = new Face();
		lhh_face2.setFaceResId(R.drawable.call);
		lhh_face2.setFaceDescription(":call:");
		faceList.add(lhh_face2);

		Face lhh_face3 = new Face();
		lhh_face3.setFaceResId(R.drawable.cry);
		lhh_face3.setFaceDescription(":'(");
		faceList.add(lhh_face3);

		Face lhh_face4 = new Face();
		lhh_face4.setFaceResId(R.drawable.curse);
		lhh_face4.setFaceDescription(":curse:");
		faceList.add(lhh_face4);

		Face lhh_face5 = new Face();
		lhh_face5.setFaceResId(R.drawable.dizzy);
		lhh_face5.setFaceDescription(":dizzy:");
		faceList.add(lhh_face5);

		Face lhh_face6 = new Face();
		lhh_face6.setFaceResId(R.drawable.funk);
		lhh_face6.setFaceDescription(":funk:");
		faceList.add(lhh_face6);

		Face lhh_face7 = new Face();
		lhh_face7.setFaceResId(R.drawable.handshake);
		lhh_face7.setFaceDescription(":handshake");
		faceList.add(lhh_face7);

		Face lhh_face8 = new Face();
		lhh_face8.setFaceResId(R.drawable.huffy);
		lhh_face8.setFaceDescription(":@");
		faceList.add(lhh_face8);

		Face lhh_face9 = new Face();
		lhh_face9.setFaceResId(R.drawable.kiss);
		lhh_face9.setFaceDescription(":kiss:");
		faceList.add(lhh_face9);

		Face lhh_face10 = new Face();
		lhh_face10.setFaceResId(R.drawable.lol);
		lhh_face10.setFaceDescription(":lol");
		faceList.add(lhh_face10);

		Face lhh_face11 = new Face();
		lhh_face11.setFaceResId(R.drawable.loveliness);
		lhh_face11.setFaceDescription(":loveliness:");
		faceList.add(lhh_face11);

		Face lhh_face12 = new Face();
		lhh_face12.setFaceResId(R.drawable.mad);
		lhh_face12.setFaceDescription(":Q");
		faceList.add(lhh_face12);

		Face lhh_face13 = new Face();
		lhh_face13.setFaceResId(R.drawable.sad);
		lhh_face13.setFaceDescription(":(");
		faceList.add(lhh_face13);

		Face lhh_face14 = new Face();
		lhh_face14.setFaceResId(R.drawable.shocked);
		lhh_face14.setFaceDescription(":o");
		faceList.add(lhh_face14);

		Face lhh_face15 = new Face();
		lhh_face15.setFaceResId(R.drawable.shutup);
		lhh_face15.setFaceDescription(":shutup:");
		faceList.add(lhh_face15);

		Face lhh_face16 = new Face();
		lhh_face16.setFaceResId(R.drawable.hug);
		lhh_face16.setFaceDescription(":hug:");
		faceList.add(lhh_face16);

		Face lhh_face17 = new Face();
		lhh_face17.setFaceResId(R.drawable.shy);
		lhh_face17.setFaceDescription(":$");
		faceList.add(lhh_face17);

		Face lhh_face18 = new Face();
		lhh_face18.setFaceResId(R.drawable.sleepy);
		lhh_face18.setFaceDescription(":sleepy:");
		faceList.add(lhh_face18);

		Face lhh_face19 = new Face();
		lhh_face19.setFaceResId(R.drawable.smile);
		lhh_face19.setFaceDescription(":)");
		faceList.add(lhh_face19);

		Face lhh_face20 = new Face();
		lhh_face20.setFaceResId(R.drawable.sweat);
		lhh_face20.setFaceDescription(":L");
		faceList.add(lhh_face20);

		Face lhh_face21 = new Face();
		lhh_face21.setFaceResId(R.drawable.time);
		lhh_face21.setFaceDescription(":time:");
		faceList.add(lhh_face21);

		Face lhh_face22 = new Face();
		lhh_face22.setFaceResId(R.drawable.titter);
		lhh_face22.setFaceDescription(";P");
		faceList.add(lhh_face22);

		Face lhh_face23 = new Face();
		lhh_face23.setFaceResId(R.drawable.tongue);
		lhh_face23.setFaceDescription(":P");
		faceList.add(lhh_face23);

		Face lhh_face24 = new Face();
		lhh_face24.setFaceResId(R.drawable.victory);
		lhh_face24.setFaceDescription(":victory:");
		faceList.add(lhh_face24);
	}

	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that let onActivityResult tell gallery picks from camera shots.
	 */
	private static final int GALLERY = 2;
	private static final int CAMERA = 1;
	private static final int GALLERY_ZOOM = 4;
	private static final int CAMERA_ZOOM = 3;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the share SDK first, so share callbacks arrive even though
        // only the photo codes are handled below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) {
				File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				BitmapFactory.Options camOpts = new BitmapFactory.Options();
				// Decodes the photo at a quarter of each dimension, a sixteenth of the pixels. For
				// example, a 4000x3000 shot becomes 1000x750.
				camOpts.inSampleSize = 4;
				getImageFromCameraOrGallery(data,
						BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/temp.jpg", camOpts),0);
			}
			break;
		case GALLERY:
			if (resultCode == RESULT_OK) {
				getImageFromCameraOrGallery(data,null, 1);
			}
			break;

		}
	}
	/**
	 * Mode 1 reads the bitmap from the result's "data" extra, and any other mode uses bm. If
	 * either path throws, for example because there is no extra or the bitmap is null, the image
	 * is decoded again from the result's Uri at quarter size. A second failure is only logged, and
	 * no photo is added.
	 */
	private void getImageFromCameraOrGallery(Intent data,Bitmap bm, int mode) {
		try {
			if (mode == 1) {
				bitmap = (Bitmap) data.getExtras().get("data");
			}else{
				bitmap = bm;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			addImageView(bitmap);
		} catch (Exception e) {
			// 取不到图片时按Uri重新解码
			try {
				Uri uri = data.getData();
				BitmapFactory.Options opts=new BitmapFactory.Options();
				opts.inSampleSize = 4;
				InputStream in = getContentResolver().openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, opts);
				} finally {
					if (in != null) {
						in.close();
					}
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				addImageView(bitmap);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}
	private List<Bitmap> bitmap_list;
	private Bitmap bitmap;
	private String ImageUrl;
	private CameraGridAdapter2 photo_adapter;
	private int loadFlag;// 1第一次加载，2下拉刷新,3上拉加载
	/**
	 * Appends the photo to the list shared with the newest reply popup's grid and refreshes that
	 * grid. addHuitie later encodes every entry.
	 */
	public void addImageView(Bitmap bm) {
		bitmap_list.add(bm);
		photo_adapter.notifyDataSetChanged();

	}

}
