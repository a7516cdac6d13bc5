/*
 * Adapter over saved GrassEngageBox drafts that fills each draft's title, post type and save date
 * into a recycled row.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.GrassEngageBox;

import java.util.List;

/**
 * 草稿箱 rows: the draft's title, the forum it was meant for and when it was saved.
 */
public class GrassEngageBoxAdapter extends BaseAdapter {
	private List<GrassEngageBox> list;
	private LayoutInflater inflater;

	public GrassEngageBoxAdapter(List<GrassEngageBox> list, Context context) {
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
		if (convertView == null) {
			// A row is inflated only when none is recycled. Its three TextViews are looked up once
			// and kept in the tag for later binds.
			convertView = inflater.inflate(R.layout.grass_engage_box_item, parent, false);
			holder = new ViewHolder();
			holder.titleTv = (TextView) convertView.findViewById(R.id.grass_engage_box_title_tv);
			holder.postsTypeTv = (TextView) convertView.findViewById(R.id.grass_engage_box_type_tv);
			holder.saveDateTv = (TextView) convertView.findViewById(R.id.grass_engage_box_date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a recycled row cannot keep another draft's
		// fields.
		GrassEngageBox grassEngageBox = list.get(position);
		holder.titleTv.setText(grassEngageBox.getTitle());
		// The post type and save date are shown as the strings stored in the draft, with no lookup
		// or date formatting.
		holder.postsTypeTv.setText(grassEngageBox.getPostsType());
		holder.saveDateTv.setText(grassEngageBox.getSaveDate());
		return convertView;
	}

	static class ViewHolder {
		TextView titleTv;
		TextView postsTypeTv;
		TextView saveDateTv;
	}
}
