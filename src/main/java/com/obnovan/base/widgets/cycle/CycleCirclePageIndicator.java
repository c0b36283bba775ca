/*
 * Shows the dots for a CycleViewPager by replacing the page count with the adapter's real count.
 * CirclePageIndicator's drawing then takes the current page modulo that count.
 */
package com.obnovan.base.widgets.cycle;

import android.content.Context;
import android.util.AttributeSet;

import com.obnovan.base.widgets.viewpageindicator.CirclePageIndicator;

/**
 * Dots for a CycleViewPager: one per real banner, the page number taken modulo that count.
 */
public class CycleCirclePageIndicator extends CirclePageIndicator {
    private CycleViewPager mCycleViewPager;

    public CycleCirclePageIndicator(Context context) {
        super(context);
    }

    public CycleCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored first so the count can be read when the base class measures and draws.
     */
    public void setViewPager(CycleViewPager viewPager) {
        mCycleViewPager = viewPager;
        super.setViewPager(viewPager);
    }

    @Override
    protected int getPageCount() {
        // Falls back to the plain count for other adapters or before a pager is set.
        if (mCycleViewPager != null && mCycleViewPager.getAdapter() instanceof CyclePagerAdapter) {
            return ((CyclePagerAdapter) mCycleViewPager.getAdapter()).getRealcount();
        }
        return super.getPageCount();
    }
}
