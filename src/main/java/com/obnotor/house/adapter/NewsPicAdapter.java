/*
 * Supplies one row per image address in a String array, each row a news_pic_item layout whose
 * DownloadImageView is asked to load that address. Each row is inflated once and kept in viewMap
 * by position, and later calls for the same position return the cached view; convertView is not
 * used.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obnotor.house.R;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NewsPicAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater; 
	private String[] list;
	
	private Map<Integer, View> viewMap;
	
	public NewsPicAdapter(String[] list,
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
			view = inflater.inflate(R.layout.news_pic_item, null);
			DownloadImageView pic = (DownloadImageView) view.findViewById(R.id.news_pic_iv);
			String picUrl = list[position];
			// Null or empty entries skip loadPic and leave the image view as the layout defines
			// it, but the row still counts toward getCount.
			if(StringUtils.isNotEmpty(picUrl)) {
				pic.loadPic(picUrl);
			}
			
			viewMap.put(position , view);
		}
		return view;
	}
	@Override
	public int getCount() {
		return list.length;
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
