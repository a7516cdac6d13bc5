package com.obnotor.house.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, the current one in the middle between two lines and two more above and below it.
 * Dragging turns it item by item; every change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int OTHER_COLOR = 0xFFAAAAAA;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private final int padding;
	private ArrayWheelAdapter<?> adapter;
	private Paint.Align align = Paint.Align.CENTER;
	private int currentItem;
	/** How far the items are dragged from their place, in pixels (down: positive). */
	private float dragOffset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		itemHeight = Math.round(36 * density);
		padding = Math.round(10 * density);
		textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		linePaint.setColor(OTHER_COLOR);
	}

	/** The items of a wheel, shown by their toString(). */
	public class ArrayWheelAdapter<T> {
		private final List<T> items;

		public ArrayWheelAdapter(List<T> items) {
			this.items = items;
		}

		int getItemsCount() {
			return items.size();
		}

		/** null outside the list */
		String getItem(int index) {
			return index >= 0 && index < items.size() ? String.valueOf(items.get(index)) : null;
		}
	}

	/** alignment: where the texts stand, ALIGN_NORMAL at the left */
	public void setAdapter(ArrayWheelAdapter<?> adapter, Layout.Alignment alignment) {
		this.adapter = adapter;
		align = alignment == Layout.Alignment.ALIGN_NORMAL ? Paint.Align.LEFT
				: alignment == Layout.Alignment.ALIGN_OPPOSITE ? Paint.Align.RIGHT : Paint.Align.CENTER;
		textPaint.setTextAlign(align);
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float textWidth = 0;
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			textWidth = Math.max(textWidth, textPaint.measureText(adapter.getItem(i)));
		}
		setMeasuredDimension(resolveSize((int) textWidth + 2 * padding, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
		if (adapter == null) {
			return;
		}
		float x = align == Paint.Align.LEFT ? padding : align == Paint.Align.RIGHT ? getWidth() - padding : getWidth() / 2f;
		float baselineShift = -(textPaint.ascent() + textPaint.descent()) / 2;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text != null) {
				textPaint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
				canvas.drawText(text, x, center + i * itemHeight + dragOffset + baselineShift, textPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// past half an item the next one turns to the middle, as long as there is one
			while (dragOffset > itemHeight / 2f && currentItem > 0) {
				dragOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				dragOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			dragOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, dragOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
