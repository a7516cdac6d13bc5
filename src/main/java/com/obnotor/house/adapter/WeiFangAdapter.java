/*
 * Lists items with an icon, a name, a check image and a preview button, with at most one position,
 * which, carrying the checked image. getView draws the check from which on each bind. updataView
 * sets which and redraws the check on the visible row at once, without a full refresh. The preview
 * button hands the row view and the item's url to a YuLanListener, if one was set before binding.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.WeiFangBean;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.listener.YuLanListener;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class WeiFangAdapter extends BaseAdapter {
    private List<WeiFangBean.WeiFangList> list;
    private Context mContext;
    private YuLanListener yulanListener;

    /**
     * Position of the checked item; -1 means none, since it matches no row.
     */
    private int which = -1;
    public WeiFangAdapter(List<WeiFangBean.WeiFangList> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    public void setYulanListener(YuLanListener yulanListener) {
        this.yulanListener = yulanListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if ( convertView == null ) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weifang, null);
            holder = new ViewHolder();
            holder.pic = (DownloadImageView) convertView.findViewById(R.id.pic);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.btn = (Button) convertView.findViewById(R.id.btn);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the preview callback receives the row view
        final View rowView = convertView;
        final WeiFangBean.WeiFangList bean=list.get(position);
        // Recycled rows always get one of the two images, so a check cannot be left over from an
        // earlier position.
        if(which==position){
            holder.img.setBackgroundResource(R.drawable.check_true);
        }else{
            holder.img.setBackgroundResource(R.drawable.check_false);
        }

        if (StringUtils.isNotEmpty(bean.getIcon())) {
            holder.pic.loadPic(bean.getIcon());
        } else {
            // An empty icon still calls loadPic, with null.
            holder.pic.loadPic(null);
        }
        if (StringUtils.isNotEmpty(bean.getName())) {
            holder.name.setText(bean.getName());
        } else {
            holder.name.setText("");
        }

        // The listener is attached only while one is set; a listener set later reaches rows only
        // when they are bound again.
        if (yulanListener != null) {
            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yulanListener.ToYuLan(rowView, bean.getUrl());
                }
            });
        }
        return convertView;
    }

    public void updataView(int which,ListView listView){
        this.which=which;

        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        // ListView child indexes count from the first visible row: with rows 5 to 9 on screen and
        // which 7, the child at index 2 is updated. A row that is off screen gets its check from
        // getView when it scrolls into view.
        if( which >= visibleFirstPosi && which <= visibleLastPosi ){
            View view = listView.getChildAt( which - visibleFirstPosi );
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.img.setBackgroundResource( R.drawable.check_true );
        }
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

    private static class ViewHolder {
        private DownloadImageView pic;
        private TextView name;
        private ImageView img;
        private Button btn;
    }
}
