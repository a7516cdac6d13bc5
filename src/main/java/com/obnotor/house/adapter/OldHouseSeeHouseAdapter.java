/*
 * Builds at most two preview rows of OldHouse listings, each an old_house_item layout with price,
 * title, region, area, room, agent label, picture and up to three feature tags. Rows are built
 * once per position and kept in viewMap. clearAll empties that cache, so the next getView for each
 * position inflates a new row and fills it from list. Pictures load through the ImageLoader
 * singleton with options fixed in the constructor.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.oldhouse.OldHouse;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class OldHouseSeeHouseAdapter extends BaseAdapter{
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Public; getView reads it when it builds a row, and getCount reads it on every call.
	 */
	public List<OldHouse> list;
	
	/**
	 * Holds the built rows keyed by position; only clearAll empties it.
	 */
	private Map<Integer, View> viewMap;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	
	
	public OldHouseSeeHouseAdapter(List<OldHouse> list,
			Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	

	/**
	 * Only empties the cache; rows change on screen once the list widget calls getView again, for
	 * example after notifyDataSetChanged.
	 */
	public void clearAll() {
		viewMap.clear();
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
		View view = viewMap.get(position);
		
		if(null == view) {
			view = inflater.inflate(R.layout.old_house_item, null);
			TextView areaName = (TextView) view.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView agentName = (TextView) view.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView) view.findViewById(R.id.property_pic_iv);
			LinearLayout featuresLl = (LinearLayout) view.findViewById(R.id.features_ll);
			
			OldHouse house = list.get(position);
				if(StringUtils.isNotEmpty(house.getTotalPrice())) {
					priceNameTv.setText(house.getTotalPrice());
					
				}
				if(StringUtils.isNotEmpty(house.getTitle())) {
					propertyTitleTv.setText(house.getTitle());
					
				}
				
				// Region A and floors B give "A  B". With only a region the text is just A;
				// otherwise it is the floors name alone, which may be null or empty.
				if(StringUtils.isNotEmpty(house.getRegionName()) && StringUtils.isNotEmpty(house.getFloorsName())) {
					areaName.setText(house.getRegionName() + "  " +house.getFloorsName());
				} else if(StringUtils.isNotEmpty(house.getRegionName())) {
					areaName.setText(house.getRegionName());
				} else {
					areaName.setText(house.getFloorsName());
				}
				
				
				if(StringUtils.isNotEmpty(house.getUseAera())) {
					areaTv.setText(house.getUseAera());
					
				}
				if(StringUtils.isNotEmpty(house.getShi())) {
					huxingTv.setText(house.getShi());
					
				}
				// Codes 1 and 2 choose two fixed labels; other codes keep the layout's own text.
				if(StringUtils.isNotEmpty(house.getAgent())) {
					if(house.getAgent().equals("1")) {
						agentName.setText("个人房源");
					} else if(house.getAgent().equals("2")) {
						agentName.setText("中介房源");
					}
				}
				
				
				if(StringUtils.isNotEmpty(house.getThumb())) {
					imageLoader.displayImage(house.getThumb(),
							propertyPicIv, imageOptions);
				} else {
					// An empty thumb loads a fixed image address instead of showing the empty-URI
					// drawable.
					imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
							propertyPicIv, imageOptions);
				}
				
				if(StringUtils.isNotEmpty(house.getHouseFeature())) {
					
					// The bar is escaped because split takes a regular expression; "x|y" yields
					// two tags, and the second gets a left margin.
					String[] str = house.getHouseFeature().split("\\|");
					// at most three feature tags are shown
					for(int i = 0; i < str.length; i ++) {
						int width = (int)mContext.getResources().getDimension(R.dimen.dimen_43_dip);
						int height = (int)mContext.getResources().getDimension(R.dimen.dimen_18_dip);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
						TextView featuresTv = new TextView(mContext);
						featuresTv.setTextSize(12);
						featuresTv.setBackgroundResource(R.drawable.red_boarder);
						featuresTv.setTextColor(mContext.getResources().getColor(R.color.red));
						featuresTv.setGravity(Gravity.CENTER);
						if(i != 0) {
							lp.leftMargin = (int)mContext.getResources().getDimension(R.dimen.dimen_5_dip);
						}
						
						
						featuresTv.setLayoutParams(lp);
						featuresTv.setText(str[i]);
						// Higher indices are still built and styled but never attached, so the
						// loop runs over every split part.
						if(i < 3) {
							featuresLl.addView(featuresTv);
						}
					}
					
					
				}
			
			viewMap.put(position , view);
		}
		return view;
	}
	@Override
	public int getCount() {
		// Caps the rows at two: 5 houses give 2, 1 house gives 1, and an empty list gives 0.
		if(list.size() >= 2) {
			return 2;
		} else {
			return list.size();
		}
		
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OldHouse at that position; getItemId does the same.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
}
