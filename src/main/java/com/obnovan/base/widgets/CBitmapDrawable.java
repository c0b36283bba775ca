package com.obnovan.base.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable handed out before its picture has loaded; setmBitmap fills it in later. The bitmap is
 * copied, because the loader's bitmap is only valid during its callback.
 */
public class CBitmapDrawable extends BitmapDrawable {
    private Bitmap mBitmap;

    public CBitmapDrawable() {
        super();
    }

    public void setmBitmap(Bitmap bitmap) {
        mBitmap = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, getBounds(), getPaint());
        }
    }
}
