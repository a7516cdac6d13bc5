package com.obnotor.house.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted and centred, and can be zoomed (1x to 3x) and
 * panned; the gestures come from a PhotoViewAttacher (it makes its own, a caller may attach
 * another).
 */
public class PhotoView extends ImageView {

	static final float MIN_SCALE = 1f;
	static final float MAX_SCALE = 3f;

	/** fits the drawable into the view */
	private final Matrix baseMatrix = new Matrix();
	/** the user's zoom and pan on top of the fit */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setScaleType(ScaleType.MATRIX);
		new PhotoViewAttacher(this);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/**
	 * Fits the drawable into the view, centred, and drops any zoom.
	 */
	private void fit() {
		// setImageDrawable runs from ImageView's constructor, before the fields are set
		if (baseMatrix == null) {
			return;
		}
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		zoomMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF target = new RectF(0, 0, getWidth(), getHeight());
			baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	boolean isZoomed() {
		return getScale() > MIN_SCALE + 0.01f;
	}

	/**
	 * The picture's rectangle on screen, or null without a picture.
	 */
	RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Scales by factor around (focusX, focusY), kept between MIN_SCALE and MAX_SCALE.
	 */
	void zoom(float factor, float focusX, float focusY) {
		float scale = getScale();
		factor = Math.max(MIN_SCALE / scale, Math.min(factor, MAX_SCALE / scale));
		zoomMatrix.postScale(factor, factor, focusX, focusY);
		apply();
	}

	/**
	 * Moves the picture by (dx, dy) as far as its edges allow; returns false when it could not
	 * move sideways at all (an edge reached, or the picture narrower than the view).
	 */
	boolean pan(float dx, float dy) {
		RectF before = getDisplayRect();
		if (before == null) {
			return false;
		}
		zoomMatrix.postTranslate(dx, dy);
		apply();
		return getDisplayRect().left != before.left;
	}

	/**
	 * Keeps the picture centred where it is smaller than the view and without gaps at the edges
	 * where it is larger, then shows it.
	 */
	private void apply() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			zoomMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
					correction(rect.top, rect.bottom, getHeight()));
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(zoomMatrix);
		}
		setImageMatrix(drawMatrix);
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
