/*
 * Shows a community's rental listings as list rows. getCount reads the size of the public list
 * field. getView inflates the old_house_item layout once per position, fills it from that
 * position's communityrentList entry and stores it in viewMap. Later calls for the same position
 * return the stored row and ignore convertView, so changed data at an existing position appears
 * only after clearAll empties the cache. Thumbnails load through the shared ImageLoader with
 * imageOptions, which show the pic drawable for an empty URI or a failed load.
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
import com.obnotor.house.bean.oldhouse.OldHouseDetail;
import com.obnotor.house.widget.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 功能: 小区详情 - 租房<br>
 */
public class XiaoQuRentHouseAdapter extends BaseAdapter {
    private Context mContext;
	private LayoutInflater inflater;
	public List<OldHouseDetail.communityrentList> list;
    /**
     * Maps each position to its built row; it grows as positions are shown and is emptied only by
     * clearAll.
     */
    private Map<Integer, View> viewMap;
    public ImageLoader imageLoader; // 加载图片
    public DisplayImageOptions imageOptions;
    
    public XiaoQuRentHouseAdapter(List<OldHouseDetail.communityrentList> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();

        imageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping the
        // alpha channel.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Call before notifyDataSetChanged when entries change; otherwise getView keeps returning rows
     * built from the old data.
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
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the listing; callers read list directly for the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	final int pos = position;
        View view = viewMap.get(pos);
		if(view == null){
			view = inflater.inflate(R.layout.old_house_item, null);
			TextView areaNameTv = (TextView)view.findViewById(R.id.area_name_tv);
			TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
			TextView priceNameTv = (TextView)view.findViewById(R.id.price_name_tv);
			TextView areaTv = (TextView)view.findViewById(R.id.area_tv);
			TextView huxingTv = (TextView)view.findViewById(R.id.huxing_tv);
			TextView agentNameTv = (TextView)view.findViewById(R.id.agent_name);
			RoundImageView propertyPicIv = (RoundImageView)view.findViewById(R.id.property_pic_iv);
			
			OldHouseDetail.communityrentList comm = list.get(pos);
			
			// Each text is set only when its value is non-empty, so a missing value leaves the
			// layout's own text in place.
			if (StringUtils.isNotEmpty(comm.getTotalPrice())) {
                priceNameTv.setText(comm.getTotalPrice());
            }
			
			if (StringUtils.isNotEmpty(comm.getTitle())) {
			    propertyTitleTv.setText(comm.getTitle());
		    }
			
			// Example: region "A" with floors "B" gives "A  B" (two spaces); region alone gives
			// "A"; otherwise the floors name is shown unchanged.
			if (StringUtils.isNotEmpty(comm.getRegionName()) && StringUtils.isNotEmpty(comm.getFloorsName())) {
                areaNameTv.setText(comm.getRegionName() + "  " + comm.getFloorsName());
            } else if (StringUtils.isNotEmpty(comm.getRegionName())) {
                areaNameTv.setText(comm.getRegionName());
            } else {
                areaNameTv.setText(comm.getFloorsName());
            }
			
			if (StringUtils.isNotEmpty(comm.getAera())) {
			    areaTv.setText(comm.getAera());
		    }
			
			if (StringUtils.isNotEmpty(comm.getShitingwei())) {
                huxingTv.setText(comm.getShitingwei());
            }
			
			if (StringUtils.isNotEmpty(comm.getAgent())) {
			    // "1" selects the personal-listing label and "2" the agency label; any other value
			    // leaves the layout text.
			    if (comm.getAgent().equals("1")) {
			        agentNameTv.setText("个人房源");
			    } else if (comm.getAgent().equals("2")) {
                    agentNameTv.setText("中介房源");
                }
            }
			
			// An empty thumb loads a fixed default URL instead of falling to the empty-URI
			// drawable.
			if (StringUtils.isNotEmpty(comm.getThumb())) {
			    imageLoader.displayImage(comm.getThumb(), propertyPicIv, imageOptions);
            } else {
                imageLoader.displayImage("http://img.house.example/007/201407/floors_img/217_f_1406689919815_M.jpg", propertyPicIv, imageOptions);
            }
			
        	viewMap.put(pos, view);
		}
		
		return view;
	}

}
