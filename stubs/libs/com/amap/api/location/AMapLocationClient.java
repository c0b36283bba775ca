// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient): reports the LocationManager's last known fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** Interval of the default continuous mode, in ms. */
    static final long INTERVAL = 2000;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    AMapLocationListener listener;
    AMapLocationClientOption option = new AMapLocationClientOption();
    boolean started;

    final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation result = locate();
            if (listener != null) {
                listener.onLocationChanged(result);
            }
            if (started && !option.once) {
                main.postDelayed(this, INTERVAL);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Reports on the main thread now and, unless the option asks for one fix, every INTERVAL ms until stopLocation. */
    public void startLocation() {
        main.removeCallbacks(report);
        started = true;
        main.post(report);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(report);
    }

    /**
     * Takes the newest last-known fix of the enabled providers. Unlike AMap's client, it starts no
     * positioning of its own, so a device with no earlier fix always reports error 13.
     */
    AMapLocation locate() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
        }
        return best == null ? new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES)
                : new AMapLocation(best);
    }
}
