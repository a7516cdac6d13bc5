/*
 * Binds a list of tag items to grid cells and lets the user toggle at most three of them on
 * through taps. A tag counts as selected when its type is "1", shown as red text on the
 * grid_biaoqian2 background; otherwise it is grey on grid_biaoqian. Each click flips the item's
 * type, updates a running count and a list of 1-based positions, then writes those positions as a
 * comma-separated string into FindHouseByXuqiu.tese and redraws the grid.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.common.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * xuqiubaofang 标签页面标签适配器
 * 
 *
 */
public class BiaoQianAdapter extends BaseAdapter {
	private List<FindHouseByXuqiu.AList> tagList;
	public static class ViewHoudler {
		private TextView content;
	}	
	private Context context;
	/**
	 * Number of tags turned on through this adapter's clicks; new selections are refused once it
	 * reaches three.
	 */
	private int num = 0;
	private String num1;
	private String num2;
	private String num3;
	/**
	 * Selected positions kept 1-based as strings, so position 0 is stored as "1".
	 */
	private List<String> selectedPositions = new ArrayList<String>();
	public BiaoQianAdapter(Context ctx, List<FindHouseByXuqiu.AList> list) {
		super();
		this.tagList = list;
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return tagList == null ? 0 : tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The inflated cell is reused through its holder tag, so findViewById runs only once per
		// cell.
		ViewHoudler holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_biaoqian, null);
			holder = new ViewHoudler();
			holder.content = (TextView) convertView.findViewById(R.id.grid_txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoudler) convertView.getTag();
		}
		holder.content.setText(tagList.get(position).getContent()+"");
		if("1".equals(tagList.get(position).getType())){
			holder.content.setTextColor(Color.RED);
			holder.content.setBackgroundResource(R.drawable.grid_biaoqian2);
		}else{
			holder.content.setTextColor(Color.parseColor("#8F8F8F"));
			holder.content.setBackgroundResource(R.drawable.grid_biaoqian);
		}

		// A new listener is set on every bind so that it captures the position the recycled cell
		// now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				if("1".equals(tagList.get(position).getType())){
					tagList.get(position).setType("0");
					if(selectedPositions.contains((position+1)+"")){
						num -= 1;
					}
					for(int i = 0;i<selectedPositions.size();i++){
						if(selectedPositions.get(i).equals((position+1)+"")){
							selectedPositions.remove(i);
						}
					}
				}else{
					// With three tags already on, the click only shows a toast and the item stays
					// off.
					if(num>=3){
						CommonUtil.sendToast(context, "标签不能超过三个");
					}else{
						num += 1;
						tagList.get(position).setType("1");
						selectedPositions.add((position+1)+"");
					}					
				}
				// Example: turning on positions 0 and 2 gives ["1", "3"], whose toString "[1, 3]"
				// becomes "1,3" once brackets and spaces are stripped.
				FindHouseByXuqiu.tese = (selectedPositions.toString().replaceAll("\\[|\\]", "").replaceAll(" ", ""));
				// Redrawing applies the colours and backgrounds that follow from the changed
				// types.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
}
