/*
 * Horizontal ProgressBar that draws the whole-number percentage of progress over max, centred on
 * top of the standard bar.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download bar for the soft update; draws the percentage done in its middle.
 */
public class SoftUpdateView extends ProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SoftUpdateView(Context context) {
        this(context, null);
    }

    public SoftUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The long multiply avoids int overflow when max is large, and integer division truncates,
        // e.g. 999 of 1000 shows 99%; a max of 0 shows 0%.
        int percent = getMax() > 0 ? (int) (getProgress() * 100L / getMax()) : 0;
        // Baseline that centres the text vertically. ascent is negative, so subtracting half of
        // (descent + ascent) moves the baseline below the middle by half the glyph box.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(percent + "%", getWidth() / 2f, y, mTextPaint);
    }
}
