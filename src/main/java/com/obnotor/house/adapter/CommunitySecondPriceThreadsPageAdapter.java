/*
 * Pages price-trend charts in a ViewPager, one WebView page per trend entry. instantiateItem
 * inflates a page and attaches it to the pager. It then points the page's WebView at a chart URL
 * built from the saved city code, the entry's floor id and property type, and the type given to
 * the constructor. destroyItem detaches that same page object, and no pager state is saved or
 * restored.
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
import com.obnotor.house.bean.CommunityDetailInfo.CommunitySellpriceTrend;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.common.SoftAsyncImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class CommunitySecondPriceThreadsPageAdapter extends PagerAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	private SoftAsyncImageLoader imageLoader;
	private int type;
	private List<CommunitySellpriceTrend> list;

	public CommunitySecondPriceThreadsPageAdapter(List<CommunitySellpriceTrend> list, Context mContext, int type){
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.type = type;
		this.list = list;
		imageLoader = SoftAsyncImageLoader.getImageLoaderInstance();
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View)object);
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public void finishUpdate(View container) {
		
	}

	@Override
	public Object instantiateItem(View container, int position){
		View page = View.inflate(mContext, R.layout.price_threads_item, null);
		((ViewPager)container).addView(page);
		WebView priceThendsPicIv = (WebView)page.findViewById(R.id.price_thrends_pic_iv);
		CommunitySellpriceTrend info = list.get(position);
		priceThendsPicIv.getSettings().setJavaScriptEnabled(true);
		// Both fields are needed in the query; when either is empty the page is still added, but
		// its WebView loads nothing.
		if(StringUtils.isNotEmpty(info.getFloorid()) && StringUtils.isNotEmpty(info.getPropertyType())){
			String cityCode = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
			if(StringUtils.isEmpty(cityCode)) cityCode = "0518";
			// The base comes from the house.trend.url system property, with a built-in default.
			// For example, city code C, floor id 12, property type 1 and type 2 give base +
			// "?method=tool.GetTrendPic&city=C&floorid=12&PropertyType=1&type=2".
			String picUrl = System.getProperty("house.trend.url", "http://api.house-app.example/") + "?method=tool.GetTrendPic&city=" + cityCode + "&floorid=" + info.getFloorid() + "&PropertyType=" + info.getPropertyType() + "&type=" + type;
			System.out.println("url>>"+picUrl);
			priceThendsPicIv.loadUrl(picUrl);
		}
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}
}
