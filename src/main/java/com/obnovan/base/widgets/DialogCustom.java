/*
 * Builds and at once shows device-default light AlertDialogs whose message is a centred, padded
 * TextView instead of the builder's own message. Every resource-id overload resolves its strings
 * and passes them to one of two String-based builders. The double dialog maps the right text to
 * the positive button and the left text to the negative one; the single dialog has only a positive
 * button. The callback is optional at each click.
 */
package com.obnovan.base.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Alert dialogs with a centred message. In the double dialogs the first button text is the right
 * (positive) button and the second the left one. A null callback just closes the dialog.
 */
public class DialogCustom {

    /**
     * Reports which button of a two-button dialog was pressed; closing the dialog with the back
     * key or a tap outside calls neither method.
     */
    public interface CustomDialogDouble {
        void leftButtonClicked();

        void rightButtonClicked();
    }

    public interface CustomDialogSingle {
        void confirm();
    }

    /**
     * Title-less variant. The ids are looked up here, so an invalid id throws before any dialog is
     * built.
     */
    public static void showAlignCenterDoubleDialog(Context context, int msg, int right, int left,
                                                   CustomDialogDouble callBack) {
        showAlignCenterDoubleDialog(context, null, context.getString(msg), context.getString(right),
                context.getString(left), callBack);
    }

    /**
     * Same as the title-less form, but the title also comes from a resource id.
     */
    public static void showAlignCenterDoubleDialog(Context context, int title, int msg, int right,
                                                   int left, CustomDialogDouble callBack) {
        showAlignCenterDoubleDialog(context, context.getString(title), context.getString(msg),
                context.getString(right), context.getString(left), callBack);
    }

    public static void showAlignCenterDoubleDialog(Context context, String msg, String right,
                                                   String left, CustomDialogDouble callBack) {
        showAlignCenterDoubleDialog(context, null, msg, right, left, callBack);
    }

    /**
     * A null title, as the title-less overloads pass, leaves the dialog without a title bar.
     */
    public static void showAlignCenterDoubleDialog(Context context, String title, String msg,
                                                   String right, String left,
                                                   final CustomDialogDouble callBack) {
        // The message is passed through setView, so centerText's centring and padding apply
        // instead of the builder's message styling.
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(title).setView(centerText(context, msg))
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after this listener returns, so callbacks
                        // do not need to close it.
                        if (callBack != null) callBack.rightButtonClicked();
                    }
                })
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) callBack.leftButtonClicked();
                    }
                }).show();
    }

    /**
     * Resource-id variant of the one-button dialog; button is the text of its only, positive,
     * button.
     */
    public static void showAlignCenterSingleDialog(Context context, int msg, int button,
                                                   CustomDialogSingle callBack) {
        showAlignCenterSingleDialog(context, context.getString(msg), context.getString(button), callBack);
    }

    public static void showAlignCenterSingleDialog(Context context, String msg, String button,
                                                   final CustomDialogSingle callBack) {
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(centerText(context, msg))
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) callBack.confirm();
                    }
                }).show();
    }

    /**
     * Builds the message view: 20 dp of padding on the top and sides and 10 dp at the bottom,
     * converted with the display density, e.g. 60 px and 30 px at density 3.
     */
    private static TextView centerText(Context context, String msg) {
        TextView text = new TextView(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad / 2);
        text.setGravity(Gravity.CENTER);
        // setTextSize(float) uses sp, so the message scales with the user's font size setting.
        text.setTextSize(16);
        text.setText(msg);
        return text;
    }
}
