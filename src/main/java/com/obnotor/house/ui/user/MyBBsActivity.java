/*
 * Shows the logged-in user's forum profile screen. Start-up first fills the avatar and name from
 * intent extras. It then sends two independent POST requests whose callbacks may arrive in either
 * order: a profile request, whose response fills the count views and saves the user's community
 * per city, and a forum index request, whose community list is kept in a field. The click
 * listeners open sibling screens, and the community row does nothing until the profile response
 * has set userInfo. initViews must run before addListeners and initData, because both read the
 * view fields it assigns.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.HouseListBean;
import com.obnotor.house.bean.bbs.BbsListResult;
import com.obnotor.house.bean.bbs.UserBbs;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.bbs.GrassEngageBoxListActivity;
import com.obnotor.house.widget.CircleImageView;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * @Description: 我的论坛
 * 
 */
public class MyBBsActivity extends BaseActivity{
	/**
	 * Read from the "user_id" preference in initData and sent as "uid" in the profile request.
	 */
	private String uid;
	private Context context;
	/**
	 * Stays null until a profile response carries a user info object; setCommunityListener returns
	 * early while it is null.
	 */
	private UserBbs.UserInfo userInfo;
    private TextView the_shequ;
    private TextView zhuti_num;
    private TextView huitie_num;
    private LinearLayout my_caogaoxiang;
    private TextView level_num;
    private TextView favorite_num;
    private TextView comment_num;
    private Button backBt;
	private String headImage;
	private String userName;
	private CircleImageView head_iv;
	private TextView username_tv;
	/**
	 * Nothing in this class assigns it, so it keeps the int default 0, which is what the profile
	 * request sends as "type".
	 */
	private int postsType;
	private LinearLayout discount_ll;
	/**
	 * Assigned only when an index response carries a community list; otherwise it keeps its
	 * previous value, which is null at first.
	 */
	private List<HouseListBean> communityList;
	private LinearLayout my_zhuti;
	private LinearLayout my_huifu;
	private LinearLayout my_shoucang;
	private LinearLayout my_dianping;
	@Override
	protected void addListeners() {
		// Each field used here is found in initViews, so a view missing from the layout would
		// throw here.
		backBt.setOnClickListener(backListener);
		discount_ll.setOnClickListener(setCommunityListener);
		my_zhuti.setOnClickListener(ZhuTiClickListener);
		my_huifu.setOnClickListener(ReplyClickListener);
		my_shoucang.setOnClickListener(CollectClickListener);
		my_caogaoxiang.setOnClickListener(grassEngageBoxListener);
		my_dianping.setOnClickListener(DianPingClickListener);
	}

	@Override
	protected void initData() {
		// The application context is used for preferences, toasts and the intents built by the
		// listeners.
		context = getApplicationContext();
		userName = getIntent().getStringExtra("userName");
		headImage = getIntent().getStringExtra("headImage");
		// Must be read before loadUserBbs, which puts it in the request body.
		uid = SharedPreferencesUtil.getSetting(context, "user_id");
		setImageAndName();
		loadUserBbs();
		// Channel "1" is fixed; this request shows no progress dialog and does not wait for the
		// profile request.
		loadBbsIndex("1");
	}

	private void setImageAndName() {
		// A null or empty extra leaves the layout's default picture or text in place.
		if (StringUtils.isNotEmpty(headImage)) {
			head_iv.loadPic(headImage);
		}
		if (StringUtils.isNotEmpty(userName)) {
			username_tv.setText(userName);
		}
	}

