/*
 * Supplies ViewPager pages that each show a price trend chart in a WebView. instantiateItem
 * inflates a page, adds it to the pager and returns the page View itself as its key. That is why
 * isViewFromObject compares by identity and destroyItem can remove the key directly. The chart URL
 * is built from a base read from the house.trend.url system property, the stored city code, the
 * entry's floorid and PropertyType, and the type passed to the constructor.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.bean.PriceThends;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.common.SoftAsyncImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 价格走势图
 */
public class PriceThreadsPageAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater inflater;                                    //设置布局装载器对象
    private List<PriceThends> list;
    private SoftAsyncImageLoader imageLoader;
    /**
     * Passed unchanged as the type query parameter in every page's URL.
     */
    private int type;

    public PriceThreadsPageAdapter(List<PriceThends> list, Context mContext, int type) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.type = type;
        this.list = list;
        imageLoader = SoftAsyncImageLoader.getImageLoaderInstance();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = View
                .inflate(mContext, R.layout.price_threads_item, null);
        ((ViewPager) container).addView(view);

        WebView iv = (WebView) view.findViewById(R.id.price_thrends_pic_iv);
        PriceThends priceThends = list.get(position);

        // JavaScript is turned on before loadUrl so it applies to the page that gets loaded.
        iv.getSettings().setJavaScriptEnabled(true);
        // If either floorid or PropertyType is empty, the page is still added but no URL is
        // loaded, leaving a blank WebView.
        if (StringUtils.isNotEmpty(priceThends.getFloorid()) && StringUtils.isNotEmpty(priceThends.getPropertyType())) {
            String city_code = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
            // With base B, stored city 21, floorid 5, PropertyType 2 and type 1, this gives
            // B?method=tool.GetTrendPic&city=21&floorid=5&PropertyType=2&type=1. An empty stored
            // city falls back to the fixed code written in the expression.
            String url = System.getProperty("house.trend.url", "http://api.trend.example/") + "?method=tool.GetTrendPic&city=" + (StringUtils.isEmpty(city_code) ? "0518" : city_code) + "&floorid=" + priceThends.getFloorid() + "&PropertyType=" + priceThends.getPropertyType() + "&type=" + type;
            System.out.println("url>>" + url);
            iv.loadUrl(url);
        }

        return view;
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Valid because instantiateItem returns the page View itself as the key object.
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returns no state, so the pager has nothing to restore, and restoreState does nothing in
        // turn.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
}
