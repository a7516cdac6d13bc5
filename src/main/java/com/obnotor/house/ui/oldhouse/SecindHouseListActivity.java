/*
 * Shows a pull-to-refresh scroll view that is kept scrolled 60 dp down, converted to pixels by
 * dip2px. initData posts runnable through handler to apply that offset after 600 ms. Updown ends
 * each pull after 500 ms with a toast; a pull down also re-applies the offset at 500 ms and again
 * through runnable at 1000 ms. No data is loaded by either pull.
 */
package com.obnotor.house.ui.oldhouse;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obnotor.house.R;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

public class SecindHouseListActivity extends BaseActivity {
	
	private RelativeLayout rel_search;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private Handler handler;  
	/**
	 * Shared by initData and onPullDownToRefresh, so every scheduled run scrolls to the same 60 dp
	 * position.
	 */
	private Runnable runnable=new Runnable() {  
	    @Override  
	    public void run() { 
	        pull_refresh_scrollview.scrollTo(0, dip2px(getApplicationContext(), 60));
	    }  
	};
	
	@Override
	protected void initViews() {
		rel_search=(RelativeLayout) findViewById(R.id.rel_search);
		pull_refresh_scrollview=(PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		handler = new Handler();
		// Posted rather than called directly, so the first scroll happens 600 ms after initData
		// returns.
		handler.postDelayed(runnable, 600);  
	}
	
	@Override
	protected void addListeners() {
		pull_refresh_scrollview.setOnRefreshListener(new Updown());
	}
	
	class Updown implements PullToRefreshBase.OnRefreshListener2<ScrollView>
	{

	@Override
	public void onPullDownToRefresh(
	PullToRefreshBase<ScrollView> refreshView) {
	Log.d("PullDown","PullDown");
	pull_refresh_scrollview.postDelayed(new Runnable() {
	@Override
	public void run() {
	pull_refresh_scrollview.onRefreshComplete();
	Toast.makeText(getApplicationContext(), "PullDown刷新", Toast.LENGTH_SHORT).show();
	pull_refresh_scrollview.scrollTo(0, dip2px(getApplicationContext(), 60));
	}
	}, 500);
	// Runs the offset again at 1000 ms, after the 500 ms completion above has already ended the
	// refresh.
	handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void onPullUpToRefresh(
	PullToRefreshBase<ScrollView> refreshView) {
	Log.d("PullUp","PullUp");
	// Pull up ends after 500 ms without changing the scroll position.
	pull_refresh_scrollview.postDelayed(new Runnable() {
	@Override
	public void run() {
	pull_refresh_scrollview.onRefreshComplete();
	Toast.makeText(getApplicationContext(), "PullUp加载", Toast.LENGTH_SHORT).show();
	}
	}, 500);
	}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.second_house_list;
	}

}
