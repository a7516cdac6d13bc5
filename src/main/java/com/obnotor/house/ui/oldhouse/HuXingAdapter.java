/*
 * Adapts a list of HuXingInfo to rows of the list_quyu layout and shows each item's getHuxing
 * text. The TextView is found once per inflated row and cached in a ViewHolder on the row's tag,
 * so recycled rows skip findViewById.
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

public class HuXingAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, so its size and items are read directly on each
	 * getCount and getView.
	 */
	public List<HuXingInfo> list;

	private Context context;

	public HuXingAdapter(Context context, List<HuXingInfo> list) {

		this.list = list;
		this.context = context;
	}

	/**
	 * 根据指定位置取得对象
	 */
	public Object getItem(int position) {
		// Returns the position as a boxed Integer rather than the HuXingInfo; callers read the
		// element from list.
		return position;
	}

	/**
	 * 根据指定位置 取得Id
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 取得数组列表的长度
	 */
	public int getCount() {
		// list must be non-null, because getCount dereferences it without a check.
		return list.size();
	}

	/**
	 * 定义一个getView方法，用来返回每一各列表项
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout params from list_quyu are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_quyu, null);
			holder.txt_quyu = (TextView) convertView.findViewById(R.id.txt_quyu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty name clears the text of a recycled row.
		if (StringUtils.isNotEmpty(list.get(position).getHuxing())) {
			holder.txt_quyu.setText(list.get(position).getHuxing());
		} else {
			holder.txt_quyu.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		TextView txt_quyu;
	}

}
