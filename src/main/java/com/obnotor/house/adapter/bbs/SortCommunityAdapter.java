/*
 * Adapter over a SortCommunity list that must already be ordered by sort letter. A row shows the
 * letter header only when it is the first row of its letter group, found by a linear scan in
 * getPositionForSection. The row whose community id equals settingCommunityId gets a red name.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.SortCommunity;

import java.util.List;

/**
 * Communities sorted A-Z by pinyin: the first row of each letter shows the letter above it, and
 * the community set with setSettingCommunityId is shown in red.
 */
public class SortCommunityAdapter extends BaseAdapter {
	private List<SortCommunity> list;
	private LayoutInflater inflater;
	/**
	 * While this is null, no row is red.
	 */
	private String settingCommunityId;

	public SortCommunityAdapter(Context context, List<SortCommunity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSettingCommunityId(String settingCommunityId) {
		this.settingCommunityId = settingCommunityId;
		// Redraws the rows at once so the new highlight shows without the caller asking.
		notifyDataSetChanged();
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

	/**
	 * The first position whose sort letter is the given one, or -1 when no community has it.
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			// Only the first character of each entry's sort letters is compared, so every entry
			// needs non-empty sort letters for charAt(0).
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// Reached when no entry starts with the given letter, for example a letter picked on a
		// side index that no community has.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sort_community_item, parent, false);
			holder = new ViewHolder();
			holder.letterTv = (TextView) convertView.findViewById(R.id.sort_community_letter_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.sort_community_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortCommunity community = list.get(position);
		// With the letters A, A, B, rows 0 and 2 show a header. Row 1 hides its header because the
		// first A is at 0. Each bind scans the list from the start.
		if (position == getPositionForSection(community.getSortLetters().charAt(0))) {
			holder.letterTv.setVisibility(View.VISIBLE);
			holder.letterTv.setText(community.getSortLetters());
		} else {
			holder.letterTv.setVisibility(View.GONE);
		}
		holder.nameTv.setText(community.getName());
		// The text color is set in both branches, so a recycled row loses a stale red.
		if (settingCommunityId != null && settingCommunityId.equals(community.getId())) {
			holder.nameTv.setTextColor(Color.RED);
		} else {
			holder.nameTv.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView letterTv;
		TextView nameTv;
	}
}
