/*
 * Lists the chosen DiyBean entries as single title rows, with the same holder-based view reuse as
 * the unchosen list.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HomeDiyInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeYiXuanAdapter extends BaseAdapter {

    private List<HomeDiyInfo.DiyBean> ll;
    private Context context;

    public HomeYiXuanAdapter(Context context, List<HomeDiyInfo.DiyBean> ll) {
        super();
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        if (ll == null) {
            return 0;
        } else {
            return ll.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Unlike some other adapters here, this returns the bean and not the position.
        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        // Only newly inflated views need the holder built and tagged; later binds just fetch it
        // with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_diy_yixuan, null);
            houdler = new ViewHoudler();
            houdler.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // An empty name clears the recycled view's previous title.
        if (StringUtils.isNotEmpty(ll.get(position).getName())) {
            houdler.tvTitle.setText(ll.get(position).getName());
        } else {
            houdler.tvTitle.setText("");
        }

        return convertView;
    }

    public static class ViewHoudler {
        private TextView tvTitle;
    }
}
