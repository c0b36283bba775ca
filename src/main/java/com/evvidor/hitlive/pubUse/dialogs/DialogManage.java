/*
 * Shows a full-width moderation sheet at the bottom of the screen for one user and video. Its ban
 * option asks for confirmation, then sends a ban through ReportUserWrap. When the server succeeds,
 * the sheet closes and the DialogBannedCallBack is told. A single dialog field is shared by every
 * method: showDialog fills it, layout and content are applied to its window, and dialogDismiss
 * clears it.
 */
package com.evvidor.hitlive.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.pubUse.ReportUser.ReportUserInfoWrapBase;
import com.evvidor.hitlive.pubUse.ReportUser.ReportUserWrap;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.widgets.DialogCustom;

public class DialogManage {

    private Activity context;
    private AlertDialog dialog;
    DialogBannedCallBack  mDialogBanned;
    public DialogManage(Activity context,DialogBannedCallBack listener) {
        this.context = context;
        mDialogBanned = listener;
    }

    public void showDialog(final String userid, final String videoid) {
        dialog = generateLoginDialog();

        // The dialog is shown first because an AlertDialog installs its own layout when it is
        // first shown, which would replace a content view set earlier. The layout and content are
        // then applied to the window that is already live.
        dialog.show();
        setDialoglayout();
        setDialogContentView(userid,videoid);
    }

    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.create();
        return dialog;
    }

    private void setDialoglayout() {
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth();
        // Assigning flags replaces every window flag with FLAG_DIM_BEHIND alone. That flag is what
        // makes a dimAmount of 0.5 darken the screen behind the sheet.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView(final String userid, final String videoid) {

        View view = View.inflate(context,R.layout.dialog_manage, null);

        TextView tv_banned = (TextView) view.findViewById(R.id.tv_banned);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        tv_banned.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A confirmation dialog comes first: leftButtonClicked sends the ban, while
                // rightButtonClicked only closes the sheet.
                DialogCustom.showAlignCenterDoubleDialog(context, R.string.banned_dialog_comfirm_tip_title, R.string.banned_dialog_comfirm_tip_toast, R.string.no, R.string.yes, new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        dialogDismiss();
                    }

                    @Override
                    public void leftButtonClicked() {
                        // Only a successful reply reaches reportCallback, so the sheet stays open
                        // until the server accepts the ban. It closes before the listener is told.
                        ReportUserWrap report = new ReportUserWrap(context, userid,videoid,
                                new ReportUserInfoWrapBase.ReportCallbackInterface() {
                                    @Override
                                    public void reportCallback(String reportUserType) {
                                        dialogDismiss();
                                        if (mDialogBanned != null)
                                        {
                                            mDialogBanned.DialogBanned();
                                        }
                                    }
                                });
                        // TYPE_BANNED sends type "0" together with the video id as the report id.
                        report.reportAction(ReportUserWrap.TYPE_BANNED);
                    }
                });
            }
        });
        dialog.getWindow().setContentView(view);
    }

    public void dialogDismiss() {
        // Nulling the field makes isShowing return false and turns a repeated call into a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    public boolean isShowing()
    {
        return dialog == null?false:dialog.isShowing();
    }
    public interface  DialogBannedCallBack
    {
        void DialogBanned();
    }
}
