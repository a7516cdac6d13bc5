package com.obnotor.house.widget;

/**
 * 由ViewPager的适配器实现：IconPageIndicator按页取指示图标
 */
public interface IconPagerAdapter {
	/**
	 * 第index页的指示图标（选中时该图标处于selected状态）
	 */
	int getIconResId(int index);
}
