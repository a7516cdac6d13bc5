/*
 * Shows community forum posts (BbsInfo) as community_bbs_item rows, inflating a new row on every
 * call. replyFlag chooses how author and time appear: when true both go into the date view, and
 * when false the author gets its own view. The board name is hidden when empty, and the top and
 * picture icons appear only when digest or hasPic equals 1.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.BbsInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommunityBbsAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<BbsInfo> list;
	/**
	 * Defaults to false; it is read while rows are built, so a change affects only rows built
	 * afterwards.
	 */
	private boolean replyFlag;
	
	public CommunityBbsAdapter(List<BbsInfo> list, Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
	}

	public void setReplyFlag(boolean replyFlag) {
		this.replyFlag = replyFlag;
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
		// Each row is a fresh inflation, so visibility changes such as GONE or VISIBLE cannot leak
		// to another position.
		View view = inflater.inflate(R.layout.community_bbs_item, null);
		TextView subjectTv = (TextView) view.findViewById(R.id.bbs_subject_tv);
		TextView bbsNameTv = (TextView) view.findViewById(R.id.bbs_name_tv);
		TextView dateTv = (TextView) view.findViewById(R.id.date_tv);
		ImageView postsPicIv = (ImageView) view.findViewById(R.id.posts_pic_iv);
		ImageView postsTopIv = (ImageView) view.findViewById(R.id.posts_top_iv);
		TextView dateRepliesCountTv = (TextView) view.findViewById(R.id.replies_count_tv);
		TextView replyNameTv = (TextView) view.findViewById(R.id.author_name_tv);
		
		BbsInfo bbsInfo = list.get(position);
		if (StringUtils.isNotEmpty(bbsInfo.getSubject())){
			subjectTv.setText(bbsInfo.getSubject());
		}
		if (StringUtils.isNotEmpty(bbsInfo.getFidName())){
			bbsNameTv.setText(bbsInfo.getFidName());
		} else {
			bbsNameTv.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(bbsInfo.getReplies())){
			dateRepliesCountTv.setText(bbsInfo.getReplies() + "贴");
		} 
		if (replyFlag) {
			// The time is followed by a space and then the author. For example, time "10:30" and
			// author "admin" give "10:30 admin". Only an author gives "admin", and neither gives
			// empty text.
			String value = "";
			if (StringUtils.isNotEmpty(bbsInfo.getTime())){
				value = bbsInfo.getTime() + " ";
			}
			if (StringUtils.isNotEmpty(bbsInfo.getAuthor())){
				value += bbsInfo.getAuthor();
			}
			dateTv.setText(value);
		} else {
			if (StringUtils.isNotEmpty(bbsInfo.getAuthor())){
				replyNameTv.setText(bbsInfo.getAuthor());
			}
			if (StringUtils.isNotEmpty(bbsInfo.getTime())){
				dateTv.setText(bbsInfo.getTime());
			}
		}
		// Only the exact value 1 reveals the icon; any other value leaves the visibility set in
		// the layout.
		if (bbsInfo.getDigest() == 1) {
			postsTopIv.setVisibility(View.VISIBLE);
		}
		if (bbsInfo.getHasPic() == 1) {
			postsPicIv.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the BbsInfo entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
