package com.obnotor.house.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when on, with a round thumb at its right (on) or left (off).
 * A click toggles it, as with any CompoundButton.
 */
public class SwitchButton extends CompoundButton {

	private static final int ON_COLOR = 0xFF4CD964;
	private static final int OFF_COLOR = 0xFFDDDDDD;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private final int trackWidth;
	private final int trackHeight;
	private final int thumbMargin;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		trackWidth = Math.round(48 * density);
		trackHeight = Math.round(28 * density);
		thumbMargin = Math.round(2 * density);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(trackWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(trackHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = (getHeight() - trackHeight) / 2f;
		float radius = trackHeight / 2f;
		track.set(left, top, left + trackWidth, top + trackHeight);
		paint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
		canvas.drawRoundRect(track, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float thumbX = isChecked() ? track.right - radius : track.left + radius;
		canvas.drawCircle(thumbX, track.centerY(), radius - thumbMargin, paint);
	}
}
