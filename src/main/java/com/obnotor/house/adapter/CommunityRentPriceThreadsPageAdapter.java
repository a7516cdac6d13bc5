/*
 * Builds one ViewPager page for each rent price trend entry. Each page holds a WebView that loads
 * a trend chart from a URL built from the entry's floor id and property type, the stored city
 * code, and the type given at construction. instantiateItem adds each page to the pager and
 * returns the page view itself as its key object. destroyItem removes that view, and
 * isViewFromObject matches by identity. State saving and the update hooks do nothing.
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
import com.obnotor.house.bean.CommunityDetailInfo;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.common.SoftAsyncImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 周边-租房-价格pageadapter
 */
public class CommunityRentPriceThreadsPageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<CommunityDetailInfo.CommunityRentPriceTrend> list;
	private Context mContext;
	private int type;
	private SoftAsyncImageLoader imageLoader;

	public CommunityRentPriceThreadsPageAdapter(
			List<CommunityDetailInfo.CommunityRentPriceTrend> list, Context mContext,
			int type) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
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
		// A null list gives zero pages, so instantiateItem is never called with it.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object instantiateItem(final View container, int position) {
		// 每页新建view对象
		final View view = View.inflate(mContext, R.layout.price_threads_item2,
				null);
		((ViewPager) container).addView(view);
		final WebView pictureWebView = (WebView) view
				.findViewById(R.id.price_thrends_pic_iv);
		final CommunityDetailInfo.CommunityRentPriceTrend bean = list
				.get(position);

		// JavaScript is turned on before loadUrl, so the loaded page can run its scripts.
		pictureWebView.getSettings().setJavaScriptEnabled(true);
		// Both values are needed to build the URL. If either is empty, the WebView loads nothing
		// and the page stays blank.
		if (StringUtils.isNotEmpty(bean.getFloorid())
				&& StringUtils.isNotEmpty(bean.getPropertyType())) {
			String city_code = SharedPreferencesUtil.getSetting(
					AppContext.getInstance(), "city_code");
			// If no city code is stored, the fixed default code is used.
			if(StringUtils.isEmpty(city_code)){
				city_code = "0518";
			}
			// The base comes from the house.trend.url system property, or the default host if it
			// is unset. With floorid "12", PropertyType "1" and type 2, the URL ends
			// "&floorid=12&PropertyType=1&type=2", with each value appended as it is.
			String url = System.getProperty("house.trend.url", "http://api.listing-host.example/") + "?method=tool.GetTrendPic&city="
					+ city_code + "&floorid=" +bean.getFloorid()
					+ "&PropertyType=" + bean.getPropertyType() + "&type="
					+ type;
			System.out.println("url>>" + url);
			pictureWebView.loadUrl(url);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager keeps no adapter state to restore, which matches the
		// empty restoreState.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}
}
