/*
 * Binds a list of DsOrderModel coupon orders to list rows, picking one of two layouts from the
 * status given at construction. Status 6 gives a compact row with image, intro, type, price and
 * end time. Any other status gives an order row with id, add time, real price and status text,
 * plus cancel and pay buttons that pass the order id to YouHuiInterface. Each built row is cached
 * by position in viewMap and reused until notifyDataSetChanged clears the cache. Callers must
 * therefore call notifyDataSetChanged after changing list, or rows keep their old data.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.discount.DsOrderModel;
import com.obnotor.house.ui.user.YouHuiInterface;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouHuiOrderAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	public List<DsOrderModel> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Set once in the constructor; it fixes the layout and binding branch for every row the
	 * adapter builds.
	 */
	private int status;
	/**
	 * Built rows keyed by position; cleared in notifyDataSetChanged so rows are rebuilt from the
	 * current list.
	 */
	private Map<Integer, View> viewMap;
	/**
	 * Receives the order id when a cancel, refund or pay button in an order row is clicked.
	 */
	private YouHuiInterface YHInterface;
	public YouHuiOrderAdapter(Context mContext, List<DsOrderModel> list,
			int status, YouHuiInterface YHInterface) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.status = status;
		this.YHInterface = YHInterface;
		viewMap = new HashMap<Integer, View>();
		loader = ImageLoader.getInstance();
		// Every row uses the same drawable while loading, for an empty URI and on failure. RGB_565
		// uses two bytes per pixel instead of four, which cuts image memory by half.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.youhuijuan_moren)
				.showImageForEmptyUri(R.drawable.youhuijuan_moren).showImageOnFail(R.drawable.youhuijuan_moren)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the DsOrderModel, so callers must index
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		// The cache is cleared before the redraw is triggered, so getView rebuilds every row from
		// the current list instead of returning views for positions whose data has changed.
		viewMap.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are cached per position and built once per data set change
		View view = viewMap.get(position);  
		if(view==null){
			ViewHolder holder = null;
			if (status == 6) {
				view = inflater.inflate(R.layout.youhui_order_item1, null);
				// The two-argument holder looks up only the five views that the status 6 layout
				// binds; the other holder fields stay null.
				holder = new ViewHolder(view, 0);
			} else {
				view = inflater.inflate(R.layout.youhui_order_item2, null);
				holder = new ViewHolder(view);
			}
			if (status == 6) {
				loader.displayImage(list.get(position).getBackground(),
						holder.house_pic_iv,options);
				holder.tv_coupon_intro
						.setText(list.get(position).getCoupon_intro());
				holder.tv_coupon_type.setText(list.get(position)
						.getCoupon_type() + "：");
				holder.tv_allprice.setText((list.get(position)
						.getAllprice() + list.get(position).getDiscount_2()));
				holder.tv_endTime.setText(list.get(position).getEndTime());
			} else {
				holder.tv_add_time.setText(list.get(position).getAdd_time());
				holder.tv_order_id.setText(list.get(position).getOrder_id());
				loader.displayImage(list.get(position).getBackground(),
						holder.house_pic_iv,options);
				holder.tv_coupon_intro
						.setText(list.get(position).getCoupon_intro());
				holder.tv_allprice.setText((list.get(position)
						.getAllprice() + list.get(position).getDiscount_2()));
				holder.tv_coupon_type.setText(list.get(position)
						.getCoupon_type() + "：");
				holder.tv_real_price.setText("￥"
						+ list.get(position).getReal_price() + "元");
				holder.tv_status.setText(list.get(position).getStatus());
				holder.tv_floor_special.setText(list.get(position).getFloor_special());
				// Throws if the average price is null. When it is empty, the price block keeps the
				// visibility set in the layout.
				if(!list.get(position).getFloor_average_price().equals("")){
					holder.tv_floor_average_price.setText(list.get(position).getFloor_average_price());
					holder.line_price.setVisibility(View.VISIBLE);
				}
				// The status text decides which controls appear. 未支付 shows both cancel and pay.
				// 已支付 shows the status and relabels the pay button as 申请退款. 退款中 shows the status
				// in red. 已取消 and 已退款 only show the status. Any other value leaves the layout's
				// defaults, and a null status throws.
				if (list.get(position).getStatus().equals("未支付")) {
					holder.tv_cancel.setVisibility(View.VISIBLE);
					holder.tv_pay.setVisibility(View.VISIBLE);
				} else if(list.get(position).getStatus().equals("已支付")){
					holder.tv_status.setVisibility(View.VISIBLE);
					holder.tv_pay.setText("申请退款");
					holder.tv_pay.setVisibility(View.VISIBLE);
				}else if(list.get(position).getStatus().equals("已取消")){
					holder.tv_status.setVisibility(View.VISIBLE);
				}else if(list.get(position).getStatus().equals("退款中")){
					holder.tv_status.setVisibility(View.VISIBLE);
					holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.red));
				}else if(list.get(position).getStatus().equals("已退款")){
					holder.tv_status.setVisibility(View.VISIBLE);
				}
				// The listener is attached even when the button stays hidden; it captures the
				// final position and reads list when clicked.
				holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						YHInterface.toCancel(list.get(position).getOrder_id());
					}
				});
				holder.tv_pay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The pay button serves two purposes, and the status is read again when it
						// is clicked. A paid order goes to the refund callback. Anything else goes
						// to payment with the order id, the floors name followed by 优惠券 as the
						// title, and the real price.
						if (list.get(position).getStatus().equals("已支付")) {
							YHInterface.toTuiKuan(list.get(position)
									.getOrder_id());
						} else {
							YHInterface.toPay(list.get(position)
									.getOrder_id(), list.get(position)
									.getFloors_name() + "优惠券", list.get(position)
									.getReal_price());
						}
					}
				});
			}
			// Stored under its position so later calls return this view; the tag holds the holder,
			// but getView reads rows from viewMap, not from the tag.
			viewMap.put(position, view);  
			view.setTag(holder);
		}
		return view;
	}

	/**
	 * Covers both layouts; each constructor fills only the fields that exist in its layout.
	 */
	class ViewHolder {

		RoundImageView house_pic_iv;
		TextView tv_add_time;
		TextView tv_coupon_type;
		TextView tv_coupon_intro;
		TextView tv_allprice;
		TextView tv_real_price;
		TextView tv_status;
		TextView tv_cancel;
		TextView tv_pay;
		TextView tv_order_id;
		TextView tv_floor_average_price;
		TextView tv_floor_special;
		LinearLayout line_price;
		TextView tv_endTime;
		
		public ViewHolder(View v) {
			house_pic_iv = (RoundImageView)v.findViewById(R.id.house_pic_iv);
			tv_add_time = (TextView)v.findViewById(R.id.tv_add_time);
			tv_allprice = (TextView)v.findViewById(R.id.tv_allprice);
			tv_coupon_type = (TextView)v.findViewById(R.id.tv_coupon_type);
			tv_coupon_intro = (TextView)v.findViewById(R.id.tv_coupon_intro);
			tv_coupon_type = (TextView)v.findViewById(R.id.tv_coupon_type);
			tv_real_price = (TextView)v.findViewById(R.id.tv_real_price);
			tv_status = (TextView)v.findViewById(R.id.tv_status);
			tv_cancel = (TextView)v.findViewById(R.id.tv_cancel);
			tv_pay = (TextView)v.findViewById(R.id.tv_pay);
			tv_order_id = (TextView)v.findViewById(R.id.tv_order_id);
			tv_floor_average_price = (TextView)v.findViewById(R.id.tv_floor_average_price);
			tv_floor_special = (TextView)v.findViewById(R.id.tv_floor_special);
			line_price = (LinearLayout)v.findViewById(R.id.line_price);
		}
		public ViewHolder(View v,int type) {
			house_pic_iv = (RoundImageView)v.findViewById(R.id.house_pic_iv);
			tv_coupon_intro = (TextView)v.findViewById(R.id.tv_coupon_intro);
			tv_coupon_type = (TextView)v.findViewById(R.id.tv_coupon_type);
			tv_allprice = (TextView)v.findViewById(R.id.tv_allprice);
			tv_endTime = (TextView)v.findViewById(R.id.tv_endTime);
		}
	}
}
