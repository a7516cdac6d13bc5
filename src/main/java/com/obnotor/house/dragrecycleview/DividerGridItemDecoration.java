/*
 * Reserves a size-pixel strip on the right and bottom of each cell in getItemOffsets, and onDraw
 * fills those strips with the divider colour for every visible child; both use size, so the lines
 * cover exactly the space the layout left free.
 */
package com.obnotor.house.dragrecycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obnotor.house.R;

/**
 * Thin lines between the cells of a grid: one under and one right of every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

	private final Paint paint = new Paint();
	private final int size;

	public DividerGridItemDecoration(Context context) {
		paint.setColor(context.getResources().getColor(R.color.list_divider));
		// Density truncated to whole pixels and floored at 1: a density of 2.75 gives 2, and 0.75
		// gives 0, which becomes 1.
		size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getLeft() - params.leftMargin;
			int top = child.getTop() - params.topMargin;
			int right = child.getRight() + params.rightMargin;
			int bottom = child.getBottom() + params.bottomMargin;
			// Extended by size so that the bottom strip also fills the corner square where it
			// meets the right strip.
			c.drawRect(left, bottom, right + size, bottom + size, paint);
			c.drawRect(right, top, right + size, bottom, paint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, size, size);
	}
}
