/*
 * Fills a list with property rows. getView inflates property_item once per position, binds the
 * Property at that index, and stores the finished view in viewMap, so later calls for that
 * position return the stored view and ignore the recycled view passed in. The discount line may be
 * replaced by an activity subject and then by a coupon subject, each parsed from a JSON string and
 * given a click that opens the matching detail screen. clearAll is the only member that empties
 * viewMap, so rows built before a list change are returned until it is called.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Property> list;
	/**
	 * Built rows keyed by list position. An entry stays until clearAll, so a position whose
	 * Property changed still returns its old row until then.
	 */
	private Map<Integer, View> viewMap;
	private Context mContext;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public ActivityDetailAdapter(List<Property> list, Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();

		this.imageLoader = ImageLoader.getInstance();
		// Empty or failed URIs show R.drawable.pic, and images are cached in memory and on disk.
		// RGB_565 decoding uses two bytes per pixel instead of four.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Drops every cached row, so the next getView for each position rebinds from the list.
	 */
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
	public View getView(int position, View view, ViewGroup parent) {
		// A position already in viewMap is returned as is, with no rebinding. The recycled view
		// argument is never used.
		View convertView = viewMap.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_item, null);
			TextView nameTv = (TextView) convertView
					.findViewById(R.id.property_name_tv);
			TextView areaTv = (TextView) convertView
					.findViewById(R.id.area_name_tv);
			TextView addressTv = (TextView) convertView
					.findViewById(R.id.address_name_tv);
			TextView priceTv = (TextView) convertView
					.findViewById(R.id.price_name_tv);
			TextView discountTv = (TextView) convertView
					.findViewById(R.id.discount_name_tv);
			ImageView activityStatuIv = (ImageView) convertView
					.findViewById(R.id.activity_statu_iv);
			ImageView discountStatuIv = (ImageView) convertView
					.findViewById(R.id.discount_statu_iv);

			ImageView openStatuIv = (ImageView) convertView
					.findViewById(R.id.open_statu_iv);

			RoundImageView propertyPicIv = (RoundImageView) convertView
					.findViewById(R.id.property_pic_iv);

			convertView.findViewById(R.id.view_line).setVisibility(View.GONE);

			final Property property = list.get(position);
			if (StringUtils.isNotEmpty(property.getName())) {
				nameTv.setText(property.getName());
			}
			if (StringUtils.isNotEmpty(property.getPrice())) {
				priceTv.setText(property.getPrice());
			}
			if (StringUtils.isNotEmpty(property.getAddress())) {
				addressTv.setText(property.getAddress());
			}
			if (StringUtils.isNotEmpty(property.getRegionName())) {
				areaTv.setText(property.getRegionName());
			}
			// show_title is only the default text; the activity and coupon blocks below may
			// overwrite it.
			if (StringUtils.isNotEmpty(property.getShow_title())) {
				discountTv.setText(property.getShow_title());
			}
			// Only a status of exactly 3 shows openStatuIv; any other value hides it.
			if (property.getStaus() == 3) {
				openStatuIv.setVisibility(View.VISIBLE);
			} else {
				openStatuIv.setVisibility(View.GONE);
			}
			// When haveHuodong and haveCoupon are both 1 and both JSON strings carry subject and
			// id, the coupon block runs last. The row then shows the coupon subject, and
			// setOnClickListener replaces the activity click with the coupon one.
			if (property.getHaveHuodong() == 1) {
				activityStatuIv.setVisibility(View.VISIBLE);

				if (StringUtils.isNotEmpty(property.getHuodong())) {
					// A string that is not valid JSON is only logged. The row keeps the text and
					// click set before the failure.
					try {
						JSONObject object = new JSONObject(
								property.getHuodong());
						if (object.has("subject")) {
							discountTv.setText(object.getString("subject"));
						}

						if (object.has("id")) {
							final String id = object.getString("id");

							discountTv
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													mContext,
													ActivityDetailActivity.class);
											intent.putExtra("activity_id", id);
											// The context may not be an Activity, and starting an
											// activity from a non-Activity context requires
											// FLAG_ACTIVITY_NEW_TASK.
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}
									});
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				activityStatuIv.setVisibility(View.GONE);
			}

			if (property.getHaveCoupon() == 1) {
				discountStatuIv.setVisibility(View.VISIBLE);

				if (StringUtils.isNotEmpty(property.getCoupon())) {
					try {
						JSONObject object = new JSONObject(
								property.getCoupon());
						if (object.has("subject")) {
							discountTv.setText(object.getString("subject"));
						}

						if (object.has("id")) {
							final String id = object.getString("id");
							discountTv
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													mContext,
													YouHuiDetailActivity.class);
											// The coupon detail screen receives the id under
											// discount_id, read as a string from the JSON id
											// field.
											intent.putExtra("discount_id", id);
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(intent);
										}
									});
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			} else {
				discountStatuIv.setVisibility(View.GONE);
			}

			// Without a logo the row loads a fixed fallback image URL through the same options, so
			// a failure there still ends on R.drawable.pic.
			if (StringUtils.isNotEmpty(property.getLogo())) {
				imageLoader.displayImage(property.getLogo(), propertyPicIv,
						imageOptions);
			} else {
				imageLoader
						.displayImage(
								"http://img.example/007/201407/floors_img/217_f_1406689919815_M.jpg",
								propertyPicIv, imageOptions);
			}

			// Stored only after full binding, so a position is cached with its final texts and
			// clicks.
			viewMap.put(position, convertView);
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

}
