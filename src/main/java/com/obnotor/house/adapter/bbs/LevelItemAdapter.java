/*
 * Adapter that shows one medal string per grid cell, in list order.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.List;

/**
 * The user's medals, one cell each in the one-row grid of the forum profile.
 */
public class LevelItemAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public LevelItemAdapter(List<String> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A cell is inflated only when none is recycled, and its TextView is kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.level_item, parent, false);
			holder = new ViewHolder();
			holder.medalTv = (TextView) convertView.findViewById(R.id.level_medal_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The medal string is the cell's whole text, replaced on every bind.
		holder.medalTv.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView medalTv;
	}
}
