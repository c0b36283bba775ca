/*
 * Stacks a header of zero height above a view built by the subclass, and grows the header as the
 * finger moves down. onInterceptTouchEvent takes the gesture once a mainly downward move passes
 * the touch slop while isReadyForPull holds. onTouchEvent then sets the header to half the pull
 * distance. On release it either locks the header at full height and calls the listener, or
 * collapses it. While isRefreshing is set both handlers return false, so gestures go to the child
 * until onRefreshComplete. The child is created from this constructor, before any subclass field
 * initialisers run.
 */
package com.obnovan.base.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Vertical layout of a hidden header over a scrolling view. Pulling down while the view is at its
 * top opens the header; a release after the header's full height starts a refresh, which keeps
 * the header open until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final ProgressBar mHeaderProgress;
    /**
     * 60dp in pixels (120 at density 2); both the open height and the pull threshold for a
     * refresh.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean isRefreshing = false;
    private boolean isPulling = false;
    private float mDownX;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        // The progress bar takes half the header height, and the text sits a quarter of it to the
        // right.
        mHeader.addView(mHeaderProgress, new LayoutParams(mHeaderHeight / 2, mHeaderHeight / 2));
        mHeaderText = new TextView(context);
        mHeaderText.setPadding(mHeaderHeight / 4, 0, 0, 0);
        mHeader.addView(mHeaderText);
        // Height 0 hides the header until setHeaderHeight changes it.
        addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        // Weight 1 with height 0 gives the child all the height left after the header, so it
        // shrinks as the header grows.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * Called from this class's constructor, so implementations must not rely on their own fields.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * true when the view shows its first content at the top, so a pull opens the header.
     */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends a refresh and closes the header.
     */
    public void onRefreshComplete() {
        isRefreshing = false;
        mHeaderProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        // mRefreshableView is null until the constructor assigns it, so an earlier call affects
        // only this layout.
        if (mRefreshableView != null) mRefreshableView.setVerticalScrollBarEnabled(enabled);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh no gesture is taken, so the child scrolls freely.
        if (isRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Downward travel must beat both the slop and the sideways travel: with slop 16,
                // dy 20 and dx 5 a pull starts if the child is at its top.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && isReadyForPull()) {
                    // Resets the origin so the header grows from 0 at this point rather than from
                    // the down position.
                    mDownY = ev.getY();
                    isPulling = true;
                }
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return isPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isRefreshing) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Reached when no child took the down; claiming it only when ready keeps the
                // gesture here for a pull.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // The header grows at half the finger's travel: a 150px pull gives 75px, and
                // upward moves are held at 0.
                int height = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
                isPulling = height > 0;
                // The text switches once the header reaches mHeaderHeight, the height at which a
                // release refreshes.
                mHeaderText.setText(height >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPulling = false;
                // Decides by the header's current height, so a cancel acts like a release.
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    isRefreshing = true;
                    mHeaderText.setText("正在刷新...");
                    mHeaderProgress.setVisibility(VISIBLE);
                    // Pulls past the threshold snap back to exactly the full height.
                    setHeaderHeight(mHeaderHeight);
                    // The listener runs after isRefreshing is set, so touches are ignored until
                    // onRefreshComplete.
                    if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
                } else {
                    setHeaderHeight(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
