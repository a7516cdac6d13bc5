/*
 * Shows source options from view_sort in a fixed-height list; setList builds a LaiYuanAdapter over
 * the list and turns its item clicks into the name and id of the clicked SortChild.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.adapter.system.LaiYuanAdapter;
import com.obnotor.house.bean.SortChild;

import java.util.List;

/**
 * 房源来源筛选（放在PopupWindow里）：一列来源选项，点选回调（名称, id）
 */
public class LaiYuanView extends LinearLayout {
	private ListView listView;
	private List<SortChild> list;
	private OnSelectListener onSelectListener;

	public LaiYuanView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_sort, this, true);
		setBackgroundColor(getResources().getColor(R.color.white_70));
		listView = (ListView) findViewById(R.id.listView);
		// The list's height is overridden from a dimension resource so the popup does not grow
		// with the number of options.
		MarginLayoutParams lp = (MarginLayoutParams) listView.getLayoutParams();
		lp.height = (int) getResources().getDimension(R.dimen.dimen_260_dip);
		listView.setLayoutParams(lp);
	}

	public void setList(List<SortChild> list) {
		this.list = list;
		LaiYuanAdapter adapter = new LaiYuanAdapter(getContext(), list, R.color.white, R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		// Each call to setList replaces the adapter together with its click handler.
		adapter.setOnItemClickListener(new LaiYuanAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				if (onSelectListener != null) {
					// The listener is read at click time, so it can be set before or after
					// setList; the entry comes from the list last passed to setList.
					SortChild bean = LaiYuanView.this.list.get(position);
					onSelectListener.getValue(bean.getName(), bean.getId());
				}
			}
		});
		listView.setAdapter(adapter);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText, String id);
	}
}
