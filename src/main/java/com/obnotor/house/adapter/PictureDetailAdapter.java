/*
 * Lists pictures, each row a title and a DownloadImageView given the picture's URL. Rows are built
 * once per position and kept in viewMap. Later calls, including those after notifyDataSetChanged,
 * return the cached View and ignore convertView, so a row keeps showing the PictureInfo it had
 * when first displayed.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.PictureInfo;
import com.obnotor.house.widget.DownloadImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 图片列表adapter
 */
public class PictureDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;                                    //设置布局装载器对象
    private List<PictureInfo> list;
    private Context mContext;
    private Map<Integer, View> viewMap;

    public PictureDetailAdapter(List<PictureInfo> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = viewMap.get(position);
        if (view == null) {
            view = inflater.inflate(R.layout.picture_detail_item, null);
            //初始化控件
            DownloadImageView pic_iv = (DownloadImageView) view.findViewById(R.id.pic_iv);
            TextView pic_title_tv = (TextView) view.findViewById(R.id.pic_title_tv);


            //获取要展示的对像
            PictureInfo info = list.get(position);

            // A null or empty name leaves the layout's default title text.
            if (StringUtils.isNotEmpty(info.getName())) {
                pic_title_tv.setText(info.getName());                                           //赋值图片标题值
            }
            // A null or empty URL means loadPic is never called for that row.
            if (StringUtils.isNotEmpty(info.getUrl())) {
                pic_iv.loadPic(info.getUrl());
            }


            //把条目视图保存起来
            viewMap.put(position, view);
        }
        return view;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PictureInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
