/*
 * Adapter that fills a grid with pictures, one Face per cell, set from each Face's drawable
 * resource id.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.Face;

import java.util.List;

/**
 * Emoticon grid of the post and reply composers: one picture per Face, in list order, so a tapped
 * position indexes the caller's list.
 */
public class FaceAdapter extends BaseAdapter {
	private List<Face> list;
	private LayoutInflater inflater;

	public FaceAdapter(List<Face> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A cell is inflated only when none is recycled, and its ImageView is kept in the tag.
			convertView = inflater.inflate(R.layout.face_item, parent, false);
			holder = new ViewHolder();
			holder.faceIv = (ImageView) convertView.findViewById(R.id.face_pic_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Face face = list.get(position);
		// The Face gives a drawable resource id, so the picture comes from the app's own
		// resources, with no loading.
		holder.faceIv.setImageResource(face.getFaceResId());
		// Each picture gets its Face description as content description, so accessibility services
		// can read out the emoticon.
		holder.faceIv.setContentDescription(face.getFaceDescription());
		return convertView;
	}

	static class ViewHolder {
		ImageView faceIv;
	}
}
