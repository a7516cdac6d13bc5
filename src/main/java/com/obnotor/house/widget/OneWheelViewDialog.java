/*
 * Builds a dialog around the onewheel_dialog layout: initComponent fills the message, shows or
 * hides the two buttons and loads the entry names onto the wheel. Each wheel change stores the new
 * position in index, and OK turns that position back into the matching entry. The limited
 * constructor narrows the list before the main constructor stores it.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseBean;
import com.obnotor.house.widget.wheel.OnWheelChangedListener;
import com.obnotor.house.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one entry of a list on a wheel; OK hands its name and id to the SureOnClickListener.
 */
public class OneWheelViewDialog extends AbstractCustomDialog {

	private final boolean is_ok_btn_visible;
	private final boolean is_cancel_btn_visible;
	private final List<HouseBean> list;
	private final SureOnClickListener listener;
	private final CancelOnClickListener cancelListener;
	/**
	 * Stays 0 until the wheel reports a change, so OK without touching the wheel picks the first
	 * entry.
	 */
	private int index;

	public OneWheelViewDialog(Context context, String title, String message,
			SureOnClickListener listener, CancelOnClickListener cancelListener,
			boolean is_ok_btn_visible, boolean is_cancel_btn_visible, List<HouseBean> list) {
		super(context, title, message);
		this.listener = listener;
		this.cancelListener = cancelListener;
		this.is_ok_btn_visible = is_ok_btn_visible;
		this.is_cancel_btn_visible = is_cancel_btn_visible;
		this.list = list;
	}

	/**
	 * limited: offer only the entries whose id is at most maxId (the floor a unit is on, up to the total
	 * floors).
	 */
	public OneWheelViewDialog(Context context, String title, String message,
			SureOnClickListener listener, CancelOnClickListener cancelListener,
			boolean is_ok_btn_visible, boolean is_cancel_btn_visible, List<HouseBean> list,
			boolean limited, int maxId) {
		this(context, title, message, listener, cancelListener, is_ok_btn_visible,
				is_cancel_btn_visible, limited ? entriesUpTo(list, maxId) : list);
	}

	/**
	 * Keeps list order: ids "1" to "30" with maxId 12 leave the first twelve entries. Every id
	 * must parse as an integer, or NumberFormatException is thrown.
	 */
	private static List<HouseBean> entriesUpTo(List<HouseBean> list, int maxId) {
		List<HouseBean> entries = new ArrayList<HouseBean>();
		for (HouseBean bean : list) {
			if (Integer.parseInt(bean.getId()) <= maxId) {
				entries.add(bean);
			}
		}
		return entries;
	}

	@Override
	protected int initComponent() {
		// messageTextView and message are not declared here; they come from the superclass.
		messageTextView = (TextView) findViewById(R.id.message);
		messageTextView.setText(message);

		Button sureButton = (Button) findViewById(R.id.yes);
		Button cancelButton = (Button) findViewById(R.id.no);
		if (!is_ok_btn_visible) {
			sureButton.setVisibility(View.GONE);
		}
		if (!is_cancel_btn_visible) {
			cancelButton.setVisibility(View.GONE);
		}
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog closes before either callback runs.
				dismiss();
				// An empty list leaves OK with nothing to report, so the listener is skipped.
				if (listener != null && index < list.size()) {
					HouseBean bean = list.get(index);
					listener.onClick(bean.getName(), bean.getId());
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (cancelListener != null) {
					cancelListener.onClick();
				}
			}
		});

		WheelView wheel = (WheelView) findViewById(R.id.one_wv);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Each reported change overwrites the stored position.
				index = newValue;
			}
		});
		List<String> names = new ArrayList<String>();
		for (HouseBean bean : list) {
			names.add(bean.getName());
		}
		// ArrayWheelAdapter is an inner class of WheelView, so it is created through the wheel
		// instance; names keep list order, so wheel position i is list entry i.
		wheel.setAdapter(wheel.new ArrayWheelAdapter<String>(names), Layout.Alignment.ALIGN_CENTER);
		return 0;
	}

	@Override
	protected int getDialogContentId() {
		return R.layout.onewheel_dialog;
	}

	public interface CancelOnClickListener {
		void onClick();
	}

	/** showValue: the name of the chosen entry; sendValue: its id. */
	public interface SureOnClickListener {
		void onClick(String showValue, String sendValue);
	}
}
