package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.Floor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Adapter that shows each Floor as a name and price row. Every row view is built once per position
 * and kept until the data set changes.
 */
public class FoorItemAdapter extends BaseAdapter {

    private List<Floor> list;
    private LayoutInflater inflater;
    private Context mContext;
    private int expire;

    /**
     * Cache of built row views keyed by position. It is cleared when the data set changes, so rows
     * are rebuilt with the current content.
     */
    private Map<Integer, View> viewMap;

    public FoorItemAdapter(List<Floor> list, Context context) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();

    }

    /**
     * When expire is 1, rows built after this call get grey text; rows already cached keep their
     * colours until the data set is refreshed.
     */
    public void setExpire(int expire) {
        this.expire = expire;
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

        // The cached view is returned and convertView is ignored, so one view is inflated and held
        // per position ever shown.
        View itemView = viewMap.get(position);
        if (itemView == null) {

            itemView = inflater.inflate(R.layout.floor_item, null);
            TextView nameTv = (TextView) itemView.findViewById(R.id.floor_name_tv);
            TextView priceTv = (TextView) itemView.findViewById(R.id.floor_price_tv);

            Floor floor = list.get(position);
            if (StringUtils.isNotEmpty(floor.getName())) {
                nameTv.setText(floor.getName());
            }
            if (expire == 1) {
                nameTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
                priceTv.setTextColor(mContext.getResources().getColor(R.color.list_divider));
            }
            if (StringUtils.isNotEmpty(floor.getPrice())) {
                priceTv.setText(floor.getPrice());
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
        // Returns the position, not the Floor object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
