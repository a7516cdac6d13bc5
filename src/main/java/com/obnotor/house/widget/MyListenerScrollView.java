/*
 * Reports each scroll change, with new and old offsets on both axes, to one optional listener.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 把滚动变化转给ScrollViewListener的ScrollView
 */
public class MyListenerScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener;

	public MyListenerScrollView(Context context) {
		super(context);
	}

	public MyListenerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListenerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (scrollViewListener != null) {
			// Passing this view lets one listener tell apart several scroll views that share it.
			scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
		}
	}

	public interface ScrollViewListener {
		void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY);
	}
}
