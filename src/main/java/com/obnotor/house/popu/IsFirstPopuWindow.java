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
 * First of the two first-run guides over the home screen; a tap anywhere on it goes to the
 * caller's listener, which dismisses it and shows the second guide.
 */
public class IsFirstPopuWindow extends PopupWindow {

	public IsFirstPopuWindow(Context context, View.OnClickListener onClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_is_first, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		getContentView().setOnClickListener(onClick);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.danru_anim_style);
	}
}
