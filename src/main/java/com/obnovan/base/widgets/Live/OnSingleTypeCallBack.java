package com.obnovan.base.widgets.Live;

/**
 * Told when a touch ended without a drag direction.
 */
public interface OnSingleTypeCallBack {
    void onSingleTap();
}
