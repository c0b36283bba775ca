/*
 * ViewPager with swiping off by default. Both touch hooks return false unless paging has been
 * enabled, so the pager neither takes gestures from its children nor scrolls under a finger.
 * setCurrentItem still changes pages.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns pages only through setCurrentItem until setPagingEnabled(true) lets the
 * user swipe.
 */
public class ForbidSlideViewPager extends ViewPager {
    private boolean isPagingEnabled = false;

    public ForbidSlideViewPager(Context context) {
        super(context);
    }

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        isPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit means ViewPager's drag tracking never sees events while paging is
        // disabled.
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onTouchEvent(ev);
    }
}
