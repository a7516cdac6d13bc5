/*
 * Shows the community saved for the user's city and offers a button that opens
 * SettingCommunityActivity to pick another. The community list from the launching intent is stored
 * in initData and passed on unchanged, under the same "community_list" key, when the button is
 * pressed. onResume rereads preferences each time the screen returns, so the label shows whatever
 * is saved at that moment.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class NoSettingCommunityActivity extends BaseActivity {
	private Button backBt;
	private Button settingCommunityBt;
	private TextView communityNameTv;
	
	private List<HouseBean> communityList;
	
	/**
	 * Application context set in initData. onResume and the settings listener both read it, so it
	 * is null until initData has run.
	 */
	private Context context;
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.no_setting_community;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的社区");
		
		settingCommunityBt = (Button) findViewById(R.id.setting_community_bt);
		communityNameTv = (TextView) findViewById(R.id.community_name_tv);
	}
	
	@Override
	protected void onResume() {
		String cityName = SharedPreferencesUtil.getSetting(context, "city_name");
		
		// fall back to the default city when none has been chosen
		if(StringUtils.isEmpty(cityName)){
			cityName = "连云港";
		}
		String communityName = SharedPreferencesUtil.getCommunityNameSetting(context,cityName);
		// When nothing is saved for the city, the label is left untouched and keeps its layout
		// text.
		if(StringUtils.isNotEmpty(communityName)){
			communityNameTv.setText("当前小区:\t\t" + communityName);
		}
		super.onResume();
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// May be null when the launching intent carried no list, in which case null is passed on.
		communityList = getIntent().getParcelableArrayListExtra("community_list");
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		settingCommunityBt.setOnClickListener(settingCommunityListener);
	}
	
	private OnClickListener backListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			back();
		}
	};
	
	private OnClickListener settingCommunityListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent=new Intent(context,SettingCommunityActivity.class);
			Bundle data = new Bundle();
			// The cast holds because the value came from getParcelableArrayListExtra, which
			// returns an ArrayList.
			data.putParcelableArrayList("community_list", (ArrayList<? extends Parcelable>) communityList);
			intent.putExtras(data);
			startActivityLeft(intent);
		}
	};
}
