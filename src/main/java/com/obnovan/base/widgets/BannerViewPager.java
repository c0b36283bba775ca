package com.obnovan.base.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager that keeps its parent from stealing the gesture and tells the callback while a
 * finger is on it, so the auto-advance timer can pause.
 */
public class BannerViewPager extends ViewPager {
    private OnTouchMoveCallBack mOnTouchMoveCallBack;

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnTouchMoveCallBack(OnTouchMoveCallBack callBack) {
        mOnTouchMoveCallBack = callBack;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnTouchMoveCallBack != null) mOnTouchMoveCallBack.setOnTouchMove(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mOnTouchMoveCallBack != null) mOnTouchMoveCallBack.setOnTouchMove(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnTouchMoveCallBack {
        /**
         * true when a finger goes down, false when it is lifted.
         */
        void setOnTouchMove(boolean isTouching);
    }
}
