/*
 * Shows forum board entries (BbsInfo) as rows with an image, subject, board name and reply count.
 * Rows are recycled through convertView, and a ViewHoudler stored in the tag saves repeated view
 * lookups. Images load through the shared ImageLoader, with the pic drawable shown for an empty
 * URI or a failed load. A null list counts as an empty list.
 */
package com.obnotor.house.adapter.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.bbs.BbsInfo;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BbsIndexAdapter extends BaseAdapter {
	private List<BbsInfo> list;
	private Context mContext;
	public ImageLoader imageLoader;
	public  DisplayImageOptions imageOptions;
	
	public BbsIndexAdapter(List<BbsInfo> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
		imageLoader=ImageLoader.getInstance();
		// No loading placeholder is set; the pic drawable appears only for an empty URI or a
		// failure, and images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic)
		.showImageOnFail(R.drawable.pic).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		// Unlike the other adapters here, this returns the BbsInfo model itself.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler viewHoudler;
		// The layout is inflated and its views looked up only when there is no recycled row; after
		// that, the holder comes back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.bbs_index_item, null);
			viewHoudler = new ViewHoudler();
			viewHoudler.newsPicIv = (RoundImageView) convertView
					.findViewById(R.id.property_pic_iv);
			viewHoudler.bbsSubjectTv = (TextView) convertView
					.findViewById(R.id.bbs_subject_tv);
			viewHoudler.bbsNameTv = (TextView) convertView
					.findViewById(R.id.bbs_name_tv);
			viewHoudler.repliesCountTv = (TextView) convertView
					.findViewById(R.id.replies_count_tv);
			convertView.setTag(viewHoudler);
		} else {
			viewHoudler = (ViewHoudler) convertView.getTag();
		}

		BbsInfo bbsInfo = list.get(position);
		
		
		// Each field is set from its value when non-empty, and cleared to a placeholder or empty
		// text otherwise, so a recycled row does not keep the previous item's image or text.
		if (StringUtils.isNotEmpty(bbsInfo.getPicUrl())) {
		
			imageLoader.displayImage(bbsInfo.getPicUrl(), viewHoudler.newsPicIv, imageOptions);
		} else {
			// Cancels any load still pending for this recycled view, so an earlier request cannot
			// replace the placeholder after it is set.
			imageLoader.cancelDisplayTask(viewHoudler.newsPicIv);
			viewHoudler.newsPicIv.setImageResource(R.drawable.pic);
		}
		if (StringUtils.isNotEmpty(bbsInfo.getSubject())) {
			viewHoudler.bbsSubjectTv.setText(bbsInfo.getSubject());
		} else {
			viewHoudler.bbsSubjectTv.setText("");
		}
		if (StringUtils.isNotEmpty(bbsInfo.getFidName())) {
			viewHoudler.bbsNameTv.setText(bbsInfo.getFidName());
		} else {
			viewHoudler.bbsNameTv.setText("");
		}
		if (StringUtils.isNotEmpty(bbsInfo.getReplies())) {
			// The reply count is followed by the 贴 suffix, so "12" is shown as "12贴".
			viewHoudler.repliesCountTv.setText(bbsInfo.getReplies() + "贴");
		} else {
			viewHoudler.repliesCountTv.setText("");
		}
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; its private fields are still reachable from
	 * the enclosing class.
	 */
	public static class ViewHoudler {
		private RoundImageView newsPicIv;
		private TextView bbsSubjectTv;
		private TextView bbsNameTv;
		private TextView repliesCountTv;
	}
}
