/*
 * Shows the comment list for one news item, whose id comes from the launching intent, and lets the
 * user post a comment, reply to one, like one, copy its text or share the news. Each server call
 * sends a JSON object as the single "data" form field, checks for a "code" of "200" in the reply,
 * and passes the reply's "data" string to a doSucess... handler. The static commentId holds the
 * comment being answered: openCommentToolPop sets it, and initData and a successful post clear it,
 * so sendComment sends either a reply or a top-level comment. Sharing makes two requests:
 * reportShareStart when the share begins, which stores shareID, then reportShareResult with 1 or
 * 0. Row actions read hotCommentList, which only doSucessLoadNewsComment fills, so they depend on
 * a finished list load.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.HotCommentItemAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.news.HotComment;
import com.obnotor.house.bean.news.HouseNewsCommentListResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.user.LoginActivity;
import com.obnotor.house.widget.CustomPostsPopupWindow;
import com.obnotor.house.widget.Topbar;
import com.obnotor.house.widget.listener.ReplyCommentListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 新闻评论列表页面
 * 
 */
public class HouseNewsCommentListActivity extends BaseActivity {

	private Button backBt;
	private TextView commentTitleTv;
	private View noDataView;
	private ListView commentLv;
	/**
	 * Static and public, so this one reference is shared by every instance of this screen and can
	 * be reached from other code.
	 */
	public static EditText commentEt;
	private ImageView shareIv;
	private TextView commentCountTv;
	private Button sendCommentIv;
	/**
	 * Set to this activity in initData, and used by the listeners and HTTP callbacks for toasts,
	 * preferences and network checks.
	 */
	private Context context;

	// 新闻id
	private String newsId;
	// 新闻评论列表
	private List<HotComment> hotCommentList;
	// 新闻评论列表适配器
	private HotCommentItemAdapter hotCommentAdapter;
	// 评论数量
	private int commentCount;
	// 评论的评论id
	public static String commentId;

	// 用户id
	private String userId;
	// 获取用户昵称
	private String userName;
	// 评论内容
	private String comment;
	// 分享信息唯一标识
	private String shareID;
	// 分享标题
	private String shareTitle;
	// 分享内容
	private String shareContent;
	// 分享网址
	private String shareUrl;
	// 评论内容是否改变标记
	private boolean changeCommentFlag = true;
	// 评论工具弹出框
	private CustomPostsPopupWindow postsPop;

	@Override
	protected int getContentLayoutId() {
		return R.layout.comment_list;
	}

	/**
	 * addListeners dereferences every view field set here, so these lookups must happen first; the
	 * top bar's left button becomes the back button.
	 */
	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("点评");

