package com.obnotor.house.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

/**
 * The gestures of a PhotoView: pinch to zoom, double tap to zoom in (or back out), drag to pan a
 * zoomed picture, single tap on the picture reported to the OnPhotoTapListener. While the picture
 * is not zoomed, or is dragged against its side edge, the parent (e.g. a ViewPager) gets the
 * touches.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	private static final float DOUBLE_TAP_SCALE = 2f;

	private final PhotoView photoView;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener onPhotoTapListener;

	public interface OnPhotoTapListener {
		/**
		 * x and y are where the picture was tapped, as fractions (0 to 1) of its width and height.
		 */
		void onPhotoTap(View view, float x, float y);
	}

	public PhotoViewAttacher(PhotoView view) {
		photoView = view;
		scaleDetector = new ScaleGestureDetector(view.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						photoView.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scaleDetector.isInProgress()) {
					return false;
				}
				boolean moved = photoView.pan(-distanceX, -distanceY);
				if (!moved && Math.abs(distanceX) > Math.abs(distanceY)) {
					allowParentIntercept(true);
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (photoView.isZoomed()) {
					photoView.zoom(PhotoView.MIN_SCALE / photoView.getScale(), e.getX(), e.getY());
				} else {
					photoView.zoom(DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = photoView.getDisplayRect();
				if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					onPhotoTapListener.onPhotoTap(photoView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
					return true;
				}
				return false;
			}
		});
		view.setOnTouchListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		onPhotoTapListener = listener;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			allowParentIntercept(!photoView.isZoomed() && event.getPointerCount() == 1);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void allowParentIntercept(boolean allow) {
		ViewParent parent = photoView.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(!allow);
		}
	}
}
