package com.obnovan.base.utils;

import android.view.animation.Animation;

/**
 * 动画监听适配：子类只覆盖需要的回调
 */
public abstract class AnimationAbsListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
