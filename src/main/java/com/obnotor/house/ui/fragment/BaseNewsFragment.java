/*
 * Shows one category of news as a paged list with an ad carousel header, pull-to-refresh and
 * keyword search. onCreate reads the category id, name and an immediate-load flag from the
 * arguments, and onCreateView inflates the layout, wires the views and listeners and, if the flag
 * is set, loads the first page. Each trigger (first load, search, pull-down, pull-up) sets
 * loadFlag and the paging fields before calling searchNews, which posts the query and hands a
 * successful response to doSucessSearchNews. That method either replaces or appends rows, rebuilds
 * the ads, and switches pull-up paging on or off from the page count. Ad taps open the ad that
 * pageIndex points at, and the page-change listener keeps pageIndex current.
 */
package com.obnotor.house.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.HouseNewsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.bean.news.HouseNewsListResult;
import com.obnotor.house.bean.news.NewsAdvertise;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsListActivity;
import com.obnotor.house.widget.ChildViewPager;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.IconPagerAdapter;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.Mode;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase.OnRefreshListener2;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class BaseNewsFragment extends Fragment {

	private Context context;
	private HouseNewsAdapter houseNewsAdapter;
	private MyListView houseListLv;
	private List<HouseNews> houseNewsList;
	/**
	 * Index of the ad page now shown: checkAdvertise resets it to 0, circlePageChangeListener
	 * updates it, and the ad tap handlers read it.
	 */
	private int pageIndex;
	/**
	 * Next page number to request: initDefaultData sets it to 1, and each non-empty successful
	 * response adds one.
	 */
	private int cutPage;
	private int totalPage;
	private int pageSize;
	/**
	 * 1 is the first load (with a progress dialog), 2 is a search or pull-down that replaces the
	 * rows, 3 is a pull-up that appends. It is read when the response arrives, so it must be set
	 * before searchNews.
	 */
	private int loadFlag;
	private View noDataView;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private EditText key_et;
	/**
	 * Static, so it holds the search bar of whichever instance ran initViews last, until that
	 * instance is destroyed.
	 */
	public static RelativeLayout search_rl;
	private HouseNewsListActivity mActivity;
	private List<NewsAdvertise> adList;
	private ChildViewPager adVp;
	private View adView;
	TextView adNameTv;
	private View view;
	private RelativeLayout rel_search;
	private LayoutInflater inflater;
	private String catid="";
	private int autoScrollTime;
	private int currentItem;
	private String categoryName;
	/**
	 * Comes from the "flag" argument; when true, onCreateView loads data right away.
	 */
	private boolean flag;
	private boolean isGo=true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With no arguments, catid and categoryName fall back to empty and flag to false. An empty
		// catid is left out of the request.
		Bundle args = getArguments();
		catid = args != null ? args.getString("catid") : "";
		flag=args != null ? args.getBoolean("flag") : false;
		categoryName=args != null ? args.getString("caname") : "";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		isGo=true;
	};
	
	/**
	 * The adapter is built over houseNewsList itself, so the later clear/addAll on that list plus
	 * notifyDataSetChanged is what refreshes the rows.
	 */
	public BaseNewsFragment(HouseNewsListActivity mActivity) {
		this.mActivity = mActivity;
		context = mActivity;
		houseNewsList = new ArrayList<HouseNews>();
		houseNewsAdapter = new HouseNewsAdapter(houseNewsList, context,mActivity);
	}

	/**
	 * Used when the system re-creates the fragment; onAttach then takes the host activity.
	 */
	public BaseNewsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs only after the no-argument constructor, so it never replaces an adapter that the
		// other constructor built.
		if (mActivity == null) {
			mActivity = (HouseNewsListActivity) activity;
			context = activity;
			houseNewsList = new ArrayList<HouseNews>();
			houseNewsAdapter = new HouseNewsAdapter(houseNewsList, context, mActivity);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static field only while it still holds this instance's bar, so a bar set by a
		// newer instance is kept.
		if (view != null && search_rl == view.findViewById(R.id.search_rl)) {
			search_rl = null;
		}
	}

	
	/**
	 * Needs view and inflater to be set, so it runs from init inside onCreateView after both are
	 * assigned.
	 */
	protected void initViews() {
		houseListLv = (MyListView) view.findViewById(R.id.house_list_lv);
		pull_refresh_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		pull_refresh_scrollview.setFocusable(false);
		key_et = (EditText) view.findViewById(R.id.key_et);
		rel_search = (RelativeLayout) view.findViewById(R.id.rel_search);
		search_rl = (RelativeLayout) view.findViewById(R.id.search_rl);
		search_rl.setOnClickListener(searchListener);

		// The ad header is always added here. The header goes in before setAdapter, as older
		// ListView versions require, and checkAdvertise later removes it when there are no ads.
		adView = inflater.inflate(R.layout.recommend_news, null);
		adVp = (ChildViewPager) adView.findViewById(R.id.ad_vp);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		houseListLv.addHeaderView(adView);
		houseNewsAdapter.setCategoryName(categoryName);
		houseListLv.setAdapter(houseNewsAdapter);
		noDataView = view.findViewById(R.id.no_data_view);
		adNameTv = (TextView) view.findViewById(R.id.ad_name_tv);
	}
	
	public void loadData() {
		// An empty list means nothing has loaded yet, so this takes the first-load path. Otherwise
		// the stored ads and rows are shown again with no request.
		if (houseNewsList.size() == 0) {
			loadFlag = 1;
			initDefaultData();
			searchNews();
		} else {
			checkAdvertise();
			houseListLv.setAdapter(houseNewsAdapter);
		}

		// These listeners are set again on every loadData call, replacing the earlier ones.
		adVp.setOnPageChangeListener(circlePageChangeListener);
		adVp.setOnSingleTouchListener(adTouchListener);
		adVp.setOnClickListener(adClickListener);
		adView.setOnClickListener(adClickListener);
	}
	
	protected void addListeners() {
		houseListLv.setOnItemClickListener(houseNewsListener);
		pull_refresh_scrollview.setOnRefreshListener(loadListener);
		key_et.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacting only to ACTION_DOWN gives one search per Enter press instead of one for
				// down and one for up, and returning true consumes the key.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					loadFlag = 2;
					initDefaultData();
					searchNews();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * pageSize is used only to work out totalPage; the request itself sends just keywords, page
	 * and catid.
	 */
	private void initDefaultData() {
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.house_news_body, null);
		this.inflater=inflater;
		init();
		// When flag is false, loading is left to a caller of the public loadData.
		if (flag) {
			loadData();
		}
		return view;
	}
	
	public void init(){
		initViews();
		addListeners();	
	}
	/**
	 * Ends the dialog and the refresh, and replaces the list with the no-data view.
	 */
	private void doFailedSearchNews(String errMsg) {
		CommonUtil.sendToast(context, errMsg);
		mActivity.dissmissProgressDialog();
		pull_refresh_scrollview.onRefreshComplete();
		houseListLv.setVisibility(View.GONE);
		noDataView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * One page per ad. instantiateItem inflates and adds a new page view and returns it,
	 * destroyItem removes it, and isViewFromObject matches pages by identity. Every indicator dot
	 * uses the same drawable.
	 */
	public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {
		public List<NewsAdvertise> _adList;
		public AdPagerAdapter(List<NewsAdvertise> _adList) {
			this._adList = _adList;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return _adList != null ? _adList.size() : 0;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View contentView = View.inflate(context, R.layout.house_ad_item, null);
			((ViewPager) container).addView(contentView);
			DownloadImageView adIv = (DownloadImageView) contentView.findViewById(R.id.ad_iv);
			NewsAdvertise advertise = _adList.get(position);
			// With no picture URL the image view is left as inflated.
			if (StringUtils.isNotEmpty(advertise.getPicUrl())) {
				adIv.loadPic(advertise.getPicUrl());
			}
			return contentView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returns no saved state, so the pager keeps no page state across a restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.circle_indicator;
		}
	}

	/**
	 * 检查广告
	 */
	private void checkAdvertise() {
		if (adList != null && !adList.isEmpty()) {
			// The header is re-added only when absent, because the else branch may have removed
			// it; this keeps a second copy from being added.
			if (houseListLv.getHeaderViewsCount() == 0) {
				houseListLv.addHeaderView(adView);
			}
			adView.setVisibility(View.VISIBLE);
			AdPagerAdapter adapter = new AdPagerAdapter(adList);
			adVp.setAdapter(adapter);
			// A new adapter starts at page 0, so pageIndex is reset to match it.
			pageIndex = 0;
			// Posts autoScroll once on the main thread after autoScrollTime ms; each call of this
			// method posts one more.
			mHandler.postDelayed(autoScroll, autoScrollTime);
			// adList is non-empty here; the title shown is the first
			// ad's, not the current page's.
			NewsAdvertise advertise = adList.get(0);
			if (StringUtils.isNotEmpty(advertise.getTitle())) {
				adNameTv.setText(advertise.getTitle());
			}
		} else {
			houseListLv.removeHeaderView(adView);
		}
	}

	private void doSucessSearchNews(String data) {
		HouseNewsListResult houseNewsResult = JSON.parseObject(data, HouseNewsListResult.class);
		// A missing or empty list takes the else branch for every loadFlag, so a pull-up that
		// returns nothing also hides the rows already shown.
		if (houseNewsResult.getList() != null && houseNewsResult.getList().size() > 0) {
			houseListLv.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			// Cases 1 and 2 replace the rows and rebuild the ads from the response's images; case
			// 3 appends rows and keeps the current ads.
			switch (loadFlag) {
			case 1:
			case 2:
				houseNewsList.clear();
				houseNewsList.addAll(houseNewsResult.getList());
				adList = houseNewsResult.getImages();
				checkAdvertise();
				break;
			case 3:
				houseNewsList.addAll(houseNewsResult.getList());
				break;
			}
			houseNewsAdapter.notifyDataSetChanged();
			if (loadFlag == 1 || loadFlag == 2) {
				// Posted so the scroll runs after the new rows are laid out; it moves down by
				// twice rel_search's height.
				pull_refresh_scrollview.post(new Runnable() {
					@Override
					public void run() {
						pull_refresh_scrollview.getRefreshableView().smoothScrollTo(0,
								rel_search.getHeight() * 2);
					}
				});
			}
			pull_refresh_scrollview.onRefreshComplete();
			// Example: count 25 with pageSize 10 gives totalPage 3. After the first load cutPage
			// is 2, and after the third it is 4, which is greater than 3, so paging stops.
			int count = houseNewsResult.getCount();
			cutPage++;
			totalPage = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
			// cutPage is the next page to request; stop paging once it is past the last page
			if (cutPage > totalPage) {
				// PULL_FROM_START turns off the pull-up gesture, so no further page is requested;
				// BOTH turns it back on.
				pull_refresh_scrollview.setMode(Mode.PULL_FROM_START);
			} else {
				pull_refresh_scrollview.setMode(Mode.BOTH);
			}
		} else {
			pull_refresh_scrollview.onRefreshComplete();
			houseListLv.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 查询资讯
	 */
	 private void searchNews() {
	        // With no network the only effect is that the refresh spinner ends.
	        if (CommonUtil.checkNetwork(context)) {
	            if (loadFlag == 1) {
	                mActivity.showProgressDialog();
	                initDefaultData();
	            }
	            RequestParams params = new RequestParams();
	            JSONObject data = new JSONObject();
	            // The keywords are the search box text, and are empty when the box is blank.
	            data.put("keywords", key_et.getText().toString());
	            data.put("page", cutPage);
	            if (StringUtils.isNotEmpty(catid)) {
	            	data.put("catid", catid);
	            }
	            // The whole query travels as JSON text in a single form field named "data".
	            params.put("data", data.toString());
	            HttpUtil.post(Protocol.NEWS_LIST, params, new AsyncHttpResponseHandler() {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                    // The dialog is dismissed before parsing, so every outcome closes it.
	                    mActivity.dissmissProgressDialog();
	                    try {
	                        String body = new String(responseBody, "UTF-8");
	                        org.json.JSONObject jsonObj = new org.json.JSONObject(body);
	                        String result = jsonObj.getString("code");
	                        if (result.equals("200")) {
	                            String retData = jsonObj.getString("data");
	                            doSucessSearchNews(retData);
	                        } else {
	                            String msg = jsonObj.getString("msg");
	                            CommonUtil.sendToast(context, msg);
	                            pull_refresh_scrollview.onRefreshComplete();
	                        }
	                    } catch (UnsupportedEncodingException e1) {
	                        e1.printStackTrace();
	                        System.out.println("e1>>" + e1);
	                        doFailedSearchNews(String.valueOf(e1));
	                    } catch (JSONException e2) {
	                        e2.printStackTrace();
	                        System.out.println("e2>>" + e2);
	                        doFailedSearchNews(String.valueOf(e2));
	                    }
	                }

	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                    mActivity.dissmissProgressDialog();
	                    System.out.println("code>>" + statusCode + ">>" + "error>>" + error);
	                    doFailedSearchNews(String.valueOf(error));
	                }
	            });
	        } else {
	            pull_refresh_scrollview.onRefreshComplete();
	        }
	    }

	private OnClickListener searchListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			loadFlag = 2;
			initDefaultData();
			searchNews();
		}
	};

	/**
	 * 项点击
	 */
	private OnItemClickListener houseNewsListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any exception is caught and printed, so a bad tap does nothing. Tapping the header
			// itself (position 0) makes get(-1) throw, and that is swallowed here.
			try {
				Intent intent = new Intent(context, HouseNewsDetailActivity.class);
				String newsId;
				if (houseListLv.getHeaderViewsCount() > 0) {
				    // While the ad pager is attached as header view 0 the row position is shifted
				    // by one; once checkAdvertise has removed the header, positions map directly.
				    newsId = houseNewsList.get(position - 1).getId();
					intent.putExtra("ImageUrl", houseNewsList.get(position - 1).getThumb());
				} else {
				    newsId = houseNewsList.get(position).getId(); 
					intent.putExtra("ImageUrl", houseNewsList.get(position).getThumb());
				}
				
				intent.putExtra("house_news_id", newsId);
				intent.putExtra("house_news_category",categoryName);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 广告单击事件
	 */
	private ChildViewPager.OnSingleTouchListener adTouchListener = new ChildViewPager.OnSingleTouchListener() {
		@Override
		public void onSingleTouch() {
			Intent intent = new Intent(context, HouseNewsDetailActivity.class);	
			// Opens the ad at pageIndex; adList has already been set, because the pager only gets
			// an adapter once ads exist.
			intent.putExtra("house_news_id", adList.get(pageIndex).getId());
			intent.putExtra("house_news_category",categoryName);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}
	};
	
    /**
     * 轮播图滑动监听
     */
    private OnPageChangeListener circlePageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeps pageIndex in step with the visible ad so that taps open the right one.
            pageIndex = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };
	
	/**
	 * 定时滑动事件
	 */
	Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			// The adapter is null until ads arrive. Example with 3 ads: from item 2 it wraps to 0,
			// and from 1 it goes to 2. run does not post itself again, so each post advances one
			// page.
			if (adVp.getAdapter() != null) {
				if (adVp.getCurrentItem() == (adVp.getAdapter().getCount() - 1)) {
					currentItem = 0;
				} else {
					currentItem = adVp.getCurrentItem() + 1;
				}
				adVp.setCurrentItem(currentItem);
			}
		}
	};
	
	/**
	 * Only used for postDelayed; it receives no messages.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	private OnRefreshListener2 loadListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down resets paging to page 1 and replaces the rows. Pull-up keeps cutPage, so
			// it asks for the next page and appends.
			loadFlag = 2;
			initDefaultData();
			searchNews();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadFlag = 3;
			searchNews();
		}
	};
	 /**
     * 广告点击事件
     */
    private OnClickListener adClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Does the same as adTouchListener, for a click on the pager or the header view.
        	Intent intent = new Intent(context, HouseNewsDetailActivity.class);	
			intent.putExtra("house_news_id", adList.get(pageIndex).getId());
			intent.putExtra("house_news_category",categoryName);
			startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };
    
	private OnTouchListener onTouchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(isGo){
				System.out.println("ontouch>>");
				Intent intent = new Intent(context, HouseNewsDetailActivity.class);
				intent.putExtra("house_news_id", adList.get(pageIndex).getId());
				intent.putExtra("house_news_category",categoryName);
				startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				isGo=false;
			}
			return false;
		}
	};   
}
