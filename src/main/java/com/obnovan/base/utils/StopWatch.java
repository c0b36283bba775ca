/*
 * Measures wall-clock milliseconds between start() and stop(). While it is running, getTime()
 * reads up to now; before any start() it returns 0 because both fields are 0.
 */
package com.obnovan.base.utils;

/**
 * 计时器：start() 到 stop() 之间的毫秒数；未 stop 时取到当前为止
 */
public class StopWatch {

	private long startTime;
	private long stopTime;
	private boolean running;

	public void start() {
		startTime = System.currentTimeMillis();
		running = true;
	}

	public void stop() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	public long getTime() {
		if (running) {
			return System.currentTimeMillis() - startTime;
		}
		return stopTime - startTime;
	}
}
