/*
 * Reuses PropertyListActivity with a different title and no search bar.
 */
package com.obnotor.house.ui.property;

import android.view.View;

/**
 * 首页“新盘”入口：楼盘列表，不带搜索和筛选
 */
public class NewPropertyListActivity extends PropertyListActivity {

	@Override
	protected void initViews() {
		super.initViews();
		topbar.setToolbarCentreText("新盘");
		// Hidden before the parent's initData runs, so loadHotSearch is skipped and the list loads
		// with no keyword or filter.
		searchLl.setVisibility(View.GONE);
	}
}
