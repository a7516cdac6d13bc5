/*
 * Lists property entries in one of two row layouts, chosen per entry by its showtype: "1" or an
 * empty value gives a single-logo row, and any other value gives a row with a horizontal gallery
 * of images. Both layouts fill the name, price, address and badge icons from the FloorsBean.
 * Clicks in the gallery layout, or on the promotion text in the logo layout, open detail screens.
 * Images load through the shared Universal Image Loader instance with the options built in the
 * constructor. goToPropertyDetail also uses the stored Activity to set the transition animation.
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
import com.obnotor.house.bean.FloorsBean;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FloorsItemIndexAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<FloorsBean> list;
	private Activity activity;
	private boolean isImgArr = false;
	private LayoutInflater mInflater;
	/**
	 * The options show a placeholder for empty or failed URIs, cache in memory and on disk, honor
	 * EXIF orientation, and decode as RGB_565, which takes two bytes per pixel instead of four.
	 */
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;


	public FloorsItemIndexAdapter(List<FloorsBean> list, Context mContext, Activity activity) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, which keeps the gallery below starting empty;
		// reusing convertView would add images on top of earlier ones.
		View view = null;
		final FloorsBean bean = list.get(position);
		// isImgArr is set here and read only later in this same call, so it carries no state
		// between rows.
		if(StringUtils.isNotEmpty(bean.getShowtype())){
			if(bean.getShowtype().equals("1")){
				view = inflater.inflate(R.layout.house_item_index, null);
				isImgArr = false;
			}else {
				view = inflater.inflate(R.layout.property_item3, null);
				isImgArr = true;
			}
		}else {
			view = inflater.inflate(R.layout.house_item_index, null);
			isImgArr = false;
		}
		View lineView = view.findViewById(R.id.view_line);
		// For a list of five entries, only position 4 hides its divider.
		if(position == list.size() - 1){
			lineView.setVisibility(View.GONE);
		}else {
			lineView.setVisibility(View.VISIBLE);
		}
		if(isImgArr){
			TextView titleTv = (TextView)view.findViewById(R.id.title_tv);
			TextView priceTv = (TextView)view.findViewById(R.id.price_name_tv);
			TextView discountNameTv = (TextView)view.findViewById(R.id.discount_name_tv);
			TextView addrNameTv = (TextView)view.findViewById(R.id.address_name_tv);
			LinearLayout galleryLl = (LinearLayout)view.findViewById(R.id.id_gallery);
			ImageView hot_activity_iv = (ImageView)view.findViewById(R.id.activity_statu_iv);
			ImageView hot_discount_iv = (ImageView)view.findViewById(R.id.discount_statu_iv);
			ImageView hot_biao_iv = (ImageView)view.findViewById(R.id.open_statu_iv);
			// At most one of the coupon and activity badges shows. A coupon value of 1 shows the
			// coupon badge and hides the activity badge even when the activity value is also 1,
			// while coupon 0 with activity 1 shows only the activity badge.
			if(bean.getHaveCoupon() == 1){
				hot_discount_iv.setVisibility(View.VISIBLE);
			}else {
				hot_discount_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveCoupon() == 1 && bean.getHaveHuodong() == 1){
				hot_activity_iv.setVisibility(View.GONE);
			}else if (bean.getHaveHuodong() == 1) {
				hot_activity_iv.setVisibility(View.VISIBLE);
			}else {
				hot_activity_iv.setVisibility(View.GONE);
			}
			if(bean.getStaus() == 3){
				hot_biao_iv.setVisibility(View.VISIBLE);
			}else {
				hot_biao_iv.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(bean.getName())){
				titleTv.setText(bean.getName());
			}
			if(StringUtils.isNotEmpty(bean.getPrice())){
				priceTv.setText(bean.getPrice());
			}
			if(StringUtils.isNotEmpty(bean.getFeaturesTxt())){
				discountNameTv.setText(bean.getFeaturesTxt());
			}
			if(StringUtils.isNotEmpty(bean.getRegionName())){
				// A missing address is appended as empty text after the region.
				addrNameTv.setText(bean.getRegionName() + " " + StringUtils.defaultString(bean.getAddress()));
			}
			
			mInflater = LayoutInflater.from(mContext);
			// Each gallery image gets its own item, inflated against galleryLl without attaching
			// and then added; the image list must not be null.
			for (int i = 0; i < bean.getXgtArr().size(); i++) {
				View gallery_item = mInflater.inflate(R.layout.house_news_item3,
						galleryLl, false);
				RoundImageView image_icon = (RoundImageView) gallery_item
						.findViewById(R.id.image);
				imageLoader.displayImage(bean.getXgtArr().get(i), image_icon, imageOptions);
				galleryLl.addView(gallery_item);
			}
			// The gallery gets its own listener as well as the row, so taps on it also open the
			// property detail.
			galleryLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToPropertyDetail(bean.getId());
				}
			});

			view.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					goToPropertyDetail(bean.getId());
				}
				
			});
		}else {
			RoundImageView propertyPicIv = (RoundImageView)view.findViewById(R.id.property_pic_iv);
			TextView propertyNameTv = (TextView)view.findViewById(R.id.property_name_tv);
			TextView tv_koubeiindex = (TextView)view.findViewById(R.id.tv_koubeiindex);
			TextView areaNameTv = (TextView)view.findViewById(R.id.area_name_tv);
			TextView addrNameTv = (TextView)view.findViewById(R.id.address_name_tv);
			TextView priceTv = (TextView)view.findViewById(R.id.price_name_tv);
			TextView discountNameTv = (TextView)view.findViewById(R.id.discount_name_tv);
			ImageView hot_activity_iv = (ImageView)view.findViewById(R.id.activity_statu_iv);
			ImageView hot_discount_iv = (ImageView)view.findViewById(R.id.discount_statu_iv);
			ImageView hot_biao_iv = (ImageView)view.findViewById(R.id.open_statu_iv);
			if(StringUtils.isNotEmpty(bean.getName())){
				propertyNameTv.setText(bean.getName());
			}
			if(StringUtils.isNotEmpty(bean.getPrice())){
				priceTv.setText(bean.getPrice());
			}
			if(StringUtils.isNotEmpty(bean.getAddress())){
				areaNameTv.setText(bean.getAddress());
			}
			// The promotion text prefers the youhui value and falls back to the features text;
			// with neither, the layout's default text stays.
			if(StringUtils.isNotEmpty(bean.getYouhui())){
				discountNameTv.setText(bean.getYouhui());
			}else {
				if(StringUtils.isNotEmpty(bean.getFeaturesTxt())){
					discountNameTv.setText(bean.getFeaturesTxt());
				}
			}
			discountNameTv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// A youhui type of "1" opens the coupon detail with discount_id, any other
					// non-empty type opens the activity detail with activity_id, and an empty type
					// makes the tap do nothing.
					if(StringUtils.isNotEmpty(bean.getYouhui_type())){
						if(bean.getYouhui_type().equals("1")){
							Intent intent = new Intent(mContext, YouHuiDetailActivity.class);
							intent.putExtra("discount_id", bean.getYouhui_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}else{
							Intent intent = new Intent(mContext, ActivityDetailActivity.class);
							intent.putExtra("activity_id", bean.getYouhui_id());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					}
				}
				
			});
			
			tv_koubeiindex.setText(bean.getRegionName());
			if(bean.getStaus() == 3){
				hot_biao_iv.setVisibility(View.VISIBLE);
			}else {
				hot_biao_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveCoupon() == 1){
				hot_discount_iv.setVisibility(View.VISIBLE);
			}else {
				hot_discount_iv.setVisibility(View.GONE);
			}
			if(bean.getHaveCoupon() == 1 && bean.getHaveHuodong() == 1){
				hot_activity_iv.setVisibility(View.GONE);
			}else if (bean.getHaveHuodong() == 1) {
				hot_activity_iv.setVisibility(View.VISIBLE);
			}else {
				hot_activity_iv.setVisibility(View.GONE);
			}
			if(bean.getStaus() == 3){
				hot_biao_iv.setVisibility(View.VISIBLE);
			}else {
				hot_biao_iv.setVisibility(View.GONE);
			}
			// Without a logo, a fixed default image address is loaded instead of relying on the
			// empty-URI placeholder.
			if(StringUtils.isNotEmpty(bean.getLogo())){
				imageLoader.displayImage(bean.getLogo(), propertyPicIv, imageOptions);
			}else{
				imageLoader.displayImage("http://img.house-app.example/007/201407/floors_img/217_f_1406689919815_M.jpg", propertyPicIv, imageOptions);
			}
			bean.getKoubeiindex();
		}
		
		
		
		return view;
	}
	
	/**
	 * Opens the new-property detail screen for the id. The new-task flag lets the adapter's
	 * context start it. Calling overridePendingTransition on the stored Activity right after
	 * startActivity replaces the default transition with the push_left animations.
	 */
	public void goToPropertyDetail(String id){
		
		Intent intent = new Intent(mContext, NewPropertyDetailActivity.class);
		intent.putExtra("property_id", id);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
