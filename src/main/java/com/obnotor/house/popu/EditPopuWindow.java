package com.obnotor.house.popu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.obnotor.house.R;

/**
 * Input box for replying to a review. The send button calls the caller's listener, which reads
 * the text from edit_content (static: callers read it through the class as well).
 */
public class EditPopuWindow extends PopupWindow {

	public static EditText edit_content;

	public EditPopuWindow(Context context, View.OnClickListener sendOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.popu_edit_reply, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		View view = getContentView();
		edit_content = (EditText) view.findViewById(R.id.edit_reply_content);
		edit_content.requestFocus();
		view.findViewById(R.id.edit_reply_send_btn).setOnClickListener(sendOnClick);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setAnimationStyle(R.style.timepopwindow_anim_style);
	}
}
