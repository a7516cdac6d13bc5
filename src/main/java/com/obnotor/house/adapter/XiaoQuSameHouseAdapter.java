/*
 * Lists listings at the same price level on the community detail screen. getCount sizes the
 * adapter from the shared list, and getView builds one row per position from old_house_item, binds
 * the samepriceList entry to it and keeps the row in viewMap. A later call for that position
 * returns the kept row unchanged, without using convertView, until clearAll clears the map. Images
 * go through the ImageLoader singleton with options that cache in memory and on disk and fall back
 * to the pic drawable.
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
 * 功能: 小区详情 - 同价位<br>
 */
public class XiaoQuSameHouseAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    public List<OldHouseDetail.samepriceList> list;
    /**
     * Row cache keyed by position; entries persist until clearAll, so memory grows with the number
     * of positions displayed.
     */
    private Map<Integer, View> viewMap;
    
    public ImageLoader imageLoader; // 加载图片
    public DisplayImageOptions imageOptions;
    
    public XiaoQuSameHouseAdapter(List<OldHouseDetail.samepriceList> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();

        imageLoader = ImageLoader.getInstance();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Clears the row cache so that the next getView for each position rebuilds the row from the
     * current list.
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
        // Returns the position, boxed, rather than the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int pos = position;
        // A cached row skips all binding below, so edits to an existing entry are not shown while
        // its row stays cached.
        View view = viewMap.get(pos);
        if (view == null) {
            view = inflater.inflate(R.layout.old_house_item, null);
            TextView areaNameTv = (TextView)view.findViewById(R.id.area_name_tv);
            TextView propertyTitleTv = (TextView) view.findViewById(R.id.property_title_tv);
            TextView priceNameTv = (TextView)view.findViewById(R.id.price_name_tv);
            TextView areaTv = (TextView)view.findViewById(R.id.area_tv);
            TextView huxingTv = (TextView)view.findViewById(R.id.huxing_tv);
            TextView agentNameTv = (TextView)view.findViewById(R.id.agent_name);
            RoundImageView propertyPicIv = (RoundImageView)view.findViewById(R.id.property_pic_iv);
            
            OldHouseDetail.samepriceList same = list.get(pos);
            
            // Empty values are skipped rather than written, which keeps the layout's default text
            // for those fields.
            if (StringUtils.isNotEmpty(same.getTotalPrice())) {
                priceNameTv.setText(same.getTotalPrice());
            }
            
            if (StringUtils.isNotEmpty(same.getTitle())) {
                propertyTitleTv.setText(same.getTitle());
            }
            
            // Region and floors name are joined with two spaces when both exist, e.g. "A" and "B"
            // give "A  B"; otherwise region alone, else floors name.
            if (StringUtils.isNotEmpty(same.getRegionName()) && StringUtils.isNotEmpty(same.getFloorsName())) {
                areaNameTv.setText(same.getRegionName() + "  " + same.getFloorsName());
            } else if (StringUtils.isNotEmpty(same.getRegionName())) {
                areaNameTv.setText(same.getRegionName());
            } else {
                areaNameTv.setText(same.getFloorsName());
            }
            
            if (StringUtils.isNotEmpty(same.getAera())) {
                areaTv.setText(same.getAera());
            }
            
            if (StringUtils.isNotEmpty(same.getShitingwei())) {
                huxingTv.setText(same.getShitingwei());
            }
            
            // Only "1" (personal) and "2" (agency) set a label; other non-empty values change
            // nothing.
            if (StringUtils.isNotEmpty(same.getAgent())) {
                if (same.getAgent().equals("1")) {
                    agentNameTv.setText("个人房源");
                } else if (same.getAgent().equals("2")) {
                    agentNameTv.setText("中介房源");
                }
            }
            
            // Without a thumb, a fixed default image URL is loaded; the pic drawable appears only
            // if that load fails.
            if (StringUtils.isNotEmpty(same.getThumb())) {
                imageLoader.displayImage(same.getThumb(), propertyPicIv, imageOptions);
            } else {
                imageLoader.displayImage("http://img.house.example/007/201407/floors_img/217_f_1406689919815_M.jpg", propertyPicIv, imageOptions);
            }
            
            viewMap.put(pos, view);
        }
        
        return view;
    }
}
