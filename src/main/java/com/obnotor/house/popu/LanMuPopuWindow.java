package com.obnotor.house.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the forum channels (栏目), one row per channel name in the order given; a
 * row click goes to the caller's listener with the channel's position.
 */
public class LanMuPopuWindow extends PopupWindow {

	public LanMuPopuWindow(Context context, AdapterView.OnItemClickListener onItemClick,
			List<HouseBean> channelList) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_lanmu, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		List<String> names = new ArrayList<String>();
		for (HouseBean channel : channelList) {
			names.add(channel.getName());
		}
		ListView listView = (ListView) getContentView();
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.popu_lanmu_item, names));
		listView.setOnItemClickListener(onItemClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