		commentTitleTv = (TextView) findViewById(R.id.comment_title_tv);
		commentLv = (ListView) findViewById(R.id.comment_lv);
		noDataView = findViewById(R.id.no_data_view);
		commentCountTv = (TextView) findViewById(R.id.comment_count_tv);
		shareIv = (ImageView) findViewById(R.id.share_iv);
		commentEt = (EditText) findViewById(R.id.comment_et);
		commentEt.setHintTextColor(Color.parseColor("#B5B5B5"));
		sendCommentIv = (Button) findViewById(R.id.send_comment_iv);
	}

	@Override
	protected void initData() {
		// Must be set before loadNewsComment below, which passes context to the network check.
		context = this;
		// 新页面打开时清空评论的评论id
		commentId = "";

		// The extra is not checked; loadNewsComment and every later request, including the reload
		// after posting, use whatever value it returns.
		newsId = getIntent().getStringExtra("house_news_id");
		// 加载新闻评论列表
		loadNewsComment(newsId);
	}

	/**
	 * The touch listener refills the box from the saved comment on every touch, and the watcher
	 * copies edits back into comment, so the two keep the draft in step.
	 */
	@Override
	protected void addListeners() {
		shareIv.setOnClickListener(shareListener);
		sendCommentIv.setOnClickListener(sendCommentListener);
		commentEt.addTextChangedListener(commentWatchListener);
		commentEt.setOnTouchListener(showCommentListener);

		backBt.setOnClickListener(backListener);
	}

	// 分享
	private View.OnClickListener shareListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Nothing is shared until a list load has supplied shareContent; shareUrl is set in
			// the same step, but shareTitle stays null if that reply had no title.
			if (StringUtils.isNotEmpty(shareContent)) {
				UMImage image = new UMImage(HouseNewsCommentListActivity.this,
						R.drawable.app_logo);
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareTitle);
				web.setThumb(image);
				web.setDescription(shareContent);
				// umShareListener is passed along, and its callbacks send the start and result
				// reports.
				share(HouseNewsCommentListActivity.this, umShareListener,
						shareContent, image, web);
			}
		}
	};

	// 获取分享消息唯一标识
	private void reportShareStart(int shareChannel) {
		// 检查网络连接状态
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// The stored id is read fresh here, shadowing the userId field; a missing id is sent
			// as uid 0.
			String userId = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				data.put("uid", userId);
			} else {
				data.put("uid", "0");
			}
			// 新闻id
			data.put("id", newsId);
			data.put("channel", "news");
			// 1：QQ空间 2：QQ好友 3：微信朋友圈 4：微信好友 0：其他
			data.put("shareChannel", shareChannel);
			params.put("data", data.toString());

			// On a 200 reply the nested data object supplies the share id that reportShareResult
			// sends back; any other code shows the server msg, and shareID keeps its old value.
			HttpUtil.post(Protocol.SHARE_ONE, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject root = new org.json.JSONObject(content);
								String code = root.getString("code");
								if (code.equals("200")) {
									String message = root.getString("data");
									org.json.JSONObject data = new org.json.JSONObject(message);
									// 获取分享信息唯一标识
									shareID = data.getString("id");

									System.out.println("shareId>" + shareID);

								} else {
									String failedStr = root.getString("msg");
									CommonUtil.sendToast(context, failedStr);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Transport failures are only logged, so the user sees nothing and
							// shareID is not updated.
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}

	// 加载第二步请求
	private void reportShareResult(int shareStatus) {
		// 检查网络连接状态
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// Same uid rule as in reportShareStart: "0" when no user id is stored.
			String userId = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(userId)) {
				data.put("uid", userId);
			} else {
				data.put("uid", "0");
			}
			data.put("id", shareID);
			// 分享结果状态：1：成功 0：失败
			data.put("sharestatus", shareStatus);
			params.put("data", data.toString());

			// A 200 reply is only logged; any other code shows the server msg as a toast.
			HttpUtil.post(Protocol.SHARE_TWO, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject root = new org.json.JSONObject(content);
								String code = root.getString("code");
								if (code.equals("200")) {
									String message = root.getString("msg");
									System.out.println("share msg>" + message);
								} else {
									String failedStr = root.getString("msg");
									CommonUtil.sendToast(context, failedStr);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			// Any platform other than the four listed constants is reported as channel 0.
			int shareChannel = 0;
			if (platform == SHARE_MEDIA.QZONE) {
				shareChannel = 1;
			} else if (platform == SHARE_MEDIA.QQ) {
				shareChannel = 2;
			} else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				shareChannel = 3;
			} else if (platform == SHARE_MEDIA.WEIXIN) {
				shareChannel = 4;
			}

			// onStart asks the server for a share id and stores it in shareID when the reply
			// comes. reportShareResult later sends whatever shareID holds when the share result arrives.
			// That can still be null, or the id from an earlier share, if this reply has not come
			// back yet.
			reportShareStart(shareChannel);
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(HouseNewsCommentListActivity.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			reportShareResult(1);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(HouseNewsCommentListActivity.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(HouseNewsCommentListActivity.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
			reportShareResult(0);
		}
	};

	private View.OnClickListener sendCommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Reads the box directly into a local that shadows the comment field.
			String comment = commentEt.getText().toString();
			// Only an exactly empty box is rejected; for example "   " passes and is sent as three
			// spaces. A logged-out user is sent to the login screen, and the text stays in the
			// box.
			if (comment.equals("")) {
				CommonUtil.sendToast(context, "评论内容不能为空");
			} else {
				boolean isLoginFlag = AppConfig.getInstance().isLogin();
				if (isLoginFlag) {
					// 发表评论
					sendComment(comment);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityLeft(intent);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener commentListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			openCommentToolPop(view, position);
		}
	};

	// 点击隐藏键盘
	private View.OnTouchListener hideKeybaordListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Down and move events clear the box while changeCommentFlag is false, so the watcher
			// does not overwrite the saved draft; any other action sets the flag back to true.
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				changeCommentFlag = false;
				commentEt.setText("");
			} else {
				changeCommentFlag = true;
			}

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Returning false leaves the touch for the view's own handling as well.
			return false;
		}
	};

	// 显示评论内容
	private View.OnTouchListener showCommentListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs on every touch event, including both the down and the up of one tap, and resets
			// the box to the saved draft; a null draft empties the box. Returning false lets the
			// edit text still take focus.
			commentEt.setText(comment);
			return false;
		}
	};

	// 评论内容监听
	private TextWatcher commentWatchListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// comment follows the edit text only while changeCommentFlag is true. The flag starts
			// true, so typed text is copied into comment.
			if (changeCommentFlag) {
				comment = commentEt.getText().toString();
			}
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 回复评论
	private ReplyCommentListener replyCommentListener = new ReplyCommentListener() {

		@Override
		public void replyComment(View view, int position) {
			// Opens the same tool popup used for the row, with the same position.
			openCommentToolPop(view, position);
		}

		@Override
		public void replyZanComment(int position) {
			// Liking needs a login, but unlike sending a comment, a logged-out user gets only a
			// toast and is not sent to the login screen.
			boolean isLoginFlag = AppConfig.getInstance().isLogin();
			if (isLoginFlag) {
				String userId = SharedPreferencesUtil.getSetting(context,
						"user_id");
				// 评论点赞
				zanComment(position);
			} else {
				CommonUtil.sendToast(context, "请登录");
			}
		}
	};

	// 处理评论点赞逻辑
	private void doSucessZanComment(final String message, int position) {
		CommonUtil.sendToast(context, "赞评论成功");
		// The count is raised on the device only, not reloaded; for example, a support of 7 shows
		// 8 after the adapter refresh.
		int supportCount = hotCommentList.get(position).getSupport();
		// 赞+1
		hotCommentList.get(position).setSupport(supportCount + 1);
		// 刷新
		hotCommentAdapter.notifyDataSetChanged();
	}

	// 评论点赞
	private void zanComment(final int position) {
		// 检查网络连接状态
		if (CommonUtil.checkNetwork(context)) {
			// The dialog is shown here and dismissed first in both callbacks, so it closes even
			// when parsing the reply throws.
			showProgressDialog();

			// position indexes hotCommentList, which must already hold the loaded list.
			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// 评论id
			data.put("id", hotCommentList.get(position).getId());
			params.put("data", data.toString());

			// 点赞
			HttpUtil.post("news.support", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject root = new org.json.JSONObject(content);
								String code = root.getString("code");
								if (code.equals("200")) {
									String message = root.getString("data");
									doSucessZanComment(message, position);
								} else {
									String failedStr = root.getString("msg");
									// A non-200 reply whose msg is exactly this text is still
									// handled as a success, so the like count goes up by one.
									if (failedStr.equals("没有数据")) {
										doSucessZanComment(failedStr, position);
									} else {
										CommonUtil.sendToast(context, failedStr);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}

	// 处理发送评论逻辑
	private void doSucessSendComment(final String message) {
		CommonUtil.sendToast(context, "发表评论成功");
		// 将评论内容清空
		comment = null;
		if (commentEt != null) {
			commentEt.setText("");
		}
		// 隐藏键盘
		hideKeyboard();
		// 评论数量+1
		commentCount += 1;

		// 评论的评论id为空
		commentId = "";

		// 再次加载新闻评论列表，刷新页面
		loadNewsComment(newsId);
	}

	@Override
	protected void onResume() {
		// Reloaded each time the screen resumes, so the next sendComment uses whatever id and name
		// are stored at that time.
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The shared reference is cleared only while it still points to this activity's own view,
		// so a newer instance that already replaced it keeps its box.
		if (commentEt != null && commentEt == findViewById(R.id.comment_et)) {
			commentEt = null;
		}
		super.onDestroy();
	}

	// 发表评论
	private void sendComment(String comment) {
		// 检查网络连接状态
		if (CommonUtil.checkNetwork(context)) {
			// The dialog is dismissed in both callbacks; when the network check fails, nothing is
			// sent and the draft stays.
			showProgressDialog();

			RequestParams params = new RequestParams();
			// userId and userName come from the last onResume, not from the login check in the
			// click handler.
			JSONObject data = new JSONObject();
			// 新闻id
			data.put("newsid", newsId);
			// 用户id
			data.put("userid", userId);
			// 用户Name
			data.put("username", userName);
			// 评论内容
			data.put("content", comment);
			// 被评论的评论id
			if (StringUtils.isNotEmpty(commentId)) {
				// Null and empty commentId both become an empty string, so the commentid field is
				// always present in the request.
				data.put("commentid", commentId);
			} else {
				data.put("commentid", "");
			}
			params.put("data", data.toString());

			HttpUtil.post("news.comment", params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject root = new org.json.JSONObject(content);
								String code = root.getString("code");
								if (code.equals("200")) {
									String message = root.getString("data");
									doSucessSendComment(message);
								} else {
									String failedStr = root.getString("msg");
									// As with likes, a non-200 reply with exactly this msg is
									// handled as a successful post, which clears the draft and
									// reloads the list.
									if (failedStr.equals("没有数据")) {
										doSucessSendComment(failedStr);
									} else {
										CommonUtil.sendToast(context, failedStr);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}

	// 打开评论工具栏弹出框
	private void openCommentToolPop(View view, final int position) {
		// commentId is set before any button is chosen, so it stays set after a like, copy or
		// share too, and the next post still carries it.
		final HotComment bean = hotCommentList.get(position);
		// 记录点击的评论（取评论id）
		commentId = bean.getId();

		// A new popup is built on each open and replaces postsPop; every button handler dismisses
		// whatever postsPop then refers to.
		postsPop = new CustomPostsPopupWindow(context, R.layout.comment_toolbar);

		// 获取子View宽高
		int childWidth = postsPop.getWidth();
		// 获取X轴偏移量
		int xOffset = (getResources().getDisplayMetrics().widthPixels - childWidth)
				/ 2 - (int) getResources().getDimension(R.dimen.dimen_8_dip);

		// 获取子View高度
		int childHeight = postsPop.getHeight();
		// 获取Y轴偏移量
		int yOffet = view.getHeight() / 2;
		// xOffset centers the popup across the screen, shifted left by an 8dip dimension; for
		// example, a 1080 px screen and a 600 px popup give 240 px minus that dimension.
		// Vertically it is centered with no offset.
		postsPop.showAtLocation(view, Gravity.CENTER_VERTICAL, xOffset, 0);
		// 获得子View
		View postsView = postsPop.getView();
		// 赞
		Button zanBt = (Button) postsView.findViewById(R.id.zan_bt);
		// 评论
		Button commentBt = (Button) postsView.findViewById(R.id.comment_bt);
		// 分享
		Button shareBt = (Button) postsView.findViewById(R.id.share_bt);
		// 复制
		Button copyBt = (Button) postsView.findViewById(R.id.copy_bt);
		// 回复
		Button replyBt = (Button) postsView.findViewById(R.id.reply_bt);
		// With the reply button hidden, the comment button is the path to a reply, and commentId
		// is already set for it.
		replyBt.setVisibility(View.GONE);

		// 评论按钮监听器
		commentBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				postsPop.dismiss();
				// A saved draft is put back before focusing, so text typed before the popup opened
				// is kept for the reply.
				if (StringUtils.isNotEmpty(comment)) {
					commentEt.setText(comment);
				}

				commentEt.requestFocus();
				showKeyboard();
			}
		});

		// 赞按钮监听器
		zanBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				postsPop.dismiss();
				// Liking is skipped when the comment has no id.
				if (StringUtils.isNotEmpty(bean.getId())) {
					// 点赞
					zanComment(position);
				}
			}
		});

		// 分享按钮监听器
		shareBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				postsPop.dismiss();
				// Shares the news, not the comment, with the same title, url and text as the share
				// icon, but without the shareContent check made there.
				UMImage image = new UMImage(HouseNewsCommentListActivity.this,
						R.drawable.app_logo);
				UMWeb web = new UMWeb(shareUrl);
				web.setTitle(shareTitle);
				web.setThumb(image);
				web.setDescription(shareContent);
				share(HouseNewsCommentListActivity.this, umShareListener,
						shareContent, image, web);
			}
		});

		// 复制按钮监听器
		copyBt.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				postsPop.dismiss();
				// 得到剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Puts the comment's own text on the clipboard, not the draft in the box.
				cmb.setText(bean.getContent());
				CommonUtil.sendToast(context, "复制成功");
			}
		});

	}

	// 处理新闻评论列表逻辑
	private void doSucessLoadNewsComment(final String message) {
		// Share fields change only when the reply carries share text, so an empty value keeps the
		// share data from the previous load.
		HouseNewsCommentListResult result = JSON.parseObject(message,
				HouseNewsCommentListResult.class);
		if (StringUtils.isNotEmpty(result.getShareContent())) {
			shareContent = result.getShareContent();
			shareUrl = result.getShareUrl();
		}

		// Each successful load builds a fresh adapter, and the reply listener is attached after
		// setAdapter. A null or empty list shows the no-data view and leaves the previous
		// hotCommentList in place.
		if (result.getList() != null && result.getList().size() > 0) {
			commentLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

			hotCommentList = result.getList();
			hotCommentAdapter = new HotCommentItemAdapter(hotCommentList,
					context, 2);
			commentLv.setAdapter(hotCommentAdapter);
			hotCommentAdapter.setReplyCommentListener(replyCommentListener);
		} else {
			commentLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}

		// An empty title keeps both the shown title and shareTitle from before.
		if (StringUtils.isNotEmpty(result.getTitle())) {
			commentTitleTv.setText(result.getTitle());
			shareTitle = result.getTitle();
		}
	}

	// 加载新闻评论列表异常
	private void doFailedLoadNewsComment(String message) {
		// Shows the message, closes the dialog and swaps the list for the no-data view.
		CommonUtil.sendToast(context, message);
		progressDialog.dismiss();

		commentLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}

	// 加载新闻评论列表
	private void loadNewsComment(String newsId) {
		// 检查网络连接状态
		if (CommonUtil.checkNetwork(context)) {
			// When the network check fails, no request is made and the screen keeps its current
			// list or empty state.
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject data = new JSONObject();
			// 新闻id
			data.put("id", newsId);
			params.put("data", data.toString());

			HttpUtil.post(Protocol.NEWS_COMMENT_LIST, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Dismissed before parsing, so the dialog closes even when the reply
							// is not valid JSON.
							progressDialog.dismiss();
							try {
								String content = new String(responseBody,
										"UTF-8");
								org.json.JSONObject root = new org.json.JSONObject(content);
								String code = root.getString("code");
								if (code.equals("200")) {
									String message = root.getString("data");
									doSucessLoadNewsComment(message);
								} else {
									String failedStr = root.getString("msg");
									// A non-200 reply only shows the server msg; the list and
									// no-data view stay as they were.
									CommonUtil.sendToast(context, failedStr);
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Transport failures close the dialog and are only logged, leaving the
							// screen unchanged.
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}
}
