package com.obnotor.house.widget.listener;

import android.view.View;

/**
 * 回帖操作回调：回复、点赞、点评
 */
public interface HuitieListener {
	void replyHuitie(View v, String content, String pid, boolean fav);

	void zanHuitie(String pid);

	void dianpingHuitie(String pid);
}
