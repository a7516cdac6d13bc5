package com.obnotor.house.widget;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotor.house.R;

/**
 * 公共标题栏：包装界面中引入的标题栏布局（house_topbar），提供其中的按钮和标题
 */
public class Topbar {
	private Button leftBt;
	private TextView titleTv;
	private RelativeLayout rightRl;
	private TextView rightTitleTv;
	private Button rightBt;

	public Topbar(View topbar) {
		leftBt = (Button) topbar.findViewById(R.id.topbar_left_bt);
		titleTv = (TextView) topbar.findViewById(R.id.topbar_title_tv);
		rightRl = (RelativeLayout) topbar.findViewById(R.id.topbar_right_rl);
		rightTitleTv = (TextView) topbar.findViewById(R.id.topbar_right_title_tv);
		rightBt = (Button) topbar.findViewById(R.id.topbar_right_bt);
	}

	public Button getLeftBt() {
		return leftBt;
	}

	public Button getRightBt() {
		return rightBt;
	}

	public RelativeLayout getRightRl() {
		return rightRl;
	}

	public TextView getRightTitleTv() {
		return rightTitleTv;
	}

	public void setToolbarCentreText(String text) {
		titleTv.setText(text);
	}
}
