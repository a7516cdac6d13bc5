/*
 * Binds a list of Property beans to list rows, choosing one of two row layouts per item and wiring
 * taps that open detail screens. getView reads each bean's showtype: "1" or an empty value selects
 * the single-picture layout, and any other value selects a layout with a horizontal gallery built
 * from the bean's xgtArr image URLs. Both layouts fill in the name, price, region, address, status
 * icons, an optional floor banner and a discount line built from activity and coupon JSON. All
 * images go through the shared ImageLoader with one set of display options. Taps start activities
 * on mContext, and the floor banner and goToPropertyDetail also run a slide transition on
 * activity.
 */
package com.obnotor.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.ui.WebViewActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the caller's list by reference, so getCount follows the list's current size; callers that
 * change the list then call notifyDataSetChanged to redraw.
 */
public class PropertyItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	private List<Property> list;
	private LayoutInflater mInflater;
	/**
	 * Set at the start of each getView call from the bean's showtype and read only within that
	 * call. Although it is a field shared by all rows, it never carries a value from one call to
	 * the next.
	 */
	private boolean isImgArr = false;
	private Activity activity;
	/**
	 * Process-wide singleton from the image library; it must have been initialised with
	 * ImageLoader.init before the first displayImage call.
	 */
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	
	/**
	 * mContext inflates rows and starts activities, while mActivity is used only for
	 * overridePendingTransition, so it has to be the activity hosting the list for the slide
	 * animation to apply.
	 */
	public PropertyItemAdapter(List<Property> list,final Context mContext,Activity mActivity){
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.activity = mActivity;
		imageLoader = ImageLoader.getInstance();
		// Missing or failing image URLs show the pic drawable. RGB_565 uses two bytes per pixel
		// instead of four, halving bitmap memory, and decoded images are cached both in memory and
		// on disk.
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

	/**
	 * Returns the boxed position, not the Property; code that needs the bean has to index the list
	 * it passed in.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Property bean = list.get(position);
		// convertView is replaced by a freshly inflated layout on every call, so each row starts
		// with no listeners or gallery children from earlier rows. For example, showtype "2"
		// selects property_item3 with the gallery, while "1", null or "" selects property_item2.
		if(StringUtils.isNotEmpty(bean.getShowtype())){
			if(bean.getShowtype().equals("1")){
				convertView = inflater.inflate(R.layout.property_item2, null);
				isImgArr =false;
			}else{
				convertView = inflater.inflate(R.layout.property_item3, null);
				isImgArr=true;
			}
		}else{
			convertView = inflater.inflate(R.layout.property_item2, null);
			isImgArr =false;
		}
		
		
		if(isImgArr){
			TextView title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			TextView price_name_tv = (TextView)convertView.findViewById(R.id.price_name_tv);
			TextView discount_name_tv = (TextView)convertView.findViewById(R.id.discount_name_tv);
			TextView address_name_tv = (TextView)convertView.findViewById(R.id.address_name_tv);
			ImageView activity_statu_iv = (ImageView)convertView.findViewById(R.id.activity_statu_iv);
			ImageView discount_statu_iv = (ImageView)convertView.findViewById(R.id.discount_statu_iv);
			ImageView open_statu_iv = (ImageView)convertView.findViewById(R.id.open_statu_iv);
			LinearLayout id_gallery = (LinearLayout) convertView.findViewById(R.id.id_gallery);
			
			LinearLayout floorLayout = (LinearLayout)convertView.findViewById(R.id.floor_layout);
			ImageView floorImg = (ImageView)convertView.findViewById(R.id.floor_img);
			// The floor banner appears only when the bean has a floors object; otherwise it is set
			// to GONE so it takes no space. A tap opens the link URL in WebViewActivity when one
			// is set, and otherwise the detail screen for the floor's own id.
			if(bean.getFloors()!=null){
				floorLayout.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getFloors().getThumb())){
					imageLoader.displayImage(bean.getFloors().getThumb(), floorImg, imageOptions);
				}
				floorLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(StringUtils.isNotEmpty(bean.getFloors().getLinkUrl())){
							Intent floorIntetn = new Intent(mContext,WebViewActivity.class);
							floorIntetn.putExtra("url",bean.getFloors().getLinkUrl());
							// NEW_TASK lets startActivity run from a non-Activity context such as
							// the application context.
							floorIntetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(floorIntetn);
							activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else{
							Intent floorIntetn = new Intent(mContext,NewPropertyDetailActivity.class);
							floorIntetn.putExtra("property_id", bean.getFloors().getFloors_id());
							floorIntetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(floorIntetn);
							activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
			}else{
				floorLayout.setVisibility(View.GONE);
			}
			
			// Status 3 is the only value that shows the open-status icon.
			if(bean.getStaus()==3){
				open_statu_iv.setVisibility(View.VISIBLE);
			}else{
				open_statu_iv.setVisibility(View.GONE);
			}
			// In this layout the discount line is written several times and the last write wins:
			// the activity subject, then the coupon subject, then featuresTxt, then the activity
			// subject again further down. With an activity subject, a coupon subject and
			// featuresTxt all set, the row shows the activity subject, and a tap opens
			// ActivityDetailActivity because the later activity block sets the click listener
			// again after the coupon block.
			if(bean.getHaveHuodong()==1){
				activity_statu_iv.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getHuodong())){
					// Malformed activity JSON is only printed, and the row keeps the text and
					// listener it already had.
					try {
						JSONObject hdJso = new JSONObject(bean.getHuodong());
						if(hdJso.has("subject")){
							discount_name_tv.setText(hdJso.getString("subject"));
						}
						if(hdJso.has("id")){
							final String acId = hdJso.getString("id");
							discount_name_tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent actIntent = new Intent(mContext,ActivityDetailActivity.class);
									actIntent.putExtra("activity_id", acId);
									actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(actIntent);
								}
							});
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				activity_statu_iv.setVisibility(View.GONE);
			}
			// A coupon with an id replaces the activity click listener set just above, until the
			// later activity block sets it back.
			if(bean.getHaveCoupon()==1){
				discount_statu_iv.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getCoupon())){
					try {
						JSONObject couponJso = new JSONObject(bean.getCoupon());
						if(couponJso.has("subject")){
							discount_name_tv.setText(couponJso.getString("subject"));
						}
						if(couponJso.has("id")){
							final String couponId = couponJso.getString("id");
							discount_name_tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent couponIntent = new Intent(mContext,YouHuiDetailActivity.class);
									couponIntent.putExtra("discount_id", couponId);
									couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(couponIntent);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				discount_statu_iv.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(bean.getName())){
				title_tv.setText(bean.getName());
			}
			if(StringUtils.isNotEmpty(bean.getPrice())){
				price_name_tv.setText(bean.getPrice());
			}
			if(StringUtils.isNotEmpty(bean.getFeaturesTxt())){
				discount_name_tv.setText(bean.getFeaturesTxt());
			}
			if(StringUtils.isNotEmpty(bean.getRegionName())){
				// Region and address are joined as "[region]address", so region Downtown and
				// address 12 Main St give "[Downtown]12 Main St"; with an empty region the address
				// view is left unchanged.
				address_name_tv.setText("["+bean.getRegionName()+"]" + bean.getAddress());
			}
			// Repeats the activity parsing so that the activity subject and link take priority
			// over featuresTxt and the coupon in this layout.
			if(bean.getHaveHuodong()==1&&StringUtils.isNotEmpty(bean.getHuodong())){
				try {
					JSONObject hdJso = new JSONObject(bean.getHuodong());
					if(hdJso.has("subject")){
						discount_name_tv.setText(hdJso.getString("subject"));
					}
					if(hdJso.has("id")){
						final String acId = hdJso.getString("id");
						discount_name_tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent actIntent = new Intent(mContext,ActivityDetailActivity.class);
								actIntent.putExtra("activity_id", acId);
								actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(actIntent);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mInflater = LayoutInflater.from(mContext);
			// Inflates one rounded image per URL in xgtArr into the gallery. Passing attachToRoot
			// false lets the gallery's layout params apply while addView does the attaching, and
			// an empty list leaves the gallery empty.
			for (int i = 0; i < bean.getXgtArr().size(); i++) {
				View view = mInflater.inflate(R.layout.house_news_item3, id_gallery, false);
				RoundImageView image = (RoundImageView) view.findViewById(R.id.image);
				imageLoader.displayImage(bean.getXgtArr().get(i), image, imageOptions);
				id_gallery.addView(view);
			}
			// Taps on the gallery and on the row both open this property's detail screen.
			id_gallery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPropertyDetail(bean.getId());
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPropertyDetail(bean.getId());
				}
			});
		}else{
			// Single-picture layout: region and address go into separate views, and a logo image
			// replaces the gallery.
			TextView property_name_tv = (TextView)convertView.findViewById(R.id.property_name_tv);
			TextView area_name_tv = (TextView)convertView.findViewById(R.id.area_name_tv);
			TextView address_name_tv = (TextView)convertView.findViewById(R.id.address_name_tv);
			TextView price_name_tv = (TextView)convertView.findViewById(R.id.price_name_tv);
			TextView discount_name_tv = (TextView)convertView.findViewById(R.id.discount_name_tv);
			ImageView activity_statu_iv = (ImageView)convertView.findViewById(R.id.activity_statu_iv);
			ImageView discount_statu_iv = (ImageView)convertView.findViewById(R.id.discount_statu_iv);
			ImageView open_statu_iv = (ImageView)convertView.findViewById(R.id.open_statu_iv);
			RoundImageView property_pic_iv = (RoundImageView)convertView.findViewById(R.id.property_pic_iv);
			LinearLayout floorLayout = (LinearLayout)convertView.findViewById(R.id.floor_layout);
			ImageView floorImg = (ImageView)convertView.findViewById(R.id.floor_img);
			if(bean.getFloors()!=null){
				floorLayout.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getFloors().getThumb())){
					imageLoader.displayImage(bean.getFloors().getThumb(), floorImg, imageOptions);
				}
				floorLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("floor click>>>");
						if(StringUtils.isNotEmpty(bean.getFloors().getLinkUrl())){
							Intent floorIntetn = new Intent(mContext,WebViewActivity.class);
							floorIntetn.putExtra("url",bean.getFloors().getLinkUrl());
							floorIntetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(floorIntetn);
							activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}else{
							Intent floorIntetn = new Intent(mContext,NewPropertyDetailActivity.class);
							floorIntetn.putExtra("property_id", bean.getFloors().getFloors_id());
							floorIntetn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(floorIntetn);
							activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				});
			}else{
				floorLayout.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(bean.getName())){
				property_name_tv.setText(bean.getName());
			}
			if(StringUtils.isNotEmpty(bean.getPrice())){
				price_name_tv.setText(bean.getPrice());
			}
			if(StringUtils.isNotEmpty(bean.getAddress())){
				address_name_tv.setText(bean.getAddress());
			}
			if(StringUtils.isNotEmpty(bean.getRegionName())){
				area_name_tv.setText(bean.getRegionName());
			}
			// Here featuresTxt is written first, so the activity subject and then the coupon
			// subject override it. With both present, the coupon's subject and link win, which is
			// the reverse of the gallery layout.
			if(StringUtils.isNotEmpty(bean.getFeaturesTxt())){
				discount_name_tv.setText(bean.getFeaturesTxt());
			}
			if(bean.getStaus()==3){
				open_statu_iv.setVisibility(View.VISIBLE);
			}else{
				open_statu_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveHuodong()==1){
				activity_statu_iv.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getHuodong())){
					try {
						JSONObject hdJso = new JSONObject(bean.getHuodong());
						if(hdJso.has("subject")){
							discount_name_tv.setText(hdJso.getString("subject"));
						}
						if(hdJso.has("id")){
							final String acId = hdJso.getString("id");
							discount_name_tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent actIntent = new Intent(mContext,ActivityDetailActivity.class);
									actIntent.putExtra("activity_id", acId);
									actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(actIntent);
								}
							});
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				activity_statu_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveCoupon()==1){
				discount_statu_iv.setVisibility(View.VISIBLE);
				if(StringUtils.isNotEmpty(bean.getCoupon())){
					try {
						JSONObject couponJso = new JSONObject(bean.getCoupon());
						if(couponJso.has("subject")){
							discount_name_tv.setText(couponJso.getString("subject"));
						}
						if(couponJso.has("id")){
							final String couponId = couponJso.getString("id");
							discount_name_tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent couponIntent = new Intent(mContext,YouHuiDetailActivity.class);
									couponIntent.putExtra("discount_id", couponId);
									couponIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(couponIntent);
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else{
				discount_statu_iv.setVisibility(View.GONE);
			}
			// Without a logo, a fixed fallback image URL is loaded instead of the empty-uri
			// placeholder.
			if(StringUtils.isNotEmpty(bean.getLogo())){
				imageLoader.displayImage(bean.getLogo(), property_pic_iv, imageOptions);
			}else{
				imageLoader.displayImage("http://images.example/007/201407/floors_img/217_f_1406689919815_M.jpg", property_pic_iv, imageOptions);
			}
		}
		// Applies to both layouts, so tapping a row anywhere outside its own clickable children
		// opens the property detail.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToPropertyDetail(bean.getId());
			}
		});
		return convertView;
	}
	
	/**
	 * Starts NewPropertyDetailActivity with the id under property_id. overridePendingTransition
	 * has to follow startActivity directly for the slide-in animation to replace the default one.
	 */
	public void goToPropertyDetail(String id){
		Intent intent = new Intent(mContext, NewPropertyDetailActivity.class);
		intent.putExtra("property_id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
