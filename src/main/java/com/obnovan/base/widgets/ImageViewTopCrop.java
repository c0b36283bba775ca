package com.obnovan.base.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.facebook.drawee.SimpleImageView;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Image that fills its bounds and keeps the top of the picture, cropping at the bottom.
 */
public class ImageViewTopCrop extends SimpleImageView {

    public ImageViewTopCrop(Context context) {
        super(context);
        topCrop();
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        topCrop();
    }

    private void topCrop() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
    }

    /**
     * Loads the picture sized to the activity's screen width.
     */
    public void setImageURI(String uri, Activity activity) {
        setImageURI(uri, activity.getResources().getDisplayMetrics().widthPixels);
    }
}
