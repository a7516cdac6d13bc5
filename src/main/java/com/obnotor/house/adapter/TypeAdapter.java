/*
 * Adapter over YouHuiSelectModel entries that shows each entry's name in a recycled row. The list
 * field is public so callers can read the entry behind a tapped position.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.YouHuiSelectModel;

import java.util.List;

/**
 * Filter entries of the coupon list popups; the callers read the chosen entry's id from list.
 */
public class TypeAdapter extends BaseAdapter {
	/**
	 * Shared with the caller. After the entries change or the list is replaced,
	 * notifyDataSetChanged is needed for the rows to update.
	 */
	public List<YouHuiSelectModel> list;
	private LayoutInflater inflater;

	public TypeAdapter(Context context, List<YouHuiSelectModel> list) {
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
		// A row is inflated only when none is recycled, and its name TextView is kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.youhui_type_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.youhui_type_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name is rewritten on each bind so a recycled row never keeps a stale entry.
		holder.nameTv.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
