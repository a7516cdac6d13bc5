/*
 * Shows a list of PropertyDetail.PropertyFloorlpmd entries as rows with a rounded image, a title
 * and an introduction text. getView reuses recycled rows through a ViewHoudler stored in the view
 * tag and resets every field, so no value from an earlier item remains. setCheched and
 * getMyProvideId keep a separate list of string values joined into one pipe-separated id,
 * independent of the rows.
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
import com.obnotor.house.bean.property.PropertyDetail;
import com.obnotor.house.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class PropertyLpldAdapter extends BaseAdapter {
	private List<PropertyDetail.PropertyFloorlpmd> floorList;
	private Context context;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;
	/**
	 * Grows across setCheched calls and is never cleared in this class, so each call's values are
	 * added to those from earlier calls.
	 */
	private List<String> checkedValues = new ArrayList<String>();;
	private String provideId;

	public PropertyLpldAdapter(Context context,
			List<PropertyDetail.PropertyFloorlpmd> floorList) {
		this.floorList = floorList;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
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
	public int getCount() {
		// A null list counts as empty, so the adapter can be set before data arrives.
		return floorList == null ? 0 : floorList.size();
	}

	@Override
	public Object getItem(int position) {
		return floorList.get(position);
	}

	/**
	 * Appends the values, then builds the id from the list's toString. For example, ["a", "b"]
	 * gives "[a, b]"; brackets and spaces are stripped to "a,b", and commas become pipes, giving
	 * "a|b". A later call with ["c"] yields "a|b|c", and spaces inside a value are removed too.
	 */
	public void setCheched(String[] attributes) {
		for (int i = 0; i < attributes.length; i++) {
			checkedValues.add(attributes[i]);
		}
		provideId = checkedValues.toString().replaceAll("\\[|\\]", "")
				.replaceAll(" ", "").replaceAll(",", "|");

	}

	public String getMyProvideId() {
		return provideId;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoudler houdler;
		// Views and their holder are created only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.property_lpld, null);
			houdler = new ViewHoudler();
			houdler.property_pic_iv = (RoundImageView) convertView
					.findViewById(R.id.property_pic_iv);
			houdler.title = (TextView) convertView.findViewById(R.id.title);
			houdler.content = (TextView) convertView
					.findViewById(R.id.content);
			convertView.setTag(houdler);
		} else
			houdler = (ViewHoudler) convertView.getTag();
		// With an empty logo the recycled image view shows the placeholder picture.
		if(StringUtils.isNotEmpty(floorList.get(position).getLogo())){
			imageLoader.displayImage(floorList.get(position).getLogo(),
					houdler.property_pic_iv, imageOptions);	
		}else{
			imageLoader.displayImage(null, houdler.property_pic_iv, imageOptions);
		}
		
		// Empty titles and introductions are set to "" so a recycled row does not keep the
		// previous item's text.
		if(StringUtils.isNotEmpty(floorList.get(position).getTitle())){
			houdler.title.setText(floorList.get(position).getTitle());
		}else{
			houdler.title.setText("");
		}
		
		if(StringUtils.isNotEmpty(floorList.get(position).getIntroduce())){
			houdler.content.setText(floorList.get(position).getIntroduce());
		}else{
			houdler.content.setText("");
		}
		
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	public static class ViewHoudler {
		private RoundImageView property_pic_iv;
		private TextView title;
		private TextView content;
	}

}
