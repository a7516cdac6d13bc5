/*
 * Turns a list of HouseNews beans into news rows, inflating a fresh row on every call instead of
 * reusing the recycled view. The layout depends on how many image URLs an item has: three or more
 * get the gallery layout, and anything else gets the single-picture layout. Both layouts fill the
 * title, comment count and time, plus an optional linked-property panel. Tapping a row opens the
 * news detail screen with the id and the category set through setCategoryName. Images load
 * asynchronously through the shared ImageLoader using the options built in the constructor.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.ui.WebViewActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 资讯的适配器
 */
public class HouseNewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<HouseNews> list;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	/**
	 * Holds which layout getView chose for the current row. It is reassigned on every call before
	 * it is read, so no value carries over between rows.
	 */
	private boolean isImgArr = false;
	private LayoutInflater mInflater;
	@SuppressWarnings("deprecation")
	private Activity activity;
	/**
	 * Sent as "house_news_category" to the detail screen. It stays null until setCategoryName is
	 * called, so rows tapped before then send a null extra.
	 */
	private String categoryName;

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	@SuppressWarnings("deprecation")
	public HouseNewsAdapter(List<HouseNews> list, Context mContext,
			Activity activity) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.activity = activity;
		// Library-wide singleton; the library requires it to be initialised with a configuration
		// before displayImage runs.
		imageLoader = ImageLoader.getInstance();
		// Empty or failing URLs show R.drawable.pic. Decoded bitmaps use RGB_565, which is two
		// bytes per pixel with no alpha, and are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				// 解码错误或者图片不存在
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// The list must be non-null; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position index, not the HouseNews, so callers have to look the bean up in
		// their own list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/**
	 * The recycled view arg1 is never used, so each call inflates and fills a new row from
	 * scratch.
	 */
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		final HouseNews bean = list.get(arg0);
		View view = null;
		// Layout choice: a null imgArr, an empty one or one with 1–2 URLs gets house_news_item.
		// For example, 3 or 4 URLs get house_news_item2.
		if (bean.getImgArr() == null) {
			view = inflater.inflate(R.layout.house_news_item, null);
			isImgArr = false;
		} else {
			if (bean.getImgArr().size() > 0) {
				if (bean.getImgArr().size() >= 3) {
					view = inflater.inflate(R.layout.house_news_item2, null);
					isImgArr = true;
				} else {
					view = inflater.inflate(R.layout.house_news_item, null);
					isImgArr = false;
				}
			} else {
				view = inflater.inflate(R.layout.house_news_item, null);
				isImgArr = false;
			}
		}

		if (isImgArr == true) {
			TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
			TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
			TextView numTv = (TextView) view.findViewById(R.id.num_tv);
			LinearLayout galleryLayout = (LinearLayout) view
					.findViewById(R.id.id_gallery);
			LinearLayout floorLayout = (LinearLayout) view
					.findViewById(R.id.floor_layout);
			ImageView floorImg = (ImageView) view.findViewById(R.id.floor_img);
			// The property panel is shown only when the bean has a floors object. Its thumbnail is
			// loaded only when non-empty; otherwise the layout's own image stays.
			if (bean.getFloors() != null) {
				floorLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(bean.getFloors().getThumb())) {
					imageLoader.displayImage(bean.getFloors().getThumb(),
							floorImg, imageOptions);
				}
				floorLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A non-empty link URL opens WebViewActivity with "url"; otherwise
						// NewPropertyDetailActivity opens with "property_id". The NEW_TASK flag
						// lets the start succeed even when mContext is not an Activity context,
						// and the slide animation is applied through activity.
						if (StringUtils.isNotEmpty(bean.getFloors()
								.getLinkUrl())) {
							Intent intent = new Intent(mContext,
									WebViewActivity.class);
							intent.putExtra("url", bean.getFloors()
									.getLinkUrl());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						} else {
							Intent intent = new Intent(mContext,
									NewPropertyDetailActivity.class);
							intent.putExtra("property_id", bean.getFloors()
									.getFloors_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
			} else {
				floorLayout.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				titleTv.setText(bean.getTitle());
			}
			// The count is hidden when empty or exactly the string "0". For example, "12" is shown
			// as "12贴".
			if (StringUtils.isNotEmpty(bean.getCommentCount())) {
				if (bean.getCommentCount().equals("0")) {
					numTv.setVisibility(View.GONE);
				} else {
					numTv.setText(bean.getCommentCount() + "贴");
				}

			} else {
				numTv.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(bean.getInputtime())) {
				timeTv.setText(bean.getInputtime());
			}
			// Built from the same context as inflater.
			mInflater = LayoutInflater.from(mContext);
			// One house_news_item3 cell is added per URL. Because the row is newly inflated,
			// galleryLayout starts empty and pictures are never duplicated. Inflating with the
			// parent but attachToRoot false keeps the layout params, and addView attaches the
			// cell.
			for (int i = 0; i < bean.getImgArr().size(); i++) {
				View newsView = mInflater.inflate(R.layout.house_news_item3,
						galleryLayout, false);
				RoundImageView newsPicIv = (RoundImageView) newsView
						.findViewById(R.id.image);
				imageLoader.displayImage(bean.getImgArr().get(i), newsPicIv,
						imageOptions);
				galleryLayout.addView(newsView);
			}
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
		} else {
			// The single-picture layout's picture comes from bean.getThumb, not imgArr, so items
			// with 1–2 URLs still show only the thumb.
			LinearLayout singlePicLayout = (LinearLayout) view
					.findViewById(R.id.single_pic_ll);
			singlePicLayout.setVisibility(View.VISIBLE);
			TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
			TextView descriptionTv = (TextView) view
					.findViewById(R.id.desciption_tv);
			TextView numTv = (TextView) view.findViewById(R.id.num_tv);
			TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
			RoundImageView newsPicIv = (RoundImageView) view
					.findViewById(R.id.news_pic_iv);
			LinearLayout galleryLayout = (LinearLayout) view
					.findViewById(R.id.id_gallery);
			LinearLayout floorLayout = (LinearLayout) view
					.findViewById(R.id.floor_layout);
			ImageView floorImg = (ImageView) view.findViewById(R.id.floor_img);
			if (bean.getFloors() != null) {
				floorLayout.setVisibility(View.VISIBLE);
				if (StringUtils.isNotEmpty(bean.getFloors().getThumb())) {
					imageLoader.displayImage(bean.getFloors().getThumb(),
							floorImg, imageOptions);
				}
				floorLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (StringUtils.isNotEmpty(bean.getFloors()
								.getLinkUrl())) {
							Intent intent = new Intent(mContext,
									WebViewActivity.class);
							intent.putExtra("url", bean.getFloors()
									.getLinkUrl());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						} else {
							Intent intent = new Intent(mContext,
									NewPropertyDetailActivity.class);
							intent.putExtra("property_id", bean.getFloors()
									.getFloors_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
							activity.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
			} else {
				floorLayout.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				titleTv.setText(bean.getTitle());
			}
			if (StringUtils.isNotEmpty(bean.getCommentCount())) {
				if (bean.getCommentCount().equals("0")) {
					numTv.setVisibility(View.GONE);
				} else {
					numTv.setText(bean.getCommentCount() + "贴");
				}

			} else {
				numTv.setVisibility(View.GONE);
			}
			// Title, description, thumb and time are set only when non-empty; otherwise the
			// layout's defaults remain.
			if (StringUtils.isNotEmpty(bean.getDescription())) {
				descriptionTv.setText(bean.getDescription());
			}
			if (StringUtils.isNotEmpty(bean.getThumb())) {
				imageLoader.displayImage(bean.getThumb(), newsPicIv,
						imageOptions);
			}
			if (StringUtils.isNotEmpty(bean.getInputtime())) {
				timeTv.setText(bean.getInputtime());
			}
		}
		// Replaces any row listener set above, so every row, in either layout, opens the detail
		// screen for its id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHouseNewsDetail(bean.getId());
			}
		});
		return view;
	}

	/**
	 * Passes the news id and current categoryName. The transition runs on activity, so activity
	 * must be non-null when a row is tapped.
	 */
	public void goToHouseNewsDetail(String id) {
		Intent intent = new Intent(mContext, HouseNewsDetailActivity.class);
		intent.putExtra("house_news_id", id);
		intent.putExtra("house_news_category", categoryName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}
}
