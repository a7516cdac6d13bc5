/*
 * Builds an animation that grows a TextView from zero to a given height or shrinks it away.
 */
package com.obnotor.house.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

/**
 * 展开、收起动画
 */
public class AnimationUtil {

	/**
	 * 文字区域展开到 height 高度，或收起到隐藏
	 */
	public static Animation textViewAnimation(final TextView tv, final boolean expand, int duration, final int height) {
		// Starting visible at height 0 keeps the view from flashing at full size before the first
		// frame.
		if (expand) {
			tv.getLayoutParams().height = 0;
			tv.setVisibility(View.VISIBLE);
		}
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// For height 200 at interpolatedTime 0.25, expanding sets 50 and collapsing sets
				// 150.
				float shown = expand ? interpolatedTime : 1 - interpolatedTime;
				tv.getLayoutParams().height = (int) (height * shown);
				// Only the last frame of a collapse hides the view, so it stops taking space
				// afterwards.
				if (!expand && interpolatedTime == 1) {
					tv.setVisibility(View.GONE);
				}
				tv.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(duration);
		return animation;
	}
}
