/*
 * Adapter that shows one city name per HouseBean, reusing recycled rows through a ViewHolder.
 */
package com.obnotor.house.adapter.system;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.List;

/**
 * The cities of the system config, by name; the screen keeps the same list to read the tapped city.
 */
public class CityItemAdapter extends BaseAdapter {
	private List<HouseBean> list;
	private LayoutInflater inflater;

	public CityItemAdapter(List<HouseBean> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows no cities instead of failing.
		return list == null ? 0 : list.size();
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
		// A row is inflated only when none is recycled, and its TextView is kept in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_item, parent, false);
			holder = new ViewHolder();
			holder.nameTv = (TextView) convertView.findViewById(R.id.city_item_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The city name is set on every bind, so a reused row never shows the old city.
		holder.nameTv.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
	}
}
