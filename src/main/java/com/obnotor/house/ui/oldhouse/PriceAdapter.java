/*
 * Binds a list of PriceInfo entries to rows inflated from list_quyu, showing each entry's price in
 * the row's single TextView. A row is inflated and given a ViewHolder tag only when no recycled
 * view is passed in, so findViewById runs once per row view.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PriceAdapter extends BaseAdapter {
	
	public List<PriceInfo> list;
	private Context context;

	
	public PriceAdapter(Context context,List<PriceInfo> list) {
		super();
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position index, not the PriceInfo, so callers must read entries from list
	 * themselves.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder tempHolder = null;
		final View tempView;
		if (convertView==null) {
			tempHolder = new ViewHolder();
			// With a null parent the inflated root keeps no layout params from the ListView, so
			// the root's own sizing in list_quyu is not applied.
			tempView=LayoutInflater.from(context).inflate(R.layout.list_quyu, null);
			tempHolder.txt_quyu = ((TextView) tempView.findViewById(R.id.txt_quyu));
			tempView.setTag(tempHolder);
		}else {
			tempHolder=(ViewHolder) convertView.getTag();
			 tempView=convertView;
		}
		// An empty price clears the recycled row's previous text, since the view is written
		// whether or not text is present.
		if (StringUtils.isNotEmpty(list.get(position).getPrice())) {
			tempHolder.txt_quyu.setText(list.get(position).getPrice());
		} else {
			tempHolder.txt_quyu.setText("");
		}
			
		return tempView;
	}
	
	class ViewHolder{
		TextView txt_quyu;
	}

}
