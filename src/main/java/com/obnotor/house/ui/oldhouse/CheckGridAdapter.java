/*
 * Shows report reasons as a grid of checkboxes and lets at most one be checked at a time. The
 * checked state lives in each item's type field ("1" checked, anything else unchecked), and every
 * bind sets the box's colour and check mark from that field. On click the adapter recounts the
 * checked items, toggles the clicked one, and passes the chosen item's key to ReportHouseActivity
 * through its static which_type field before redrawing.
 */
package com.obnotor.house.ui.oldhouse;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.obnotor.house.R;
import com.obnotor.house.common.CommonUtil;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CheckGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The items, whose type field doubles as the checked flag; the constructor keeps the caller's
	 * list rather than a copy.
	 */
	public List<FalseResonInfo> list;
	private int num = 0;// 用于记录用户选中的勾选的个数
	private String whichNum;// 具体到选中的是哪一个CheckBox

	public CheckGridAdapter(Context context, List<FalseResonInfo> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.check_grid, null);
			holder.check_one = (CheckBox) convertView
					.findViewById(R.id.check_one);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (StringUtils.isNotEmpty(list.get(position).getReson())) {
			holder.check_one.setText(list.get(position).getReson());
		}
		// The check mark is set from the model on each bind, because a tapped CheckBox toggles
		// itself and a recycled view carries the previous row's state.
		if ("1".equals(list.get(position).getType())) {
			holder.check_one.setTextColor(Color.BLACK);
			holder.check_one.setChecked(true);
		} else {
			holder.check_one.setTextColor(Color.parseColor("#A0A0A0"));
			holder.check_one.setChecked(false);
		}

		holder.check_one.setOnClickListener(new View.OnClickListener() {// 设定点击监听事件，中间是一个匿名内部类

					@Override
					public void onClick(View v) {

						// getType() must not be null here, or this throws. num is recounted
						// from the list on each click, so a preset "1" is counted too.
						num = 0;
						for (FalseResonInfo info : list) {
							if ("1".equals(info.getType())) {
								num += 1;
							}
						}
						if (list.get(position).getType().equals("1")) {
							list.get(position).setType("0");
							num -= 1;
							ReportHouseActivity.which_type = null;
						} else {
							// Example: with another reason already "1", num is 1 here, so the tap
							// is refused with a toast and the redraw puts this box back to
							// unchecked.
							if (num >= 1) {
								CommonUtil.sendToast(context, "只能选择一个");
							} else {
								num += 1;
								list.get(position).setType("1");
								whichNum = list.get(position).getKey();
								// The chosen key is handed to the report screen through a static
								// field. Unchecking clears it.
								ReportHouseActivity.which_type = whichNum;
							}
						}
						// Rebinding every cell brings all boxes back in line with the type fields.
						notifyDataSetChanged();

					}

				});
		return convertView;
	}

	/**
	 * Caches the cell's CheckBox between binds.
	 */
	class ViewHolder {
		CheckBox check_one;
	}
}
