/*
 * Adapter that lists HouseBean names, one TextView per row taken from the list_quyu layout, and
 * reuses rows through a ViewHolder stored as the view's tag. getItem and getItemId both return the
 * position rather than the bean, so callers must read the bean from the public list by index.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WuYeAdapter extends BaseAdapter {
    public List<HouseBean> list;
    private Context context;

    public WuYeAdapter(Context context, List<HouseBean> list) {
        super();
        this.list = list;
        this.context = context;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_quyu, null);
            holder.wuye = (TextView) convertView.findViewById(R.id.txt_quyu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set to a non-empty name, otherwise cleared.
        if (StringUtils.isNotEmpty(list.get(position).getName())) {
            holder.wuye.setText(list.get(position).getName());
        } else {
            holder.wuye.setText("");
        }

        return convertView;
    }

    class ViewHolder {
        TextView wuye;
    }
}
