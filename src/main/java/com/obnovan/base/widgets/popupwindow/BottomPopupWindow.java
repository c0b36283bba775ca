package com.obnovan.base.widgets.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Full-width popup holding the given view, meant to be shown at the bottom of the activity. A
 * touch outside or the back key closes it.
 */
public class BottomPopupWindow extends PopupWindow {

    public BottomPopupWindow(Activity activity, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
