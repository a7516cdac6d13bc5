/*
 * Provides a pull-to-refresh header that shows only its main image, sized from a dimension
 * resource, and plays that image's frame animation while a refresh runs. The base class calls the
 * state hooks; only refreshing starts the animation, and reset stops it and shows the main image
 * again.
 */
package com.obnotor.house.ui.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obnotor.house.R;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.internal.LoadingLayout;

/**
 * Loading layout that plays a frame animation while refreshing
 */
public class TweenAnimLoadingLayout extends LoadingLayout {
	
	private AnimationDrawable animationDrawable;

	public TweenAnimLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
		ViewGroup.LayoutParams p = mHeaderImage.getLayoutParams();
		p.height = (int) getResources().getDimension(R.dimen.dimen_40_dip);
		mHeaderText.setVisibility(View.GONE);
		mHeaderImage2.setVisibility(View.GONE);
		mHeaderImage.setLayoutParams(p);
		mHeaderImage.setImageResource(R.drawable.pull_to_refresh_test);//显示播放动画
		// The cast requires the drawable resource to be a frame animation; any other drawable type
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable)mHeaderImage.getDrawable();
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	/**
	 * The pull and release states leave the image still, so the animation runs only during
	 * refreshing.
	 */
	@Override
	protected void onPullImpl(float scaleOfLayout) {
	}

	@Override
	protected void pullToRefreshImpl() {
	}

	@Override
	protected void refreshingImpl() {
		animationDrawable.start();
	}

	@Override
	protected void releaseToRefreshImpl() {
	}
	
	@Override
	protected void resetImpl() {
		// Reset shows the main image again and stops the animation, so it stops playing once the
		// refresh ends.
		mHeaderImage.setVisibility(View.VISIBLE);
		mHeaderImage.clearAnimation();
		if(animationDrawable != null && animationDrawable.isRunning())
			animationDrawable.stop();
		mHeaderImage2.setVisibility(View.GONE);
	}
	
	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_1;
	}
}
