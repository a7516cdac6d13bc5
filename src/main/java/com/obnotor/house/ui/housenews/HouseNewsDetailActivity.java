/*
 * Shows one house-news article fetched from the server by the id passed in the Intent, lets
 * logged-in users post comments and like hot comments, and shares the article through Umeng with
 * two-step server tracking. initData reads the extras and calls loadHouseNewsDetail; a successful
 * response is parsed into detail, and setHouseNewsDetailInfo fills the title, the WebView and the
 * two lists. Posting goes from sendCommentListener to the popup, then to sendComment and
 * doSucessSendComment, which reloads the whole article. Sharing goes from the share buttons to
 * umShareListener, whose onStart calls reportShareStart and whose result callbacks call
 * reportShareResult; shareID and pendingShareStatus link the two requests.
 */
package com.obnotor.house.ui.housenews;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.HotCommentItemAdapter;
import com.obnotor.house.adapter.RelativeReadItemAdapter;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.news.HotComment;
import com.obnotor.house.bean.news.HouseNewsDetail;
import com.obnotor.house.bean.news.RelateRead;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.HouseNewsPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.CustomPostsPopupWindow;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.listener.ReplyCommentListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class HouseNewsDetailActivity extends BaseActivity {

	private Context context;
	private String id;
	private Button backBt;
	private RelativeLayout shareIv;
	/**
	 * Static so it can be reached without an instance of this activity; onResume and initViews
	 * rebind it to the comment field of the current activity.
	 */
	public static EditText commentEt;
	private TextView newsTitleTv;
	private TextView newsDateTv;
	private WebView newsHtmlWb;
	private LinearLayout aboutReadLl;
	private LinearLayout hotCommentLl;
	private MyListView relativeReadLv;
	private MyListView hotCommentLv;
	private Button sendCommentIv;
	private ScrollView bodySv;
	private LinearLayout hotCommentTopRl;
	/**
	 * Gates commentWatchListener: while false, text changes in commentEt are not copied into
	 * comment, so clearing the field during a scroll keeps the saved draft.
	 */
	private boolean changeCommentFlag;
	private HotCommentItemAdapter hotCommentAdapter;
	private List<HotComment> hotCommentList;
	private List<RelateRead> relatedReadList;
	private int commentCount;
	/**
	 * Draft comment text that survives the field being cleared; showCommentListener writes it back
	 * on touch.
	 */
	private String comment;
	/**
	 * Value sent as "commentid" by sendComment; initData and doSucessSendComment reset it to empty
	 * so a new post is not tied to an earlier one.
	 */
	public static String commentId;
	private CustomPostsPopupWindow postsPop;
	private String ImageUrl;

	private RelativeLayout share_weixin;
	private RelativeLayout share_weixin_circle;
	private RelativeLayout share_qq;
	private RelativeLayout share_qzone;

	private String userId;
	private String userName;

	private HouseNewsPopuWindow popu;

	/**
	 * Parsed article; stays null until the detail request succeeds, and each share listener
	 * returns early while it is null.
	 */
	private HouseNewsDetail detail;
	private String shareID;
	/**
	 * Boxed so null can mean "no result waiting"; it holds a share outcome that arrived before
	 * reportShareStart received shareID.
	 */
	private Integer pendingShareStatus;

	/**
	 * Reads the user id and name again on every resume, so a login done in LoginActivity is picked
	 * up when the user comes back, and points the static commentEt at this activity's field.
	 */
	@Override
	protected void onResume() {
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");
		commentEt = (EditText) findViewById(R.id.comment_et);
		super.onResume();
	}

	@Override
	protected void initViews() {
		backBt = (Button) findViewById(R.id.topbar_left_bt);
		shareIv = (RelativeLayout) findViewById(R.id.share_iv);
		commentEt = (EditText) findViewById(R.id.comment_et);
		commentEt.setHintTextColor(Color.parseColor("#B5B5B5"));
		newsTitleTv = (TextView) findViewById(R.id.news_title_tv);
		newsDateTv = (TextView) findViewById(R.id.news_date_tv);
		newsHtmlWb = (WebView) findViewById(R.id.news_html_wb);// 新闻内容部分
		aboutReadLl = (LinearLayout) findViewById(R.id.about_read_ll);// 相关阅读部分
		hotCommentLl = (LinearLayout) findViewById(R.id.hot_comment_ll);// 热点评论部分
		relativeReadLv = (MyListView) findViewById(R.id.relative_read_lv);// 相关阅读
		hotCommentLv = (MyListView) findViewById(R.id.hot_comment_lv);// 热点评论
		commentEt = (EditText) findViewById(R.id.comment_et);
		bodySv = (ScrollView) findViewById(R.id.body_sv);// 内容展示部分
		newsHtmlWb.getSettings().setJavaScriptEnabled(true);
		newsHtmlWb.getSettings().setLoadWithOverviewMode(true);// 自适应屏幕
		sendCommentIv = (Button) findViewById(R.id.send_comment_iv);
		hotCommentTopRl = (LinearLayout) findViewById(R.id.hot_comment_top_rl);

		share_weixin = (RelativeLayout) findViewById(R.id.share_weixin);
		share_weixin_circle = (RelativeLayout) findViewById(R.id.share_weixin_circle);
		share_qq = (RelativeLayout) findViewById(R.id.share_qq);
		share_qzone = (RelativeLayout) findViewById(R.id.share_qzone);
	}

	@Override
	protected void initData() {
		// context must be set before loadHouseNewsDetail, which passes it to checkNetwork and to
		// the response handlers.
		context = HouseNewsDetailActivity.this;

		ImageUrl = getIntent().getStringExtra("ImageUrl");

		// The same "house_news_id" key is written by relatedReadListener and moreCommentListener,
		// so any entry point uses this one key.
		id = getIntent().getStringExtra("house_news_id");
		getIntent().getStringExtra("house_news_category");
		// Starts with the watcher enabled and an empty draft, so the first typed text is saved
		// into comment.
		changeCommentFlag = true;
		comment = "";
		// 新页面打开时清空评论的评论id
		commentId = "";
		loadHouseNewsDetail();
	}

	@Override
	protected void addListeners() {
		shareIv.setOnClickListener(shareListener);
		hotCommentLv.setOnItemClickListener(commentListener);
		sendCommentIv.setOnClickListener(sendCommentListener);
		commentEt.setOnClickListener(sendCommentListener);
		commentEt.addTextChangedListener(commentWatchListener);
		commentEt.setOnTouchListener(showCommentListener);
		bodySv.setOnTouchListener(hideKeybaordListener);
		backBt.setOnClickListener(backListener);
		hotCommentTopRl.setOnClickListener(moreCommentListener);
		relativeReadLv.setOnItemClickListener(relatedReadListener);

		share_weixin.setOnClickListener(shareWeiXinClickListener);
		share_weixin_circle.setOnClickListener(shareWeiXinCircleClickListener);
		share_qq.setOnClickListener(shareQQClickListener);
		share_qzone.setOnClickListener(shareQZoneClickListener);
	}

	/**
	 * First step of share tracking: registers a share of this article on the given channel and
	 * stores the id the server returns in shareID. If the network check fails, no request is made
	 * and shareID stays null, so any later result is only kept in pendingShareStatus.
	 */
	private void reportShareStart(int channel) {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();

			String user_id = SharedPreferencesUtil.getSetting(context,
					"user_id");
			if (StringUtils.isNotEmpty(user_id)) {
				// A logged-in user sends their stored id; otherwise the literal "0" is sent as
				// uid.
				object.put("uid", user_id);
			} else {
				object.put("uid", "0");// 未登录的用户
			}
			object.put("id", id);// 咨询信息id
			object.put("channel", "news");
			object.put("shareChannel", channel);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.SHARE_ONE, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] header,
								byte[] data) {
							try {
								String content = new String(data, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								if (json.getString("code").equals("200")) {
									String result = json.getString("data");
									org.json.JSONObject newObj = new org.json.JSONObject(result);
									shareID = newObj.getString("id");
									System.out.println("shareId>" + shareID);
									// A result that arrived while this request was in flight is
									// sent now; pendingShareStatus is cleared first so the status
									// is reported only once.
									if (pendingShareStatus != null) {
										int status = pendingShareStatus;
										pendingShareStatus = null;
										reportShareResult(status);
									}
								} else {
									String msg = json.getString("msg");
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
						public void onFailure(int code, Header[] header,
								byte[] content, Throwable error) {
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	/**
	 * Second step of share tracking: reports status 1 for success or 0 for error and cancel
	 * against shareID. Called before shareID exists, it only parks the status and returns without
	 * any network call.
	 */
	private void reportShareResult(int status) {
		if (shareID == null) {
			pendingShareStatus = status;
			return;
		}
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();

			String user_id = SharedPreferencesUtil.getSetting(context,
					"user_id");
			if (StringUtils.isNotEmpty(user_id)) {
				object.put("uid", user_id);
			} else {
				object.put("uid", "0");// 未登录的用户
			}
			// shareID holds the id stored by this share's reportShareStart response; until it arrives the
			// status is kept and sent from that response.
			object.put("id", shareID);
			object.put("sharestatus", status);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.SHARE_TWO, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] header,
								byte[] data) {
							try {
								String content = new String(data, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								// On success the server message is only printed; only a non-200
								// code is shown to the user.
								if (json.getString("code").equals("200")) {
									String msg = json.getString("msg");
									System.out.println("share msg>" + msg);
								} else {
									String msg = json.getString("msg");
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
						public void onFailure(int code, Header[] header,
								byte[] content, Throwable error) {
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	// 回复顶踩复制操作
	private void openCommentToolPop(View view, final int arg2) {
		// Saves the tapped comment's getContent() value in the static commentId, which sendComment
		// sends as "commentid" with the next post.
		final HotComment bean = hotCommentList.get(arg2);
		commentId = bean.getContent();
		postsPop = new CustomPostsPopupWindow(context, R.layout.comment_toolbar);
		int popWidth = postsPop.getWidth();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Centers the popup horizontally, then shifts it left by dimen_8_dip: a 1080 px screen and
		// a 600 px popup give (1080 - 600) / 2 = 240, minus that dimension in pixels.
		int x = (screenWidth - popWidth) / 2
				- (int) getResources().getDimension(R.dimen.dimen_8_dip);
		postsPop.showAtLocation(view, Gravity.CENTER_VERTICAL, x, 0);
		View vPostTabReply = postsPop.getView();
		Button zan = (Button) vPostTabReply.findViewById(R.id.zan_bt);
		Button commentBt = (Button) vPostTabReply.findViewById(R.id.comment_bt);
		Button share = (Button) vPostTabReply.findViewById(R.id.share_bt);
		Button copy = (Button) vPostTabReply.findViewById(R.id.copy_bt);
		Button reply = (Button) vPostTabReply.findViewById(R.id.reply_bt);
		// The reply button is hidden; replying goes through the comment button, which refills the
		// draft and focuses the input.
		reply.setVisibility(View.GONE);

		commentBt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
				if (StringUtils.isNotEmpty(comment)) {
					commentEt.setText(comment);
				}
				commentEt.requestFocus();
				showKeyboard();
			}
		});
		zan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
				// A like is only sent when the comment has a server id, since zanComment posts
				// that id.
				if (StringUtils.isNotEmpty(bean.getId())) {
					zanComment(arg2);
				}
			}
		});
		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
			}
		});
		copy.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				postsPop.dismiss();
				ClipboardManager clip = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(bean.getContent());
				CommonUtil.sendToast(context, "复制成功");
			}
		});
	}

	// 赞评论成功
	private void doSucessZanComment(String result, int arg2) {
		// Updates the count locally instead of reloading: a comment with 5 likes shows 6 after
		// notifyDataSetChanged. The server result string is not read.
		CommonUtil.sendToast(context, "赞评论成功");
		int support = hotCommentList.get(arg2).getSupport() + 1;
		hotCommentList.get(arg2).setSupport(support);
		hotCommentAdapter.notifyDataSetChanged();
	}

	// 赞评论
	private void zanComment(final int arg2) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("id", hotCommentList.get(arg2).getId());
			params.put("data", object.toString());
			HttpUtil.post("news.support", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] header,
								byte[] data) {
							progressDialog.dismiss();
							try {
								String content = new String(data, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								if (json.getString("code").equals("200")) {
									String result = json.getString("data");
									doSucessZanComment(result, arg2);
								} else {
									String msg = json.getString("msg");
									// This specific server message on a non-200 code is handled as
									// a successful like; any other message is only shown as a
									// toast.
									if (msg.equals("没有数据")) {
										doSucessZanComment(msg, arg2);
									} else {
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
						public void onFailure(int code, Header[] header,
								byte[] content, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	// 回复评论监听器
	private ReplyCommentListener replyCommentListener = new ReplyCommentListener() {
		@Override
		public void replyComment(View view, int arg2) {
		}

		@Override
		public void replyZanComment(int arg2) {
			if (AppConfig.getInstance().isLogin()) {
				SharedPreferencesUtil.getSetting(context, "user_id");
				zanComment(arg2);
			} else {
				CommonUtil.sendToast(context, "请登录");
			}
		}
	};

	// 评论点击事件
	private OnItemClickListener commentListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	};

	// 分享点击事件
	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail == null) {
				return;
			}
			if (StringUtils.isNotEmpty(detail.getShareContent())) {
				UMImage image;
				if (StringUtils.isNotEmpty(detail.getSharePic())) {
					image = new UMImage(HouseNewsDetailActivity.this,
							detail.getSharePic());
				} else {
					image = new UMImage(HouseNewsDetailActivity.this,
							R.drawable.app_logo);
				}
				UMWeb web = new UMWeb(detail.getShareUrl());
				web.setTitle(detail.getShareTitle());
				web.setThumb(image);
				web.setDescription(detail.getShareContent());

				share(HouseNewsDetailActivity.this, umShareListener,
						detail.getShareContent(), image, web);
			}
		}
	};

	/**
	 * Callbacks for every share path. onStart opens a new tracking record, and onResult, onError
	 * and onCancel close it with status 1, 0 and 0.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			int shareChannel = 0;// 分享渠道（1:qq空间 2:qq 3:微信朋友圈 4:微信朋友，0其他）
			if (share_media == SHARE_MEDIA.QZONE) {
				shareChannel = 1;
			} else if (share_media == SHARE_MEDIA.QQ) {
				shareChannel = 2;
			} else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
				shareChannel = 3;
			} else if (share_media == SHARE_MEDIA.WEIXIN) {
				shareChannel = 4;
			}
			// reportShareStart registers the share with the server and stores the returned id in shareID;
			// reportShareResult later reports the outcome against that id, so the two calls form one share
			// record.
			shareID = null;
			pendingShareStatus = null;
			reportShareStart(shareChannel);

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(HouseNewsDetailActivity.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			reportShareResult(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(HouseNewsDetailActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			System.out.println("uemng error>>" + t.toString());
			reportShareResult(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(HouseNewsDetailActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};

	// 发表评论点击事件
	private OnClickListener sendCommentListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			AppConfig config = AppConfig.getInstance();
			if (!config.isLogin()) {
				Intent loginIt = new Intent(context, LoginActivity.class);
				startActivityLeft(loginIt);
			} else {
				popu = new HouseNewsPopuWindow(context, popuClick);
				popu.showAtLocation(sendCommentIv, Gravity.BOTTOM, 0, 0);

				showKeyboard();
			}
		}
	};

	// 底部弹出框点击事件
	private OnClickListener popuClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel_btn:
				popu.dismiss();
				break;

			case R.id.post_btn:
				EditText commentEt = (EditText) popu.getContentView()
						.findViewById(R.id.edit_content);
				String content = commentEt.getText().toString();
				// Only an exactly empty string is rejected; whitespace-only text passes this check
				// and is posted.
				if (content.equals("")) {
					CommonUtil.sendToast(context, "评论内容不能为空");
				} else {
					AppConfig config = AppConfig.getInstance();
					// Login is checked again because the session may have ended while the popup
					// was open.
					if (!config.isLogin()) {
						Intent loginIt = new Intent(context, LoginActivity.class);
						startActivityLeft(loginIt);
					} else {
						sendComment(content);
						// The popup closes as soon as the request starts; the sendComment
						// callbacks do not reopen it.
						popu.dismiss();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 发表成功
	private void doSucessSendComment(String result) {
		comment = null;
		commentEt.setText("");
		hideKeyboard();
		commentCount = commentCount + 1;
		commentId = "";
		loadHouseNewsDetail();
	}

	// 发表评论
	private void sendComment(String content) {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("newsid", id);
			object.put("userid", userId);
			object.put("username", userName);
			object.put("content", content);
			if (StringUtils.isNotEmpty(commentId)) {
				object.put("commentid", commentId);
			} else {
				object.put("commentid", "");
			}
			params.put("data", object.toString());
			HttpUtil.post("news.comment", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] header,
								byte[] data) {
							progressDialog.dismiss();
							try {
								String content = new String(data, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								if (json.getString("code").equals("200")) {
									String result = json.getString("data");
									doSucessSendComment(result);
								} else {
									String msg = json.getString("msg");
									// As with likes, this specific non-200 message is handled as a
									// successful post.
									if (msg.equals("没有数据")) {
										doSucessSendComment(msg);
									} else {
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
						public void onFailure(int code, Header[] header,
								byte[] content, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	// 设置房产资讯内容
	private void setHouseNewsDetailInfo() {
		if (StringUtils.isNotEmpty(detail.getTitle())) {
			newsTitleTv.setText(detail.getTitle());
		}

		String source = "";
		String timeString = "";
		if (StringUtils.isNotEmpty(detail.getSource())) {
			source += detail.getSource();
		}
		if (StringUtils.isNotEmpty(detail.getInputTime())) {
			// Source and time are joined by two tabs: source S with time T gives "S\t\tT", no time
			// gives just "S", and no source with a time gives "\t\tT".
			timeString = source + "\t\t" + detail.getInputTime();
		} else {
			timeString = source;
		}
		newsDateTv.setText(timeString);

		if (StringUtils.isNotEmpty(detail.getContent())) {
			// The article HTML arrives Base64-encoded; the decoded bytes go through new
			// String(byte[]), which uses the platform default charset, before loading with a null
			// base URL.
			byte[] content = DatatypeConverter.parseBase64Binary(detail
					.getContent());
			String htmlContent = new String(content);
			newsHtmlWb.loadDataWithBaseURL(null, htmlContent, "text/html",
					"utf-8", null);
		}

		// A null list hides the whole section; an empty list keeps the section visible with no
		// rows.
		if (detail.getRelatedRead() != null) {
			relatedReadList = detail.getRelatedRead();
			RelativeReadItemAdapter adapter = new RelativeReadItemAdapter(
					relatedReadList, context);
			relativeReadLv.setAdapter(adapter);
		} else {
			aboutReadLl.setVisibility(View.GONE);
		}

		if (detail.getHotComment() != null) {
			hotCommentList = detail.getHotComment();
			hotCommentAdapter = new HotCommentItemAdapter(hotCommentList,
					context, 1);
			hotCommentLv.setAdapter(hotCommentAdapter);
			hotCommentAdapter.setReplyCommentListener(replyCommentListener);
			// The comment count is taken from the number of hot comments returned, not from any
			// total the server holds.
			commentCount = hotCommentList.size();
		} else {
			hotCommentLl.setVisibility(View.GONE);
		}
		// Any non-null share picture replaces the Intent's ImageUrl, even when it is an empty
		// string.
		if (detail.getSharePic() != null) {
			ImageUrl = detail.getSharePic();
		}

	}

	// 获取房产资讯详情
	private void doSucessHouseNewsDetail(String result) {
		// detail stays null until this first response is parsed, and the share listeners do
		// nothing until then.
		detail = JSON.parseObject(result, HouseNewsDetail.class);
		setHouseNewsDetailInfo();
	}

	// 获取房产资讯详情
	private void doFailedHouseNewsDetail(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	// 获取房产资讯详情
	private void loadHouseNewsDetail() {
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject object = new JSONObject();
			object.put("id", id);
			params.put("data", object.toString());
			HttpUtil.post(Protocol.HOUSE_NEWS_DETAIL, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] header,
								byte[] data) {
							progressDialog.dismiss();
							try {
								String content = new String(data, "UTF-8");
								org.json.JSONObject json = new org.json.JSONObject(content);
								if (json.getString("code").equals("200")) {
									String result = json.getString("data");
									doSucessHouseNewsDetail(result);
								} else {
									String msg = json.getString("msg");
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
						public void onFailure(int code, Header[] header,
								byte[] content, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	// 显示评论
	private OnTouchListener showCommentListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			commentEt.setText(comment);
			return false;
		}
	};

	// 隐藏键盘
	private OnTouchListener hideKeybaordListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				changeCommentFlag = false;
				commentEt.setText("");
			} else {
				changeCommentFlag = true;
			}
			InputMethodManager imm = (InputMethodManager) HouseNewsDetailActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// Returns false so the ScrollView still gets the event and scrolls.
			return false;
		}
	};

	// 后退按钮事件
	private OnClickListener backListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 评论输入监听器
	private TextWatcher commentWatchListener = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (changeCommentFlag) {
				comment = commentEt.getText().toString();
			}
		}
	};

	// 热点评论分页点击事件(更多评论)
	private OnClickListener moreCommentListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the full comment list for this article, passing the same news id key used by
			// this activity.
			Intent it = new Intent(context, HouseNewsCommentListActivity.class);
			it.putExtra("house_news_id", id);
			startActivityLeft(it);
		}
	};

	// 相关阅读点击事件
	private OnItemClickListener relatedReadListener = new OnItemClickListener() {
		// Opens another instance of this activity for the tapped related article. Inside this
		// method, id is the long row-id parameter, not the news id field, so the news id comes
		// from relatedReadList.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent it = new Intent(context, HouseNewsDetailActivity.class);
			it.putExtra("house_news_id", relatedReadList.get(position).getId());
			it.putExtra("house_news_category", relatedReadList.get(position)
					.getCatname());
			startActivity(it);
		}

	};

	// 微信分享
	private OnClickListener shareWeiXinClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (detail == null) {
				return;
			}

			UMImage image;
			// The share picture URL is used when it is non-empty; otherwise the bundled app logo
			// is used as the thumbnail.
			if (StringUtils.isNotEmpty(detail.getSharePic())) {
				image = new UMImage(HouseNewsDetailActivity.this,
						detail.getSharePic());
			} else {
				image = new UMImage(HouseNewsDetailActivity.this,
						R.drawable.app_logo);
			}
			UMWeb web = new UMWeb(detail.getShareUrl());
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);
			web.setDescription(detail.getShareContent());

			new ShareAction(HouseNewsDetailActivity.this)
					.withText(detail.getShareContent())
					.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image)
					.withMedia(web).setCallback(umShareListener).share();
		}
	};

	/**
	 * WeChat Moments variant of the direct share; it returns early while detail is null, like the
	 * others.
	 */
	private OnClickListener shareWeiXinCircleClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (detail == null) {
				return;
			}
			UMImage image;
			if (StringUtils.isNotEmpty(detail.getSharePic())) {
				image = new UMImage(HouseNewsDetailActivity.this,
						detail.getSharePic());
			} else {
				image = new UMImage(HouseNewsDetailActivity.this,
						R.drawable.app_logo);
			}
			UMWeb web = new UMWeb(detail.getShareUrl());
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);
			web.setDescription(detail.getShareContent());

			new ShareAction(HouseNewsDetailActivity.this)
					.withText(detail.getShareContent())
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image)
					.withMedia(web).setCallback(umShareListener).share();
		}
	};

	/**
	 * QQ variant of the direct share.
	 */
	private OnClickListener shareQQClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (detail == null) {
				return;
			}

			UMImage image;
			if (StringUtils.isNotEmpty(detail.getSharePic())) {
				image = new UMImage(HouseNewsDetailActivity.this,
						detail.getSharePic());
			} else {
				image = new UMImage(HouseNewsDetailActivity.this,
						R.drawable.app_logo);
			}
			UMWeb web = new UMWeb(detail.getShareUrl());
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);
			web.setDescription(detail.getShareContent());

			new ShareAction(HouseNewsDetailActivity.this)
					.withText(detail.getShareContent())
					.setPlatform(SHARE_MEDIA.QQ).withMedia(image)
					.withMedia(web).setCallback(umShareListener).share();
		}
	};

	/**
	 * QZone variant of the direct share.
	 */
	private OnClickListener shareQZoneClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (detail == null) {
				return;
			}
			UMImage image;
			if (StringUtils.isNotEmpty(detail.getSharePic())) {
				image = new UMImage(HouseNewsDetailActivity.this,
						detail.getSharePic());
			} else {
				image = new UMImage(HouseNewsDetailActivity.this,
						R.drawable.app_logo);
			}
			UMWeb web = new UMWeb(detail.getShareUrl());
			web.setTitle(detail.getShareTitle());
			web.setThumb(image);
			web.setDescription(detail.getShareContent());

			new ShareAction(HouseNewsDetailActivity.this)
					.withText(detail.getShareContent())
					.setPlatform(SHARE_MEDIA.QZONE).withMedia(image)
					.withMedia(web).setCallback(umShareListener).share();
		}
	};

	/**
	 * Layout inflated for this screen; every view id looked up in initViews must exist in it.
	 */
	@Override
	protected int getContentLayoutId() {
		return R.layout.house_news_detail;
	}

}
