/*
 * A placeholder drawable that always draws the luntan_normal image, sized to the full display
 * width with a height of three quarters of it.
 */
package com.obnotor.house.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obnotor.house.R;

public class NewURLDrawable extends BitmapDrawable {

	protected Drawable drawable;

	public NewURLDrawable(Context context) {
		setBounds(getDefaultImageBounds(context));
		drawable = context.getResources().getDrawable(R.drawable.luntan_normal);
		drawable.setBounds(getDefaultImageBounds(context));
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	/**
	 * The context must be an Activity because of the cast. For example, a width of 1080 gives a
	 * height of 810.
	 */
	public Rect getDefaultImageBounds(Context context) {
		int imgWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		int imgHeight = imgWidth * 3 / 4;
		return new Rect(0, 0, imgWidth, imgHeight);
	}
}
