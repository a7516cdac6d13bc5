/*
 * Claims the gesture for the pager from the first touch by asking the parent to stop intercepting,
 * then on release compares the lift-off point with the press point to spot a tap. Every event
 * still reaches ViewPager's own handling, so paging works as usual.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * 嵌在可滚动父容器里的ViewPager：按下后父容器不再拦截滑动；轻点（没有移动）时回调OnSingleTouchListener
 */
public class ChildViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX;
	private float downY;
	/**
	 * Platform distance in pixels a finger may travel and still count as a tap.
	 */
	private final int touchSlop;

	public ChildViewPager(Context context) {
		this(context, null);
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ViewParent parent = getParent();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			if (parent != null) {
				// Asked on press so a scrolling parent cannot take the gesture before the pager
				// sees any move.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Tap test: with a slop of 16 px, a press at (100, 200) and a release at (110, 205)
			// differ by 10 and 5, both below 16, so the listener fires.
			if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
					&& onSingleTouchListener != null) {
				onSingleTouchListener.onSingleTouch();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}
}
