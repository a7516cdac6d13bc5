/*
 * Shows a grid of free-text feature tags, each with a delete image that removes the tag from the
 * shared list and refreshes the grid. getMyFeatureIdId joins whatever tags remain into one
 * pipe-separated string.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.List;

/**
 * 自定义特色
 */
public class SelfTeSeAdapter extends BaseAdapter {
	/**
	 * Held by reference, so deletions made here also change the list object the caller passed in.
	 */
	private List<String> tags;
	private String featureId;
	private Context context;
	public SelfTeSeAdapter(Context context,
						   List<String> tags) {
		this.tags = tags;
		this.context = context;
	}

	@Override
	public int getCount() {
		return tags == null ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getMyFeatureIdId(){
		// List.toString gives "[a, b, c]". Brackets are stripped, every space is removed and
		// commas become "|", giving "a|b|c". Spaces inside a tag are dropped too, and an empty
		// list yields an empty string.
		featureId = tags.toString().replaceAll("\\[|\\]", "").replaceAll(" ","").replaceAll(",", "|");
		return featureId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler holder = null;
		if ( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_self_tese, null);
			holder = new ViewHoudler();
			holder.content = (TextView) convertView.findViewById(R.id.grid_txt);
			holder.tese_img = (ImageView) convertView.findViewById(R.id.tese_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHoudler) convertView.getTag();
		}
		holder.content.setText(""+tags.get(position));
		holder.tese_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time. notifyDataSetChanged rebinds
				// every row, so each delete image gets its current position again.
				tags.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}


	public static class ViewHoudler {
		private TextView content;
		private ImageView tese_img;
	}


}
