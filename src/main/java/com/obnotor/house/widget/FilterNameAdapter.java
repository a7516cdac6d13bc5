/*
 * Highlights one row of a plain name list; the hosting filter view sets the selected position when
 * the user taps.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.List;

/**
 * 筛选弹窗里的名称列表（行布局choose_item），选中的一行红字显示
 */
class FilterNameAdapter extends ArrayAdapter<String> {
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	FilterNameAdapter(Context context, List<String> names) {
		super(context, R.layout.choose_item, names);
	}

	void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter requires choose_item's root to be a TextView, so the cast holds; recycled
		// rows are recoloured each time.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextColor(position == selectedPosition ? Color.RED : Color.BLACK);
		return view;
	}
}
