/*
 * Shows the communities passed in by the launching intent, sorted by the first letter of their
 * pinyin, and lets the user pick one as their community. A side letter bar jumps the list to the
 * first entry for a letter. initData builds and sorts the list, then shows the community name
 * saved for the current city. A logged-in user's pick is sent to the server after a confirmation
 * dialog. A logged-out user's pick is only saved locally. Both paths store the id and name under
 * the city key, open CommunityBbsActivity and close this screen.
 */
package com.obnotor.house.ui.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.SortCommunityAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.bean.bbs.SortCommunity;
import com.obnotor.house.common.CharacterParser;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.sortlistview.PinyinComparator;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.SideBar;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class SettingCommunityActivity extends BaseActivity {
	private ListView sortCommunityLv;
	private SideBar sideBar;
	private TextView dialog, settingCommunityNameTv;
	private Context context;
	private SortCommunityAdapter sortCommunityAdapter;
	private Button backBt;
	/**
	 * Holds only entries whose pinyin starts with A-Z, already sorted. The adapter gets this same
	 * list, so adapter positions and list indexes match.
	 */
	private List<SortCommunity> communityList;
	private CharacterParser characterParser;// 汉字转换成拼音的类
	private PinyinComparator pinyinComparator;// 根据拼音来排列ListView里面的数据类
	private String uid;

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("更多社区");
		settingCommunityNameTv = (TextView) findViewById(R.id.setting_community_name_tv);
		sortCommunityLv = (ListView) findViewById(R.id.community_lv);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		// The side bar shows the letter being touched in this TextView.
		sideBar.setTextView(dialog);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.setting_community;
	}

	@Override
	protected void initData() {
		context = this.getApplicationContext();
		uid = SharedPreferencesUtil.getSetting(context, "user_id");
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// The extra must be a parcelable list of HouseBean. It is turned into SortCommunity
		// entries before sorting, and entries without a Latin initial are dropped.
		communityList = filledData(this.getIntent().getParcelableArrayListExtra(
				"community_list"));

		// 根据a-z进行排序源数据
		Collections.sort(communityList, pinyinComparator);
		sortCommunityAdapter = new SortCommunityAdapter(SettingCommunityActivity.this,
				communityList);
		sortCommunityLv.setAdapter(sortCommunityAdapter);
		
		String city_name = SharedPreferencesUtil.getSetting(context, "city_name");
		// With no saved city, the default city name is used as the key. The same fallback is
		// repeated wherever a community is saved, so reads and writes use the same key.
		if(StringUtils.isEmpty(city_name)){
			city_name ="连云港";
		}
		// The community name is stored per city. An empty value shows the "not set" text.
		String community_name = SharedPreferencesUtil.getCommunityNameSetting(context, city_name);
		if(StringUtils.isNotEmpty(community_name)){
			settingCommunityNameTv.setText(community_name);
		}else{
			settingCommunityNameTv.setText("未设置");
		}
	}
	/**
	 * 为ListView填充数据，只保留拼音首字母为A-Z的小区
	 * 
	 * @param communityList
	 * @return
	 */
	private List<SortCommunity> filledData(List<HouseBean> communityList) {
		// Each name's pinyin gives an upper-case first letter. A name whose pinyin starts with "l"
		// gets "L" and is kept. A first character of "1" fails the [A-Z] match, so that community
		// is left out of the result.
		List<SortCommunity> mSortList = new ArrayList<SortCommunity>();

		for (HouseBean community : communityList) {
			SortCommunity sortCommunity = new SortCommunity();
			sortCommunity.setName(community.getName());
			sortCommunity.setId(community.getId());
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(community.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			if (sortString.matches("[A-Z]")) {
				sortCommunity.setSortLetters(sortString.toUpperCase());
				mSortList.add(sortCommunity);
			}
		}
		return mSortList;

	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		sortCommunityLv.setOnItemClickListener(communityListener);
		sideBar.setOnTouchingLetterChangedListener(letterChangeListener);

	}

	private AdapterView.OnItemClickListener communityListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
			final SortCommunity sortCommunity = (SortCommunity) sortCommunityAdapter
					.getItem(position);
			// For a logged-in user the adapter marks the tapped row right away, but the server is
			// asked only after the dialog is confirmed.
			if (AppConfig.getInstance().isLogin()) {
				sortCommunityAdapter.setSettingCommunityId(sortCommunity.getId());
				confirmSettingCommunityDialog(sortCommunity.getId(), position);
			} else {
				AppConfig.getInstance().setCommunityName(sortCommunity.getName());
				String city_name = SharedPreferencesUtil.getSetting(context, "city_name");
				if(StringUtils.isEmpty(city_name)){
					city_name ="连云港";
				}
				// Same keys that settingCommunity writes on success, so either path leaves the
				// same stored selection.
				SharedPreferencesUtil.setCommunityIdSetting(context, city_name, sortCommunity.getId());
				SharedPreferencesUtil.setCommunityNameSetting(context, city_name, sortCommunity.getName());
				Intent bbsIntent = new Intent(context, CommunityBbsActivity.class);
				bbsIntent.putExtra("bbs_fid", sortCommunity.getId());
				bbsIntent.putExtra("bbs_fname", sortCommunity.getName());
				bbsIntent.putExtra("set_bbs", true);
				startActivity(bbsIntent);
				// Finishing removes this screen, so going back from the forum skips the picker.
				finish();
			}
		}
	};

	private View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	// 根据右边导航条拖动滚动listview效果
	private SideBar.OnTouchingLetterChangedListener letterChangeListener = new SideBar.OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			// 该字母首次出现的位置
			int position = sortCommunityAdapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				sortCommunityLv.setSelection(position);
			}

		}
	};

	/**
	 * 显示确认设置小区的Dialog
	 */
	private void confirmSettingCommunityDialog(final String communityId, final int position) {
		// Built on the activity rather than the application context, because a dialog needs an
		// activity window.
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SettingCommunityActivity.this);
		dialogBuilder.setTitle("提示");
		dialogBuilder.setMessage("是否设置选中的小区为您的小区 ");
		dialogBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				settingCommunity(communityId, position);
			}
		});
		dialogBuilder.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = dialogBuilder.create();
		// Only the two buttons can close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 设置用户的小区
	 */
	private void settingCommunity(final String id, final int position) {
		// Without a network nothing happens: no request, no progress dialog and no message.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams requestParams = new RequestParams();
			JSONObject params = new JSONObject();
			params.put("userid", uid);
			params.put("type", "6");
			params.put("id", id);
			// The server receives one form field, "data", holding the JSON text.
			requestParams.put("data", params.toString());
			HttpUtil.post(Protocol.ADD_COLLECT_HOUSE, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							progressDialog.dismiss();
							try {
								org.json.JSONObject response = new org.json.JSONObject(new String(responseBody,
										"UTF-8"));
								// The code is compared as the string "200". Any other code shows
								// the server's "msg" as a toast and keeps this screen open.
								if (response.getString("code").equals("200")) {
									sortCommunityAdapter.setSettingCommunityId(id);
									// Uses the position captured when the row was tapped. The
									// result is correct only while the adapter list is unchanged.
									SortCommunity community = (SortCommunity) sortCommunityAdapter
											.getItem(position);
									AppConfig.getInstance().setCommunityName(community.getName());
									String city_name = SharedPreferencesUtil.getSetting(context, "city_name");
									if(StringUtils.isEmpty(city_name)){
										city_name ="连云港";
									}
									SharedPreferencesUtil.setCommunityIdSetting(context, city_name, community.getId());
									SharedPreferencesUtil.setCommunityNameSetting(context, city_name, community
											.getName());
									Intent bbsIntent = new Intent(context,
											CommunityBbsActivity.class);
									bbsIntent.putExtra("bbs_fid", community.getId());
									bbsIntent.putExtra("bbs_fname", community.getName());
									bbsIntent.putExtra("set_bbs", true);
									startActivity(bbsIntent);
									SettingCommunityActivity.this.finish();
								} else {
									String msg = response.getString("msg");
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
							// A failed request only closes the progress dialog. No message is
							// shown to the user.
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});
		}
	}
}
