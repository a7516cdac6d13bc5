/*
 * Builds listing rows for OldHouse items, choosing a gallery layout or a single-picture layout per
 * item and filling price, title, region, area, room and agent-type text. Unlike the cached
 * adapters, every getView call inflates a fresh row and ignores convertView. Clicks lead to
 * OldHouseDetailActivity through goToOldHouseDetail, or, for the floors banner, to WebViewActivity
 * when a link is present. Every launch adds FLAG_ACTIVITY_NEW_TASK and then asks the Activity for
 * a slide-in transition. Images go through the shared ImageLoader singleton with one options
 * object built in the constructor.
 */
package com.obnotor.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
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
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.ui.WebViewActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class OldHouseItemAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Public and read on every getView call, so edits to it show up once the rows are drawn again,
	 * such as after notifyDataSetChanged.
	 */
	public List<OldHouse> list ;
	
	private LayoutInflater mInflater;
	
	/**
	 * Holds the layout choice for the row getView is building; it is shared by all calls but set
	 * on every call before it is read, so it carries nothing from one row to the next.
	 */
	private boolean isImgArr = false;
	
	/**
	 * Passed unchanged to OldHouseDetailActivity as the search_house_flag extra.
	 */
	private int searchHouseFlag;
	/**
	 * Receives overridePendingTransition after each launch; the launch itself goes through
	 * mContext.
	 */
	private Activity activity;
	
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	public OldHouseItemAdapter(List<OldHouse> list,Context mContext,int searchHouseFlag,Activity activity) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.searchHouseFlag = searchHouseFlag;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		// Missing or failed images fall back to R.drawable.pic, results are cached in memory and
		// on disk, EXIF orientation is applied, and RGB_565 decoding uses 2 bytes per pixel
		// instead of the 4 of ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic)
		.showImageOnFail(R.drawable.pic).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public void notifyDataSetChanged()
	{
	    super.notifyDataSetChanged();
	}
	@Override
	public void notifyDataSetInvalidated()
	{
	    super.notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final OldHouse bean = list.get(position);
		View view = null;
		// three or more images get the gallery layout, otherwise the single-picture layout
		if(null != bean.getImgArr() && bean.getImgArr().size() > 0) {
			// Null or empty image lists and lists of one or two images all land on
			// old_house_item2; for example 2 images give old_house_item2 and 3 give
			// old_house_item3.
			if(bean.getImgArr().size() >= 3) {
				view = inflater.inflate(R.layout.old_house_item3, null);
				isImgArr = true;
			} else {
				view = inflater.inflate(R.layout.old_house_item2, null);
				isImgArr = false;
			}
			
		} else {
			view = inflater.inflate(R.layout.old_house_item2, null);
			isImgArr = false;
		}
			
		
		// In this branch getImgArr holds at least 3 entries, so the thumbnail loop below needs no
		// null check.
		if(isImgArr) {
			TextView areaName = (TextView) view.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView agentName = (TextView) view.findViewById(R.id.agent_name);
			LinearLayout gallery = (LinearLayout) view.findViewById(R.id.id_gallery);
			
			LinearLayout floorsPriceLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			ImageView floorsPriceBg = (ImageView) view.findViewById(R.id.floor_img);
			
				// The floors banner shows only when the item carries a floors record; otherwise
				// GONE takes it out of the layout entirely.
				if(null != bean.getFloors()) {
					floorsPriceLayout.setVisibility(View.VISIBLE);

					if(StringUtils.isNotEmpty(bean.getFloors().getThumb())) {
						imageLoader.displayImage(bean.getFloors().getThumb(), 
								floorsPriceBg, imageOptions);
					}
					
					floorsPriceLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A non-empty link wins and the banner opens WebViewActivity with it
							// as the url extra; with no link it opens the detail screen with the
							// floors id rather than the item id. getFloors is read at click time,
							// not when the row was built.
							if(StringUtils.isNotEmpty(bean.getFloors().getLinkUrl())) {
								Intent intent = new Intent(mContext,
										WebViewActivity.class);
								intent.putExtra("url", bean.getFloors().getLinkUrl());
								// Android requires this flag when startActivity is called from a
								// Context that is not an Activity.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
								activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								
							} else {
								Intent localIntent = new Intent(mContext, OldHouseDetailActivity.class);
								
								localIntent.putExtra("search_house_flag", searchHouseFlag);
								localIntent.putExtra("old_house_id", bean.getFloors().getFloors_id());
								localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(localIntent);
								activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							
						}
					});
					
				} else {
					floorsPriceLayout.setVisibility(View.GONE);
					
				}
				if(StringUtils.isNotEmpty(bean.getTotalPrice())) {
					priceNameTv.setText(bean.getTotalPrice());
					
				}
				if(StringUtils.isNotEmpty(bean.getTitle())) {
					propertyTitleTv.setText(bean.getTitle());
					
				}
				
				if(StringUtils.isNotEmpty(bean.getRegionName()) && StringUtils.isNotEmpty(bean.getFloorsName())) {
					// Gallery rows bracket the region, so region A and floors B give "[A]  B".
					// With only a region the text is just A; with no region it is the floors name
					// alone, which may be null or empty.
					areaName.setText("[" + bean.getRegionName() + "]  " +bean.getFloorsName());
				} else if(StringUtils.isNotEmpty(bean.getRegionName())) {
					areaName.setText(bean.getRegionName());
				} else {
					areaName.setText(bean.getFloorsName());
				}
				
				
				if(StringUtils.isNotEmpty(bean.getUseAera())) {
					areaTv.setText(bean.getUseAera());
					
				}
				if(StringUtils.isNotEmpty(bean.getShi())) {
					huxingTv.setText(bean.getShi());
					
				}
				// Agent codes 1 and 2 choose two fixed labels; any other code leaves the layout's
				// own text.
				if(StringUtils.isNotEmpty(bean.getAgent())) {
					if(bean.getAgent().equals("1")) {
						agentName.setText("个人房源");
					} else if(bean.getAgent().equals("2")) {
						agentName.setText("中介房源");
					}
				}
				
				mInflater = LayoutInflater.from(mContext);
				// One thumbnail is added per image address. attachToRoot is false so the gallery's
				// layout params apply, and addView then attaches the thumbnail. Each call starts
				// from a fresh inflate, so thumbnails never pile up across calls.
				for (int i = 0; i < bean.getImgArr().size(); i++) {
					View hView = mInflater.inflate(R.layout.house_news_item3, gallery, false);
					RoundImageView image = (RoundImageView) hView.findViewById(R.id.image);
					imageLoader.displayImage(bean.getImgArr().get(i), image, imageOptions);
					gallery.addView(hView);
				}
				
				// The gallery and the whole row both lead to the same detail screen with the item
				// id.
				gallery.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						goToOldHouseDetail(bean.getId());
					}
				});
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					goToOldHouseDetail(bean.getId());
				}
			});
		} else {
			// Single-picture rows fill the same text fields plus a main picture and feature tags;
			// in this branch only the floors banner gets a click listener.
			TextView areaName = (TextView) view.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView agentName = (TextView) view.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView) view.findViewById(R.id.property_pic_iv);
			LinearLayout featuresLl = (LinearLayout) view.findViewById(R.id.features_ll);
			
			LinearLayout floorsPriceLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
			ImageView floorsPriceBg = (ImageView) view.findViewById(R.id.floor_img);
			
				if(null != bean.getFloors()) {
					floorsPriceLayout.setVisibility(View.VISIBLE);

					if(StringUtils.isNotEmpty(bean.getFloors().getThumb())) {
						imageLoader.displayImage(bean.getFloors().getThumb(), 
								floorsPriceBg, imageOptions);
					}
					
					floorsPriceLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(StringUtils.isNotEmpty(bean.getFloors().getLinkUrl())) {
								Intent intent = new Intent(mContext,
										WebViewActivity.class);
								intent.putExtra("url", bean.getFloors().getLinkUrl());
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent);
								activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								
							} else {
								Intent localIntent = new Intent(mContext, OldHouseDetailActivity.class);
								
								localIntent.putExtra("search_house_flag", searchHouseFlag);
								localIntent.putExtra("old_house_id", bean.getFloors().getFloors_id());
								localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(localIntent);
								activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							
						}
					});
					
				} else {
					floorsPriceLayout.setVisibility(View.GONE);
					
				}
				if(StringUtils.isNotEmpty(bean.getTotalPrice())) {
					priceNameTv.setText(bean.getTotalPrice());
					
				}
				if(StringUtils.isNotEmpty(bean.getTitle())) {
					propertyTitleTv.setText(bean.getTitle());
					
				}
				
				if(StringUtils.isNotEmpty(bean.getRegionName()) && StringUtils.isNotEmpty(bean.getFloorsName())) {
					// Unlike the gallery layout, the region is not bracketed here, so A and B give
					// "A  B".
					areaName.setText(bean.getRegionName() + "  " +bean.getFloorsName());
				} else if(StringUtils.isNotEmpty(bean.getRegionName())) {
					areaName.setText(bean.getRegionName());
				} else {
					areaName.setText(bean.getFloorsName());
				}
				
				
				if(StringUtils.isNotEmpty(bean.getUseAera())) {
					areaTv.setText(bean.getUseAera());
					
				}
				if(StringUtils.isNotEmpty(bean.getShi())) {
					huxingTv.setText(bean.getShi());
					
				}
				if(StringUtils.isNotEmpty(bean.getAgent())) {
					if(bean.getAgent().equals("1")) {
						agentName.setText("个人房源");
					} else if(bean.getAgent().equals("2")) {
						agentName.setText("中介房源");
					}
				}
				
				
				// An empty thumb falls back to a fixed image address rather than to the empty-URI
				// drawable.
				if(StringUtils.isNotEmpty(bean.getThumb())) {
					imageLoader.displayImage(bean.getThumb(),
							propertyPicIv, imageOptions);
				} else {
					imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
							propertyPicIv, imageOptions);
				}
				
				if(StringUtils.isNotEmpty(bean.getHouseFeature())) {
					
					// split takes a regular expression, so the bar is escaped; "a|b|c|d" gives
					// four TextViews, of which indices 0 to 2 are added.
					String[] str = bean.getHouseFeature().split("\\|");
					// at most three feature tags are shown
					for(int i = 0; i < str.length; i ++) {
						// Dimensions are read in pixels from resources and cast to int, which
						// drops any fraction.
						int width = (int)mContext.getResources().getDimension(R.dimen.dimen_43_dip);
						int height = (int)mContext.getResources().getDimension(R.dimen.dimen_18_dip);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
						TextView featuresTv = new TextView(mContext);
						featuresTv.setTextSize(12);
						featuresTv.setBackgroundResource(R.drawable.red_boarder);
						featuresTv.setTextColor(mContext.getResources().getColor(R.color.red));
						featuresTv.setGravity(Gravity.CENTER);
						// Only tags after the first get the left gap, so the spacing falls between
						// tags.
						if(i != 0) {
							lp.leftMargin = (int)mContext.getResources().getDimension(R.dimen.dimen_5_dip);
						}
						
						
						featuresTv.setLayoutParams(lp);
						featuresTv.setText(str[i]);
						if(i < 3) {
							featuresLl.addView(featuresTv);
						}
					}
					
					
				
			
		}
		}
		return view;
	}
	
	@Override
	public int getCount() {
		// Every list entry gets a row; getItem and getItemId both return the position, not the
		// OldHouse.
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
	 * Opens the detail screen for one item id and forwards searchHouseFlag; both the gallery
	 * listener and the row listener use it.
	 */
	public void goToOldHouseDetail(String id) {
		Intent localIntent = new Intent(mContext, OldHouseDetailActivity.class);
		localIntent.putExtra("search_house_flag", searchHouseFlag);
		localIntent.putExtra("old_house_id", id);
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(localIntent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
}
