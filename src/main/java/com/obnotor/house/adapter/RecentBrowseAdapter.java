/*
 * Shows recently browsed OldHouse listings. Each row is built once and cached by position in
 * viewMap, so later calls for that position return the same View without rebinding. A row shows
 * price, title, region and floors, area, layout, whether the listing is personal or from an agent,
 * a thumbnail loaded through the shared ImageLoader, and up to three feature tags. Because cached
 * rows are never rebound, clearAll has to run before notifyDataSetChanged whenever the list
 * contents change, or rows keep their earlier content.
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

public class RecentBrowseAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<OldHouse> list;
	private Context mContext;

	/**
	 * Position-to-row cache; it is filled in getView and emptied only by clearAll.
	 */
	private Map<Integer, View> viewMap;

	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public RecentBrowseAdapter(List<OldHouse> list, Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		viewMap = new HashMap<Integer, View>();

		imageLoader = ImageLoader.getInstance();
		// The pic drawable stands in for an empty URI or a failed load, and results are cached in
		// memory and on disk. EXIF orientation is honoured, and RGB_565 decoding uses two bytes
		// per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void clearAll() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; whether to build the row depends only on the cache lookup.
		View view = viewMap.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.old_house_item2, null);

			TextView areaNameTv = (TextView) view
					.findViewById(R.id.area_name_tv);
			TextView titleTv = (TextView) view
					.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view
					.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView agentNameTv = (TextView) view
					.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView) view
					.findViewById(R.id.property_pic_iv);
			LinearLayout features_ll = (LinearLayout) view
					.findViewById(R.id.features_ll);

			final OldHouse bean = list.get(position);

			if (StringUtils.isNotEmpty(bean.getTotalPrice())) {
				priceNameTv.setText(bean.getTotalPrice());
			}

			if (StringUtils.isNotEmpty(bean.getTitle())) {
				titleTv.setText(bean.getTitle());
			}

			// Joins region and floors with two spaces when both exist, otherwise shows whichever
			// one is present. If both are empty, the floors value is passed to setText as it is.
			if (StringUtils.isNotEmpty(bean.getRegionName())
					&& StringUtils.isNotEmpty(bean.getFloorsName())) {
				areaNameTv.setText(bean.getRegionName() + "  "
						+ bean.getFloorsName());
			} else if (StringUtils.isNotEmpty(bean.getRegionName())) {
				areaNameTv.setText(bean.getRegionName());
			} else {
				areaNameTv.setText(bean.getFloorsName());
			}

			if (StringUtils.isNotEmpty(bean.getUseAera())) {
				areaTv.setText(bean.getUseAera());
			}

			if (StringUtils.isNotEmpty(bean.getShi())) {
				huxingTv.setText(bean.getShi());
			}

			// 判断Agent，1：个人，2：中介
			if (StringUtils.isNotEmpty(bean.getAgent())) {
				// Agent values other than "1" and "2" leave the layout's default text.
				if (bean.getAgent().equals("1")) {
					agentNameTv.setText("个人房源");
				} else if (bean.getAgent().equals("2")) {
					agentNameTv.setText("中介房源");
				}
			}

			if (StringUtils.isNotEmpty(bean.getThumb())) {
				imageLoader.displayImage(bean.getThumb(), propertyPicIv,
						imageOptions);
			} else {
				// An empty thumbnail falls back to a fixed remote image URL rather than going
				// straight to the placeholder drawable.
				imageLoader.displayImage(
						"http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
						propertyPicIv, imageOptions);
			}

			// 开始设置标签的值
			if (StringUtils.isNotEmpty(bean.getHouseFeature())) {
				// split takes a regex, so the pipe is escaped; "a|b|c|d" gives four entries.
				String[] featureArr = bean.getHouseFeature().split("\\|");
				// 依次显示标签上的内容，最多三个

				for (int i = 0; i < featureArr.length; i++) {
					// Every entry gets its own TextView sized from dimens, but only indexes 0 to 2
					// are added. With "a|b|c|d", the d tag is built and then dropped.
					int lWidth = (int) mContext.getResources().getDimension(
							R.dimen.dimen_43_dip);
					int lHeight = (int) mContext.getResources().getDimension(
							R.dimen.dimen_18_dip);
					LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
							lWidth, lHeight);

					TextView feature = new TextView(mContext);
					feature.setTextSize(12);
					feature.setBackgroundResource(R.drawable.red_boarder);
					feature.setTextColor(mContext.getResources().getColor(
							R.color.red));
					feature.setGravity(Gravity.CENTER);

					// Only tags after the first get a left margin, which spaces them apart without
					// indenting the first.
					if (i != 0) {
						mParam.leftMargin = (int) mContext.getResources()
								.getDimension(R.dimen.dimen_5_dip);
					}

					feature.setLayoutParams(mParam);

					feature.setText(featureArr[i]);
					if (i < 3) {
						features_ll.addView(feature);
					}
				}

			}
			// The row is cached even when its fields were empty, so this position is not rebuilt
			// until clearAll runs.
			viewMap.put(position, view);
		}

		return view;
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

}
