/*
 * Binds a community's second-hand listings to list rows. The constructor keeps the caller's list
 * and sets up the shared ImageLoader with options that show the pic drawable for empty URIs and
 * failed loads. getView makes each position's row once from old_house_item, fills it from the
 * communitysendList entry and caches it in viewMap. Repeat calls for that position return the
 * cached row whatever convertView is, so a caller that replaces or edits entries must call
 * clearAll before notifying for the rows to be rebuilt.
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
 * 功能: 小区详情 - 二手房<br>
 */
public class XiaoQuSecondHouseAdapter extends BaseAdapter {
    
    private Context mContext;
    private LayoutInflater inflater;
    public List<OldHouseDetail.communitysendList> list;
    /**
     * One built row per position; only clearAll removes entries.
     */
    private Map<Integer, View> viewMap;
    
    public ImageLoader imageLoader; // 加载图片
    public DisplayImageOptions imageOptions;
    
    public XiaoQuSecondHouseAdapter(List<OldHouseDetail.communitysendList> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();
        
        imageLoader = ImageLoader.getInstance();
        // Memory and disk caching let a thumbnail reload without a new download; RGB_565 halves
        // bitmap size with no transparency.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.pic).showImageOnFail(R.drawable.pic)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
    /**
     * Drops every cached row; required after the list's contents change at positions already
     * shown.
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
        // getItem and getItemId both hand back the position itself, not data from the list.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        
        final int pos = position;
        // The lookup is keyed by position only, so the row's content reflects the entry at the
        // time it was first built.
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
            
            OldHouseDetail.communitysendList comm = list.get(pos);
            
            // Price, title, area and layout text are written only when non-empty; otherwise the
            // layout text stays.
            if (StringUtils.isNotEmpty(comm.getTotalPrice())) {
                priceNameTv.setText(comm.getTotalPrice());
            }
            
            if (StringUtils.isNotEmpty(comm.getTitle())) {
                propertyTitleTv.setText(comm.getTitle());
            }
            
            // Both names present give "region  floors", e.g. "A  B"; if region is missing, the
            // floors name is used as is, even when empty.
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
            
            // The agent code maps "1" to the personal-listing label and "2" to the agency label;
            // others leave the field unchanged.
            if (StringUtils.isNotEmpty(comm.getAgent())) {
                if (comm.getAgent().equals("1")) {
                    agentNameTv.setText("个人房源");
                } else if (comm.getAgent().equals("2")) {
                    agentNameTv.setText("中介房源");
                }
            }
            
            // A listing without a thumb loads a fixed default image URL; the pic drawable then
            // shows only if that load fails.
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