	private void loadUserBbs() {
		// When checkNetwork returns false, no request is sent and the views keep their layout
		// values.
		if (CommonUtil.checkNetwork(context)) {
			// Both callbacks dismiss the dialog before parsing, so a parse error still closes it.
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			json.put("type", postsType);
			json.put("uid", uid);
			// The server receives a single form field "data" whose value is JSON text, for example
			// {"type":0,"uid":"<stored id>"}.
			params.put("data", json.toString());
			HttpUtil.post(Protocol.USER_BBS, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String returnStr = null;
								returnStr = new String(responseBody, "UTF-8");
								org.json.JSONObject rJson = new org.json.JSONObject(returnStr);
								// Only the string code "200" counts as success; a missing key
								// makes getString throw JSONException, which is caught below and
								// only logged.
								if (rJson.getString("code").equals("200")) {
									String data = rJson.getString("data");
									// The "data" value is passed on as raw JSON text and mapped to
									// UserBbs with fastjson.
									doSucessLoadUserBbs(data);
								} else {
									String msg = rJson.getString("msg");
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}
	/**
	 * 加载bbs首页数据
	 */
	private void loadBbsIndex(String channel) {
		if (CommonUtil.checkNetwork(context)) {
			RequestParams params = new RequestParams();
			JSONObject json = new JSONObject();
			// The page size goes out as the string "10" and the offset as the number 1, so only
			// the first page is requested.
			json.put("pagesize", "10");
			json.put("offset", 1);
			if (StringUtils.isNotEmpty(channel)) {
				json.put("channel", channel);
			}
			String userid = SharedPreferencesUtil.getSetting(context, "user_id");
			// The user id is added only when one is stored, so a request without a logged-in id
			// omits the key.
			if (StringUtils.isNotEmpty(userid)) {
				json.put("userid", userid);
			}
			params.put("data", json.toString());
			HttpUtil.post(Protocol.BBS_INDEX, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								String returnStr = null;
								returnStr = new String(responseBody, "UTF-8");
								org.json.JSONObject rJson = new org.json.JSONObject(returnStr);
								if (rJson.getString("code").equals("200")) {
									BbsListResult result = JSON.parseObject(
											rJson.getString("data"),
											BbsListResult.class);
									// A response without a community list leaves communityList
									// unchanged.
									if (result.getCommunity() != null) {
										communityList = result
												.getCommunity();
									}
								} else {
									String msg = rJson.getString("msg");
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
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}
	private void doSucessLoadUserBbs(String data) {
		UserBbs userBbs = JSON.parseObject(data, UserBbs.class);
		setUserBbsInfo(userBbs);
	}

	private void doFailedLoadUserBbs(String msg) {
		CommonUtil.sendToast(context, msg);
		progressDialog.dismiss();
	}

	private void setUserBbsInfo(UserBbs userBbs) {
		// Without user info in the response, no view is changed and userInfo stays as it was.
		if (userBbs.getUserInfo() != null) {
			userInfo = userBbs.getUserInfo();
			// The community id and name are saved only together with the shown community text, so
			// the two stay paired per city.
			if (StringUtils.isNotEmpty(userInfo.getCommunity())) {
				the_shequ.setText(userInfo.getCommunity());
				String cityName = SharedPreferencesUtil.getSetting(context,
						"city_name");
				// When no city is stored, a fixed default city name is used as the key, so the
				// community is saved under that city.
				if (StringUtils.isEmpty(cityName)) {
					cityName = "连云港";
				}
				SharedPreferencesUtil.setCommunityIdSetting(context, cityName,
						userInfo.getCommunityId());
				SharedPreferencesUtil.setCommunityNameSetting(context, cityName,
						userInfo.getCommunity());
			}
			if (StringUtils.isNotEmpty(userInfo.getThreads())) {
				zhuti_num.setText(userInfo.getThreads());
			}
			if (StringUtils.isNotEmpty(userInfo.getPosts())) {
				huitie_num.setText(userInfo.getPosts());
			}
			// The level is the only count given a "0" fallback; the other counts keep their layout
			// text when empty.
			if (StringUtils.isNotEmpty(userInfo.getUserRate())) {
				level_num.setText(userInfo.getUserRate());
			} else {
				level_num.setText("0");
			}
			if (StringUtils.isNotEmpty(userInfo.getComments())) {
				comment_num.setText(userInfo.getComments());
			}
			if (StringUtils.isNotEmpty(userInfo.getFavorite())) {
				favorite_num.setText(userInfo.getFavorite());
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_my_bbs;
	}

	@Override
	protected void initViews() {
		// The right-hand title of the shared top bar is hidden on this screen.
		TextView title_tv = (TextView) findViewById(R.id.topbar_right_title_tv);
		title_tv.setVisibility(View.GONE);
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		// The top bar's left button serves as back and gets backListener in addListeners.
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的论坛");
		
		head_iv = (CircleImageView)findViewById(R.id.head_iv);
		username_tv = (TextView)findViewById(R.id.username_tv);
		the_shequ = (TextView)findViewById(R.id.the_shequ);
		zhuti_num = (TextView)findViewById(R.id.zhuti_num);
		huitie_num = (TextView)findViewById(R.id.huitie_num);
		
		discount_ll = (LinearLayout)findViewById(R.id.discount_ll);
		my_zhuti = (LinearLayout)findViewById(R.id.my_zhuti);
		my_huifu = (LinearLayout)findViewById(R.id.my_huifu);
		my_shoucang = (LinearLayout)findViewById(R.id.my_shoucang);
		my_caogaoxiang = (LinearLayout)findViewById(R.id.my_caogaoxiang);
		my_dianping = (LinearLayout)findViewById(R.id.my_dianping);
		
		level_num = (TextView) findViewById(R.id.level_num);
		favorite_num = (TextView) findViewById(R.id.favorite_num);
		comment_num = (TextView) findViewById(R.id.comment_num);
	}

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}

	};
	/**
	 * @Description: 设置我的小区
	 * 
	 */
	private View.OnClickListener setCommunityListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HouseBean houseBean = null;
			if (communityList != null && !communityList.isEmpty()) {
				houseBean = communityList.get(0).getMenu().get(0);
			}
			// The target screen gets the community from the last profile response, so nothing
			// opens before one has come. set_bbs true opens it to set the user's community.
			if (userInfo == null) {
				return;
			}
			Intent intent = new Intent(context, CommunityBbsActivity.class);
			// The target screen receives the community id and name from the last profile response.
			intent.putExtra("bbs_fid", userInfo.getCommunityId());
			intent.putExtra("bbs_fname", userInfo.getCommunity());
			intent.putExtra("set_bbs", true);
			startActivityLeft(intent);
		}
	};
	/**
	 * @Description:我的主题
	 * 
	 */
	private View.OnClickListener ZhuTiClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the user's threads screen with no extras.
			Intent ZhuTi = new Intent(context,
					MyThemeActivity.class);
			startActivityLeft(ZhuTi);
		}
	};
	/**
	 * @Description:我的回复
	 * 
	 */
	private View.OnClickListener ReplyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyReplyActivity.class);
			// MyReplyActivity serves two lists; this listener passes 1 and DianPingClickListener
			// passes 2 under the same key.
			intent.putExtra("ReplyOrDianPing", 1);
			startActivityLeft(intent);
		}
	};
	/**
	 * @Description:我的点评
	 */
	private View.OnClickListener DianPingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, MyReplyActivity.class);
			intent.putExtra("ReplyOrDianPing", 2);
			startActivityLeft(intent);
		}
	};

	/**
	 * @Description:我的收藏
	 * 
	 */
	private View.OnClickListener CollectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent collect = new Intent(context, MyCollectActivity.class);
			startActivityLeft(collect);
		}
	};

	/**
	 * @Description:草稿箱
	 * 
	 */
	private View.OnClickListener grassEngageBoxListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the drafts list with no extras.
			Intent it = new Intent(context, GrassEngageBoxListActivity.class);
			startActivityLeft(it);
		}
	};
}
