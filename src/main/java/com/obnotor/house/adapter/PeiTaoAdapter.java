/*
 * Shows facility tags in a grid that the user can toggle, keeping the selection in two places.
 * Each ProvideBean's type drives how its cell is drawn: "1" means selected, anything else means
 * not. selectedIds holds the chosen ids as strings. A click flips the bean's type, adds or removes
 * its id, rebuilds provideId as the ids joined with "|" and redraws the grid. setCheched seeds
 * selectedIds without touching any bean's type, so callers must set matching types for those cells
 * to look selected.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.PeiTaoAndTeSeInfo;

import java.util.ArrayList;
import java.util.List;

public class PeiTaoAdapter extends BaseAdapter {
    private List<PeiTaoAndTeSeInfo.ProvideBean> providers;
    private Context context;
    /**
     * Ids may repeat: setCheched appends without checking, and a click on an unselected cell adds
     * its id even if the id is already listed.
     */
    private List<String> selectedIds = new ArrayList<String>();
    /**
     * Null until setCheched runs or a cell is clicked. After that, an empty selection gives an
     * empty string.
     */
    private String provideId;

    public PeiTaoAdapter(Context context, List<PeiTaoAndTeSeInfo.ProvideBean> providers) {
        this.providers = providers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return providers == null ? 0 : providers.size();
    }

    @Override
    public Object getItem(int position) {
        return providers.get(position);
    }


    /**
     * ids must be non-null. Entries are added to whatever is already selected; nothing is cleared
     * first.
     */
    public void setCheched(String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            selectedIds.add(ids[i]);
        }
        // List.toString gives "[3, 7]". Dropping the brackets and all spaces gives "3,7", and
        // turning commas into "|" gives "3|7". Spaces inside an id are removed as well.
        provideId = selectedIds.toString().replaceAll("\\[|\\]","").replaceAll(" ","").replaceAll(",","|");
    }

    public String getMyProvideId(){
        return provideId;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoudler houdler;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_peitao, null);
            houdler = new ViewHoudler();
            houdler.content = (TextView) convertView.findViewById(R.id.grid_txt);
            convertView.setTag(houdler);
        } else {
            houdler = (ViewHoudler) convertView.getTag();
        }

        houdler.content.setText("" + providers.get(position).getName());
        // Selected cells get red text on the grid_biaoqian2 background; all others get grey text
        // on grid_biaoqian.
        if ("1".equals(providers.get(position).getType())) {
            houdler.content.setTextColor(0xffff0000);
            houdler.content.setBackgroundResource(R.drawable.grid_biaoqian2);
        } else {
            houdler.content.setTextColor(Color.parseColor("#B4B5B6"));
            houdler.content.setBackgroundResource(R.drawable.grid_biaoqian);
        }

        // A new listener is attached on every bind, so a recycled cell always acts on the position
        // it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(providers.get(position).getType())) {
                    providers.get(position).setType("0");
                    // Deselecting removes every copy of the id, not just the first one.
                    for (int i = 0; i < selectedIds.size(); i++) {
                        if (selectedIds.get(i).equals("" + providers.get(position).getId())) {
                            // After a removal, i steps back so the element that shifted into
                            // the removed slot is checked too.
                            selectedIds.remove(i);
                            i--;
                        }
                    }
                } else {
                    providers.get(position).setType("1");
                    selectedIds.add("" + providers.get(position).getId());
                }
                provideId = selectedIds.toString().replaceAll("\\[|\\]","").replaceAll(" ","").replaceAll(",","|");
                // Redraws the grid so the toggled cell picks up its new colour and background.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHoudler {
        private TextView content;
    }


}
