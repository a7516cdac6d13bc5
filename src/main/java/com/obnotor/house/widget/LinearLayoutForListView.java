/*
 * Inflates every adapter row at once into this layout; nothing is recycled, and later adapter
 * changes appear only when setAdapter runs again.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout显示适配器的全部行（放在列表行或ScrollView里，不滚动）
 */
public class LinearLayoutForListView extends LinearLayout {

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 按适配器重新填充子View；orientation为LinearLayout.HORIZONTAL(0)或VERTICAL(1)
	 */
	public void setAdapter(BaseAdapter adapter, int orientation) {
		setOrientation(orientation);
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter create a fresh row each time.
			addView(adapter.getView(i, null, this));
		}
	}
}
