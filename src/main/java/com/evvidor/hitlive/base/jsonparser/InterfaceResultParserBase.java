/*
 * Post-processes the header of each parsed server reply: fills an empty info text from
 * ResultCodeUtil and, for results -18 and -199, shows one modal dialog whose button clears the
 * saved login, runs the application exit and opens UserLoginActivity. The static dialog and
 * lastContext fields are shared by all calls, so only one dialog is tracked at a time and the same
 * context is not prompted twice in a row. An exception while showing becomes a toast of the info
 * text.
 */
package com.evvidor.hitlive.base.jsonparser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.base.prefUser.UserInfoSaveUtil;
import com.evvidor.hitlive.global.ResultCodeUtil;
import com.evvidor.hitlive.ui.userguide.UserLoginActivity;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.ToastTools;

public class InterfaceResultParserBase {

    /**
     * The dialog tracked now; a new prompt dismisses it and sets it to null before creating the
     * next one.
     */
    static Dialog dialog;

    /**
     * Context of the previous prompt; a call with an equal context is skipped. It is updated even
     * when context is not an Activity or is finishing, but not when showing throws.
     */
    static Context lastContext = null;

    /**
     * @param url  接口id
     * @param json 原始返回数据
     * @function 处理首部数据：补全提示信息；结果为-18或-199时弹框提示并跳转登录界面
     */
    protected static ResultHeaderVo processResult(Context context, ResultHeaderVo vo, String url,
                                                  String json) {
        if (vo != null && TextUtils.isEmpty(vo.getInfo())) {
            // Filled before the result check so that the dialog or toast below shows this text
            // rather than an empty message.
            vo.setInfo(ResultCodeUtil.getInstance().getCommonResult(vo));
        }
        if (vo != null && ("-18".equals(vo.getResult()) || "-199".equals(vo.getResult())))
        {
            DialogLogic(context,vo);
        }
        return vo;
    }

    // 同一页面只弹一次，出错时改为toast提示
    private static void DialogLogic(Context context,ResultHeaderVo vo) {
        try{
            // Example: two -18 replies for the same activity show one dialog; a later one from
            // another activity dismisses that dialog and shows a new one.
            if (context != null && (lastContext == null || !(context.equals(lastContext)))) {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            // Unwraps the dialog's context to find its activity; a dialog whose
                            // activity is finishing is not dismissed, but is still dropped.
                            Context mcontext = ((ContextWrapper) dialog.getContext()).getBaseContext();
                            if (mcontext instanceof Activity) {
                                if (!((Activity) mcontext).isFinishing()) {
                                    dialog.dismiss();
                                }
                            }else{
                                dialog.dismiss();
                            }
                        }
                        dialog = null;
                    }
                    showDialog(context,vo.getInfo());
                    } }
            lastContext = context;
        }catch (Exception e){
            // Any exception, such as a failed cast above, lands here; lastContext keeps its old
            // value, so the next call for this context tries the dialog again.
            ToastTools.showToast(context,vo.getInfo());
        }
    }


    /**
     * @function dialog弹屏的显示逻辑
     */
    private static void showDialog(Context context,String toast) {
        dialog = new Dialog(context, R.style.DialogStyle);
        // Not cancelable, so the single button is the only way to close it.
        dialog.setCancelable(false);

        // 设置对话框
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);
        // 设置标题
        TextView dialogtitle = (TextView) view.findViewById(R.id.dialgo_title);
        dialogtitle.setVisibility(View.GONE);
        // 内容居中
        TextView toastView = (TextView) view.findViewById(R.id.toast);
        toastView.setText(toast);
        toastView.setGravity(Gravity.CENTER);

        // 一个按钮
        TextView single_button = (TextView) view.findViewById(R.id.single_button);
        single_button.setText("确定");
        single_button.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The cast holds because DialogLogic calls showDialog only for an Activity; the
                // login reset runs only while that activity is alive, but the dialog is dismissed
                // either way.
                if(!((Activity)context).isFinishing())
                    BackToLoginSelect(context);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // 两个按钮隐藏
        view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        view.findViewById(R.id.left_button).setVisibility(View.GONE);
        view.findViewById(R.id.right_button).setVisibility(View.GONE);


        // 设置尺寸
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        Configuration conf = context.getResources().getConfiguration();
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Width is 80% of the chosen dimension, divided before multiplying: 1085 / 10 * 8
            // gives 108 * 8 = 864.
            lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
        }else{
            lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
        }

        mWindow.setAttributes(lp);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // 使用show()方法显示对话框
        dialog.show();
    }

    /****
     *
     * @function 跳转至用户登录选择界面
     */
    public static void BackToLoginSelect(Context context){
        UserInfoPreUtil useInfoUtil = UserInfoPreUtil
                .getInstance(context);
        // Saved login info is cleared first, then the application exit runs, then
        // UserLoginActivity is started from context.
        UserInfoSaveUtil.clearUserLoginInfo(useInfoUtil, context);
        ThisApplication.getInstance().exit();
        // *****跳转界面
        Intent intent = new Intent();
        intent.setClass(context, UserLoginActivity.class);
        // context must be an Activity: it is cast to one for finish right after the start.
        context.startActivity(intent);
        ((Activity) context).finish();
    }


}
