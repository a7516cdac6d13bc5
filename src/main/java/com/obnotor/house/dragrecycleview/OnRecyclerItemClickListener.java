/*
 * Touches reach one GestureDetector through onInterceptTouchEvent, which always returns false, so
 * the list keeps its own scrolling and child handling while the detector only watches. A tap or a
 * long press is mapped back to the child under its coordinates, and subclasses get that child's
 * ViewHolder.
 */
package com.obnotor.house.dragrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's cells into onItemClick / onLongClick with the
 * cell's ViewHolder; touches elsewhere are ignored and every touch still reaches the list.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	private final GestureDetector gestureDetector;

	public OnRecyclerItemClickListener(final RecyclerView recyclerView) {
		gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					onItemClick(recyclerView.getChildViewHolder(child));
				}
				// Returns true even when no cell was hit; both callers ignore the detector's
				// result, so the value changes nothing.
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
				if (child != null) {
					onLongClick(recyclerView.getChildViewHolder(child));
				}
			}
		});
	}

	public abstract void onItemClick(RecyclerView.ViewHolder vh);

	public abstract void onLongClick(RecyclerView.ViewHolder vh);

	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		// The return value is always false, so the RecyclerView never hands this listener the rest
		// of the gesture.
		gestureDetector.onTouchEvent(e);
		return false;
	}

	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}

	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
