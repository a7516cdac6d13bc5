/*
 * Binds thread replies to list rows. For each Huitie, ImageLoader shows the avatar with a fallback
 * picture, Html.fromHtml renders the content with a URLImageParser for its pictures, and three
 * buttons forward to a HuitieListener. The listener is set after construction and may be absent.
 * Each click checks it only when it happens, so a listener set later also works for rows already
 * shown.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.Huitie;
import com.obnotor.house.ui.bbs.URLImageParser;
import com.obnotor.house.widget.listener.HuitieListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Replies (回帖) of a thread: avatar, author, time and the HTML content, whose pictures
 * URLImageParser loads into the text. The reply, like and comment buttons hand the reply's pid to
 * the HuitieListener the screen sets.
 */
public class HuitieItemAdapter extends BaseAdapter {
	private List<Huitie> list;
	/**
	 * The thread screen itself: URLImageParser sizes its placeholders from the Activity's window.
	 */
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Built once in the constructor and reused for every row. The person_img fallback covers both
	 * a missing avatar url and a failed load, and loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions avatarOptions;
	private HuitieListener replyHuitieListener;

	/**
	 * The screen's handler is not needed by the rows: URLImageParser already delivers its pictures on
	 * the main thread.
	 */
	public HuitieItemAdapter(List<Huitie> list, Context context, Handler handler) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.person_img)
				.showImageOnFail(R.drawable.person_img)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setReplyHuitieListener(HuitieListener replyHuitieListener) {
		this.replyHuitieListener = replyHuitieListener;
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
		// Declared final so the click listeners created below can read the content TextView.
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.huitie_item, parent, false);
			holder = new ViewHolder();
			holder.avatarIv = (ImageView) convertView.findViewById(R.id.huitie_avatar_iv);
			holder.authorTv = (TextView) convertView.findViewById(R.id.huitie_author_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.huitie_time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.huitie_content_tv);
			holder.replyTv = (TextView) convertView.findViewById(R.id.huitie_reply_tv);
			holder.zanTv = (TextView) convertView.findViewById(R.id.huitie_zan_tv);
			holder.dianpingTv = (TextView) convertView.findViewById(R.id.huitie_dianping_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so each click listener captures this row's reply. Listeners are set again on every
		// bind, so a recycled row reports the reply it currently shows.
		final Huitie huitie = list.get(position);
		// ImageLoader binds the url to the ImageView, so a recycled row's earlier avatar request
		// is replaced by this one.
		ImageLoader.getInstance().displayImage(huitie.getAvatar(), holder.avatarIv, avatarOptions);
		holder.authorTv.setText(huitie.getAuthor());
		holder.timeTv.setText(huitie.getTime());
		// Empty or null content clears the text, because a recycled row would otherwise keep the
		// previous reply's content.
		if (StringUtils.isNotEmpty(huitie.getContent())) {
			// The content TextView is passed to URLImageParser so loaded pictures can be drawn
			// into it. With a null TagHandler, tags that Html does not support are ignored.
			holder.contentTv.setText(Html.fromHtml(huitie.getContent(),
					new URLImageParser(holder.contentTv, context, holder.contentTv), null));
		} else {
			holder.contentTv.setText("");
		}

		holder.replyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyHuitieListener != null) {
					// Passes the displayed text of the content without its markup, the reply's
					// pid, and true.
					replyHuitieListener.replyHuitie(v, holder.contentTv.getText().toString(), huitie.getPid(), true);
				}
			}
		});
		holder.zanTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyHuitieListener != null) {
					// Only the reply's pid is passed, so the screen must act on the reply through
					// that id.
					replyHuitieListener.zanHuitie(huitie.getPid());
				}
			}
		});
		holder.dianpingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replyHuitieListener != null) {
					// Like the like button, the comment button passes only the pid.
					replyHuitieListener.dianpingHuitie(huitie.getPid());
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		ImageView avatarIv;
		TextView authorTv;
		TextView timeTv;
		TextView contentTv;
		TextView replyTv;
		TextView zanTv;
		TextView dianpingTv;
	}
}
