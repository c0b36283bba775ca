/*
 * ProgressDialog factory. The overload that takes a width stores a pixel width, which is applied
 * to the window whenever the dialog starts; a width of 0 or less keeps the theme's width.
 */
package com.obnovan.base.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * Request progress dialog; a width above 0 fixes the window width.
 */
public class CustomProgressDialog extends ProgressDialog {
    private int mWidth = 0;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    public static ProgressDialog createDialog(Context context, int width) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.mWidth = width;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every show, so the fixed width is applied again each time; the height
        // still wraps the content.
        if (mWidth > 0 && getWindow() != null) {
            getWindow().setLayout(mWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
