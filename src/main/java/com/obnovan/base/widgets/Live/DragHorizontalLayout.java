/*
 * Lets the single child slide to the right with a ViewDragHelper, from its left padding out to one
 * full width, once setDragAble(true) has been called. Each gesture first goes through
 * onDragWayTouch, which marks it horizontal once the finger has moved clearly more sideways than
 * up or down. Move events reach the helper only after that mark, while down, up and other actions
 * always reach it. On release the child settles fully open if it passed finishAnchor and otherwise
 * returns to zero, and computeScroll drives each frame of that settle. The two Sub methods are
 * public so a parent such as DragVerticalLayout can forward its own events here.
 */
package com.obnovan.base.widgets.Live;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnovan.base.buildconfig.LogApp;

public class DragHorizontalLayout extends FrameLayout {
    private static final float BACK_FACTOR = 0.7f;
    private final String TAG = DragHorizontalLayout.class.getSimpleName();
    boolean isDragAble = false;
    private DragWay mRealDragWay = DragWay.Nothing;
    private boolean isGetDragWay = false;
    private int mViewW = 0;
    private int draggingState = 0;
    /**
     * Child's current left edge, updated on every position change and read on release to choose
     * where to settle.
     */
    private int draggingOffset;
    /**
     * Release threshold in pixels; a value of zero or less is replaced in onSizeChanged with 70%
     * of the width.
     */
    private float finishAnchor = 0;
    private View target;
    float mLastFocusX = 0;
    float mLastFocusY = 0;

    boolean isViewShow = true;
    private final ViewDragHelper mViewDrag = ViewDragHelper.create(this, 0.5f,
            new ViewDragCallBack());

    public DragHorizontalLayout(Context context) {
        super(context);
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public DragHorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public DragHorizontalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mViewDrag.setEdgeTrackingEnabled(ViewDragHelper.EDGE_RIGHT);
    }

    public void setDragAble(boolean isDragAble) {
        this.isDragAble = isDragAble;
    }

    /**
     * A positive value set before the first size change is kept by onSizeChanged.
     */
    public void setFinishAnchor(float offset) {
        finishAnchor = offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // More than one child is rejected, since target and the measuring below only ever use
        // child 0.
        if (getChildCount() > 1) {
            throw new IllegalStateException("SwipeBackLayout must contains only one direct child.");
        }
        if (getChildCount() > 0) {
            int measureWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int measureHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                    - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            getChildAt(0).measure(measureWidth, measureHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewW = w;
        // Example: w = 1000 with no anchor set gives 1000 * 0.7 = 700, so a release past 700 px
        // opens fully.
        finishAnchor = finishAnchor > 0 ? finishAnchor : mViewW * BACK_FACTOR;
    }

    private int getDragRange() {
        return mViewW;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragAble ? onInterceptTouchEventSub(ev) : super
                .onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isDragAble ? onTouchEventSub(event) : super.onTouchEvent(event);
    }

    /**
     * Feeds the helper so it can record the down point and right-edge touches, but returns
     * FrameLayout's own answer, so this call never claims the gesture.
     */
    public boolean onInterceptTouchEventSub(MotionEvent ev) {
        mViewDrag.shouldInterceptTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returns true for every event so this view keeps receiving the rest of a gesture whose down
     * it accepted.
     */
    public boolean onTouchEventSub(MotionEvent event) {
        onDragWayTouch(event);
        LogApp.i(TAG, "onTouchEvent:mRealDragWay:" + mRealDragWay);
        switch (event.getAction()) {
            // Moves reach the helper only after onDragWayTouch has marked the gesture horizontal,
            // so a mostly vertical swipe never shifts the child.
            case MotionEvent.ACTION_MOVE:
                if (mRealDragWay == DragWay.Horizontal) {
                    mViewDrag.processTouchEvent(event);
                }
                break;
            // Down, up and cancel always go through so the helper can start and end its tracking
            // even when no move was passed on.
            default:
                mViewDrag.processTouchEvent(event);
                break;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (target == null)
            target = getChildAt(0);
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started by smoothScrollToX; posting another animation
        // frame keeps it going until the helper reports it has stopped.
        if (mViewDrag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void smoothScrollToX(int finalLeft) {
        if (mViewDrag.settleCapturedViewAt(finalLeft, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return mViewW;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between the left padding and one width past it; with no padding
            // and a width of 1000, -20 becomes 0 and 1200 becomes 1000.
            left = left < getPaddingLeft() ? getPaddingLeft() : left > getPaddingLeft() + mViewW ? getPaddingLeft() + mViewW : left;
            return left;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != draggingState) {
                if ((draggingState == ViewDragHelper.STATE_DRAGGING || draggingState == ViewDragHelper.STATE_SETTLING)
                        && state == ViewDragHelper.STATE_IDLE) {
                    if (getDragRange() == draggingOffset) {
                    }

                }
                draggingState = state;
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
            draggingOffset = left;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            // Edge tracking is set to the right edge in every constructor, so a drag that starts
            // at that edge captures target directly.
            mViewDrag.captureChildView(target, pointerId);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A child resting at 0 or at the full range is not settled again, and the direction
            // fields then stay as they are until the next down.
            if (draggingOffset != 0 && draggingOffset != getDragRange()) {

                if (mRealDragWay == DragWay.Horizontal) {
                    // Example: with the anchor at 700, a release at 750 slides to 1000 and one at
                    // 500 slides back to 0; without a horizontal mark the child stays where it was
                    // released.
                    if (draggingOffset > finishAnchor) {
                        smoothScrollToX( mViewW);
                    } else {
                        smoothScrollToX( 0);
                    }
                }
                isGetDragWay = false;
                mRealDragWay = DragWay.Nothing;
                LogApp.i(TAG, "draggingOffset:" + draggingOffset + "_finishAnchor:" + finishAnchor);
            }
        }
    }

    /**
     * Measures the finger's total travel on each axis from the last down point; once a verdict is
     * reached, isGetDragWay locks it until a down or any other non-move action clears it.
     */
    public void onDragWayTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                mLastFocusX = ev.getX();
                mLastFocusY = ev.getY();
                isGetDragWay = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: 60 px across and 10 px down gives 60 > 50, so the gesture becomes
                // horizontal; 45 px across stays undecided and is checked again on the next move.
                final float scrollX = Math.abs(mLastFocusX - ev.getX());
                final float scrollY = Math.abs(mLastFocusY - ev.getY());
                if (!isGetDragWay) {
                    // horizontal only when X movement exceeds Y movement by a margin
                    boolean isDragHor = scrollX > scrollY + 40;
                    if (isDragHor) {
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Horizontal;
                    } else {
                        mRealDragWay = DragWay.Nothing;
                    }
                    LogApp.i(TAG, "scrollX:" + scrollX + " scrollY:" + scrollY
                            + "  isDragHor:" + isDragHor);
                    LogApp.i(TAG, "onScroll mRealDragWay:" + mRealDragWay);
                }
                break;
            default:
                // Clears only the lock on up or cancel, leaving mRealDragWay for onViewReleased to
                // read and reset.
                isGetDragWay = false;
                break;
        }

    }

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            boolean isDragHor = false;
            if (Math.abs(distanceY) < Math.abs(distanceX)) {
                isDragHor = true;
            }
            LogApp.i(TAG, "onScroll" + isDragHor);
            return true;
        }

    }
}
