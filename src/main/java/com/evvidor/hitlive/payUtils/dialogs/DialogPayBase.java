/*
 * Shared base for bottom-anchored payment sheets. showDialog creates an AlertDialog, shows it,
 * stretches it to screen width with a dimmed background, inflates the subclass layout, binds the
 * cancel, WeChat and Alipay rows, lets the subclass bind its own views, and then wires the clicks.
 * Tapping a payment row stores the pay type in mPayType, closes the sheet and calls the subclass's
 * payAction, which reads that field. Subclasses supply the layout id, their extra view setup and
 * the order request.
 */
package com.evvidor.hitlive.payUtils.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.payUtils.PayConstant;
import com.obnovan.base.utils.OnClickLimitListener;
import com.telmeNo.UMShareUtil;

public abstract class DialogPayBase implements PayConstant {
    private AlertDialog dialog;
    private TextView cancle;

    // 1 = Alipay, 2 = WeChat
    protected int mPayType = 1;
    protected Activity mActivity;
    protected View dialogView = null;


    protected TextView mTvDialogSelectPay;
    protected TextView mTvDialogWeixin;
    protected TextView mTvDialogAlipay;
    protected LinearLayout mLlDialogWeixin;
    protected LinearLayout mLlDialogAliPay;
    protected ImageView mIvClose;
    protected Button mBtnPay;

    UserInfoPreUtil mUserInfoPreUtil;

    /**
     * Created lazily from mActivity on first use and reused afterwards.
     */
    protected UserInfoPreUtil getmUserInfoPreUtil() {
        if (mUserInfoPreUtil == null) {
            mUserInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
        }
        return mUserInfoPreUtil;
    }


    public DialogPayBase(Activity activity) {
        mActivity = activity;
    }


    /**
     * The content view is set on the window after show(), so the inflated layout takes the place
     * of the AlertDialog's own content. dialogView must exist before initBaseView and initSubView
     * look up views in it. initEvent needs the row references that initBaseView assigns.
     */
    public void showDialog() {
        dialog = generateLoginDialog();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        setDialoglayout();
        dialogView = View.inflate(mActivity, getDialogContentView(), null);
        initBaseView();
        initSubView();
        dialog.getWindow().setContentView(dialogView);
        initEvent();

    }

    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        return builder.create();

    }

    private void setDialoglayout() {

        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Matching the display width makes the sheet span the whole screen bottom.
        lp.width = display.getWidth();
        // Assigning rather than adding means dim-behind becomes the only window flag; dimAmount
        // 0.5 darkens the screen behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);


    }

    protected abstract int getDialogContentView();

    protected abstract void payAction();

    protected abstract void initSubView();


    private void initBaseView() {
        // These ids must exist in every subclass layout, or initEvent fails when it attaches
        // listeners to null views.
        cancle = (TextView) dialogView.findViewById(R.id.dialog_cancle);
        mLlDialogWeixin = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_weixin);
        mLlDialogAliPay = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_alipay);
    }

    private void initEvent() {
        cancle.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        mLlDialogWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WeChat choice always closes the sheet, but payAction runs only when
                // UMShareUtil reports WeChat installed and supported; otherwise no order is sent.
                mPayType = 2;
                dialogDismiss();
                if (UMShareUtil.isWXAppInstalledAndSupported(mActivity)) {
                    dialogDismiss();
                    payAction();
                }
            }
        });
        mLlDialogAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay needs no app check, so payment starts straight after the sheet closes.
                mPayType = 1;
                dialogDismiss();
                payAction();

            }
        });

    }


    /**
     * Highlights the row matching mPayType with the selected background and red text, and resets
     * the other row to normal with black text. A value other than 1 or 2 changes nothing.
     */
    private void updatePayType() {

        switch (mPayType) {
            case 2:
                mLlDialogWeixin.setBackgroundResource(R.drawable.btn_pay_btn_selected);
                mTvDialogWeixin.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
                mTvDialogAlipay.setTextColor(Color.BLACK);
                mLlDialogAliPay.setBackgroundResource(R.drawable.btn_pay_btn_normal);
                break;
            case 1:
                mLlDialogAliPay.setBackgroundResource(R.drawable.btn_pay_btn_selected);
                mTvDialogAlipay.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
                mTvDialogWeixin.setTextColor(Color.BLACK);
                mLlDialogWeixin.setBackgroundResource(R.drawable.btn_pay_btn_normal);

                break;
        }

    }


    /**
     * Clearing the reference makes isShowing report false and lets repeated calls do nothing; a
     * later showDialog builds a new dialog.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }


    /**
     * Pairs the checked state with red text, so a selected radio button stands out from unselected
     * ones shown in black by updateTextUnSelectColor.
     */
    protected void updateTextSelectColor(RadioButton rb) {
        rb.setTextColor(mActivity.getResources().getColor(R.color.color_common_red));
        rb.setChecked(true);

    }

    protected void updateTextUnSelectColor(RadioButton rb) {
        rb.setTextColor(mActivity.getResources().getColor(R.color.black));
        rb.setChecked(false);
    }


}
