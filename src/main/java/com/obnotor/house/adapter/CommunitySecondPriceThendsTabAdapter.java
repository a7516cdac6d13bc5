/*
 * Backs a list of price-trend tabs: each row shows an entry's name in red when it equals the
 * selected name and in gray otherwise. The selection starts as the first entry's name and is moved
 * by setCheckName, which redraws every row.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.CommunityDetailInfo.CommunitySellpriceTrend;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommunitySecondPriceThendsTabAdapter extends BaseAdapter{
	private List<CommunitySellpriceTrend> list;
	private Context mContext;
	private LayoutInflater inflater;
	private String checkName;
	
	/**
	 * The list must hold at least one entry, because the first entry's name is read here as the
	 * initial selection.
	 */
	public CommunitySecondPriceThendsTabAdapter(List<CommunitySellpriceTrend> list, Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		checkName = list.get(0).getName();
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/**
	 * Matching is by name with equals, so two entries that share the selected name are both drawn
	 * red.
	 */
	public void setCheckName(String checkName){
		this.checkName = checkName;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call and convertView is not reused, so the text color is
		// set afresh every time.
		View view = inflater.inflate(R.layout.price_thends_item, null);
		TextView priceThendsName = (TextView)view.findViewById(R.id.house_type_tv);
		CommunitySellpriceTrend info = list.get(position);
		if(StringUtils.isNotEmpty(info.getName())){
			priceThendsName.setText(info.getName());
		}
		// A null selection draws no entry red, and an entry with a null name simply stays
		// gray.
		if(checkName != null && checkName.equals(info.getName())){
			priceThendsName.setTextColor(mContext.getResources().getColor(R.color.red));
		}else {
			priceThendsName.setTextColor(mContext.getResources().getColor(R.color.gray));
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
