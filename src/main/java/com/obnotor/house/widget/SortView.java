/*
 * Fills a two-column filter picker from a list of SortType: the left column lists categories, the
 * right the options of the highlighted one. Tapping a category only switches the right column; a
 * report comes only from tapping an option. selectedGroup ties right-column positions to the
 * current category's menu.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.bean.SortChild;
import com.obnotor.house.bean.SortType;

import java.util.ArrayList;
import java.util.List;

/**
 * “更多”筛选（放在PopupWindow里）：左列为筛选类别，右列为所点类别的选项；点选项回调（选项名, 选项id, 类别id）
 */
public class SortView extends LinearLayout {
	private ListView groupLv;
	private ListView childLv;
	private List<SortType> groupList;
	private SortType selectedGroup;
	private FilterNameAdapter groupAdapter;
	private FilterNameAdapter childAdapter;
	private OnSelectListener onSelectListener;

	public SortView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_double_list, this, true);
		groupLv = (ListView) findViewById(R.id.group_lv);
		childLv = (ListView) findViewById(R.id.child_lv);
		groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGroup(position);
			}
		});
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				childAdapter.setSelectedPosition(position);
				// Positions match the category's menu because the names were listed from it in
				// order.
				SortChild child = selectedGroup.getMenu().get(position);
				if (onSelectListener != null) {
					onSelectListener.getValue(child.getName(), child.getId(), selectedGroup.getId());
				}
			}
		});
	}

	public void setGroupList(List<SortType> list) {
		groupList = list;
		List<String> names = new ArrayList<String>();
		for (SortType type : list) {
			names.add(type.getName());
		}
		groupAdapter = new FilterNameAdapter(getContext(), names);
		groupLv.setAdapter(groupAdapter);
		// Preselects the first category so options show on opening; an empty list leaves the right
		// column unchanged.
		if (!list.isEmpty()) {
			selectGroup(0);
		}
	}

	/**
	 * 标出类别并在右列列出它的选项
	 */
	private void selectGroup(int position) {
		selectedGroup = groupList.get(position);
		groupAdapter.setSelectedPosition(position);
		List<String> names = new ArrayList<String>();
		// A category with a null menu shows an empty right column.
		if (selectedGroup.getMenu() != null) {
			for (SortChild child : selectedGroup.getMenu()) {
				names.add(child.getName());
			}
		}
		// The new adapter starts with no option highlighted.
		childAdapter = new FilterNameAdapter(getContext(), names);
		childLv.setAdapter(childAdapter);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param showText 选项名
		 * @param value 选项id
		 * @param moreType 类别id，调用方据此决定填哪一个筛选参数
		 */
		void getValue(String showText, String value, String moreType);
	}
}
