/*
 * Shows text in a square view with a thin circle outline drawn behind it, sized from the larger of
 * the measured width and height.
 */
package com.obnotor.house.circletextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.TextView;

public class CircleView extends TextView {

	private Paint mBgPaint = new Paint();
	
	/**
	 * Clears no paint flags and adds anti-aliasing and bitmap filtering to everything drawn on the
	 * canvas in draw.
	 */
	PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public CircleView(Context context) {
		super(context);
		mBgPaint.setColor(Color.parseColor("#E4E1E1"));

		mBgPaint.setAntiAlias(true);
		mBgPaint.setStrokeWidth(1);
		mBgPaint.setStyle(Paint.Style.STROKE);
	}

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mBgPaint.setColor(Color.parseColor("#E4E1E1"));

		mBgPaint.setAntiAlias(true);
		mBgPaint.setStrokeWidth(1);
		mBgPaint.setStyle(Paint.Style.STROKE);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mBgPaint.setColor(Color.parseColor("#E4E1E1"));

		mBgPaint.setAntiAlias(true);
		mBgPaint.setStrokeWidth(1);
		mBgPaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int wSpecSize = getMeasuredWidth();  
        int hSpecSize = getMeasuredHeight();  
		// Squares the view, so a measured 80 by 40 becomes 80 by 80.
		int maxSpecSize = Math.max(wSpecSize, hSpecSize);
        setMeasuredDimension(maxSpecSize, maxSpecSize); 
	}

	@Override
	public void setBackgroundColor(int color) {
		mBgPaint.setColor(color);
	}

	public void setNotifiText(int text) {
		// Appending "" makes a String, so setText(CharSequence) runs instead of setText(int),
		// which would read the number as a resource id.
		setText(text + "");
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(pfd);
		// Drawn before super.draw so the text lands on top; with integer division, an 81-pixel
		// square gets a centre at 40 and a radius of 40.
		canvas.drawCircle(getWidth() / 2,
				getHeight() / 2, Math.max(getWidth(), getHeight()) / 2,
				mBgPaint);
		super.draw(canvas);
	}

}
