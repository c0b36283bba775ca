package com.obnovan.base.widgets.cycle;

import android.content.Context;
import android.util.AttributeSet;

import com.obnovan.base.widgets.BannerViewPager;

/**
 * Pager for the endless CyclePagerAdapter; touch handling as BannerViewPager.
 */
public class CycleViewPager extends BannerViewPager {

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
