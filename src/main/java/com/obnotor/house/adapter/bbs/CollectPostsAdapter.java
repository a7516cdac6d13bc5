/*
 * Shows collected posts as rows with subject, time, author and reply count. A fresh
 * collect_posts_item is inflated on every call and convertView is ignored, so no state carries
 * over between rows. A field is set only when its value is non-empty; otherwise the layout's
 * default text stays.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.Posts;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CollectPostsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Posts> list;

	public CollectPostsAdapter(List<Posts> list, Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
	}

	/**
	 * Only passes through to BaseAdapter; neither override adds behaviour.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.collect_posts_item, null);
		TextView subject_tv = (TextView)view.findViewById(R.id.subject_tv);
		TextView time_tv = (TextView)view.findViewById(R.id.time_tv);
		TextView author_name_tv = (TextView)view.findViewById(R.id.author_name_tv);
		TextView replies_count_tv = (TextView)view.findViewById(R.id.replies_count_tv);
		Posts posts = list.get(position);
		if (StringUtils.isNotEmpty(posts.getSubject())){
			subject_tv.setText(posts.getSubject());
		} 
		if (StringUtils.isNotEmpty(posts.getTime())){
			// The time is shown after the 回复 prefix, so "3小时前" becomes "回复3小时前".
			time_tv.setText("回复" + posts.getTime());
		} 
		if (StringUtils.isNotEmpty(posts.getAuthor())){
			author_name_tv.setText(posts.getAuthor());
		}
		if (StringUtils.isNotEmpty(posts.getReplies())){
			replies_count_tv.setText(posts.getReplies());
		}
		
		return view;
	}

	@Override
	public int getCount() {
		// list must not be null; there is no null guard here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Posts entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
