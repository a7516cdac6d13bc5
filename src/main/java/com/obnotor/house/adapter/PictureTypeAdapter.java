/*
 * Lists picture categories by name, showing the one whose name equals typeName in red and the rest
 * in the dark colour. Each getView inflates a new row, so rows always reflect the current list and
 * typeName. setSelectTypeName only stores the name; the caller must then call notifyDataSetChanged
 * for the new highlight to appear.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.PictureTypeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 图片类型 view adapter
 */
public class PictureTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;                                    //设置布局装载器对象
    private List<PictureTypeInfo> list;
    private Context mContext;
    private String typeName;
    private Map<Integer, View> viewMap;

    public PictureTypeAdapter(List<PictureTypeInfo> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Stores the name without redrawing; pair it with notifyDataSetChanged.
     */
    public void setSelectTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // convertView is not reused: a fresh row is inflated on every call, which costs an inflate
        // per bind but never shows stale data.
        View view = inflater.inflate(R.layout.picture_type_item, null);
        //初始化控件
        TextView picture_type_name_tv = (TextView) view.findViewById(R.id.picture_type_name_tv);


        //获取要展示的对像
        PictureTypeInfo info = list.get(position);

        // A null or empty name keeps the layout's default text, though the row is still compared
        // against typeName below.
        if (StringUtils.isNotEmpty(info.getName())) {
            picture_type_name_tv.setText(info.getName());                                           //赋值类型名称值
        }
        // The match uses equals, so it is exact and case-sensitive. A null or empty typeName, as
        // before any category is chosen, leaves every row dark.
        if (StringUtils.isNotEmpty(typeName)) {
            if (typeName.equals(info.getName())) {
                picture_type_name_tv.setTextColor(mContext.getResources().getColor(R.color.red));
            } else {
                picture_type_name_tv.setTextColor(mContext.getResources().getColor(R.color.dark));
            }
        } else {
            picture_type_name_tv.setTextColor(mContext.getResources().getColor(R.color.dark));
        }


        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PictureTypeInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
