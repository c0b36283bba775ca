/*
 * Draws one dot per page, four radii apart and centred in the padded area, and moves a filled dot
 * over them. setViewPager registers it as the pager's listener. It records the scroll position and
 * offset in onPageScrolled and the selected page in onPageSelected, and onDraw picks between them
 * by the snap flag. Subclasses can override getPageCount to change how many dots are drawn.
 */
package com.obnovan.base.widgets.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots for a ViewPager, the current page's dot filled. With snap the dot jumps when a page
 * is selected, otherwise it follows the scroll. Scroll state changes are passed on to
 * OnPageChangedInteface.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels; dot spacing and view size are multiples of it.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private OnPageChangedInteface mOnPageChangedInteface;
    private boolean mSnap = false;
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPagePaint.setColor(0x88FFFFFF);
        mFillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager viewPager) {
        // Unhooks from the previous pager so that pager no longer moves this indicator.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Both positions start at the pager's current item, so the first draw is right before any
        // scroll callback.
        mCurrentPage = mSnapPage = viewPager.getCurrentItem();
        mPageOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setmOnPageChangedInteface(OnPageChangedInteface listener) {
        mOnPageChangedInteface = listener;
    }

    /**
     * Number of dots: the adapter's page count.
     */
    protected int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots take 2r each, gaps 2r each, plus 1 for rounding: 3 pages at r = 3 give 18 + 12 + 1
        // = 31px of content.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize honours exact or at-most limits from the parent.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) return;
        float step = 4 * mRadius;
        float rowWidth = (count - 1) * step;
        // rowWidth spans from the first centre to the last, e.g. 24 for 3 dots at r = 3, and that
        // span is centred in the padded width.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * step, cy, mRadius, mPagePaint);
        }
        // The modulo keeps the filled dot on a real dot when the pager has more pages than dots,
        // as with the cycle subclass.
        int page = (mSnap ? mSnapPage : mCurrentPage) % count;
        // No sliding from the last dot, which would carry the fill past the row; snap mode ignores
        // the offset too.
        float offset = mSnap || page == count - 1 ? 0 : mPageOffset;
        canvas.drawCircle(startX + (page + offset) * step, cy, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a scroll, position is the page at the left of the viewport and positionOffset the
        // fraction toward the next.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSnapPage = position;
        // Without snap, the scroll callbacks already redraw.
        if (mSnap) invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only forwards the state; the dot position does not depend on it.
        if (mOnPageChangedInteface != null) mOnPageChangedInteface.pageChage(state);
    }

    public interface OnPageChangedInteface {
        /**
         * Gets the pager's scroll state, one of ViewPager.SCROLL_STATE_*.
         */
        void pageChage(int state);
    }
}
