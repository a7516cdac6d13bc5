/*
 * Supplies one row per NewsChannel to a list widget, each row a news_channel_item layout showing
 * the channel name. Rows are built lazily in getView and kept in viewMap by position, so a
 * position keeps the view first built for it while the adapter lives. getCount follows the list
 * size, and getItem and getItemId both return the position itself.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.NewsChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewsChannelAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	private List<NewsChannel> list;
	
	private Map<Integer, View> viewMap;
	
	public NewsChannelAdapter(List<NewsChannel> list,
			Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();
	}

	@Override
	public void notifyDataSetChanged()
	{
	    super.notifyDataSetChanged();
	}
	@Override
	public void notifyDataSetInvalidated()
	{
	    super.notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewMap.get(position);
		
		if(null == view) {
			view = inflater.inflate(R.layout.news_channel_item, null);
			TextView channelTv = (TextView) view.findViewById(R.id.channel_name_tv);
			
			NewsChannel info = list.get(position);
			// A null or empty name leaves the text view with whatever text the layout defines.
			if(StringUtils.isNotEmpty(info.getName())) {
				channelTv.setText(info.getName());
				
			}
			
			viewMap.put(position , view);
		}
		return view;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
}
