/*
 * Fills a list with forum posts, showing author, subject, date and avatar from each Bbs entry. The
 * avatar loads through DownloadImageView.loadPic. Rows are cached by position, and getView never
 * uses the recycled view argument.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.Bbs;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Lists Bbs posts, each row built once per position and kept in viewMap. The cache is cleared when
 * the data set changes, so a position shows its current post.
 */
public class BbsItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Bbs> list;
	/**
	 * Row views keyed by position, emptied by notifyDataSetChanged before the list redraws.
	 */
	private Map<Integer, View> viewMap;
	private Context mContext;

	public BbsItemAdapter(List<Bbs> list, Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();
	}

	@Override
	public void notifyDataSetChanged() {
		viewMap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A cached row is returned unchanged; otherwise a new one is inflated, bound and stored.
		View convertView = viewMap.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_bbs_item, null);
			DownloadImageView headIv = (DownloadImageView) convertView
					.findViewById(R.id.head_iv);
			TextView authorNameTv = (TextView) convertView
					.findViewById(R.id.author_name_tv);
			TextView subjectTv = (TextView) convertView
					.findViewById(R.id.bbs_subject_tv);
			TextView publishTimeTv = (TextView) convertView
					.findViewById(R.id.publish_time_tv);
			
			Bbs bbs = list.get(position);
			// Each field is set only when non-empty, so a missing value leaves the layout's
			// default in place.
			if (StringUtils.isNotEmpty(bbs.getAuthor())) {
				authorNameTv.setText(bbs.getAuthor());
			}
			if (StringUtils.isNotEmpty(bbs.getSubject())) {
				subjectTv.setText(bbs.getSubject());
			}
			if (StringUtils.isNotEmpty(bbs.getDateline())) {
				publishTimeTv.setText(bbs.getDateline());
			}
			// Without an avatar loadPic is not called, and headIv keeps its layout default.
			if (StringUtils.isNotEmpty(bbs.getAvatar())) {
				headIv.loadPic(bbs.getAvatar());
			}
			
			viewMap.put(position, convertView);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
