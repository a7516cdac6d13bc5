/*
 * Shows the board categories sent by the caller as a list and returns the tapped row's position as
 * the activity result. initViews finds the widgets, initData fills the list from the
 * "bbs_nav_list" extra, and addListeners wires the back button and row taps. initData and
 * addListeners use the views, so initViews must run before both of them.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.adapter.HouseCommonAdapter;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.List;

/**
 * bbs板块选择
 */
public class BbsNavActivity extends BaseActivity {
	/**
	 * topbar
	 */
	private Topbar topbar;
	/**
	 * 返回按钮
	 */
	private Button backBt;
	/**
	 * 板块导航列表
	 */
	private List<HouseBean> list;
	/**
	 * 导航listview
	 */
	private ListView listLv;
	private Context context;

	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};

	private AdapterView.OnItemClickListener bbsNavListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent i = new Intent();
			// Only the clicked position is returned, with result code 1, and not the bean itself.
			// The caller maps it back to its own list, so the row order here must match the list
			// it sent.
			i.putExtra("bbs_nav_index", position);
			setResult(1, i);
			back();
		}
	};

	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		listLv = (ListView) findViewById(R.id.params_lv);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		topbar.setToolbarCentreText("栏目分类");
		list = getIntent().getParcelableArrayListExtra("bbs_nav_list");

		HouseCommonAdapter adapter = new HouseCommonAdapter(list, context);
		listLv.setAdapter(adapter);
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(backListener);
		listLv.setOnItemClickListener(bbsNavListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.housing_stock_param;
	}
}
