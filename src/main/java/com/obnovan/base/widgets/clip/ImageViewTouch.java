/*
 * Displays a bitmap through one Matrix that gestures, rotation and reset all change with post
 * operations, so each change builds on the current placement. After every change, applyMatrix
 * enlarges and shifts the result so the mapped bitmap still covers the linked ClipView's square.
 * That square is measured in this view's coordinates from both views' window positions.
 * setmClipView links the two views both ways, which ClipView.getBitmap needs in order to draw this
 * view. Touch handling starts only once setupOnTouchListeners has been called.
 */
package com.obnovan.base.widgets.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Picture that one finger moves and two fingers zoom. It is always kept covering the square of
 * its ClipView.
 */
public class ImageViewTouch extends ImageView {
    private final Matrix mMatrix = new Matrix();
    private ClipView mClipView;
    /**
     * Kept for its unscaled size, which the matrix maps; null until setImageBitmapResetBase is
     * called.
     */
    private Bitmap mBitmap;
    /**
     * True from a second finger going down far enough apart until the next ACTION_DOWN; while it
     * is set, single-finger moves do not pan.
     */
    private boolean isZooming = false;
    private float mLastX;
    private float mLastY;
    /**
     * Finger spacing at the previous move, the divisor for the next scale step.
     */
    private float mLastDist;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
    }

    public void setmClipView(ClipView clipView) {
        mClipView = clipView;
        // The back link lets ClipView.getBitmap draw this view.
        clipView.mImageView = this;
    }

    /**
     * Shows the bitmap; with reset it is scaled to just cover the square and centred.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        if (!reset) return;
        // Before layout the width is 0 and the sizes used would be wrong, so the reset is deferred
        // to a posted Runnable.
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    resetMatrix();
                }
            });
        } else {
            resetMatrix();
        }
    }

    private void resetMatrix() {
        if (mBitmap == null) return;
        RectF clip = clipRect();
        // The larger ratio makes both sides cover the square: a 400x200 bitmap and a 300px square
        // give max(0.75, 1.5) = 1.5, or 600x300.
        float scale = Math.max(clip.width() / mBitmap.getWidth(), clip.height() / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Centres the scaled bitmap in the view, not in the square; applyMatrix then shifts it if
        // an edge falls inside the square.
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
                (getHeight() - mBitmap.getHeight() * scale) / 2);
        applyMatrix();
    }

    /**
     * Turns the picture by the given degrees about the view's centre.
     */
    public void rotationImage(int degrees) {
        // Post-rotation keeps the earlier scale and pan; applyMatrix then works with the rotated
        // bounding box from mapRect.
        mMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public void setupOnTouchListeners() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // A new gesture starts as a pan from this point.
                        isZooming = false;
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        mLastDist = spacing(event);
                        // Fingers closer than 10px do not start a zoom, which also keeps mLastDist
                        // well above 0 while it is used as a divisor.
                        isZooming = mLastDist > 10f;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isZooming && event.getPointerCount() > 1) {
                            float dist = spacing(event);
                            // The ratio is taken against the previous move, so zoom builds step by
                            // step: spacing 100 then 120 scales by 1.2 about the fingers'
                            // midpoint.
                            float scale = dist / mLastDist;
                            mMatrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                                    (event.getY(0) + event.getY(1)) / 2);
                            mLastDist = dist;
                        } else if (!isZooming) {
                            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                            mLastX = event.getX();
                            mLastY = event.getY();
                        }
                        applyMatrix();
                        break;
                }
                return true;
            }
        });
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * The ClipView's square in this view's coordinates, or the whole view without a ClipView.
     */
    private RectF clipRect() {
        if (mClipView == null) return new RectF(0, 0, getWidth(), getHeight());
        int[] clipLoc = new int[2];
        int[] imageLoc = new int[2];
        mClipView.getLocationInWindow(clipLoc);
        getLocationInWindow(imageLoc);
        Rect clip = mClipView.getClipRect();
        RectF rect = new RectF(clip);
        // Both locations are window coordinates, so their difference moves the ClipView's square
        // into this view's space.
        rect.offset(clipLoc[0] - imageLoc[0], clipLoc[1] - imageLoc[1]);
        return rect;
    }

    /**
     * Scales up and moves the picture where needed so that it covers the square, then shows it.
     */
    private void applyMatrix() {
        if (mBitmap != null) {
            RectF clip = clipRect();
            RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(image);
            // The picture is only ever enlarged: a factor above 1 means it is narrower or shorter
            // than the square, e.g. an image 250 wide and a square 300 wide give 1.2 about the
            // image centre.
            float scale = Math.max(clip.width() / image.width(), clip.height() / image.height());
            if (scale > 1f) {
                mMatrix.postScale(scale, scale, image.centerX(), image.centerY());
                // Remapped from the bitmap's own bounds, because postScale changed the matrix and
                // left image out of date.
                image.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
                mMatrix.mapRect(image);
            }
            // After scaling the image is at least as big as the square, so per axis at most one
            // side can leave a gap; e.g. image left 20 and square left 10 give dx -10.
            float dx = image.left > clip.left ? clip.left - image.left
                    : image.right < clip.right ? clip.right - image.right : 0;
            float dy = image.top > clip.top ? clip.top - image.top
                    : image.bottom < clip.bottom ? clip.bottom - image.bottom : 0;
            mMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(mMatrix);
    }
}
