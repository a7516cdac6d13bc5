/*
 * Shows a centered prompt, 3/4 of the screen wide, with a title and two buttons. Each button calls
 * its listener method, then closes the dialog only when autoDismiss is true. Unlike the dismiss
 * override in the other dialogs, dismiss here always closes, so code outside the buttons can still
 * close the dialog.
 */
package com.obnotor.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnotor.house.R;

public class PromPtDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView tvTitle;
	private String mTitle;
	private OnClickListener mOnClickListener;
	private boolean mAutoDismiss;

	public interface OnClickListener {
		public void onConfirm();
		public void onCancel();
	}

	public PromPtDialog(Context context, int title,
			OnClickListener listener) {
		// title is a string resource id, resolved through the context.
		this(context, context.getString(title), listener);
	}

	public PromPtDialog(Context context, String title,
			OnClickListener listener) {
		this(context, title, listener, true);
	}

	public PromPtDialog(Context context, String title, 
			OnClickListener listener,
			boolean autoDismiss) {
		super(context, R.style.MyDialogStyle1);
		this.context = context;
		this.mTitle = title;
		this.mOnClickListener = listener;
		this.mAutoDismiss = autoDismiss;
		initView();
	}
	private void initView() {
		this.setContentView(R.layout.dialog_prompt);
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams mLayout = mWindow.getAttributes();
		mWindow.setGravity(Gravity.CENTER);
		mWindow.setWindowAnimations(R.style.danru_anim_style);
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wManager.getDefaultDisplay().getWidth();
		// The multiplication comes before the division, so a 1080 px screen gives 810 and a 1079
		// px screen gives 809.
		mLayout.width = width*3/4;
		mWindow.setAttributes(mLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mTitle);

		// Both post_btn and cancel_btn get this dialog as their click listener.
		findViewById(R.id.post_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (null != mOnClickListener) {
				mOnClickListener.onCancel();
			}
			// The flag is checked here rather than in dismiss, so with autoDismiss false only the
			// button paths keep the dialog open.
			if (mAutoDismiss) {
				this.dismiss();
			}
			break;
		case R.id.post_btn:
			if ( null != mOnClickListener) {
				mOnClickListener.onConfirm();
			}
			if (mAutoDismiss) {
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		// This call is unconditional, so code outside onClick can close the dialog whatever
		// autoDismiss is.
		super.dismiss();
	}
}
