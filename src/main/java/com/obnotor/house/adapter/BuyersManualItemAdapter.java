/*
 * Binds a list of HouseBean entries to list rows, each showing a label, a marker icon and a text
 * colour. The label is the bean's title, or its name if the title is empty. The icon depends on
 * whether the bean's name equals the name given at construction. The colour depends on whether the
 * bean's id equals the id set through setSettingCommunityId, which starts as "-1" and redraws the
 * list whenever it changes.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 智能找房-楼盘listview适配器
 */
public class BuyersManualItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HouseBean> list;
	private Context mContext;
	/**
	 * 传递回来的默认楼盘id
	 */
	private String settingCommunityId;
	/**
	 * 在小区列表中默认的楼盘名称
	 */
	private String communityName;

	public BuyersManualItemAdapter(List<HouseBean> list, Context mContext,
			String name) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		// With "-1" as the starting id, no row is grey until setSettingCommunityId is called,
		// unless a bean's own id is "-1".
		this.settingCommunityId = "-1";
		this.communityName = name;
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
	 * notifyDataSetChanged makes the visible rows bind again, so the new id recolours them at
	 * once.
	 */
	public void setSettingCommunityId(String settingCommunityId) {
		this.settingCommunityId = settingCommunityId;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position, not the bean, so callers read the bean from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The list may pass back a used row. Every branch below sets the text, icon and colour, so
		// nothing from the old row carries over.
		if (view == null) {
			view = inflater.inflate(R.layout.buyers_manual_item, null);
		}
		TextView nameTv = (TextView) view
				.findViewById(R.id.buyers_manual_name_tv);
		ImageView arrowIv= (ImageView) view
				.findViewById(R.id.arrow_iv);
		// Title wins over name; if both are empty the text is cleared.
		HouseBean bean = list.get(position);
		if (StringUtils.isNotEmpty(bean.getTitle())) {
			nameTv.setText(bean.getTitle());
		}else if(StringUtils.isNotEmpty(bean.getName())){
			nameTv.setText(bean.getName());
		}else{
			nameTv.setText("");
		}
		// The name passed to the constructor must be non-null here, and bean ids must be non-null
		// for the id check below.
		if(communityName.equals(bean.getName())){
			arrowIv.setBackgroundResource(R.drawable.shoucang_hong);
		}else{
			arrowIv.setBackgroundResource(R.drawable.shoucang_kong);
		}
		if(bean.getId().equals(settingCommunityId)){
			nameTv.setTextColor(mContext.getResources().getColor(R.color.gray));
		}else{
			nameTv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		return view;
	}
}
