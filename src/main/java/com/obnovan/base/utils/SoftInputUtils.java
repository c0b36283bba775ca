/*
 * Shows and hides the Android soft keyboard through the InputMethodManager service taken from the
 * given Context. openInput makes the EditText focusable and focused before asking for the
 * keyboard, openInputForced asks directly, and closeInput hides the keyboard by the window token
 * of any view.
 */
package com.obnovan.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {

    public static void openInput(Context ctx, EditText etx){
        InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is only used when there is no view
        // to show the keyboard for.
        if (imm.isActive() && etx == null){
            imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Focus is set up and requested first so that showSoftInput targets this field as the
        // focused view.
        if(etx!=null){
            etx.setFocusable(true);
            etx.setFocusableInTouchMode(true);
            etx.requestFocus();
            imm.showSoftInput(etx, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void openInputForced(Context ctx,EditText etx){
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Unlike openInput, no focus is requested here, so the field is expected to be focusable
        // already.
        imm.showSoftInput(etx, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeInput(Context ctx,View v){
        // A null view does nothing, since no window token can be taken from it.
        if(v!=null){
            InputMethodManager imm=(InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
