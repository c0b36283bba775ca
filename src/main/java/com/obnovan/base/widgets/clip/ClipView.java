package com.obnovan.base.widgets.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that dims everything but a centred square, the part of the picture that is kept.
 */
public class ClipView extends View {
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by ImageViewTouch.setmClipView: the picture that getBitmap cuts from.
     */
    ImageViewTouch mImageView;

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The kept square in this view's coordinates: a tenth of the shorter side is left on each side.
     */
    public Rect getClipRect() {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 8 / 10;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect clip = getClipRect();
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, clip.top, mShadePaint);
        canvas.drawRect(0, clip.bottom, w, h, mShadePaint);
        canvas.drawRect(0, clip.top, clip.left, clip.bottom, mShadePaint);
        canvas.drawRect(clip.right, clip.top, w, clip.bottom, mShadePaint);
        canvas.drawRect(clip, mFramePaint);
    }

    /**
     * Draws the part of the picture under the square into a new bitmap of the square's size.
     */
    public Bitmap getBitmap(Activity activity) {
        Rect clip = getClipRect();
        Bitmap bitmap = Bitmap.createBitmap(clip.width(), clip.height(), Bitmap.Config.ARGB_8888);
        if (mImageView != null) {
            int[] clipLoc = new int[2];
            int[] imageLoc = new int[2];
            getLocationInWindow(clipLoc);
            mImageView.getLocationInWindow(imageLoc);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(imageLoc[0] - clipLoc[0] - clip.left, imageLoc[1] - clipLoc[1] - clip.top);
            mImageView.draw(canvas);
        }
        return bitmap;
    }
}
