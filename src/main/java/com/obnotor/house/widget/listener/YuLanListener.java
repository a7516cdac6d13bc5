package com.obnotor.house.widget.listener;

import android.view.View;

/**
 * 预览回调：打开条目的链接
 */
public interface YuLanListener {
	void ToYuLan(View view, String url);
}
