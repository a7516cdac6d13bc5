/*
 * Renders PropertyDetail.PropertyNewsList entries as rows with a rounded thumbnail, a title, a
 * description, an input time and a comment count label. getView recycles rows through a
 * ViewHoudler kept in the view tag and overwrites or hides every field on each call, so recycled
 * rows never show stale data. setCheched and getMyProvideId keep their own list of string values
 * and join them into a pipe-separated id; the rows do not use it.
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
import com.obnotor.house.bean.property.PropertyDetail;
import com.obnotor.house.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 楼盘最新动态的适配器
 */
public class PropertyLpzxAdapter extends BaseAdapter {
	private List<PropertyDetail.PropertyNewsList> newsList;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	private Context context;
	/**
	 * Values from all setCheched calls accumulate here; nothing in the class removes them.
	 */
	private List<String> checkedValues = new ArrayList<String>();;
	private String provideId;

	public PropertyLpzxAdapter(Context context, List<PropertyDetail.PropertyNewsList> newsList) {
		this.newsList = newsList;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	/**
	 * Builds the id from the list's toString. After values "7" and "9", "[7, 9]" loses its
	 * brackets and spaces to become "7,9", and the commas then become pipes, giving "7|9".
	 */
	public void setCheched(String[] attributes) {
		for (int i = 0; i < attributes.length; i++) {
			checkedValues.add(attributes[i]);
		}
		provideId = checkedValues.toString().replaceAll("\\[|\\]", "").replaceAll(" ", "").replaceAll(",", "|");
	}

	public String getMyProvideId() {
		return provideId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		// Inflation and view lookup happen only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.property_lpzx, null);
			houdler = new ViewHoudler();
			houdler.property_pic_iv = (RoundImageView) convertView.findViewById(R.id.property_pic_iv);
			houdler.title = (TextView) convertView.findViewById(R.id.title);
			houdler.content = (TextView) convertView.findViewById(R.id.content);
			houdler.time_tv = (TextView)convertView.findViewById(R.id.time_tv);
			houdler.tv_num = (TextView)convertView.findViewById(R.id.tv_num);
			convertView.setTag(houdler);
		} else
			houdler = (ViewHoudler) convertView.getTag();

		// An empty thumb shows the empty-uri placeholder image.
		if (StringUtils.isNotEmpty(newsList.get(position).getThumb())) {
			imageLoader.displayImage(newsList.get(position).getThumb(), houdler.property_pic_iv, imageOptions);
		} else {
			imageLoader.displayImage(null, houdler.property_pic_iv, imageOptions);
		}
		// Clearing an empty title or description keeps text from the row's previous item from
		// showing.
		if (StringUtils.isNotEmpty(newsList.get(position).getTitle())) {
			houdler.title.setText(newsList.get(position).getTitle());
		} else {
			houdler.title.setText("");
		}
		if (StringUtils.isNotEmpty(newsList.get(position).getDescription())) {
			houdler.content.setText(newsList.get(position).getDescription());
		} else {
			houdler.content.setText("");
		}
		// "0", empty or null comment counts hide tv_num. Any other count is set as text followed
		// by "贴" and made visible.
		if (StringUtils.isNotEmpty(newsList.get(position).getCommentCount())) {
			if(newsList.get(position).getCommentCount().equals("0")){
				houdler.tv_num.setVisibility(View.GONE);
			}else{
				houdler.tv_num.setText(newsList.get(position).getCommentCount()+"贴");
				houdler.tv_num.setVisibility(View.VISIBLE);
			}
		} else {
			houdler.tv_num.setVisibility(View.GONE);
		}
		
		// An empty input time clears the time text.
		if(StringUtils.isNotEmpty(newsList.get(position).getInputtime())){
			houdler.time_tv.setText(newsList.get(position).getInputtime());
		} else {
			houdler.time_tv.setText("");
		}
		
		return convertView;
	}

	/**
	 * Holds the five child views of one row, looked up once when the row is inflated.
	 */
	public static class ViewHoudler {
		private RoundImageView property_pic_iv;
		private TextView title;
		private TextView content;
		private TextView time_tv;
		private TextView tv_num;
	}
}
