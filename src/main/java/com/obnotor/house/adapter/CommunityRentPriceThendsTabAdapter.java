/*
 * Shows one tab label for each rent price trend entry. The entry whose name equals checkName is
 * red and the others are gray. checkName starts as the first entry's name, so the constructor
 * needs a non-empty list. setCheckName moves the highlight and redraws the tabs.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.CommunityDetailInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 租赁-价格趋势tab适配器
 */
public class CommunityRentPriceThendsTabAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CommunityDetailInfo.CommunityRentPriceTrend> list;
	private Context mContext;
	private String checkName;

	public CommunityRentPriceThendsTabAdapter(
			List<CommunityDetailInfo.CommunityRentPriceTrend> list, Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		// list.get(0) throws on an empty list, so the caller must pass at least one entry.
		this.checkName = list.get(0).getName();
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
	 * Stores the name and notifies the list, so every tab recolours on its next bind.
	 */
	public void setCheckName(String checkName){
		this.checkName = checkName;
		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new row is inflated on each call and the passed view is ignored, so no text or colour
		// carries over between tabs.
		view = inflater.inflate(R.layout.price_thends_item2, null);
		TextView houseTypeNameTv = (TextView) view
				.findViewById(R.id.house_type_tv);
		CommunityDetailInfo.CommunityRentPriceTrend bean = list.get(position);
		if (StringUtils.isNotEmpty(bean.getName())) {
			houseTypeNameTv.setText(bean.getName());
		}
		// A null checkName makes every tab gray. Two entries with the same name are both red.
		if(checkName != null && checkName.equals(bean.getName())){
			houseTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.red));
		}else{
			houseTypeNameTv.setTextColor(mContext.getResources().getColor(R.color.gray));
		}
		return view;
	}
}
