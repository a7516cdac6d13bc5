/*
 * Inflates a layout into a popup sized exactly to its measured content, so the caller can read
 * getWidth() to position it.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.PopupWindow;

/**
 * 帖子/评论的操作条弹窗：内容为给定的布局，大小按内容测量（调用方用getWidth()居中），点外面关闭
 */
public class CustomPostsPopupWindow extends PopupWindow {
	private View view;

	public CustomPostsPopupWindow(Context context, int layoutId) {
		super(context);
		view = LayoutInflater.from(context).inflate(layoutId, null);
		setContentView(view);
		// UNSPECIFIED in both directions lets the content report its natural size before the popup
		// has a window.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setWidth(view.getMeasuredWidth());
		setHeight(view.getMeasuredHeight());
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background, even a transparent one, lets outside touches and the back key
		// dismiss the popup on older platform versions.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * 弹窗的内容View，用来找其中的按钮
	 */
	public View getView() {
		return view;
	}
}
