/*
 * Caches the child views of one inflated list-item layout so an adapter can reuse rows. get either
 * inflates a new layout and tags its root with the holder, or takes the holder back from a
 * recycled root's tag and updates its position. getView looks each id up once with findViewById
 * and then serves it from a SparseArray. The setters return the holder so calls can be chained.
 */
package com.obnotor.house.ui.publish.choosephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的ViewHolder
 * 
 */
public class ViewHolder {
	/**
	 * Child views keyed by view id, filled lazily the first time getView asks for each id.
	 */
	private final SparseArray<View> mViews;
	private View mConvertView;
	private int mPosition;

	/**
	 * 构造方法，完成相关的初始化
	 * 
	 * @param context
	 * @param parent
	 * @param layoutId
	 * @param position
	 */
	private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int position) {
		mPosition = position;
		mViews = new SparseArray<View>();
		// Inflated with attachToRoot false, so the parent only supplies layout params; the tag set
		// below is what lets get recover this holder from a recycled view.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// setTag
		mConvertView.setTag(this);
	}

	/**
	 * 得到一个ViewHolder
	 * 
	 * @param context
	 * @param convertView
	 * @param parent
	 * @param layoutId
	 * @param position
	 * @return
	 */
	public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder(context, parent, layoutId, position);
		} else {
			// A non-null convertView is expected to carry a ViewHolder tag, because the tag is
			// cast straight to this class.
			holder = (ViewHolder) convertView.getTag();
			holder.mPosition = position;
		}
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * 通过控件的Id获取对于的控件，如果没有则加入views
	 * 
	 * @param viewId
	 * @return
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this; // 返回一个ViewHolder对象，将set功能链式进行下去
	}

	public ViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public ViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}
	
	public ViewHolder setImageByUrl(int viewId, String url) {

		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url,
				(ImageView) getView(viewId));

		return this;

	}

	public int getPosition() {
		return mPosition;
	}

}
