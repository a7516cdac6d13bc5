/*
 * Mirrors a ViewPager's pages as a row of icons in a horizontal strip. setViewPager registers this
 * view as the pager's page-change listener and builds one icon per page; each page selection then
 * moves the selected state and centres that icon, and every callback is passed on to the optional
 * outer listener. selectedIndex survives rebuilds so the highlight is kept.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 页码指示器：绑定一个ViewPager，为每页显示一个图标（由IconPagerAdapter给出），当前页的图标为selected状态
 */
public class IconPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout iconsLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private int selectedIndex;

	public IconPageIndicator(Context context) {
		this(context, null);
	}

	public IconPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill viewport stretches the icon row to the strip's width so a few icons sit centred
		// rather than at the left.
		setFillViewport(true);
		iconsLayout = new LinearLayout(context);
		iconsLayout.setGravity(Gravity.CENTER);
		addView(iconsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 绑定ViewPager并按它当前的适配器重建图标；换了适配器后再调用一次
	 */
	public void setViewPager(ViewPager view) {
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		selectedIndex = viewPager.getCurrentItem();
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		iconsLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		// Three density-independent pixels on each side, e.g. 6 px at density 2.
		int margin = (int) (3 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView icon = new ImageView(getContext());
			// The pager's adapter must implement IconPagerAdapter, or this cast throws
			// ClassCastException.
			icon.setImageResource(((IconPagerAdapter) adapter).getIconResId(i));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			iconsLayout.addView(icon, lp);
		}
		// Keeps the highlight inside the new page count: index 5 with 3 pages selects 2; with no
		// pages it becomes -1, so no icon is selected.
		selectIcon(Math.min(selectedIndex, adapter.getCount() - 1));
		requestLayout();
	}

	public void setCurrentItem(int item) {
		// Moving the pager also triggers onPageSelected, which runs selectIcon with the same index
		// before the call below.
		if (viewPager != null && viewPager.getCurrentItem() != item) {
			viewPager.setCurrentItem(item);
		}
		selectIcon(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
	}

	private void selectIcon(int item) {
		selectedIndex = item;
		for (int i = 0; i < iconsLayout.getChildCount(); i++) {
			View icon = iconsLayout.getChildAt(i);
			icon.setSelected(i == item);
			if (i == item) {
				// Scrolls so the icon's centre meets the strip's centre: a 400 px strip and a 40
				// px icon at left 500 give 500 - 180 = 320.
				smoothScrollTo(icon.getLeft() - (getWidth() - icon.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectIcon(position);
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onPageChangeListener != null) {
			onPageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
