/*
 * Shows a dialog with up to three wheels filled from HouseBean lists and labelled 室, 厅 and 卫, then
 * reports the picked entries when the user confirms. The constructor keeps the lists, the button
 * visibility flags and both callbacks. initComponent finds the views in the shitingwei_dialog
 * layout, hides any wheel whose list is null, fills the others with name plus suffix and starts
 * them at position 2. Three change listeners copy each wheel's position into shiIndex, tingIndex
 * and weiIndex. The confirm handler reads these indices to look up beans and build a display
 * string and an id string. Either button dismisses the dialog before it calls its callback.
 */
package com.obnotor.house.widget;

import android.content.Context;
import android.os.Bundle;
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

public class ThreeWheelViewDialog extends AbstractCustomDialog {
	private boolean is_ok_btn_visible = true;
	private boolean is_cancel_btn_visible = true; 

	private List<HouseBean> shiList;
	private List<HouseBean> tingList;
	private List<HouseBean> weiList;

	protected Button sureButton;
	protected Button cancelButton;
	private WheelView shiWv;
	private WheelView tingWv;
	private WheelView weiWv;
	/**
	 * Each index is a position in the matching list and is written only by that wheel's change
	 * listener. A value of -1 means the listener has not reported yet, and the confirm handler
	 * then leaves that part out.
	 */
	private int shiIndex = -1;
	private int tingIndex = -1;
	private int weiIndex;

	/**
	 * The listeners store only the position. Names and ids are looked up from the lists when
	 * confirm is pressed.
	 */
	OnWheelChangedListener shiChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			shiIndex  = newValue;
		}
	};
	
	OnWheelChangedListener tingChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			tingIndex = newValue;
		}
	};
	
	OnWheelChangedListener weiChangeListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			weiIndex = newValue;
		}
	};
	
	private SureOnClickListener listener;
	private CancelOnClickListener cancelListener;

	public ThreeWheelViewDialog(Context context) {
		super(context);
	}

	/**
	 * Lists may be null, and a null list hides its wheel. The fields hold the same list objects
	 * that were passed in, so the order of each list must match the positions its wheel reports.
	 */
	public ThreeWheelViewDialog(Context context, String title, String message,
			SureOnClickListener listener,
			CancelOnClickListener cancelListener, boolean is_ok_btn_visible,
			boolean is_cancel_btn_visible, List<HouseBean> shiList,
			List<HouseBean> tingList, List<HouseBean> weiList) {
		super(context, title, message);
		this.shiList = shiList;
		this.tingList = tingList;
		this.weiList = weiList;
		this.is_ok_btn_visible = is_ok_btn_visible;
		this.is_cancel_btn_visible = is_cancel_btn_visible;
		this.listener = listener;
		this.cancelListener = cancelListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * The view is updated only if titleTextView is already set; otherwise the value waits in the
	 * field.
	 */
	public void setTitle(String title) {
		this.title = title;
		if(titleTextView != null)
			titleTextView.setText(title);
	}
	
	public void setMessage(String message) {
		this.message = message;
		if(messageTextView != null)
			messageTextView.setText(message);
	}

	/**
	 * Each findViewById result is used without a null check, so the layout must contain message,
	 * yes, no, shi_wv, ting_wv and wei_wv.
	 */
	@Override
	protected int initComponent() {
		messageTextView = (TextView) findViewById(R.id.message);
		messageTextView.setText(message);
		
		sureButton = (Button) findViewById(R.id.yes);
		cancelButton = (Button) findViewById(R.id.no);

		if (!is_ok_btn_visible) {
			sureButton.setVisibility(View.GONE);
		}

		if (!is_cancel_btn_visible) {
			cancelButton.setVisibility(View.GONE);
		}

		
		// For each wheel with a known index, the handler adds name plus suffix to text and the id
		// to ids. For example, names 3, 2, 1 with ids 7, 4, 9 give text "3室 2厅  1卫" and ids
		// "7,4,9".
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					String text = "";
					String ids = "";
					// shiIndex and tingIndex start at -1 and are skipped while still -1; weiIndex
					// starts at 0, so weiList is read on every confirm unless it is null.
					if (shiIndex != -1) {
						HouseBean shiBean = shiList.get(shiIndex);
						text += shiBean.getName() + "室 ";
						ids += shiBean.getId() + ",";
					}

					if (tingIndex != -1) {
						HouseBean tingBean = tingList.get(tingIndex);
						text += tingBean.getName() + "厅  ";
						ids += tingBean.getId() + ",";
					}

					// The wei id is added without a comma, so ids end with a comma only when this
					// part is skipped, for example "7,4,".
					if (weiIndex != -1 && weiList != null) {
						HouseBean weiBean = weiList.get(weiIndex);
						text += weiBean.getName() + "卫";
						ids += weiBean.getId();
					}

					listener.onClick(text, ids);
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
		
		
		// The listeners are attached before the setCurrentItem(2) calls below, so any change
		// notice those calls send already reaches the index fields.
		shiWv = (WheelView) findViewById(R.id.shi_wv);
		shiWv.addChangingListener(shiChangeListener);
		
		tingWv = (WheelView) findViewById(R.id.ting_wv);
		tingWv.addChangingListener(tingChangeListener);

		weiWv = (WheelView) findViewById(R.id.wei_wv);
		weiWv.addChangingListener(weiChangeListener);
		
		// 室
		if (shiList != null) {
			List<String> shiListTemp = new ArrayList<String>();
			for (HouseBean shiBean : shiList) {
				shiListTemp.add(shiBean.getName() + "室");
			}
			shiWv.setAdapter(shiWv.new ArrayWheelAdapter<String>(shiListTemp), Layout.Alignment.ALIGN_NORMAL);
			shiWv.setCurrentItem(2);
		} else {
			shiWv.setVisibility(View.GONE);
		}
		
		// 厅
		if (tingList != null) {
			List<String> tingListTemp = new ArrayList<String>();
			for (HouseBean tingBean : tingList) {
				tingListTemp.add(tingBean.getName() + "厅");
			}
			tingWv.setAdapter(tingWv.new ArrayWheelAdapter<String>(tingListTemp), Layout.Alignment.ALIGN_NORMAL);
			tingWv.setCurrentItem(2);
		} else {
			tingWv.setVisibility(View.GONE);
		}
		
		// 卫
		if (weiList != null) {
			List<String> weiListTemp = new ArrayList<String>();
			for (HouseBean weiBean : weiList) {
				weiListTemp.add(weiBean.getName() + "卫");
			}
			weiWv.setAdapter(weiWv.new ArrayWheelAdapter<String>(weiListTemp), Layout.Alignment.ALIGN_NORMAL);
			weiWv.setCurrentItem(2);
		} else {
			weiWv.setVisibility(View.GONE);
		}
		
		return 0;
	}

	/**
	 * This replaces the callback given to the constructor. It is read at click time, so it can be
	 * set after initComponent.
	 */
	public void setSureOnClickListener(SureOnClickListener listener) {
		this.listener = listener;
	}

	public void setCancelOnClickListener(CancelOnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public interface CancelOnClickListener {
		void onClick();
	}

	/**
	 * showValue is the label text and sendValue the comma-joined ids.
	 */
	public interface SureOnClickListener {
		void onClick(String showValue, String sendValue);
	}

	@Override
	protected int getDialogContentId() {
		return R.layout.shitingwei_dialog;
	}

}
