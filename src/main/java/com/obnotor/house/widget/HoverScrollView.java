/*
 * Forwards only the new vertical offset on every scroll change, whether it comes from a drag, a
 * fling or a programmatic scroll.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 报告滚动位置的ScrollView，用于让某一栏滚到顶部时悬停
 */
public class HoverScrollView extends ScrollView {
	private OnScrollListener onScrollListener;

	public HoverScrollView(Context context) {
		super(context);
	}

	public HoverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoverScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			// Horizontal and previous positions are dropped; the listener gets just the current
			// vertical offset.
			onScrollListener.onScroll(t);
		}
	}

	public interface OnScrollListener {
		/**
		 * @param scrollY 当前的纵向滚动距离
		 */
		void onScroll(int scrollY);
	}
}
