/*
 * Shows each WaicengInfo's region name in rows inflated from list_quyu, the same layout
 * PriceAdapter uses. Rows are recycled through a ViewHolder kept in the view's tag.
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

public class QuYuAdapter extends BaseAdapter {
	
	public List<WaicengInfo> list;
	private Context context;

	
	public QuYuAdapter(Context context,List<WaicengInfo> list) {
		super();
		this.list=list;
		this.context=context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position itself, not the WaicengInfo at that position.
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
			tempView=LayoutInflater.from(context).inflate(R.layout.list_quyu, null);
			tempHolder.txt_quyu = ((TextView) tempView.findViewById(R.id.txt_quyu));
			tempView.setTag(tempHolder);
		}else {
			tempHolder=(ViewHolder) convertView.getTag();
			 tempView=convertView;
		}
		// When regionName is empty the text is not written, so a recycled row keeps the name it
		// last showed.
		if (StringUtils.isNotEmpty(list.get(position).getRegionName())) {
			tempHolder.txt_quyu.setText(list.get(position).getRegionName());
		}
			
		return tempView;
	}
	
	class ViewHolder{
		TextView txt_quyu;
	}

}
