/*
 * Binds rental listings to list rows and builds each row only once for each position. Each built
 * row is cached in viewMap, and later calls for that position return the cached row without
 * binding it again. The passed-in view is never used. A change to the list shows up only after
 * clearAll empties the cache and the list is notified. Each text field is set only when its value
 * is non-empty. The photo is loaded through Universal Image Loader, with a placeholder drawable
 * for an empty or failed URI.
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
import com.obnotor.house.bean.CommunityRentBean.CommunityRentList;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 周边-租房adapter
 */
public class CommunityRentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<CommunityRentList> list;
	private Context mContext;
    /**
     * Holds one row for each position shown so far. Entries are dropped only by clearAll.
     */
    private Map<Integer,View> viewMap;
	/** 图片下载 */
	public ImageLoader imageLoader;
	/** 展示图片Options */
	public DisplayImageOptions imageOptions;

	public CommunityRentAdapter(List<CommunityRentList> list,
			Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		viewMap = new HashMap<Integer, View>();
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap
		// memory. The bitmaps are cached in memory and on disk, and EXIF orientation is applied.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	
	/**
	 * Call this before notifyDataSetChanged whenever list contents change. Without it, each
	 * position returns the row built from the old data.
	 */
	public void clearAll(){
		viewMap.clear();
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A cache hit returns the row as it was first bound, even if the bean at that position has
		// changed since.
		View contentView =viewMap.get(position);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.old_house_item, null);
			TextView areaNameTv = (TextView) contentView
					.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) contentView
					.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) contentView
					.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) contentView.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) contentView
					.findViewById(R.id.huxing_tv);
			TextView agentNameTv = (TextView) contentView
					.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView) contentView
					.findViewById(R.id.property_pic_iv);
			CommunityRentList bean = list
					.get(position);
			if (StringUtils.isNotEmpty(bean.getTotalPrice())) {
				priceNameTv.setText(bean.getTotalPrice());
			}
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				propertyTitleTv.setText(bean.getTitle());
			}
			// Region "A" with floors "B" gives "A  B", joined by two spaces. Region alone gives
			// "A". In every other case the floors name is set as it is, which may be empty.
			if (StringUtils.isNotEmpty(bean.getRegionName())
					&& StringUtils.isNotEmpty(bean.getFloorsName())) {
				areaNameTv.setText(bean.getRegionName() + "  "
						+ bean.getFloorsName());
			} else if (StringUtils.isNotEmpty(bean.getRegionName())) {
				areaNameTv.setText(bean.getRegionName());
			} else {
				areaNameTv.setText(bean.getFloorsName());
			}

			if (StringUtils.isNotEmpty(bean.getAera())) {
				areaTv.setText(bean.getAera());
			}
			if (StringUtils.isNotEmpty(bean.getShitingwei())) {
				huxingTv.setText(bean.getShitingwei());
			}
			// "1" shows a personal listing label and "2" an agency listing label. Any other code
			// leaves the text from the layout.
			if (StringUtils.isNotEmpty(bean.getAgent())) {
				if (bean.getAgent().equals("1")) {
					agentNameTv.setText("个人房源");
				} else if (bean.getAgent().equals("2")) {
					agentNameTv.setText("中介房源");
				}
			}
			// An empty thumb falls back to a fixed image URL, and the failure placeholder still
			// applies if that load fails.
			if (StringUtils.isNotEmpty(bean.getThumb())) {
				imageLoader.displayImage(bean.getThumb(), propertyPicIv,
						imageOptions);
			} else {
				imageLoader
						.displayImage(
								"http://imgs007.listing-host.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
								propertyPicIv, imageOptions);
			}
			// The row is cached only after it is fully bound, so a cache hit returns a complete
			// row.
			viewMap.put(position, contentView);
		}
		return contentView;
	}
}
