/*
 * Shows a dialog with up to two wheels filled from HouseBean lists, labelled as total floors (共N层)
 * and current floor (第N层), and reports the choice when the user confirms. The constructor keeps
 * the lists, the button visibility flags and both callbacks. initComponent finds the views in
 * twowheel_dialog, hides a wheel whose list is null, fills the others and starts them at position
 * 2. Two change listeners copy wheel positions into shiIndex and tingIndex. The confirm handler
 * uses these indices to look up beans and build its result strings.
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

public class TwoWheelViewDialog  extends AbstractCustomDialog{
	
	private boolean is_ok_btn_visible = true;
	private boolean is_cancel_btn_visible = true; 

	private List<HouseBean> shiList;
	private List<HouseBean> tingList;

	protected Button sureButton;
	protected Button cancelButton;
	private WheelView shiWv;
	private WheelView tingWv;
	/**
	 * A value of -1 means the wheel's listener has not reported a position, and the confirm
	 * handler then leaves that part out. Confirming with no reports at all passes two empty
	 * strings.
	 */
	private int shiIndex = -1;
	private int tingIndex = -1;

	/**
	 * The listeners store only the position. Names and ids are read from the lists on confirm.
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
	
	private SureOnClickListener listener;
	private CancelOnClickListener cancelListener;
	
	public  TwoWheelViewDialog(Context context) {
		super(context);
	}

	/**
	 * Null lists are allowed and hide the matching wheel. The fields refer to the passed-in lists,
	 * so later changes to those lists change what confirm reads.
	 */
	public  TwoWheelViewDialog(Context context, String title, String message,
			SureOnClickListener listener,
			CancelOnClickListener cancelListener, boolean is_ok_btn_visible,
			boolean is_cancel_btn_visible, List<HouseBean> shiList,
			List<HouseBean> tingList) {
		super(context, title, message);
		this.shiList = shiList;
		this.tingList = tingList;
		this.is_ok_btn_visible = is_ok_btn_visible;
		this.is_cancel_btn_visible = is_cancel_btn_visible;
		this.listener = listener;
		this.cancelListener = cancelListener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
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
	 * Each view from findViewById is used without a null check, so the layout must contain
	 * message, yes, no, shi_wv and ting_wv.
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

		
		// The dialog is dismissed before the parts are joined. For example, total-floor name 6
		// with id 11 and floor name 3 with id 5 give text "共6层 第3层  " and ids "11,5,"; every id is
		// followed by a comma.
		sureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					String text = "";
					String ids = "";
					if (shiIndex != -1) {
						HouseBean shiBean = shiList.get(shiIndex);
						text += "共"+ shiBean.getName() + "层 ";
						ids += shiBean.getId() + ",";
					}

					if (tingIndex != -1) {
						HouseBean tingBean = tingList.get(tingIndex);
						text += "第" + tingBean.getName() + "层  ";
						ids += tingBean.getId() + ",";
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
		
		
		// The listeners are attached before setCurrentItem(2), so any change notice that call
		// sends already reaches the index fields.
		shiWv = (WheelView) findViewById(R.id.shi_wv);
		shiWv.addChangingListener(shiChangeListener);
		
		tingWv = (WheelView) findViewById(R.id.ting_wv);
		tingWv.addChangingListener(tingChangeListener);

		// 总楼层
		if (shiList != null) {
			List<String> shiListTemp = new ArrayList<String>();
			for (HouseBean shiBean : shiList) {
				shiListTemp.add("共"+shiBean.getName() + "层");
			}
			shiWv.setAdapter(shiWv.new ArrayWheelAdapter<String>(shiListTemp), Layout.Alignment.ALIGN_NORMAL);
			shiWv.setCurrentItem(2);
		} else {
			shiWv.setVisibility(View.GONE);
		}
		
		// 所在楼层
		if (tingList != null) {
			List<String> tingListTemp = new ArrayList<String>();
			for (HouseBean tingBean : tingList) {
				tingListTemp.add("第"+tingBean.getName() + "层");
			}
			tingWv.setAdapter(tingWv.new ArrayWheelAdapter<String>(tingListTemp), Layout.Alignment.ALIGN_NORMAL);
			tingWv.setCurrentItem(2);
		} else {
			tingWv.setVisibility(View.GONE);
		}
		
		List<String> weiListTemp = new ArrayList<String>();
		return 0;
	}

	/**
	 * The callback is read at click time, so it can replace the constructor's callback even after
	 * initComponent.
	 */
	public void setSureOnClickListener( SureOnClickListener listener) {
		this.listener = listener;
	}

	public void setCancelOnClickListener(CancelOnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public interface CancelOnClickListener {
		void onClick();
	}

	public interface SureOnClickListener {
		void onClick(String showValue, String sendValue);
	}

	@Override
	protected int getDialogContentId() {
		return R.layout.twowheel_dialog;
	}


}
