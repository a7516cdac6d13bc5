/*
 * Lists share targets, each row showing a name and an icon resource taken from a WeiboBean. Rows
 * are cached per position in viewMap and returned on later calls instead of using convertView.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.WeiboBean;

import java.util.HashMap;
import java.util.List;

/**
 * 微博分享列表adapter
 */
public class WeiboAdapter extends BaseAdapter {
    private Context mContext;
    private List<WeiboBean> list;
    private LayoutInflater inflater;
    /**
     * Once a position has a view it is never rebuilt, so later changes to the bean at that
     * position do not show.
     */
    private HashMap<Integer, View> viewMap;
    public WeiboAdapter(List<WeiboBean> list, Context mContext){
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        this.viewMap = new HashMap<Integer, View>();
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
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View weiboView = viewMap.get(position);
        if (weiboView == null){
            weiboView = inflater.inflate(R.layout.weibo_item, null);
            ImageView weiboIconiv = (ImageView)weiboView.findViewById(R.id.weibo_icon_iv);
            TextView weiboNametv = (TextView)weiboView.findViewById(R.id.weibo_name_tv);
            WeiboBean bean = list.get(position);
            // A null bean returns before caching, so that position is inflated again on each call.
            if (bean == null){
                return null;
            }
            weiboNametv.setText(bean.getWeiboName());
            // The bean supplies a drawable resource id, not an image address.
            weiboIconiv.setImageResource(bean.getWeiboIconId());
            viewMap.put(position, weiboView);
        }
        return weiboView;
    }
}
