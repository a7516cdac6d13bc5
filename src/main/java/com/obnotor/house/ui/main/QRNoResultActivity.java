/*
 * Shows a fixed page for scanned codes whose type the scanner does not recognise. Its only action
 * is the top-bar left button, which calls back().
 */
package com.obnotor.house.ui.main;

import android.view.View;
import android.widget.Button;

import com.obnotor.house.R;
import com.obnotor.house.ui.BaseActivity;

public class QRNoResultActivity extends BaseActivity {

	private Button topbar_left_bt;
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_qr_noresult; // 每个页面显示的布局
	}
	@Override
	protected void initViews() {
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
	}
	@Override
	protected void initData() {
		// Loads nothing of its own and defers to BaseActivity.
		super.initData();
	}
	@Override
	protected void addListeners() { // 添加点击事件
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

}
