/*
 * Renders house news items in one of two shapes, chosen per row by image count. Items with three
 * or more images get title, time, comment count and a horizontal strip of all their images. All
 * other items get title, description, time, comment count and one thumbnail. getView writes the
 * choice into the isImgArr field and reads it back in the same call. Tapping a gallery row opens
 * HouseNewsDetailActivity through goToHouseNewsDetail, which uses the Activity from the
 * constructor to set the slide transition.
 */
package com.obnotor.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RecommendNewsItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private List<HouseNews> list;
	private Context mContext;
	/**
	 * Used only for overridePendingTransition after the detail screen starts.
	 */
	private Activity activity;
	
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	public  RecommendNewsItemAdapter(List<HouseNews> list,Context mContext,Activity activity){
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.activity = activity;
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
		final HouseNews bean = list.get(position);
		
		View view = null;
		// Example: 2 images inflate new_item_index and show only the thumbnail, and 3 or more
		// inflate news_item_index2. A null or empty imgArr also uses new_item_index.
		if (bean.getImgArr()!=null&&bean.getImgArr().size()>0) {
			if (bean.getImgArr().size()>=3) {
				view = inflater.inflate(R.layout.news_item_index2, null);
				isImgArr = true;
			}else{
				view = inflater.inflate(R.layout.new_item_index, null);
				isImgArr = false;
			}
		}else {
			view = inflater.inflate(R.layout.new_item_index, null);
			isImgArr = false;
		}
		
		// Relies on isImgArr having been set just above in this same call. It is a field, not a
		// local, so the value it holds between calls means nothing.
		if (isImgArr) {
			TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
			TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
			TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
			LinearLayout galleryLayout = (LinearLayout) view.findViewById(R.id.id_gallery);
			LinearLayout floorLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			LinearLayout num_layout = (LinearLayout) view.findViewById(R.id.num_layout);
			
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				titleTv.setText(bean.getTitle());
			}
			
			// A missing or "0" comment count hides both the count layout and its text; any other
			// string is shown as it is.
			if (StringUtils.isNotEmpty(bean.getCommentCount())) {
				if (bean.getCommentCount().equals("0")) {
					num_layout.setVisibility(View.GONE);
					tvNum.setVisibility(View.GONE);
				}else{
					num_layout.setVisibility(View.VISIBLE);
					tvNum.setVisibility(View.VISIBLE);
					tvNum.setText(bean.getCommentCount());
				}
				
			}else{
				num_layout.setVisibility(View.GONE);
				tvNum.setVisibility(View.GONE);
			}
			
			
			if (StringUtils.isNotEmpty(bean.getInputtime())) {
				timeTv.setText(bean.getInputtime());
			}
			
			
			
			// Each image is inflated with attachToRoot false so the gallery's layout params apply,
			// then added by hand. The loop adds every image in imgArr, with no cap.
			mInflater = LayoutInflater.from(mContext);
			for (int j = 0; j < bean.getImgArr().size(); j++) {
				View view2 = mInflater.inflate(R.layout.house_news_item3, galleryLayout,false);
				RoundImageView pic = (RoundImageView) view2.findViewById(R.id.image);
				imageLoader.displayImage(bean.getImgArr().get(j), pic,imageOptions);
				galleryLayout.addView(view2);
			}
			
			
			// The gallery and the whole row both open the same detail page, so taps that land on
			// the image strip still navigate.
			galleryLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goToHouseNewsDetail(bean.getId());
				}
			});
			
			
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goToHouseNewsDetail(bean.getId());
				}
			});
			
		}else{
			// This branch uses different view ids from the gallery layout and sets no click
			// listener here.
			TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
			TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
			TextView descTv = (TextView) view.findViewById(R.id.tv_description);
			TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
			RoundImageView addressPicIv = (RoundImageView) view.findViewById(R.id.house_pic_iv);
			LinearLayout num_layout = (LinearLayout) view.findViewById(R.id.num_layout);
			
			
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				titleTv.setText(bean.getTitle());
			}
			
			
			
			if (StringUtils.isNotEmpty(bean.getDescription())) {
				descTv.setText(bean.getDescription());
			}
			
			
			
			if (StringUtils.isNotEmpty(bean.getCommentCount())) {
				if (bean.getCommentCount().equals("0")) {
					num_layout.setVisibility(View.GONE);
					tvNum.setVisibility(View.GONE);
				}else{
					num_layout.setVisibility(View.VISIBLE);
					tvNum.setVisibility(View.VISIBLE);
					tvNum.setText(bean.getCommentCount());
				}
			}else{
				num_layout.setVisibility(View.GONE);
				tvNum.setVisibility(View.GONE);
			}
			
			
			
			if (StringUtils.isNotEmpty(bean.getInputtime())) {
				timeTv.setText(bean.getInputtime());
			}
			
			
			
			if (StringUtils.isNotEmpty(bean.getThumb())) {
				imageLoader.displayImage(bean.getThumb(), addressPicIv,imageOptions);
			} else {
				// When the thumbnail is empty, a fixed remote image URL is shown instead.
				imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg", addressPicIv,imageOptions);
			}
			
			
		}
		
       return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	private boolean isImgArr = false;

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Passes the news id under the house_news_id extra. FLAG_ACTIVITY_NEW_TASK lets mContext start
	 * the activity even when it is not an Activity, and the transition is then applied to the
	 * stored activity.
	 */
	public void goToHouseNewsDetail(String id){
		Intent intent = new Intent(mContext, HouseNewsDetailActivity.class);
		intent.putExtra("house_news_id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
	private LayoutInflater mInflater;
	
}
