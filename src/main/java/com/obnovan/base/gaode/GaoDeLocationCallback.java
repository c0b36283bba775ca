/*
 * Two callbacks report a location fix or an error code.
 */
package com.obnovan.base.gaode;

/**
 * 高德定位结果回调
 */
public interface GaoDeLocationCallback {

	void getLocationSucess(double latitude, double longitude);

	void getLocationFaild(int errorCode);
}
