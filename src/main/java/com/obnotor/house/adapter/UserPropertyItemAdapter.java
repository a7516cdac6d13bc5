/*
 * Lists the user's managed properties. Each call inflates a fresh row and fills in the name,
 * price, address, region and features text when present. It shows status icons from numeric flags,
 * loads the logo or a fixed default picture, and can show a delete button. deleteProperty turns
 * that button on or off for rows built afterwards; pressing it removes the entry from the list and
 * refreshes.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.property.Property;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 用户管理楼盘列表adapter
 */
public class UserPropertyItemAdapter extends BaseAdapter {
	/**
	 * Must not be null; getCount reads its size directly.
	 */
	private List<Property> list;
	private LayoutInflater inflater;
	private Map<Integer, View> viewMap;
	private Context mContext;
	/**
	 * Read in getView, so a change takes effect when rows are next built, for example after
	 * notifyDataSetChanged.
	 */
	private boolean deletePropertyFlag;
	public UserPropertyItemAdapter(List<Property> list, Context context){
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.viewMap = new HashMap<Integer, View>();
	}
	public void clearAll(){
	    viewMap.clear();
	}
	public void deleteProperty(boolean flag){
		this.deletePropertyFlag = flag;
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
		// Returns the position itself as an Integer, not the Property.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycling: convertView is ignored and every call builds a new row, so fields left
		// unset keep the layout's defaults.
		View view = inflater.inflate(R.layout.user_property_item, null);
		TextView propertyNameTv = (TextView)view.findViewById(R.id.property_name_tv);
		TextView propertyAreaTv = (TextView)view.findViewById(R.id.area_name_tv);
		TextView propertyAddressTv = (TextView)view.findViewById(R.id.address_name_tv);
		TextView propertyPriceTv = (TextView)view.findViewById(R.id.price_name_tv);
		TextView propertyDiscountTv = (TextView)view.findViewById(R.id.discount_name_tv);
		ImageView activityIv = (ImageView)view.findViewById(R.id.activity_statu_iv);
		ImageView discountIv = (ImageView)view.findViewById(R.id.discount_statu_iv);
		ImageView openIv = (ImageView)view.findViewById(R.id.open_statu_iv);
		DownloadImageView propertyPicIv = (DownloadImageView)view.findViewById(R.id.property_pic_iv);
		Property property = list.get(position);
		if (StringUtils.isNotEmpty(property.getName())){
		    propertyNameTv.setText(property.getName());
		}
		if (StringUtils.isNotEmpty(property.getPrice())){
		    propertyPriceTv.setText(property.getPrice());
		}
		if (StringUtils.isNotEmpty(property.getAddress())){
		    propertyAddressTv.setText(property.getAddress());
		}
		if (StringUtils.isNotEmpty(property.getRegionName())){
		    propertyAreaTv.setText(property.getRegionName());
		}
		
		if (StringUtils.isNotEmpty(property.getFeaturesTxt())){
			 propertyDiscountTv.setText(property.getFeaturesTxt());
		}
		// Status 3 shows the open icon; haveHuodong and haveCoupon each show their icon only when
		// equal to 1.
		if (property.getStaus() == 3){
		    openIv.setVisibility(View.VISIBLE);
		}else{
		    openIv.setVisibility(View.GONE);
		}
		if (property.getHaveHuodong() == 1){
		    activityIv.setVisibility(View.VISIBLE);
		}else{
		    activityIv.setVisibility(View.GONE);
		}
		if (property.getHaveCoupon() == 1){
			discountIv.setVisibility(View.VISIBLE);
		}else{
			discountIv.setVisibility(View.GONE);
		}
		// An empty or null logo falls back to a fixed default picture.
		if (StringUtils.isNotEmpty(property.getLogo())){
		    propertyPicIv.loadPic(property.getLogo());
		}else{
		    propertyPicIv.loadPic("http://img.example/007/201407/floors_img/217_f_1406689919815_M.jpg");
		}
		final Button deletePropertyBt = (Button)view.findViewById(R.id.delete_property_bt);
		// The position is stored in the button's tag and read back on click, so the entry removed
		// is the one this row was built for.
		deletePropertyBt.setTag(position);
		if (deletePropertyFlag){
			deletePropertyBt.setVisibility(View.VISIBLE);
			deletePropertyBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer)deletePropertyBt.getTag();
					list.remove(position);
					CommonUtil.sendToast(mContext, "删除成功");
					// Rebinds all rows, so each button's tag is reset to its row's new position
					// after the shift caused by the removal.
					notifyDataSetChanged();
				}
			});
		}else{
			deletePropertyBt.setVisibility(View.GONE);
		}
		return view;
	}
}
