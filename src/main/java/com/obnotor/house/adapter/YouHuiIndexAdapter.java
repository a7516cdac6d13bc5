/*
 * Shows coupons in a list, for example on the index screen, and rebinds recycled rows each time.
 * getView reuses convertView when given, getting the ViewHolder from its tag, and otherwise
 * inflates youhui_item and attaches a new holder. Each CouponBean supplies the background image,
 * name, price text, coupon type and payment shown. Text colors are first reset to the layout's
 * originals, which the holder captured, and then replaced by the bean's bgcolor when it is a
 * seven-character value. The ImageLoader options use youhuijuan_moren during loading, for an empty
 * URI and on failure.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.CouponBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouHuiIndexAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    public List<CouponBean> list;
    /**
     * Created in the constructor; getView recycles through convertView and does not read this map.
     */
    private Map<Integer, View> viewMap;

    private ImageLoader loader;
    private DisplayImageOptions options;

    public YouHuiIndexAdapter(Context mContext, List<CouponBean> list) {
        super();
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.list = list;
        viewMap = new HashMap<Integer, View>();

        loader = ImageLoader.getInstance();
        // Memory and disk caching let scrolled-back rows reload their background quickly; RGB_565
        // halves bitmap memory.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.youhuijuan_moren)
                .showImageForEmptyUri(R.drawable.youhuijuan_moren)
                .showImageOnFail(R.drawable.youhuijuan_moren)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the CouponBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is built only for a freshly inflated row, so its saved colors are always the
        // layout defaults.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.youhui_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loading into a reused row replaces the prior image; the loading drawable shows until the
        // new one arrives.
        loader.displayImage(list.get(position).getBackground(), holder.image_background, options);
        holder.tv_name.setText(list.get(position).getName());// 名称
        holder.tv_allprice.setText(list.get(position).getAllprice()
                + list.get(position).getPayment_pre());// 价格
        holder.tv_coupon_type.setText(list.get(position).getCoupon_type());// 券类型
        // The payment value is followed by "元购", e.g. 30 shows as "30元购".
        holder.tv_payment.setText(list.get(position).getPayment() + "元购");// 需要付款
        holder.tv_name.setTextColor(holder.nameColors);
        holder.tv_allprice.setTextColor(holder.allpriceColors);
        holder.tv_coupon_type.setTextColor(holder.couponTypeColors);
        holder.tv_payment.setTextColor(holder.paymentColors);

        // Example: "#3399FF" has length 7 and is applied to all four texts; "" or "#803399FF"
        // leaves the restored layout colors.
        if (!list.get(position).getBgcolor().equals("")) {
            if (list.get(position).getBgcolor().length() == 7) {
                // Colors are applied only when valid; otherwise the layout's colors restored above
                // remain.
                holder.tv_name.setTextColor(Color.parseColor(list.get(position).getBgcolor()));
                holder.tv_allprice.setTextColor(Color.parseColor(list.get(position).getBgcolor()));
                holder.tv_coupon_type.setTextColor(Color.parseColor(list.get(position).getBgcolor()));
                holder.tv_payment.setTextColor(Color.parseColor(list.get(position).getBgcolor()));
            }
        }

        return convertView;
    }

    /**
     * Caches child lookups and the original ColorStateLists so each bind can restore them without
     * inflating again.
     */
    class ViewHolder {
        ImageView image_background;
        TextView tv_name;
        TextView tv_allprice;
        TextView tv_coupon_type;
        TextView tv_payment;
        ColorStateList nameColors;
        ColorStateList allpriceColors;
        ColorStateList couponTypeColors;
        ColorStateList paymentColors;

        public ViewHolder(View view) {
            image_background = (ImageView) view.findViewById(R.id.image_background);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_allprice = (TextView) view.findViewById(R.id.tv_allprice);
            tv_coupon_type = (TextView) view.findViewById(R.id.tv_coupon_type);
            tv_payment = (TextView) view.findViewById(R.id.tv_payment);
            nameColors = tv_name.getTextColors();
            allpriceColors = tv_allprice.getTextColors();
            couponTypeColors = tv_coupon_type.getTextColors();
            paymentColors = tv_payment.getTextColors();
        }
    }
}
