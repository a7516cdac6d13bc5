/*
 * Shows one picture per OldHousePictureInfo, each row an old_house_pic_item with a
 * DownloadImageView and a counter text. Rows are built once per position and cached in viewMap, so
 * later calls return the first view built for that position.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.OldHousePictureInfo;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class OldHousePictureAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater; 
	private List<OldHousePictureInfo> list;
	
	private Map<Integer, View> viewMap;
	
	public OldHousePictureAdapter(List<OldHousePictureInfo> list,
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
			view = inflater.inflate(R.layout.old_house_pic_item, null);
			DownloadImageView pic = (DownloadImageView) view.findViewById(R.id.property_pic_iv);
			TextView picInfo = (TextView) view.findViewById(R.id.pic_count_tv);
			
			OldHousePictureInfo info = list.get(position);
			// An empty url skips loading, but the row and its counter are still built.
			if(StringUtils.isNotEmpty(info.getUrl())) {
				pic.loadPic(info.getUrl());
			}
			// The counter pairs the zero-based position with the last index: with 5 pictures the
			// rows read 0/4 through 4/4, and a single picture reads 0/0.
			picInfo.setText(position+"/"+(list.size() -1));
			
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
