/*
 * Adapter for a single-choice list in which each row is a TextView whose tag holds its position.
 * One shared click listener records the clicked item's id in selectId, redraws the list, then
 * calls the optional OnItemClickListener. A row whose bean id equals selectId gets red text and
 * the selected background, and the others get black text and the normal background.
 */
package com.obnotor.house.adapter.system;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.List;

/**
 * Single-choice list of HouseBean options (the price ranges of the listing filters), highlighted by
 * the chosen item's id like CategoryAdapter.
 */
public class SystemConfigAdapter extends BaseAdapter {

	private List<HouseBean> list;
	/**
	 * The selection is matched by id, not position, so it stays on the same item if the list order
	 * changes. Null means no row is selected.
	 */
	private String selectId;
	private Drawable selectedDrawble;
	private int normalDrawbleId;
	private float textSize;
	private OnClickListener onClickListener;
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;

	public SystemConfigAdapter(Context context, List<HouseBean> list, int selectedDrawbleId, int normalDrawbleId) {
		this.mContext = context;
		this.list = list;
		// A selected drawable id of 0 means no selected background. The selected row then gets
		// setBackgroundDrawable(null), which removes its background.
		if (selectedDrawbleId != 0) {
			selectedDrawble = this.mContext.getResources().getDrawable(selectedDrawbleId);
		} else {
			selectedDrawble = null;
		}
		this.normalDrawbleId = normalDrawbleId;

		onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag set in getView, so a recycled view reports the
				// position it was last bound to.
				int position = (Integer) v.getTag();
				selectId = SystemConfigAdapter.this.list.get(position).getId();
				// The list is redrawn before the callback runs, so the listener sees the new
				// highlight already applied.
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		};
	}

	public void setTextSize(float size) {
		this.textSize = size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of the choose_item layout must itself be a TextView, because it is cast to
			// TextView below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_item, parent, false);
		}
		TextView chooseTv = (TextView) convertView;
		chooseTv.setTag(position);
		HouseBean bean = list.get(position);
		chooseTv.setText(bean.getName());
		// A size of 0, the default, keeps the layout's text size. setTextSize has to be called
		// before rows are drawn for the new size to apply.
		if (textSize > 0) {
			chooseTv.setTextSize(textSize);
		}

		if (selectId != null && selectId.equals(bean.getId())) {
			chooseTv.setTextColor(Color.RED);
			chooseTv.setBackgroundDrawable(selectedDrawble);
		} else {
			chooseTv.setTextColor(Color.BLACK);
			chooseTv.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		// The padding is set again after the background, because setBackgroundDrawable applies the
		// drawable's own padding.
		chooseTv.setPadding(20, 0, 0, 0);
		chooseTv.setOnClickListener(onClickListener);
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}
}
