/*
 * Inherits all behaviour from TotalPriceView and only declares the one-argument constructor.
 */
package com.obnotor.house.widget;

import android.content.Context;

/**
 * 面积筛选（放在PopupWindow里）：和总价筛选一样是一列id/名称（HouseBean），点选回调（名称, id）
 */
public class AreaView extends TotalPriceView {

	public AreaView(Context context) {
		super(context);
	}
}
