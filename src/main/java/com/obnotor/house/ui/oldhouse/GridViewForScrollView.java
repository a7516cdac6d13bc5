/*
 * A GridView that measures itself at the full height of all its rows, so inside a scrolling parent
 * it shows every row instead of a clipped grid.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * @ClassName: grid和scrollview嵌套列表太大，只展示列表中的前几项
 */
public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits within the 30 size bits of a MeasureSpec and leaves the two
		// mode bits intact. With AT_MOST, the grid takes the height of all its rows up to that
		// bound.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
