package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obnotor.house.R;

import java.util.List;

/**
 * One rating row of the property review form: a lit star (layout star) for each true entry, a
 * blank one (star_bai) for each false, as in the score header of the same screen.
 */
public class StarAdapter extends BaseAdapter {
	private List<Boolean> list;
	private LayoutInflater inflater;

	public StarAdapter(Context context, List<Boolean> list) {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return list.get(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view always has this position's type, so it already shows the right star.
		if (convertView == null) {
			convertView = inflater.inflate(list.get(position) ? R.layout.star : R.layout.star_bai, parent, false);
		}
		return convertView;
	}
}
