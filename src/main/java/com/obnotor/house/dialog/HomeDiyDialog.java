/*
 * Shows a dialog anchored to the bottom of the screen, in which items move between two grids:
 * yixuan lists diy and weixuan lists diy2. Tapping an item in one grid copies its id and name into
 * a new bean of the other list's type, appends that bean there and removes the original. Both
 * adapters are then refreshed. The lists passed to the constructor are changed in place, so the
 * caller sees each move even before confirming. Pressing post_btn reports whether any move
 * happened, together with the current diy list.
 */
package com.obnotor.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.adapter.HomeWeiXuanAdapter;
import com.obnotor.house.adapter.HomeYiXuanAdapter;
import com.obnotor.house.bean.HomeDiyInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.widget.MyGridView;

import java.util.List;

public class HomeDiyDialog  extends Dialog implements View.OnClickListener {

	private Context context;
	private TextView tvTitle;
	private MyGridView yixuan,weixuan;
	private List<HomeDiyInfo.DiyBean> diy;
	private List<HomeDiyInfo.AllBean> diy2;
	
	private String mTitle;
	private OnClickListener mOnClickListener;
	/**
	 * When false, the dismiss override below does nothing, so the dialog stays on screen after a
	 * button press.
	 */
	private boolean mAutoDismiss;
	
	/**
	 * Set on the first move and never reset, so moving an item away and back still reports a
	 * change.
	 */
	private boolean isChange = false;
	public interface OnClickListener {
		public void onConfirm(boolean isChange,List<HomeDiyInfo.DiyBean> diy);
		public void onCancel();
	}

	public HomeDiyDialog(Context context, int title,
			List<HomeDiyInfo.DiyBean> diy,
			List<HomeDiyInfo.AllBean> diy2,
			OnClickListener listener) {
		this(context, context.getString(title), diy, diy2, listener);
	}

	public HomeDiyDialog(Context context, String title,
			List<HomeDiyInfo.DiyBean> diy,
			List<HomeDiyInfo.AllBean> diy2,
			OnClickListener listener) {
		this(context, title, diy, diy2, listener, true);
	}

	public HomeDiyDialog(Context context, String title,
			List<HomeDiyInfo.DiyBean> diy,
			List<HomeDiyInfo.AllBean> diy2, 
			OnClickListener listener,
			boolean autoDismiss) {
		super(context, R.style.MyDialogStyle1);
		this.context = context;
		this.diy = diy;
		this.diy2 = diy2;
		this.mTitle = title;
		this.mOnClickListener = listener;
		this.mAutoDismiss = autoDismiss;
		initView();
	}
	private void initView() {
		this.setContentView(R.layout.dialog_home_diy);
		// Taps outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);
		Window mWindow = this.getWindow();
		WindowManager.LayoutParams mLayout = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.timepopwindow_anim_style);
		WindowManager wManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wManager.getDefaultDisplay().getWidth();
		// The window is half the screen height at full width; a 1080 by 1920 display gives a 1080
		// by 960 window.
		int hei = wManager.getDefaultDisplay().getHeight()/2;
		mLayout.width = width;
		mLayout.height = hei;
		mWindow.setAttributes(mLayout);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(mTitle);
		yixuan = (MyGridView) findViewById(R.id.yixuan);
		weixuan = (MyGridView) findViewById(R.id.weixuan);
		final HomeYiXuanAdapter yAdapter = new HomeYiXuanAdapter(context, diy);
		yixuan.setAdapter(yAdapter);
		final HomeWeiXuanAdapter wAdapter = new HomeWeiXuanAdapter(context, diy2);
		weixuan.setAdapter(wAdapter);
		yixuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removal is refused only when diy holds exactly 5 items. A toast explains the
				// minimum and nothing moves.
				if(diy.size()==5){
					CommonUtil.sendToast(context, "定制菜单不能少于5个");
				}else{
					isChange = true;
					HomeDiyInfo.AllBean bean = new HomeDiyInfo.AllBean();
					// The item is read before it is removed, because remove shifts the later
					// positions down by one.
					bean.setId(diy.get(position).getId());
					bean.setName(diy.get(position).getName());
					diy2.add(bean);
					diy.remove(position);
					wAdapter.notifyDataSetChanged();
					yAdapter.notifyDataSetChanged();
				}
			}
		});
		weixuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Adding is refused only when diy already holds exactly 8 items. A toast asks the
				// user to remove one first.
				if(diy.size()==8){
					CommonUtil.sendToast(context, "添加菜单已达上限，请删除后再添加");
				}else{
					isChange = true;
					HomeDiyInfo.DiyBean bean = new HomeDiyInfo.DiyBean();
					bean.setId(diy2.get(position).getId());
					bean.setName(diy2.get(position).getName());
					diy.add(bean);
					diy2.remove(position);
					wAdapter.notifyDataSetChanged();
					yAdapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.post_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			if (null != mOnClickListener) {
				mOnClickListener.onCancel();
			}
			this.dismiss();
			break;
		case R.id.post_btn:
			if ( null != mOnClickListener) {
				// The listener runs before dismiss, which closes the dialog only when mAutoDismiss
				// is true.
				mOnClickListener.onConfirm(isChange,diy);
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		if (mAutoDismiss) {
			super.dismiss();
		}
	}
}
