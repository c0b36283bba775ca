/*
 * ListView whose header can be pulled to zoom. The constructor adds a FrameLayout header holding a
 * full-size SimpleImageView, and callers can stack more views on top of it. onTouchEvent follows
 * vertical moves while the header is fully shown at the top. Downward moves grow the header's
 * layout height by half the finger travel, and upward moves shrink that extra height back. On
 * release, a stretch of at least 60 dp calls the listener, and springBack then animates the header
 * back to its natural height and restores WRAP_CONTENT.
 */
package com.obnovan.base.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.facebook.drawee.SimpleImageView;

/**
 * ListView whose first header is a picture with the custom header laid over it. Pulling down at
 * the top stretches the header; a release after a long enough pull asks the listener to reload,
 * and the header springs back.
 */
public class PullToZoomListView extends ListView {
    private final FrameLayout mHeaderContainer;
    private final SimpleImageView mHeaderImage;
    /**
     * Stretch needed for a reload: 60 dp in pixels, e.g. 180 px at density 3.
     */
    private final int mReflashDistance;
    private ReflashListener mReflashListener;
    /**
     * Natural header height, recorded at the start of each stretch; stretch() measures against it.
     */
    private int mHeaderHeight = 0;
    /**
     * -1 means no gesture is in progress; a MOVE without a DOWN takes its own Y as the start
     * point.
     */
    private float mLastY = -1;

    public PullToZoomListView(Context context) {
        this(context, null);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReflashDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeaderContainer = new FrameLayout(context);
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHeaderImage = new SimpleImageView(context);
        mHeaderContainer.addView(mHeaderImage, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added in the constructor, so the container sits at list position 0 before any custom
        // header; isHeaderFullyShown relies on that.
        addHeaderView(mHeaderContainer);
    }

    public void setRelfashlistener(ReflashListener listener) {
        mReflashListener = listener;
    }

    /**
     * Lays the view over the header picture; the header takes the view's height.
     */
    public void addCustonHeaderView(View view) {
        mHeaderContainer.addView(view);
    }

    public SimpleImageView getHeaderView() {
        return mHeaderImage;
    }

    private boolean isHeaderFullyShown() {
        // True only when position 0 is visible and its top has not scrolled above the list's top
        // edge.
        return getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
    }

    private int stretch() {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        // WRAP_CONTENT is negative, so an unstretched header reads 0. Otherwise the stretch is the
        // extra height over the recorded base, e.g. lp.height 700 with mHeaderHeight 500 gives
        // 200.
        return lp.height > 0 ? lp.height - mHeaderHeight : 0;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) mLastY = ev.getY();
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Acts when pulling down at the top, or while a stretch exists, so that moving up
                // shrinks the stretch before the list scrolls.
                if (isHeaderFullyShown() && (dy > 0 || stretch() > 0)) {
                    boolean starting = stretch() == 0;
                    // The natural height is recorded only when no stretch exists, so later moves
                    // in the same gesture measure against the same base.
                    if (starting) mHeaderHeight = mHeaderContainer.getHeight();
                    // Adds half the finger travel and clamps at 0. For example, a stretch of 40
                    // with dy -100 gives max(0, 40-50) = 0, which returns the header to
                    // WRAP_CONTENT. A move under 2 px truncates to no change.
                    int newStretch = Math.max(0, stretch() + (int) (dy / 2));
                    setHeaderHeight(newStretch > 0 ? mHeaderHeight + newStretch
                            : ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (stretch() > 0) {
                        if (starting) {
                            // On the first stretching move, a synthetic CANCEL ends ListView's own
                            // scroll and press handling, so it neither scrolls nor fires a click
                            // for this gesture.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        // Consuming the move keeps ListView from scrolling while the header is
                        // stretched.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (stretch() > 0) {
                    // The stretch is half the finger pull, so the finger must travel about 120 dp
                    // to reach the 60 dp threshold. The listener runs before the spring-back
                    // starts.
                    if (stretch() >= mReflashDistance && mReflashListener != null) {
                        mReflashListener.onReflash();
                    }
                    springBack();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        // Animates from the current stretched height back to the recorded base over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderHeight + stretch(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // The last frame restores WRAP_CONTENT, so the header follows its content size
                // again and stretch() reads 0.
                setHeaderHeight(animation.getAnimatedFraction() < 1f ? value : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    public interface ReflashListener {
        void onReflash();
    }
}
