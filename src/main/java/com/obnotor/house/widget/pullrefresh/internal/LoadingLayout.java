package com.obnotor.house.widget.pullrefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;

/**
 * The header (mode PULL_FROM_START) or footer (PULL_FROM_END) of a pull-to-refresh view: an image, a second
 * image for subclasses, and a label telling what releasing does. PullToRefreshBase moves it through its states
 * (pullToRefresh, releaseToRefresh, refreshing, reset); subclasses animate the images in the *Impl methods.
 */
public abstract class LoadingLayout extends FrameLayout {

	protected final ImageView mHeaderImage;
	protected final ImageView mHeaderImage2;
	protected final TextView mHeaderText;
	private final String pullLabel;
	private final String releaseLabel;

	/** attrs: the styled attributes of the pull view, or null; none are read here. */
	public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection,
			TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_refresh_loading, this);
		mHeaderImage = (ImageView) findViewById(R.id.pull_refresh_image);
		mHeaderImage2 = (ImageView) findViewById(R.id.pull_refresh_image2);
		mHeaderText = (TextView) findViewById(R.id.pull_refresh_text);
		boolean footer = mode == PullToRefreshBase.Mode.PULL_FROM_END;
		pullLabel = footer ? "上拉加载更多" : "下拉刷新";
		releaseLabel = footer ? "松开加载更多" : "松开刷新";
		mHeaderText.setText(pullLabel);
		Drawable drawable = getResources().getDrawable(getDefaultDrawableResId());
		mHeaderImage.setImageDrawable(drawable);
		onLoadingDrawableSet(drawable);
	}

	/** scaleOfLayout: how far the layout is pulled in, 1 being its full height. */
	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(pullLabel);
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(releaseLabel);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText("正在加载...");
		refreshingImpl();
	}

	public final void reset() {
		mHeaderText.setText(pullLabel);
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void resetImpl();
}
