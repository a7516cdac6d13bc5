/*
 * Shows a list of HouseBean entries in a ListView of fixed height and reports the name and id of
 * the clicked entry to an OnSelectListener. Nothing is inflated until setList, which stores the
 * list and builds the view. The item click handler saves the position in selectPosition and reads
 * the bean from that same list.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obnotor.house.R;
import com.obnotor.house.adapter.system.SystemConfigAdapter;
import com.obnotor.house.bean.HouseBean;

import java.util.List;

public class TotalPriceView extends RelativeLayout{
	private ListView mListView;
	private SystemConfigAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private int selectPosition;
	private List<HouseBean> list;
	private Context context;
	
	public TotalPriceView(Context c) {
		super(c);
		this.context = c;
	}
	
	/**
	 * Each call runs init again, which inflates view_sort and adds it to this layout once more.
	 */
	public void setList(List<HouseBean> list) {
		this.list = list;
		init();
	}

	private void init() {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_sort, this, true);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.area_pop_bg));
		mListView = (ListView) findViewById(R.id.listView);
		setBackgroundColor(getResources().getColor(R.color.white_70));
		
		adapter = new SystemConfigAdapter(context,list, R.color.white,R.drawable.choose_eara_item_selector);
		adapter.setTextSize(17);
		MarginLayoutParams lp = (MarginLayoutParams) mListView.getLayoutParams();
		// The list height is fixed to dimen_260_dip no matter how many items there are.
		lp.height = (int) context.getResources().getDimension(R.dimen.dimen_260_dip); 
		mListView.setLayoutParams(lp);
		
		mListView.setAdapter(adapter);

		adapter.setOnItemClickListener(new  SystemConfigAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						selectPosition = position;
						if(mOnSelectListener != null) {
							// The position indexes list, so the adapter must show the same list in
							// the same order.
							HouseBean bean = list.get(selectPosition);
							mOnSelectListener.getValue(bean.getName(),bean.getId());
						}
					}
				});
		
		setDefaultSelect();
	}
	
	/**
	 * Scrolls to the last clicked position, or to 0 before any click.
	 */
	public void setDefaultSelect() {
		mListView.setSelection(selectPosition);
	}
	
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}
	
	public  interface OnSelectListener{
		void getValue(String showValue,String id);
	}
}
