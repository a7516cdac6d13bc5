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
 * Drop-down chooser of what to search: new houses (xinfang), second-hand (ershoufang) or rentals
 * (zufang); the clicks go to the caller's listener.
 */
public class SearchPopuWindow extends PopupWindow {

	public SearchPopuWindow(Context context, View.OnClickListener onClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_search, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.xinfang).setOnClickListener(onClick);
		view.findViewById(R.id.ershoufang).setOnClickListener(onClick);
		view.findViewById(R.id.zufang).setOnClickListener(onClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
