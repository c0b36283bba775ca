/*
 * Blocking, centred status dialog shown while a payment is being requested or verified. showDialog
 * closes any status dialog still open, builds and shows a new one, and sizes it full-width with
 * heavy dimming. It turns off cancelling by back or outside touch, then sets the message for the
 * given type. Because the user cannot close it, callers must end it with dialogDismiss.
 */
package com.evvidor.hitlive.payUtils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvidor.hitlive.R;

public class DialogPayzState {


    /**
     * Selects the "paying" message; TYPE_VERIFY selects the verifying message.
     */
    public static final int TYPE_REQUEST = 0;

    public static final int TYPE_VERIFY = 1;

    /**
     * Static, so it is shared by all instances. Any instance's dialogDismiss closes the most
     * recently shown dialog, and showDialog dismisses the previous one before replacing the
     * reference.
     */
    private static AlertDialog dialog;
    private Context context;

    public DialogPayzState(Context context) {
        this.context = context;
    }

    private int mType = TYPE_REQUEST;

    public void showDialog(int type) {
        mType = type;
        dialogDismiss();
        dialog = generateLoginDialog();
        dialog.show();
        setDialoglayout();
        setDialogContentView();

    }

    private AlertDialog generateLoginDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    private void setDialoglayout() {

        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Dimming is stronger than the payment sheet's 0.5, and cancelling is disabled, so the
        // user waits for the result.
        lp.dimAmount = 0.8f;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.AnimationPreview);

    }

    private void setDialogContentView() {
        View view = View.inflate(context, R.layout.dialog_pay_state, null);
        TextView tv_pay_state = (TextView) view.findViewById(R.id.tv_pay_state);
        // Any other type value leaves the text set in the layout.
        if (mType == TYPE_REQUEST) {
            tv_pay_state.setText(R.string.dialog_paing);
        } else if (mType == TYPE_VERIFY) {
            tv_pay_state.setText(R.string.dialog_pay_verify);
        }
        dialog.getWindow().setContentView(view);
    }

    public void dialogDismiss() {
        // Exceptions from dismiss are printed and swallowed. If dismiss throws, the reference is
        // kept because the null assignment is skipped.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

}
