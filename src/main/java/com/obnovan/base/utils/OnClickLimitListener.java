/*
 * Drops any click that arrives within 500 ms of the last accepted one, and passes only accepted
 * clicks on to onClickLimit. The clicked flag lets the very first click through whatever the clock
 * reads.
 */
package com.obnovan.base.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：距上次有效点击不足 LIMIT_TIME 毫秒的点击被忽略，有效点击交给 onClickLimit
 */
public abstract class OnClickLimitListener implements View.OnClickListener {

	private static final long LIMIT_TIME = 500;

	private long lastClickTime;
	private boolean clicked;

	@Override
	public void onClick(View v) {
		// elapsedRealtime keeps counting during sleep and does not move when the wall clock is
		// changed.
		long now = SystemClock.elapsedRealtime();
		if (clicked && now - lastClickTime < LIMIT_TIME) {
			return;
		}
		clicked = true;
		lastClickTime = now;
		onClickLimit(v);
	}

	public abstract void onClickLimit(View v);
}
