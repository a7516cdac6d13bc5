/*
 * Shows a grid of selectable features, up to three, and keeps the selection in two places: each
 * bean's type ("1" selected, "0" not) and the selectedIds list of feature ids. Every change
 * rebuilds featureId, the ids joined with "|", which getMyFeatureIdId returns. A row can be
 * toggled by tapping it, which checks the limit before adding, or through its checkbox. The
 * checkbox's change listener updates both stores, and its click listener undoes a fourth
 * selection.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotor.house.R;
import com.obnotor.house.bean.PeiTaoAndTeSeInfo;

import java.util.ArrayList;
import java.util.List;

public class TeSeAdapter extends BaseAdapter {
	private List<PeiTaoAndTeSeInfo.FeatureBean> features;
	/**
	 * Ids as strings; this list may hold duplicates, since setCheched appends without checking.
	 */
	private List<String> selectedIds = new ArrayList<>();
	/**
	 * Null until setCheched or a toggle runs; for selectedIds ["12", "7"] it is "12|7".
	 */
	private String featureId;
	private Context context;
	public TeSeAdapter(Context context,
					   List<PeiTaoAndTeSeInfo.FeatureBean> features) {
		this.features = features;
		this.context = context;
	}

	@Override
	public int getCount() {
		return features == null ? 0 : features.size();
	}

	@Override
	public Object getItem(int position) {
		return features.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//默认选中
	public void setCheched(String[] ids){
		// Adds to any ids already selected. The beans' type values are not touched here, so rows
		// show as selected only if their type is already "1".
		for(int i=0;i<ids.length;i++){
			selectedIds.add(ids[i]);
		}
		featureId = selectedIds.toString().replaceAll("\\[|\\]", "").replaceAll(" ","").replaceAll(",", "|");
	}
	public String getMyFeatureIdId(){
		return featureId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler holder = null;
		if ( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
			holder = new ViewHoudler();
			holder.content = (TextView) convertView.findViewById(R.id.grid_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoudler) convertView.getTag();
		}
		final CheckBox name = (CheckBox) convertView.findViewById(R.id.name);
		// the listener of the last bind must not count the setChecked below a second time
		name.setOnCheckedChangeListener(null);
		holder.content.setText(""+features.get(position).getName());
		name.setText(""+features.get(position).getName());
		// A selected feature gets red text and the grid_biaoqian2 background; any other gets gray
		// text and grid_biaoqian.
		if("1".equals(features.get(position).getType())){
			name.setChecked(true);
			holder.content.setTextColor(Color.parseColor("#ff0000"));
			holder.content.setBackgroundResource(R.drawable.grid_biaoqian2);
		}else{
			name.setChecked(false);
			holder.content.setTextColor(Color.parseColor("#B4B5B6"));
			holder.content.setBackgroundResource(R.drawable.grid_biaoqian);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(features.get(position).getType())){
					features.get(position).setType("0");
					// After a removal, i steps back so the element that shifted into slot i is
					// checked too.
					for(int i=0;i<selectedIds.size();i++){
						if(selectedIds.get(i).equals(""+features.get(position).getId())){
							selectedIds.remove(i);
							i--;
						}
					}
				}else{
					// The limit is checked only when adding. With three ids already held, a fourth
					// tap shows the toast and leaves the state unchanged, while deselecting is
					// always allowed.
					if(selectedIds.size()>=3){
						Toast.makeText(context,"最多选择3个",Toast.LENGTH_SHORT).show();
						return;
					}
					features.get(position).setType("1");
					selectedIds.add(""+features.get(position).getId());
				}
				//remove用于删除 角标对应数据
				featureId = selectedIds.toString().replaceAll("\\[|\\]", "").replaceAll(" ","").replaceAll(",", "|");
				notifyDataSetChanged();
			}
		});
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A checkbox click toggles the box first, which fires the change listener that
				// adds the id, and only then runs this handler. So a size above three means this
				// click made a fourth selection, and unchecking it again removes that id through
				// the listener.
				if(selectedIds.size()>3){
					if (name.isChecked()) {//选中
						name.setChecked(false);
					} else {//取消
						name.setChecked(true);
					}
					Toast.makeText(context,"最多选择3个",Toast.LENGTH_SHORT).show();
				}else{
					if (name.isChecked()) {
						name.setChecked(true);
					} else {
						name.setChecked(false);
					}
				}
			}
		});
		//监听单个checkbox的选中状态
		name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){//选中
					features.get(position).setType("1");
					selectedIds.add(""+features.get(position).getId());
				}else{
					features.get(position).setType("0");
					for(int i=0;i<selectedIds.size();i++){
						if(selectedIds.get(i).equals(""+features.get(position).getId())){
							selectedIds.remove(i);
							i--;
						}
					}
				}
				//remove用于删除 角标对应数据
				featureId = selectedIds.toString().replaceAll("\\[|\\]", "").replaceAll(" ","").replaceAll(",", "|");
			}
		});

		return convertView;
	}


	public static class ViewHoudler {
		private TextView content;
	}


}
