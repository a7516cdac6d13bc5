/*
 * Binds a list of Posts to list rows. getCount sizes the list from the list passed to the
 * constructor, and getView fills a topic_posts_item row for each position with the subject, forum
 * name, time, views and replies. The adapter keeps a reference to that list, so a caller changes
 * the list and then calls notifyDataSetChanged to redraw.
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

public class TopicPostsAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<Posts> list;

    public TopicPostsAdapter(List<Posts> list, Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
    }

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
        // Inflates a fresh row on every call and ignores convertView, so no text from an earlier
        // row carries over. A field whose value is empty keeps the layout's default text.
        convertView = inflater.inflate(R.layout.topic_posts_item, null);
        TextView subjectTv = (TextView) convertView.findViewById(R.id.bbs_subject_tv);
        TextView timeTv = (TextView) convertView.findViewById(R.id.bbs_title_tv);
        TextView browser_Tv = (TextView) convertView.findViewById(R.id.browser_posts_tv);
        TextView replies_Tv = (TextView) convertView.findViewById(R.id.replies_posts_tv);
        TextView zanIv = (TextView) convertView.findViewById(R.id.zan_iv);
        Posts posts = list.get(position);
        // StringUtils.isNotEmpty is false for both null and "", so either case skips setText.
        if (StringUtils.isNotEmpty(posts.getSubject())) {
            subjectTv.setText(posts.getSubject());
        }
        if (StringUtils.isNotEmpty(posts.getFname())) {
            // Wraps the forum name in 【】 brackets, so "News" shows as 【News】.
            zanIv.setText("【" + posts.getFname() + "】");
        }
        if (StringUtils.isNotEmpty(posts.getTime())) {
            // Pads the time with a " 发表: " prefix and a trailing space before showing it.
            timeTv.setText(" 发表: " + posts.getTime() + " ");
        }
        if (StringUtils.isNotEmpty(posts.getViews())) {
            browser_Tv.setText( posts.getViews() );
        }
        if (StringUtils.isNotEmpty(posts.getReplies())) {
            replies_Tv.setText(posts.getReplies());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Posts at it, so a caller must index the list with
        // the returned value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
