package com.obnotor.house.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.obnotor.house.R;

/**
 * A dialog without a window title showing the layout getDialogContentId(), whose views the subclass binds in
 * initComponent(). A TextView with the id title in that layout shows the title.
 */
public abstract class AbstractCustomDialog extends Dialog {

	protected String title;
	protected String message;
	protected TextView titleTextView;
	protected TextView messageTextView;

	public AbstractCustomDialog(Context context) {
		super(context);
	}

	public AbstractCustomDialog(Context context, String title, String message) {
		super(context);
		this.title = title;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getDialogContentId());
		titleTextView = (TextView) findViewById(R.id.title);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
		initComponent();
	}

	protected abstract int getDialogContentId();

	protected abstract int initComponent();
}
