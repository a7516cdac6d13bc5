/*
 * Adapter that shows a list of keyword strings, one per row, in the list's own order.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.List;

/**
 * The search keywords kept on the device, newest first as the caller keeps them.
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private List<String> list;
	private LayoutInflater inflater;

	public SearchHistoryAdapter(Context context, List<String> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The caller's list is used as given, so changes to it show only after
		// notifyDataSetChanged.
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
		// A row is inflated only when none is recycled, and its TextView is kept in the tag for
		// reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_history_item, parent, false);
			holder = new ViewHolder();
			holder.keywordTv = (TextView) convertView.findViewById(R.id.search_history_keyword_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The keyword string is the row's whole text, replaced on every bind.
		holder.keywordTv.setText(list.get(position));
		return convertView;
	}

	static class ViewHolder {
		TextView keywordTv;
	}
}
