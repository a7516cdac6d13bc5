/*
 * Fills a two-column picker from a list of CityArea. Tapping a district highlights it and rebuilds
 * the right column from its menu; a district with no entries reports itself at once, while one
 * with entries waits for a tap in the right column. selectedGroup links the two columns:
 * right-column clicks read their entry from it.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obnotor.house.R;
import com.obnotor.house.bean.CityArea;
import com.obnotor.house.ui.oldhouse.WaicengInfo.MenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域筛选（放在PopupWindow里）：左列为区县，右列为所点区县的片区。
 * 点片区回调（片区名, 片区id, 区县id）；点没有片区的区县回调（区县名, null, 区县id）
 */
public class RegionView extends LinearLayout {
	private ListView groupLv;
	private ListView childLv;
	private List<CityArea> groupList;
	private CityArea selectedGroup;
	private FilterNameAdapter groupAdapter;
	private FilterNameAdapter childAdapter;
	private OnSelectListener onSelectListener;

	public RegionView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_double_list, this, true);
		groupLv = (ListView) findViewById(R.id.group_lv);
		childLv = (ListView) findViewById(R.id.child_lv);
		groupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectGroup(position);
				// Selection runs first, so selectedGroup is the tapped district before its
				// children are checked.
				if (!hasChildren(selectedGroup) && onSelectListener != null) {
					onSelectListener.getValue(selectedGroup.getRegionName(), null, String.valueOf(selectedGroup.getRegionId()));
				}
			}
		});
		childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				childAdapter.setSelectedPosition(position);
				// Right-column positions index straight into the selected district's menu, since
				// the names were built from it in the same order.
				MenuEntity child = selectedGroup.getMenu().get(position);
				if (onSelectListener != null) {
					onSelectListener.getValue(child.getRegionName(), child.getRegionId(), String.valueOf(selectedGroup.getRegionId()));
				}
			}
		});
	}

	public void setRegiontTypeList(List<CityArea> list) {
		groupList = list;
		List<String> names = new ArrayList<String>();
		for (CityArea area : list) {
			names.add(area.getRegionName());
		}
		groupAdapter = new FilterNameAdapter(getContext(), names);
		groupLv.setAdapter(groupAdapter);
		// With an empty list no district is selected and the right column keeps its previous
		// adapter.
		if (!list.isEmpty()) {
			// Preselects the first district so the right column is filled on opening; no callback
			// is made.
			selectGroup(0);
		}
	}

	/**
	 * 标出区县并在右列列出它的片区
	 */
	private void selectGroup(int position) {
		selectedGroup = groupList.get(position);
		groupAdapter.setSelectedPosition(position);
		List<String> names = new ArrayList<String>();
		if (hasChildren(selectedGroup)) {
			for (MenuEntity child : selectedGroup.getMenu()) {
				names.add(child.getRegionName());
			}
		}
		// A fresh adapter clears any earlier right-column highlight.
		childAdapter = new FilterNameAdapter(getContext(), names);
		childLv.setAdapter(childAdapter);
	}

	private static boolean hasChildren(CityArea area) {
		// Null and empty menus both count as having no children.
		return area.getMenu() != null && !area.getMenu().isEmpty();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		/**
		 * @param showText 显示的名称
		 * @param childId 片区id，选整个区县时为null
		 * @param groupId 区县id
		 */
		void getValue(String showText, String childId, String groupId);
	}
}
