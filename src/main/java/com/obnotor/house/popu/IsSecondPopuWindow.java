package com.obnotor.house.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obnotor.house.R;

/**
 * Second first-run guide over the home screen; a tap anywhere closes it (the caller's dismiss
 * listener then records that the guides were seen).
 */
public class IsSecondPopuWindow extends PopupWindow {

	public IsSecondPopuWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_is_second, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.danru_anim_style);
	}
}
