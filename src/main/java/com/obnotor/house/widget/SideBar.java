/*
 * Splits its height into equal rows, one per entry of LETTERS, and draws each letter centred in
 * its row, red and bold while touched. dispatchTouchEvent maps the finger's y to a row and records
 * it in touchedIndex, which onDraw reads; lifting or cancelling resets it.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 字母索引栏：竖排A-Z和#，手指按住或滑过时回调所在字母，并在setTextView给出的TextView里放大显示它
 */
public class SideBar extends View {
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/** 当前按住的字母下标，-1为没有按住 */
	private int touchedIndex = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 按住时显示当前字母的TextView（平时隐藏）
	 */
	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Equal rows: at 540 px high, each of the 27 letters gets 20 px.
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.RED : Color.GRAY);
			paint.setFakeBoldText(i == touchedIndex);
			float x = (width - paint.measureText(LETTERS[i])) / 2;
			// Centres the glyph vertically; ascent is negative, so in a 20 px row with ascent -11
			// and descent 3 the baseline is 10 + 4 = 14.
			float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Scales y to a row: y 45 in 540 px gives 45 / 540 × 27 = 2.25, truncated to 2, which is
		// "C".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			touchedIndex = -1;
			if (textView != null) {
				textView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(0x22000000);
			// Only a change of row reports, so sliding within one letter fires once; positions
			// below the bar give 27 or more and are ignored.
			if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
				if (onTouchingLetterChangedListener != null) {
					onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (textView != null) {
					textView.setText(LETTERS[index]);
					textView.setVisibility(View.VISIBLE);
				}
				touchedIndex = index;
			}
			break;
		}
		invalidate();
		// Consuming every event keeps move and up events coming to this view for the whole
		// gesture.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
