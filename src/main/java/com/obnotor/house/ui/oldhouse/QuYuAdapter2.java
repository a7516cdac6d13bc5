/*
 * Lists the sub-regions (menu entries) of one WaicengInfo, chosen by which, in rows inflated from
 * list_quyu2, recycling rows through a tag-held ViewHolder.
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

public class QuYuAdapter2 extends BaseAdapter {
	
	public List<WaicengInfo> list;
	private Context context;
	/**
	 * Count is the row total reported to the ListView, given by the caller rather than taken from
	 * the menu; getView reads menu.get(position), so Count must not exceed
	 * list.get(which).getMenu().size().
	 */
	private int Count=0;
	private int which=0;
	
	public QuYuAdapter2(Context context,List<WaicengInfo> list,int Count,int which) {
		super();
		this.list=list;
		this.context=context;
		this.Count=Count;
		this.which=which;
	}

	@Override
	public int getCount() {
		return Count;
	}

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
			tempView=LayoutInflater.from(context).inflate(R.layout.list_quyu2, null);
			tempHolder.txt_quyu = ((TextView) tempView.findViewById(R.id.txt_quyu));
			tempView.setTag(tempHolder);
		}else {
			tempHolder=(ViewHolder) convertView.getTag();
			 tempView=convertView;
		}
		// For which=2 and position=0 the row shows list.get(2).getMenu().get(0)'s regionName; an
		// empty name leaves the recycled text in place.
		if (StringUtils.isNotEmpty(list.get(which).getMenu().get(position).getRegionName())) {
			tempHolder.txt_quyu.setText(list.get(which).getMenu().get(position).getRegionName());
		}
			
		return tempView;
	}
	
	class ViewHolder{
		TextView txt_quyu;
	}

}
