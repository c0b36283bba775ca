/*
 * Runs a once-per-second countdown on the main looper that starts in the constructor. The
 * constructor reports the starting value at once. Each later tick decrements and reports; when the
 * count reaches zero it calls TimeIsUp instead and stops rescheduling. Calling over() or a
 * finishing activity ends the countdown without any callback.
 */
package com.obnovan.base.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：创建即开始，每秒回调剩余秒数，到 0 时回调 TimeIsUp；over() 提前结束
 */
public class TimeHandleUtils {

	public interface TimeHandleUtilsCallBack {
		void TimeIsUp();

		void UpdateTime(int time);
	}

	private final Activity activity;
	private final TimeHandleUtilsCallBack callBack;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int leftTime;
	private boolean isOver;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Covers a tick that was already queued when over() ran or the activity began closing.
			if (isOver || activity.isFinishing()) {
				return;
			}
			leftTime--;
			// <= also covers a start of 0 or less: the first tick goes straight to TimeIsUp.
			if (leftTime <= 0) {
				isOver = true;
				callBack.TimeIsUp();
			} else {
				callBack.UpdateTime(leftTime);
				handler.postDelayed(this, 1000);
			}
		}
	};

	public TimeHandleUtils(Activity activity, int seconds, TimeHandleUtilsCallBack callBack) {
		this.activity = activity;
		this.callBack = callBack;
		this.leftTime = seconds;
		callBack.UpdateTime(leftTime);
		handler.postDelayed(tick, 1000);
	}

	public void over() {
		isOver = true;
		handler.removeCallbacks(tick);
	}
}
