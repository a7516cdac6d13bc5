/*
 * Lists discount coupons, building each row once and caching it by position until
 * notifyDataSetChanged clears the cache. A row shows the name, price, coupon text, download count,
 * end time and logo. With userFlag false, tapping the free-download area opens
 * DownloadDiscountActivity with a DiscountDetail copied from the entry. With userFlag true, that
 * area is hidden and entries whose expire value is 1 are drawn in the divider color.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.discount.DiscountDetail;
import com.obnotor.house.bean.discount.DiscountInfo;
import com.obnotor.house.ui.discount.DownloadDiscountActivity;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DiscountItemAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context mContext;
	private List<DiscountInfo> list;
	/**
	 * Maps each list position to its built row. A cached row is returned without being rebound, so
	 * callers must call notifyDataSetChanged after changing the list.
	 */
	private Map<Integer, View> viewMap;
	private boolean userFlag;
	
	public DiscountItemAdapter(List<DiscountInfo> list, Context mContext) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		viewMap = new HashMap<Integer, View>();
	}
	
	/**
	 * userFlag stays false when the two-argument constructor is used.
	 */
	public DiscountItemAdapter(List<DiscountInfo> list, Context mContext, boolean userFlag) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		viewMap = new HashMap<Integer, View>();
		this.userFlag = userFlag;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Clearing first makes the following redraw rebuild every row from the current list.
		viewMap.clear();
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are cached by position; the cache is cleared when the data set changes.
		View view = viewMap.get(position);
		// convertView is ignored; rows come only from the cache or from a fresh inflate.
		if(view == null){
			view = inflater.inflate(R.layout.discount_item, null);
			TextView nameTv = (TextView)view.findViewById(R.id.name_tv);
			TextView priceTv = (TextView)view.findViewById(R.id.price_tv);
			TextView discountTitleTv = (TextView)view.findViewById(R.id.discount_title_tv);
			TextView numTv = (TextView)view.findViewById(R.id.download_count_tv);
			TextView endTimeTv = (TextView)view.findViewById(R.id.end_time_tv);
			DownloadImageView logoIv = (DownloadImageView)view.findViewById(R.id.house_pic_iv);
			LinearLayout freeDownloadLl = (LinearLayout)view.findViewById(R.id.free_download_ll);
			final DiscountInfo bean = list.get(position);
			if(StringUtils.isNotEmpty(bean.getName())){
				nameTv.setText(bean.getName());
			}
			if(userFlag) {
				freeDownloadLl.setVisibility(View.GONE);
			}else {
				freeDownloadLl.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						DiscountDetail dd = new DiscountDetail();
						if(StringUtils.isNotEmpty(bean.getCouponIntro())){
							dd.setCouponIntro(bean.getCouponIntro());
						}
						if(StringUtils.isNotEmpty(bean.getEndTime())){
							dd.setEndTime(bean.getEndTime());
						}
						// The id is always copied, while the intro and end time are copied only
						// when non-empty and otherwise keep the DiscountDetail defaults.
						dd.setId(bean.getId());
						Intent intent = new Intent(mContext, DownloadDiscountActivity.class);
						Bundle bd = new Bundle();
						bd.putSerializable("discount_info", dd);
						intent.putExtras(bd);
						// The new-task flag lets this start from a context that is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
					
				});
			}
			if(StringUtils.isNotEmpty(bean.getPrice())){
				String price = bean.getPrice();
				// If the price contains 元, the part before it is drawn red and the rest dark;
				// otherwise the price is shown as is.
				int index = price.indexOf("元");
				if(index < 0){
					priceTv.setText(price);
				}else{
				// The 元 itself is dropped. For "120元起", p1 is "120" in red and p2 is "起" in dark
				// italics; a price ending in 元 gives an empty p2.
				String p1 = price.substring(0, index);
				String p2 = price.substring(index + 1, price.length());
				priceTv.setText(Html.fromHtml("<font color=#FF0000>" + p1 + "</font> <i><font color=#202020>" + p2 +"</font>"));
				}
			}
			if(StringUtils.isNotEmpty(bean.getDownNum())){
				numTv.setText(bean.getDownNum());
			}
			int expire = bean.getExpire();
			
			if(StringUtils.isNotEmpty(bean.getEndTime())){
				// An expire value of 0 gives a black end time and any other value gives gray. For
				// the user list with expire 1, the block below then overrides this with the
				// divider color.
				if(expire == 0){
					endTimeTv.setTextColor(mContext.getResources().getColor(R.color.black));
				}else{
					endTimeTv.setTextColor(mContext.getResources().getColor(R.color.gray));
				}
				endTimeTv.setText(bean.getEndTime());
			}
			if(StringUtils.isNotEmpty(bean.getLogo())){
				logoIv.loadPic(bean.getLogo());
			}
			int userExpire = bean.getExpire();
			// Both tests read the same expire value. Only the user list with an expired entry gets
			// plain, uncolored coupon text; every other row gets a red label.
			if(userFlag && userExpire == 1){
				nameTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
				priceTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
				discountTitleTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
				numTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
				endTimeTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
				if(StringUtils.isNotEmpty(bean.getCouponIntro())){
					discountTitleTv.setText("优惠 : " + bean.getCouponIntro());
				}
			}else {
				if(StringUtils.isNotEmpty(bean.getCouponIntro())){
					discountTitleTv.setText(Html.fromHtml("<font color=#FF0000>优惠 : </font> <font color=#202020>" + bean.getCouponIntro() +"</font>"));
				}
			}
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
