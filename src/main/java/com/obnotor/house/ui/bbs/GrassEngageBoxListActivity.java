/*
 * Lists the post drafts saved in the local database and opens the chosen draft in
 * ModifyPostsActivity for editing. The list is read again and a new adapter is set in every
 * onResume. That way the screen shows the stored drafts as they are each time it comes back to the
 * front.
 */
package com.obnotor.house.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.GrassEngageBoxAdapter;
import com.obnotor.house.bean.bbs.GrassEngageBox;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.List;

/**
 * 草稿
 */
public class GrassEngageBoxListActivity extends BaseActivity {
	private Topbar topbar;
	private Button backBt;
	private Context context;
	private List<GrassEngageBox> grassEngageBoxList;
	private ListView grassEngageBoxLv;
	private View.OnClickListener backListener = new View.OnClickListener() {
		public void onClick(View v) {
			back();
		}
	};
	
	private AdapterView.OnItemClickListener grassEngageBoxListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// The draft is picked from grassEngageBoxList by row position, so this relies on the
			// adapter showing that same list in the same order. The draft is then passed as a
			// Serializable extra under "grass_engage_box".
			GrassEngageBox grassEngageBox = grassEngageBoxList
					.get(position);
			Intent i = new Intent(context, ModifyPostsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("grass_engage_box", grassEngageBox);
			i.putExtras(bundle);
			startActivityLeft(i);
		}
	};

	@Override
	protected void initViews() {
		topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("我的草稿箱");
		grassEngageBoxLv = (ListView) findViewById(R.id.grass_engage_box_lv);
	}

	@Override
	protected void onResume() {
		// This runs before super.onResume and uses the context field set in initData, so initData
		// must already have run. The database query runs on the UI thread.
		grassEngageBoxList = HouseDao.getInstance().queryGrassEngageBox();		
		GrassEngageBoxAdapter adapter = new GrassEngageBoxAdapter(
				grassEngageBoxList, GrassEngageBoxListActivity.this.context);
		grassEngageBoxLv.setAdapter(adapter);
		super.onResume();
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
	}

	@Override
	protected void addListeners() {
		grassEngageBoxLv.setOnItemClickListener(grassEngageBoxListener);
		backBt.setOnClickListener(backListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.grass_engage_box_list;
	}
}
