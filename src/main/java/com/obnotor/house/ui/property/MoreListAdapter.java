/*
 * Lists property rows for a BaseAdapter-backed list, binding each MoreFangYuanList entry to a
 * recycled row view held by a ViewHolder. Each row shows a round logo loaded through Universal
 * Image Loader, a composed name, a price, a type and an area line built from several fields. The
 * same hx_ts string, given once to the constructor, goes into the youhui view of every row.
 */
package com.obnotor.house.ui.property;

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
import com.obnotor.house.bean.MoreFangYuanList;
import com.obnotor.house.widget.RoundImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MoreListAdapter extends BaseAdapter
{
	private Context		context;
	/**
	 * Holds the caller's list reference rather than a copy, so later changes to that list are what
	 * getCount and getView read.
	 */
	public List<MoreFangYuanList>	list;
	private String hx_ts;
	
	public ImageLoader		          imageLoader;
	public DisplayImageOptions        imageOptions;
	public MoreListAdapter(Context context, List<MoreFangYuanList> list, String s)
	{
		this.list = list;
		this.context = context;
		this.hx_ts=s;
		imageLoader = ImageLoader.getInstance();
		// Empty URIs and failed loads both fall back to R.drawable.pic, and images are cached in
		// memory and on disk as RGB_565 bitmaps.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public Object getItem(int position) 
	{
		// Hands back the row index boxed as an Integer, the same number getItemId returns, not the
		// list element.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder viewHolder;
		// Rows are recycled: a reused view keeps its old promotion text when that field is empty,
		// because it is skipped rather than cleared.
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.more_list, null);
			viewHolder.logo = (RoundImageView) convertView.findViewById(R.id.property_pic_iv);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.type=(TextView) convertView.findViewById(R.id.type);
			viewHolder.area=(TextView) convertView.findViewById(R.id.area);
			viewHolder.youhui=(TextView) convertView.findViewById(R.id.youhui);
			// The holder is stored on the view so recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// With no logo URL, the empty-URI placeholder is shown instead of a loaded picture.
		if (StringUtils.isNotEmpty(list.get(position).getLogo()))
		{
			imageLoader.displayImage(list.get(position).getLogo(), viewHolder.logo, imageOptions);
		}
		else
		{
			imageLoader.displayImage(null, viewHolder.logo, imageOptions);
		}
		if (StringUtils.isNotEmpty(list.get(position).getBuildingName()))
		{
			// Only the building name is checked, and unit and room are appended as they are. For
			// example, building "A", unit "2" and room "301" give "A-2-301".
			viewHolder.name.setText(list.get(position).getBuildingName()+"-"+list.get(position).getUnit()+"-"+list.get(position).getRoomNumber());
		}
		else
		{
			viewHolder.name.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getTotalPrice()))
		{
			viewHolder.price.setText(list.get(position).getTotalPrice());
		}
		else
		{
			viewHolder.price.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getPropertyType()))
		{
			viewHolder.type.setText(list.get(position).getPropertyType());
		}
		else
		{
			viewHolder.type.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getArea()))
		{
			// Joins area, shi/ting/wei and louceng with full-width commas, so "89", 3, 2, 1 and
			// "5" give "89，3/2/1，5". Only the area is checked for emptiness.
			viewHolder.area.setText(list.get(position).getArea()+"，"+list.get(position).getShi()+"/"+list.get(position).getTing()+"/"+list.get(position).getWei()+"，"+list.get(position).getLouceng());
		}
		else
		{
			viewHolder.area.setText("");
		}
		if(StringUtils.isNotEmpty(hx_ts))
		{
			viewHolder.youhui.setText(hx_ts);
		}
		return convertView;
	}


	class ViewHolder
	{
		RoundImageView logo;
		TextView name;
		TextView type;
		TextView price;
		TextView area;
		TextView youhui;
	}
}
