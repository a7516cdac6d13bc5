/*
 * Supplies a grid view with one text cell per unit entry, built from building name, unit and room
 * number joined by hyphens. getCount treats a null list as empty, while getItem and getView read
 * the list directly and so are only reached with positions below its size. Cells are recycled by
 * storing a ViewHoudler as each view's tag.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;

import java.util.ArrayList;
import java.util.List;

public class HuXingGridAdapter extends BaseAdapter {
    private List<IntroductionInfo.IntroductionFangYuanInfo> units;
    private Context context;
    private int num = 0;
    private String num1;
    private String num2;
    private String num3;
    private List<String> aaa = new ArrayList<>();

    public HuXingGridAdapter(Context context, List<IntroductionInfo.IntroductionFangYuanInfo> units) {
        this.units = units;
        this.context = context;
    }


    @Override
    public int getCount() {
        return units == null ? 0 : units.size();
    }

    //获取指定的Item数据
    @Override
    public Object getItem(int position) {
        return units.get(position);
    }

    //获取指定item的id
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move with items if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own size attributes are not
            // applied as layout params.
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_biaoqian, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.grid_txt);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // For example building "3", unit "2", room "1501" shows as "3-2-1501"; a null part prints
        // as "null".
        houdler.content.setText(units.get(position).getBuildingName() + "-" + units.get(position).getUnit() + "-" + units.get(position).getRoomNumber());
        return convertView;
    }

    public static class ViewHoudler {

        private TextView content;
    }
}
