/*
 * Lets the single child be dragged up or down with a ViewDragHelper once setDragAble(true) has
 * been called, and hands sideways gestures to an optional DragHorizontalLayout set through
 * setSubDrag. onDragWayTouch marks each gesture vertical or horizontal once one axis leads the
 * other by more than 80 px. onTouchEvent then sends moves to its own helper or to that sub layout,
 * while down and up reach both. On a release past finishAnchor the child settles off the top or
 * bottom edge and DragCallBack is told; otherwise it slides back to 0. A release with no direction
 * is reported as a single tap.
 */
package com.obnovan.base.widgets.Live;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obnovan.base.buildconfig.LogApp;

public class DragVerticalLayout extends FrameLayout {
    private static final float BACK_FACTOR = 0.5f;
    private final String TAG = DragVerticalLayout.class.getSimpleName();
    boolean isDragAble = false;
    private DragWay mRealDragWay = DragWay.Nothing;
    private boolean isGetDragWay = false;
    private DragHorizontalLayout mSubDrag;
    private int mViewH = 0;
    private int draggingState = 0;
    private int draggingOffset;
    /**
     * Release threshold in pixels; a value of zero or less is replaced in onSizeChanged with half
     * the height.
     */
    private float finishAnchor = 0;
    private View target;
    float mDownFocusX = 0;
    float mDownFocusY = 0;

    float mLastFocusX = 0;
    float mLastFocusY = 0;
    private final ViewDragHelper mViewDrag = ViewDragHelper.create(this, 0.5f,
            new ViewDragCallBack());

    public DragVerticalLayout(Context context) {
        super(context);
    }

    public DragVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    OnSingleTypeCallBack mOnSingleTypeCallBack;

    public void setOnSingleTypeCallBack(
            OnSingleTypeCallBack mOnSingleTypeCallBack) {
        this.mOnSingleTypeCallBack = mOnSingleTypeCallBack;
    }

    DragCallBack mDragCallBack;

    public void setDragCallBack(DragCallBack mDragCallBack) {
        this.mDragCallBack = mDragCallBack;
    }

    public void setDragAble(boolean isDragAble) {
        this.isDragAble = isDragAble;
    }

    public void setSubDrag(DragHorizontalLayout mSubDrag) {
        this.mSubDrag = mSubDrag;
    }

