/*
 * Adapter over Posts entries that fills subject, forum, author, time and reply count into each
 * row. The forum and count are wrapped in fixed text only when they have a value.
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

/**
 * Threads the user replied to or collected: subject, forum, author, time and reply count. Rows are
 * inflated with the screen's own context so they take its theme.
 */
public class RepliesPostsAdapter extends BaseAdapter {
	private List<Posts> list;
	private LayoutInflater inflater;

	public RepliesPostsAdapter(List<Posts> list, Context context, Context activity) {
		this.list = list;
		// Only the third argument is used, as the source of the inflater.
		this.inflater = LayoutInflater.from(activity);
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
			// A row is inflated only when none is recycled. Its five TextViews are kept in the
			// tag.
			convertView = inflater.inflate(R.layout.replies_posts_item, parent, false);
			holder = new ViewHolder();
			holder.subjectTv = (TextView) convertView.findViewById(R.id.replies_posts_subject_tv);
			holder.forumTv = (TextView) convertView.findViewById(R.id.replies_posts_forum_tv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.replies_posts_author_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.replies_posts_time_tv);
			holder.repliesTv = (TextView) convertView.findViewById(R.id.replies_posts_count_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Posts posts = list.get(position);
		holder.subjectTv.setText(posts.getSubject());
		// The forum name goes inside 【】 brackets, so "news" shows as "【news】". An empty or null
		// name gives empty text, which also clears the forum left on a recycled row.
		holder.forumTv.setText(StringUtils.isNotEmpty(posts.getFname()) ? "【" + posts.getFname() + "】" : "");
		holder.authorTv.setText(posts.getAuthor());
		holder.timeTv.setText(posts.getTime());
		// A reply count of "12" shows as "12回复". An empty or null count shows nothing, which also
		// clears a recycled row.
		holder.repliesTv.setText(StringUtils.isNotEmpty(posts.getReplies()) ? posts.getReplies() + "回复" : "");
		return convertView;
	}

	static class ViewHolder {
		TextView subjectTv;
		TextView forumTv;
		TextView authorTv;
		TextView timeTv;
		TextView repliesTv;
	}
}
