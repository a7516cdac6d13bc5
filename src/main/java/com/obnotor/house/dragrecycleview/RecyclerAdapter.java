package com.obnotor.house.dragrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HomeDiyInfo;

import java.util.List;

/**
 * The home screen's shortcut grid: one cell per chosen menu entry, in the list's order, then a
 * trailing "添加更多" cell. Entries can be moved (drag to reorder); getNewCollection gives the
 * resulting order.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MenuHolder> {

	/** icons of the menu ids 1 to 11 */
	private static final int[] ICONS = { R.drawable.new_house, R.drawable.old_house, R.drawable.find_house,
			R.drawable.discount, R.drawable.house_calculator, R.drawable.new_property, R.drawable.house_news,
			R.drawable.home_map, R.drawable.zhuangxiu_youhuiquan, R.drawable.activity,
			R.drawable.zhaungxiu_huodong };

	private final int layoutId;
	private List<HomeDiyInfo.DiyBean> list;

	public RecyclerAdapter(int layoutId, List<HomeDiyInfo.DiyBean> list) {
		this.layoutId = layoutId;
		this.list = list;
	}

	/**
	 * Shows another list of entries.
	 */
	public void updateList(List<HomeDiyInfo.DiyBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * The entries' ids in their current order, comma-separated (e.g. "3,1,5").
	 */
	public String getNewCollection() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(list.get(i).getId());
		}
		return sb.toString();
	}

	/**
	 * Moves the entry at from to position to.
	 */
	void onMove(int from, int to) {
		list.add(to, list.remove(from));
		notifyItemMoved(from, to);
	}

	@Override
	public int getItemCount() {
		return list.size() + 1;
	}

	@Override
	public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
	}

	@Override
	public void onBindViewHolder(MenuHolder holder, int position) {
		if (position < list.size()) {
			HomeDiyInfo.DiyBean bean = list.get(position);
			holder.name.setText(bean.getName());
			if (bean.getId() >= 1 && bean.getId() <= ICONS.length) {
				holder.pic.setImageResource(ICONS[bean.getId() - 1]);
			} else {
				holder.pic.setImageDrawable(null);
			}
		} else {
			holder.name.setText("添加更多");
			holder.pic.setImageResource(R.drawable.home_add_new);
		}
	}

	static class MenuHolder extends RecyclerView.ViewHolder {
		TextView name;
		ImageView pic;

		MenuHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.menu_name_tv);
			pic = (ImageView) itemView.findViewById(R.id.menu_pic_iv);
		}
	}
}
