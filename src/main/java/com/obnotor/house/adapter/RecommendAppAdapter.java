/*
 * Lists recommended apps, filling in the name, summary and icon of each AppInfo in list order.
 * Each call inflates a new app_list_item row, ignores convertView and binds only non-empty fields;
 * the icon URL goes to the image view's own loadPic.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.AppInfo;
import com.obnotor.house.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RecommendAppAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AppInfo> appInfoList;
    private Context mContext;

    public RecommendAppAdapter(List<AppInfo> list, Context mContext) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.appInfoList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because a new row is inflated every time, fields skipped for being empty show the layout
        // defaults, never text from another app.
        View view = inflater.inflate(R.layout.app_list_item, null);

        TextView nameTv = (TextView) view.findViewById(R.id.app_name_tv);
        TextView detailTv = (TextView) view.findViewById(R.id.app_detail_tv);
        DownloadImageView picIv = (DownloadImageView) view.findViewById(R.id.app_pic_iv);

        AppInfo appInfo = appInfoList.get(position);

        if (StringUtils.isNotEmpty(appInfo.getName())) {
            nameTv.setText(appInfo.getName());
        }

        if (StringUtils.isNotEmpty(appInfo.getSummary())) {
            detailTv.setText(appInfo.getSummary());
        }

        if (StringUtils.isNotEmpty(appInfo.getThumb())) {
            picIv.loadPic(appInfo.getThumb());
        }

        return view;
    }

    @Override
    public int getCount() {
        return appInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId both return the position, not the AppInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
