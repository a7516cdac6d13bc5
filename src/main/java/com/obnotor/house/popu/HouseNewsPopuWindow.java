/*
 * Inflates the comment layout into a focusable window as wide as the screen and sends both buttons
 * to one listener. The window also gives the edit box focus.
 */
package com.obnotor.house.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obnotor.house.R;

/**
 * Comment box at the bottom of a page: post_btn and cancel_btn go to the caller's listener, which
 * reads edit_content through getContentView().
 */
public class HouseNewsPopuWindow extends PopupWindow {

	public HouseNewsPopuWindow(Context context, View.OnClickListener onClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_house_news, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.post_btn).setOnClickListener(onClick);
		view.findViewById(R.id.cancel_btn).setOnClickListener(onClick);
		view.findViewById(R.id.edit_content).requestFocus();
		setOutsideTouchable(true);
		// Black at alpha 0xb0 (176 of 255) is drawn behind the layout.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.timepopwindow_anim_style);
		// The window resizes when the soft keyboard opens, so the edit box stays above it.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
}
