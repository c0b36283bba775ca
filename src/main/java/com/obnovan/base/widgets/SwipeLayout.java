/*
 * Lets the last child be dragged sideways by a ViewDragHelper. The drag is clamped between the
 * right drag view's width to the left and the left drag view's width to the right, and the views
 * registered with addDrag are uncovered beside it. Each position callback stores the surface's
 * left in mSurfaceLeft and moves the side views to match. onLayout reapplies that offset after the
 * FrameLayout pass, so an open row stays open across relayouts. A release settles the row fully
 * open or closed, and computeScroll steps that settling frame by frame.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Row whose last child (the surface) slides sideways to uncover the views added with addDrag.
 * Left and Right edges slide; a Top or Bottom view is kept but not uncovered. PullOut moves the
 * uncovered view along with the surface, LayDown leaves it lying still under it.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left, Right, Top, Bottom
    }

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * One view per edge; adding again for the same edge replaces the earlier view, and only the
     * Left and Right entries are read for range and placement.
     */
    private final Map<DragEdge, View> mDragViews = new EnumMap<DragEdge, View>(DragEdge.class);
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * The surface's left coordinate within this layout: negative while showing the right view,
     * positive while showing the left one, 0 when closed.
     */
    private int mSurfaceLeft = 0;
    private final ViewDragHelper mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface can be grabbed; the side views never move by touch.
            return child == getSurfaceView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Stops parents such as a scrolling list from taking the gesture once the row is being
            // dragged.
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Sum of both side widths, 0 when neither is set; ViewDragHelper uses a positive range
            // when deciding whether horizontal movement passes its touch slop.
            return edgeWidth(DragEdge.Left) + edgeWidth(DragEdge.Right);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Example with a left view 100px wide and a right view 150px wide: a drag to -200 is
            // held at -150, and a drag to 130 is held at 100.
            return Math.max(-edgeWidth(DragEdge.Right), Math.min(edgeWidth(DragEdge.Left), left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSurfaceLeft = left;
            placeDragViews();
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Closed is the default; with a right view 150px wide, a release at -80 passes half
            // (75) and opens to -150, while a release at -60 moving right closes to 0.
            int target = 0;
            if (mSurfaceLeft < 0 && (xvel < 0 || -mSurfaceLeft > edgeWidth(DragEdge.Right) / 2)) {
                target = -edgeWidth(DragEdge.Right);
            } else if (mSurfaceLeft > 0 && (xvel > 0 || mSurfaceLeft > edgeWidth(DragEdge.Left) / 2)) {
                target = edgeWidth(DragEdge.Left);
            }
            // settleCapturedViewAt returns true while motion remains; the invalidate leads to
            // computeScroll, which keeps the animation going.
            if (mDragHelper.settleCapturedViewAt(target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    });

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        // The relayout reruns placeDragViews with the new mode.
        requestLayout();
    }

    public void addDrag(DragEdge edge, View view) {
        mDragViews.put(edge, view);
        requestLayout();
    }

    public View getSurfaceView() {
        // Whichever child was added last acts as the surface; null when the layout has no
        // children.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int edgeWidth(DragEdge edge) {
        View view = mDragViews.get(edge);
        // Measured width, so it is 0 before the first measure pass and the row cannot open then.
        return view == null ? 0 : view.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout puts every child back at its normal spot, which would close the row; the
        // next line moves the surface back to mSurfaceLeft.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface != null) surface.offsetLeftAndRight(mSurfaceLeft - surface.getLeft());
        placeDragViews();
    }

    private void placeDragViews() {
        View surface = getSurfaceView();
        View leftView = mDragViews.get(DragEdge.Left);
        View rightView = mDragViews.get(DragEdge.Right);
        boolean pullOut = mShowMode == ShowMode.PullOut;
        if (leftView != null && surface != null) {
            // PullOut puts the left view just left of the surface, e.g. surface at 80 and a view
            // 100 wide give -20; LayDown pins it at 0.
            int l = pullOut ? surface.getLeft() - leftView.getWidth() : 0;
            // offsetLeftAndRight takes a delta, so the current left is subtracted to land exactly
            // on l.
            leftView.offsetLeftAndRight(l - leftView.getLeft());
        }
        if (rightView != null && surface != null) {
            // PullOut attaches the view to the surface's right edge; LayDown pins it flush with
            // this layout's right side.
            int l = pullOut ? surface.getRight() : getWidth() - rightView.getWidth();
            rightView.offsetLeftAndRight(l - rightView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Always consumes the event, so the later moves of the gesture keep reaching the helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling surface one step, and onViewPositionChanged then
        // repositions the side views.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
