/*
 * Draws the tab strip for price trends: one row per PriceThends entry, with the row whose name
 * equals checkName in red and the rest in grey. The first entry starts highlighted, and
 * setCheckName moves the highlight and redraws right away.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.PriceThends;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 价格走势 tab选项卡 adapter
 */
public class PriceThendsTabAdapter extends BaseAdapter {
    private LayoutInflater inflater;                                    //设置布局装载器对象
    private List<PriceThends> list;
    private Context mContext;
    private String checkName;

    public PriceThendsTabAdapter(List<PriceThends> list, Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        // Requires a non-empty list whose first entry has a non-null name, because getView calls
        // checkName.equals for every row.
        checkName = list.get(0).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

    /**
     * checkName must not be null, or the next getView throws. A name that matches no entry leaves
     * every tab grey.
     */
    public void setCheckName(String checkName) {
        this.checkName = checkName;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on each call, ignoring convertView.
        View view = inflater.inflate(R.layout.price_thends_item, null);
        //初始化控件
        TextView house_type_tv = (TextView) view.findViewById(R.id.house_type_tv);


        //获取要展示的对像
        PriceThends info = list.get(position);

        if (StringUtils.isNotEmpty(info.getName())) {
            house_type_tv.setText(info.getName());                                           //赋值名称值
        }

        // Rows whose own name is null are still compared here and simply stay grey.
        if(checkName.equals(info.getName())){
            house_type_tv.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            house_type_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
        }


        return view;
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
}