    public void setFinishAnchor(float offset) {
        finishAnchor = offset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            throw new IllegalStateException(
                    "SwipeBackLayout must contains only one direct child.");
        }
        if (getChildCount() > 0) {
            int measureWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int measureHeight = MeasureSpec.makeMeasureSpec(
                    getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                    MeasureSpec.EXACTLY);
            getChildAt(0).measure(measureWidth, measureHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewH = h;
        // Example: h = 1600 with no anchor set gives 800, so the child must travel more than 800
        // px up or down to be thrown off.
        finishAnchor = finishAnchor > 0 ? finishAnchor : mViewH * BACK_FACTOR;
    }

    private int getDragRange() {
        return mViewH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogApp.w(TAG, "onInterceptTouchEvent");
        if (!isDragAble) return super.onInterceptTouchEvent(ev);
        // Feeds the helper so it sees the down point, and mirrors events to the sub layout once
        // the gesture is horizontal; the return value is FrameLayout's own, so this layout never
        // takes the gesture here.
        mViewDrag.shouldInterceptTouchEvent(ev);
        if (mRealDragWay == DragWay.Horizontal && mSubDrag != null)
            mSubDrag.onInterceptTouchEventSub(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragAble) return super.onTouchEvent(event);
        onDragWayTouch(event);
        LogApp.i(TAG, "onTouchEvent:mRealDragWay:" + mRealDragWay);

        // UP and POINTER_UP have no break: after the tap check they fall into default, so both the
        // helper and the sub layout get the release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // This check runs before processTouchEvent, whose release handling resets
                // mRealDragWay, so only a gesture that never got a direction counts as a tap.
                if (mRealDragWay == DragWay.Nothing && mOnSingleTypeCallBack != null)
                    mOnSingleTypeCallBack.onSingleTap();
            default:
                mViewDrag.processTouchEvent(event);
                if (mSubDrag != null) mSubDrag.onTouchEventSub(event);
                break;
            // Moves go to one side only: this helper for a vertical gesture, the sub layout for a
            // horizontal one, and neither while the gesture is undecided.
            case MotionEvent.ACTION_MOVE:
                if (mRealDragWay == DragWay.Vertical) {
                    mViewDrag.processTouchEvent(event);
                } else if (mRealDragWay == DragWay.Horizontal
                        && mSubDrag != null) {
                    mSubDrag.onTouchEventSub(event);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (target == null) target = getChildAt(0);
    }

    @Override
    public void computeScroll() {
        // Advances a settle started by smoothScrollToY or MoveBack by one frame, repeating until
        // the helper stops.
        if (mViewDrag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Captures target under pointer id 0 so the helper may animate it, then slides it back to the
     * 0,0 origin; the invalidations request the frames in which the slide is carried on.
     */
    public void MoveBack() {
        if (mViewDrag != null) {
            mViewDrag.captureChildView(target, 0);
            if (mViewDrag.smoothSlideViewTo(target, 0, 0)) {
                ViewCompat.postInvalidateOnAnimation(target);
            }
            postInvalidate();
            LogApp.e(TAG, "MoveBack");
        }
    }

    /**
     * Only requests a redraw; the child's position is left unchanged.
     */
    public void resetPostion() {
        postInvalidate();
        LogApp.e(TAG, "resetPostion");
    }

    private void smoothScrollToY(int finalTop) {
        // settleCapturedViewAt needs a captured view, so this is called only while a release is
        // being handled.
        if (mViewDrag.settleCapturedViewAt(0, finalTop)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == target;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mViewH;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returns top unchanged, so vertical movement has no bound and onViewReleased decides
            // where the child ends up.
            return top;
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
            // Stores the new top edge for onViewReleased.
            draggingOffset = top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Both are cleared on every release, mRealDragWay after the branch below reads it, so
            // the next gesture, a plain tap too, starts with no direction.
            isGetDragWay = false;
            // Nothing settles when the child already rests at 0 or exactly one height down.
            if (draggingOffset != 0 && draggingOffset != getDragRange()) {
                if (mRealDragWay == DragWay.Vertical) {
                    // Example: with h = 1600 and the anchor at 800, a release at -900 slides to
                    // -1600 and calls DragToTopEnd, one at 900 slides to 1600 and calls
                    // DragToBottonEnd, and one at 300 slides back to 0. The callbacks fire when
                    // the slide starts, not when it ends.
                    if (draggingOffset < -finishAnchor) {
                        smoothScrollToY( -mViewH);
                        if (mDragCallBack != null)
                            mDragCallBack.DragToTopEnd();
                    } else if (draggingOffset > finishAnchor) {
                        smoothScrollToY( mViewH);
                        if (mDragCallBack != null)
                            mDragCallBack.DragToBottonEnd();
                    } else {
                        smoothScrollToY( 0);
                    }
                }
            }
            mRealDragWay = DragWay.Nothing;
        }
    }

    /**
     * Down only records the start point, and actions other than down and move change nothing here.
     */
    public void onDragWayTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                mLastFocusX = ev.getX();
                mLastFocusY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured from the down point. Example: 100 px down and 10 px across
                // gives 100 > 90, so the gesture becomes vertical; 100 px across and 30 px down
                // stays undecided, because 100 is not more than 110.
                float deltaY = ev.getY() - mLastFocusY;
                final float scrollX = Math.abs(ev.getX() - mLastFocusX);
                final float scrollY = Math.abs(deltaY);
                if (!isGetDragWay) {
                    // a direction wins only when it exceeds the other by a margin
                    boolean isDragVer = scrollY > scrollX + 80;
                    boolean isDragHor = scrollX > scrollY + 80;
                    if (isDragVer) {
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Vertical;
                    } else if (isDragHor) {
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
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // Runs after FrameLayout's own layout and places child 0 inside the padding at the padded
        // size, so any layout pass moves a dragged child back to the padded origin.
        super.onLayout(changed, left, top, right, bottom);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (getChildCount() == 0)
            return;
        View child = getChildAt(0);

        int childWidth = w - getPaddingLeft()
                - getPaddingRight();
        int childHeight = h - getPaddingTop() - getPaddingBottom();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int childRight = childLeft + childWidth;
        int childBottom = childTop + childHeight;
        child.layout(childLeft, childTop, childRight, childBottom);
    }
}
