/*
 * A 2D map view that lets one listener observe each touch event without consuming it. onTouchEvent
 * forwards the event to the listener when one is set, then still returns the map's own handling,
 * so panning and zooming keep working.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.amap.api.maps2d.MapView;

public class CusMapView extends MapView {
    public CusMapView(Context context) {
        super(context);
    }

    public CusMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * When null, touch events go only to the map itself.
     */
    MOnTouchListener mOnTouchListener;

    public void setmOnTouchListener(MOnTouchListener mOnTouchListener) {
        this.mOnTouchListener = mOnTouchListener;
    }

    public interface MOnTouchListener {
        public void onTouchEvent(MotionEvent event);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(mOnTouchListener!=null){
            mOnTouchListener.onTouchEvent(event);
        }
        // Returning the superclass result keeps the map's own gesture handling, whatever the
        // listener does.
        return super.onTouchEvent(event);
    }
}
