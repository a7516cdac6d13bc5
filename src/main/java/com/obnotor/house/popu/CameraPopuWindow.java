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
 * Chooses where a picture comes from: take a photo (paizhao), pick from the gallery (tuku) or
 * cancel. All three clicks go to the caller's listener, which dismisses the window.
 */
public class CameraPopuWindow extends PopupWindow {

	public CameraPopuWindow(Context context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_camera, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		view.findViewById(R.id.paizhao).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.tuku).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancel).setOnClickListener(itemsOnClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.timepopwindow_anim_style);
	}
}
