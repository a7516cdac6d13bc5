/*
 * Adapter over HouseNews items that fills each message's title, description and input time into a
 * row, reusing recycled rows through a ViewHolder.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.news.HouseNews;

import java.util.List;

/**
 * 推送消息 rows of 我的消息: title, summary and time of each message.
 */
public class PushMessageAdapter extends BaseAdapter {
	private List<HouseNews> list;
	private LayoutInflater inflater;

	public PushMessageAdapter(List<HouseNews> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Unlike the count in HouseCommonAdapter, this one does not check for null, so the list
		// must not be null.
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
		// A new row is inflated only when none is recycled. Its three TextViews are looked up once
		// and kept in the tag for later binds.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.push_message_item, parent, false);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.push_message_title_tv);
			holder.descriptionTv = (TextView) convertView.findViewById(R.id.push_message_description_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.push_message_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are rewritten on each bind, so a recycled row shows only this message's
		// text.
		HouseNews message = list.get(position);
		holder.titleTv.setText(message.getTitle());
		holder.descriptionTv.setText(message.getDescription());
		// The time string is shown exactly as stored, with no formatting.
		holder.timeTv.setText(message.getInputtime());
		return convertView;
	}

	static class ViewHolder {
		TextView titleTv;
		TextView descriptionTv;
		TextView timeTv;
	}
}
