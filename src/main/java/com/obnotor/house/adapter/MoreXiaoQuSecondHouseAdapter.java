/*
 * Renders a community's second-hand house listings, caching each built row in viewMap by position.
 * A row is inflated and filled once, then returned as is on every later call for that position.
 * Because the cache is keyed by position, clearAll has to run before notifyDataSetChanged when the
 * list contents change. Without it, old rows reappear at their old positions.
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
import com.obnotor.house.bean.XiaoQuSecondInfo;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 小区二手房更多的适配器
 */
public class MoreXiaoQuSecondHouseAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Public, so callers can change the entries directly; cached rows still show the old data
	 * until clearAll runs.
	 */
	public List<XiaoQuSecondInfo.XiaoQuSecondList> list;
	private Map<Integer, View> viewMap;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public MoreXiaoQuSecondHouseAdapter(
			List<XiaoQuSecondInfo.XiaoQuSecondList> list, Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		viewMap = new HashMap<Integer, View>();
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				// 解码错误或者图片不存在
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Only drops the cached rows; the list itself is untouched.
	 */
	public void clearAll() {
		viewMap.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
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

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// A cache hit returns the stored row unchanged, ignoring arg1 and any later edits to that
		// bean.
		View view = viewMap.get(arg0);
		if (view == null) {
			view = inflater.inflate(R.layout.old_house_item2, null);
			TextView areaNameTv = (TextView) view
					.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view
					.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView) view
					.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView) view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView) view.findViewById(R.id.huxing_tv);
			TextView agentNameTv = (TextView) view.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView) view
					.findViewById(R.id.property_pic_iv);
			XiaoQuSecondInfo.XiaoQuSecondList bean = list.get(arg0);
			if (StringUtils.isNotEmpty(bean.getTotalPrice())) {
				priceNameTv.setText(bean.getTotalPrice());
			}
			if (StringUtils.isNotEmpty(bean.getTitle())) {
				propertyTitleTv.setText(bean.getTitle());
			}
			// With both names the text is "region  floors" with two spaces. With only a region
			// name, just the region is shown; otherwise floorsName is used as given.
			if (StringUtils.isNotEmpty(bean.getRegionName())
					&& StringUtils.isNotEmpty(bean.getFloorsName())) {
				areaNameTv.setText(bean.getRegionName() + "  "
						+ bean.getFloorsName());
			} else {
				if (StringUtils.isNotEmpty(bean.getRegionName())) {
					areaNameTv.setText(bean.getRegionName());
				} else {
					areaNameTv.setText(bean.getFloorsName());
				}
			}
			if (StringUtils.isNotEmpty(bean.getUseAera())) {
				areaTv.setText(bean.getUseAera());
			}
			if (StringUtils.isNotEmpty(bean.getShi())) {
				huxingTv.setText(bean.getShi());
			}
			// "1" shows 个人房源 and "2" shows 中介房源; any other value leaves the layout's text.
			if (StringUtils.isNotEmpty(bean.getAgent())) {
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
				// Listings without a thumb load this fixed remote image instead.
				imageLoader
						.displayImage(
								"http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
								propertyPicIv, imageOptions);
			}
			// Stored only after filling. The map keeps one row per position ever shown and is
			// released only by clearAll.
			viewMap.put(arg0, view);
		}
		return view;
	}
}
