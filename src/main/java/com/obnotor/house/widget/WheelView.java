package com.obnotor.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker of strings: a column of rows itemHeight high with offset empty rows above and below the items,
 * 2 * offset + 1 rows in sight. The row in the middle is the selection; a scroll settles on the nearest row.
 */
public class WheelView extends ScrollView {

	private static final int SELECTED_COLOR = 0xFF333333;
	private static final int OTHER_COLOR = 0xFFAAAAAA;

	public int itemHeight;
	private final LinearLayout rows;
	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int selectedIndex;
	private int lastScrollY;

	/** Once the scroll has stopped, moves the selected row exactly to the middle. */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (getScrollY() != lastScrollY) {
				lastScrollY = getScrollY();
				postDelayed(this, 50);
			} else {
				smoothScrollTo(0, selectedIndex * itemHeight);
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		addView(rows);
	}

	/** Number of empty rows above and below the items; set it before the items. */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		rows.removeAllViews();
		for (int i = 0; i < offset; i++) {
			rows.addView(createRow(""));
		}
		for (String item : items) {
			rows.addView(createRow(item));
		}
		for (int i = 0; i < offset; i++) {
			rows.addView(createRow(""));
		}
		showSelection();
	}

	/** position: index in the items; the wheel turns there once laid out. */
	public void setSeletion(int position) {
		selectedIndex = position;
		showSelection();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, selectedIndex * itemHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	private TextView createRow(String text) {
		TextView row = new TextView(getContext());
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		row.setGravity(Gravity.CENTER);
		row.setSingleLine(true);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		row.setText(text);
		return row;
	}

	private void showSelection() {
		for (int i = 0; i < rows.getChildCount(); i++) {
			((TextView) rows.getChildAt(i)).setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : OTHER_COLOR);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int index = Math.max(0, Math.min(items.size() - 1, Math.round(t / (float) itemHeight)));
		if (index != selectedIndex) {
			selectedIndex = index;
			showSelection();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastScrollY = getScrollY();
			removeCallbacks(settle);
			postDelayed(settle, 50);
		}
		return handled;
	}
}
