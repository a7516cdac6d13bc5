/*
 * Placeholder returned for inline HTML images. It draws the inner drawable, which starts as a
 * fixed default image and which the image parsers later replace with the downloaded one.
 */
package com.obnotor.house.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obnotor.house.R;

public class URLDrawable extends BitmapDrawable {
	// 先正常加载默认图片用于显示 做了一个默认图片
	protected Drawable drawable;

	@SuppressWarnings("deprecation")
	public URLDrawable(Context context) {
		// 默认大小：宽为屏幕宽度，高为宽度的3/4，否则不显示图片
		setBounds(getDefaultImageBounds(context));
		// 默认占位图
		drawable = context.getResources().getDrawable(R.drawable.luntan_normal);
		drawable.setBounds(getDefaultImageBounds(context));
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	public Rect getDefaultImageBounds(Context context) {
		// The context must be an Activity, or the cast throws. For example, a width of 1080 gives
		// bounds of 1080 by 810.
		int parentWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		int realHeight = parentWidth * 3 / 4;
		return new Rect(0, 0, parentWidth, realHeight);

	}
}
