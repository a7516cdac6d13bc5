/*
 * Shows a list of payment types, each row a name plus an icon loaded through Universal Image
 * Loader, with one placeholder drawable used while loading, for an empty URI and on failure.
 * getView builds a position's row once, fills it from the model at that moment and stores it in
 * viewMap. Later calls for the same position return that same View and ignore convertView.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.discount.PayTypeModel;

import java.util.HashMap;
import java.util.List;

public class PayAdapter extends BaseAdapter {
    public List<PayTypeModel> list;
    private LayoutInflater layoutInflater;
    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Row cache keyed by position. Entries are never replaced, so a row keeps the name and icon it
     * got when first built, even if list changes at that index.
     */
    HashMap<Integer, View> viewMap = new HashMap<Integer, View>();

    public PayAdapter(Context context, List<PayTypeModel> list) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
        loader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving memory for
        // decoded icons. Icons are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.youhuijuan_moren)
                .showImageForEmptyUri(R.drawable.youhuijuan_moren)
                .showImageOnFail(R.drawable.youhuijuan_moren).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the PayTypeModel, so callers must look the
        // model up in list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (viewMap.get(position) == null) {
            ViewHolder holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.pay_item, null);
            holder.tv_payItem = (TextView) view.findViewById(R.id.tv_payItem);
            holder.image_payIcon = (ImageView) view.findViewById(R.id.image_payIcon);
            holder.tv_payItem.setText(list.get(position).getName());
            loader.displayImage(list.get(position).getIcon(),holder.image_payIcon,options);
            viewMap.put(position, view);
            view.setTag(holder);
        } else {
            view = viewMap.get(position);
            // The cached row is returned as it is; its holder is read back but none of its views
            // are refilled.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
        }
        return view;
    }

    class ViewHolder {
        TextView tv_payItem;
        ImageView image_payIcon;
    }
}
