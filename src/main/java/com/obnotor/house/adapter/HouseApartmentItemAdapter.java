/*
 * Shows floor-plan entries as rows, each with a count of units, a room-layout line and a
 * thumbnail. Each position's row is inflated and filled once, stored in viewMap, and returned
 * unchanged on later calls until a data change clears the map.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.ui.property.HuXingInfo;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HouseApartmentItemAdapter extends BaseAdapter {

    private List<HuXingInfo> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Cache of built row views keyed by position. It is cleared whenever the data set changes or
     * is invalidated, so rows are rebuilt from the current list.
     */
    private Map<Integer, View> viewMap;

    public HouseApartmentItemAdapter(List<HuXingInfo> list, Context context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();

    }

    @Override
    public void notifyDataSetChanged() {
        viewMap.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        viewMap.clear();
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never used; a row is built only when its position has no cached view.
        View itemView = viewMap.get(position);
        if (itemView == null) {

            itemView = inflater.inflate(R.layout.house_apartment_item, null);
            DownloadImageView picIv = (DownloadImageView) itemView.findViewById(R.id.apartment_pic_iv);
            TextView nameTv = (TextView) itemView.findViewById(R.id.apartment_name_tv);
            TextView titleTv = (TextView) itemView.findViewById(R.id.picture_title_tv);

            HuXingInfo info = list.get(position);
            if (StringUtils.isNotEmpty(info.getAllhouse())) {
                // An allhouse value of "5" gives the text "共5套".
                nameTv.setText("共" + info.getAllhouse() + "套");
            }
            // A non-empty hx_name enables the line, but its text is built from the room counts and
            // the area: shi 3, ting 2, wei 1 and area "120" give "3/2/1 , 120".
            if (StringUtils.isNotEmpty(info.getHx_name())) {
                titleTv.setText(info.getHx_shi() + "/" + info.getHx_ting() + "/" + info.getHx_wei() + " , " + info.getHx_jianzhumianji());
            }
            // Each row view is freshly inflated, so a field with an empty value keeps the layout's
            // default.
            if (StringUtils.isNotEmpty(info.getThumb_url())) {
                picIv.loadPic(info.getThumb_url());
            }
            viewMap.put(position, itemView);
        }
        return itemView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the HuXingInfo; callers must read the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
