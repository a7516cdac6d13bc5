/*
 * Feeds a grid of chosen menu entries plus one trailing add-more cell, and lets a caller reorder
 * entries in place while keeping one cell invisible. getView fills a ViewHoudler-tagged view from
 * the entry's name and maps ids 1 to 11 to fixed drawables. The position equal to the list size
 * gets the add-more text and icon instead. hideView and swapView set hidePosition and refresh the
 * grid, and showHideView sets it back to -1 so every cell shows again. swapView edits the list
 * passed to the constructor, so the caller sees the new order.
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
import com.obnotor.house.bean.HomeDiyInfo;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class HomeDiyAdapter extends BaseAdapter {

    private List<HomeDiyInfo.DiyBean> ll;
    private Context context;
    /**
     * -1 means no cell is hidden. It is set by hideView and swapView and read in getView.
     */
    private int hidePosition = -1;
    private int mPosition;

    public HomeDiyAdapter(Context context, List<HomeDiyInfo.DiyBean> ll) {
        super();
        this.ll = ll;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (ll == null) {
            return 0;
        } else {
            // The extra count is the add-more cell: with 3 entries getCount returns 4, and
            // position 3 is that cell.
            return ll.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return ll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mPosition = position;
        ViewHoudler houdler;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_diy_item, null);
            houdler = new ViewHoudler();
            houdler.menuNameTv = (TextView) convertView.findViewById(R.id.menu_name_tv);
            houdler.menuPicIv = (ImageView) convertView.findViewById(R.id.menu_pic_iv);

            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }
        // Positions below the list size are real entries; the single position equal to the size is
        // the add-more cell.
        if (position < ll.size()) {
            if (StringUtils.isNotEmpty(ll.get(position).getName())) {
                houdler.menuNameTv.setText(ll.get(position).getName());
            } else {
                houdler.menuNameTv.setText("");
            }
            if (ll.get(position).getId() == 1) {
                houdler.menuPicIv.setImageResource(R.drawable.new_house);
            } else if (ll.get(position).getId() == 2) {
                houdler.menuPicIv.setImageResource(R.drawable.old_house);
            } else if (ll.get(position).getId() == 3) {
                houdler.menuPicIv.setImageResource(R.drawable.find_house);
            } else if (ll.get(position).getId() == 4) {
                houdler.menuPicIv.setImageResource(R.drawable.discount);
            } else if (ll.get(position).getId() == 5) {
                houdler.menuPicIv.setImageResource(R.drawable.house_calculator);
            } else if (ll.get(position).getId() == 6) {
                houdler.menuPicIv.setImageResource(R.drawable.new_property);
            } else if (ll.get(position).getId() == 7) {
                houdler.menuPicIv.setImageResource(R.drawable.house_news);
            } else if (ll.get(position).getId() == 8) {
                houdler.menuPicIv.setImageResource(R.drawable.home_map);
            } else if (ll.get(position).getId() == 9) {
                houdler.menuPicIv.setImageResource(R.drawable.zhuangxiu_youhuiquan);
            } else if (ll.get(position).getId() == 10) {
                houdler.menuPicIv.setImageResource(R.drawable.activity);
            } else if (ll.get(position).getId() == 11) {
                houdler.menuPicIv.setImageResource(R.drawable.zhaungxiu_huodong);
            }
        } else {
            houdler.menuNameTv.setText("添加更多");
            houdler.menuPicIv.setImageResource(R.drawable.home_add_new);
        }
        // Visibility is set on every bind, so a recycled view that was hidden becomes visible
        // again unless its new position is hidePosition.
        convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    public static class ViewHoudler {
        private TextView menuNameTv;
        private ImageView menuPicIv;
    }

    public void hideView(int pos) {
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    public void removeView(int pos) {
        notifyDataSetChanged();
    }

    public void swapView(int startPos, int endPos) {
        // An index at or past the list size refers to the add-more cell, so that cell is never
        // moved and never used as a target.
        if (endPos >= ll.size() || startPos >= ll.size()) {
            return;
        }
        // Moving right inserts a copy after the target and then removes the original, which shifts
        // the copy down by one. With [A,B,C,D] and 0 to 2, adding at 3 gives [A,B,C,A,D], and
        // removing 0 gives [B,C,A,D], so A lands at 2.
        if (startPos < endPos) {// 往右侧
            ll.add(endPos + 1, ll.get(startPos));
            ll.remove(startPos);
        } else if (startPos > endPos) {//往左侧
            ll.add(endPos, ll.get(startPos));
            ll.remove(startPos + 1);
        }
        // The moved entry now sits at endPos, and that cell stays invisible until showHideView.
        // Equal positions leave the list unchanged but still hide endPos.
        hidePosition = endPos;
        notifyDataSetChanged();
    }

    public int getListSieze() {
        return ll.size();
    }

}
