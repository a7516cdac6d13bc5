/*
 * Lists related-reading RelateRead items using the view holder pattern. Rows are recycled through
 * convertView, and their child views are looked up once and kept in a ViewHolder tag. Because rows
 * are reused, every field is rebound on each call. The thumbnail is reloaded or replaced by a
 * fallback URL, and the comment count is hidden when missing or zero.
 */
package com.obnotor.house.adapter;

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
import com.obnotor.house.bean.news.RelateRead;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RelativeReadItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RelateRead> list;
	private Context mContext;
	
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	public RelativeReadItemAdapter(List<RelateRead> list,Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		ViewHolder holder;
		// A new holder is made only along with a new row. A recycled row brings its holder back
		// through getTag, which works because every inflated row gets setTag below.
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflated with a null parent, so the root's layout params from XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.relateread_item, null);
			holder.relatereadTitleTv = (TextView) convertView
					.findViewById(R.id.relateread_title_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			holder.propertyPicIv = (RoundImageView) convertView
					.findViewById(R.id.property_pic_iv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelateRead item = list.get(position);
		// Title, description and time are set when non-empty and cleared otherwise, so a reused
		// view never keeps the text of an earlier row.
		if (StringUtils.isNotEmpty(item.getTitle())) {
			holder.relatereadTitleTv.setText(item.getTitle());
		} else {
			holder.relatereadTitleTv.setText("");
		}
		if (StringUtils.isNotEmpty(item.getDescription())) {
			holder.content.setText(item.getDescription());
		} else {
			holder.content.setText("");
		}
		
		// The image is always displayed again, replacing whatever the recycled view showed last.
		if (StringUtils.isNotEmpty(item.getThumb())) {
			imageLoader.displayImage(item.getThumb(), holder.propertyPicIv,imageOptions);
		} else {
			imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg", holder.propertyPicIv,imageOptions);

		}
		// Counts get a 贴 suffix, so "12" becomes "12贴"; "0" or empty hides the count. VISIBLE is
		// set again for other values so that a reused, hidden view shows up.
		if (StringUtils.isNotEmpty(item.getCommentCount())) {
			if (item.getCommentCount().equals("0")) {
				holder.tv_num.setVisibility(View.GONE);
			}else{
				holder.tv_num.setVisibility(View.VISIBLE);
				holder.tv_num.setText(item.getCommentCount() + "贴");
			}
		}else{
			holder.tv_num.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(item.getInputtime())) {
			holder.time_tv.setText(item.getInputtime());
		} else {
			holder.time_tv.setText("");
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
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView relatereadTitleTv;
		TextView content;
		TextView time_tv;
		TextView tv_num;
		RoundImageView propertyPicIv;
	}

}
