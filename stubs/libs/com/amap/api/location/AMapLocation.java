// Stand-in for AMap's location result (com.amap.api.location.AMapLocation).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No fix is known. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;

    int errorCode;

    public AMapLocation(Location fix) {
        super(fix);
    }

    public AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
