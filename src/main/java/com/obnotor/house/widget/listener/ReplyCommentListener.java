package com.obnotor.house.widget.listener;

import android.view.View;

/**
 * 评论列表回调：回复评论、点赞评论
 */
public interface ReplyCommentListener {
	void replyComment(View view, int position);

	void replyZanComment(int position);
}
