/*
 * Sizes a SurfaceView so it keeps the video's width-to-height ratio within the space its parent
 * offers. Until setVideoDimension gives a positive width and height, it measures like a plain
 * SurfaceView.
 */
package com.dortarix.vinnylive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * SurfaceView that keeps the video's aspect ratio inside the space it is given.
 */
public class SizeSurfaceView extends SurfaceView {

    private int mVideoWidth;
    private int mVideoHeight;

    public SizeSurfaceView(Context context) {
        super(context);
    }

    public SizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the size; onMeasure uses it from the next measure pass on.
     */
    public void setVideoDimension(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact or at-most spec, getDefaultSize takes the spec's size; with an unspecified
        // spec, it takes the video size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Shrink the side that is too long for the video's ratio.
            if (mVideoWidth * height > width * mVideoHeight) {
                // Example: a 640x480 video in 1000x1000 gives 640000 > 480000, so height becomes
                // 1000*480/640 = 750, for a 1000x750 view.
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
