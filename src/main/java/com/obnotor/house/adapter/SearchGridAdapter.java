/*
 * Feeds a grid of hot search terms, with one TextView per HomeSearchInfo.SearchList entry showing
 * its name. Cells are recycled through convertView with a ViewHoudler tag, and a null list counts
 * as empty.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HomeSearchInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SearchGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeSearchInfo.SearchList> searchList;

	public SearchGridAdapter(Context mContext, List<HomeSearchInfo.SearchList> searchList) {
		super();
		this.searchList = searchList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives zero items, so the grid shows nothing and no position is requested.
		return searchList == null ? 0 : searchList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry itself rather than its position.
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_home_hot_search, null);
			houdler = new ViewHoudler();
			houdler.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(houdler);
		} else {
			houdler = (ViewHoudler) convertView.getTag();
		}

		// An empty name clears the text, so a recycled cell does not keep an earlier term.
		if (StringUtils.isNotEmpty(searchList.get(position).getName())) {
			houdler.tvTitle.setText(searchList.get(position).getName());
		}else{
			houdler.tvTitle.setText("");
		}

		return convertView;
	}

	public static class ViewHoudler {
		private TextView tvTitle;
	}
}
