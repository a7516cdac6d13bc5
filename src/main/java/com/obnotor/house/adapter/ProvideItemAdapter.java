/*
 * Backs a checkbox list of HouseBean rows and keeps track of the selected rows in provideIdMap,
 * keyed by each bean's id. Ticking a box adds that id and unticking removes it. addProvideId lets
 * callers pre-select an id and refresh the list. getProvideIdMap returns the same live map, so
 * callers read the current selection from it directly.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ProvideItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<HouseBean> list;
	private Context mContext;
	/**
	 * Selection set in which only the keys decide checked state. The value is the id itself when
	 * added through addProvideId, and an empty string when added by ticking a box.
	 */
	private Map<String,String> provideIdMap;
	
	public ProvideItemAdapter(List<HouseBean> list,Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		provideIdMap = new HashMap<String,String>();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void addProvideId(String id){
		provideIdMap.put(id, id);
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
	public Map<String, String> getProvideIdMap() {
		return provideIdMap;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so every row's checkbox starts
		// from the layout's state and is then set from the map.
		View view = inflater.inflate(R.layout.provide_item, null); 
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_provide_cb);
		TextView providerNameTv = (TextView)view.findViewById(R.id.provider_name_tv);
		final HouseBean bean = list.get(position);
		if(StringUtils.isNotEmpty(bean.getName())){
			providerNameTv.setText(bean.getName());
		}
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//勾选时放入provideIdMap
                	provideIdMap.put(bean.getId(), "");
                } else {//取消勾选时从provideIdMap移除
                	provideIdMap.remove(bean.getId());
                }
            }
        });
		// The listener is attached before the state is set. If setChecked changes the state, the
		// listener fires and puts or removes that same id, so membership in the map stays as it
		// was.
		if(provideIdMap.containsKey(bean.getId())){
			checkBox.setChecked(true);
		}else{
			checkBox.setChecked(false);
		}
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
