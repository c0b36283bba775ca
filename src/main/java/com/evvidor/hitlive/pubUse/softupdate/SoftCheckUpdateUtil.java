/*
 * Checks the server for a newer app version and carries the user through the update dialog, the
 * download and the install. checkSoftUpdate stores the context, width and toast flag, can show a
 * "checking" spinner, builds the dialog and posts request "F00.31". The success callback compares
 * the server versionCode with the installed version name and then shows either the upgrade dialog
 * or, when checkLocalFil finds a downloaded APK of that same version, the install dialog. Confirm
 * starts an MtDownloader with 3 parts on a background thread; it reports per-part progress to
 * updateHandler, which sums it and starts the install when the total reaches the file length.
 * Cancel sets cancelled and the loader's stopping flag, both shared with that thread.
 */
package com.evvidor.hitlive.pubUse.softupdate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestProgressDialogWrap;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.soft_vo.SoftVo;
import com.evvidor.hitlive.vo.soft_vo.SoftVoBody;
import com.obnovan.base.paging.vo.ResultHeaderVo;
import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.SoftUpdateView;

public class SoftCheckUpdateUtil {
    /**
     * Created lazily by getInstance with no locking, so every field below is shared across all
     * checkSoftUpdate calls.
     */
    static SoftCheckUpdateUtil instance;
    private Dialog alertAppUpdateDialog;
    private Context ctx;
    private ImageView cancelBtn;
    private Button confirmBtn;
    private TextView updatTittle, updatMessage;
    private SoftUpdateView softUpdateProcessBar;
    private SoftVo versionCheckVo;
    /**
     * Lets confirm start only one download per check; checkSoftUpdate sets it back to true.
     */
    boolean isFirst = true;
    private ProgressDialog checkUpdateDialog;
    private int width;
    /**
     * count is the summed progress, and count1..count3 hold the latest value reported by download
     * parts 0, 1 and 2.
     */
    int count = 0;
    int count2 = 0;
    int count3 = 0;
    int count1 = 0;

    private boolean isShowToast;
    /**
     * Volatile because the download thread writes these and the cancel click handler reads or sets
     * them.
     */
    private volatile MtDownloader loader;
    private volatile boolean cancelled;

    public static SoftCheckUpdateUtil getInstance() {
        if (instance == null) {
            instance = new SoftCheckUpdateUtil();
        }
        return instance;
    }

    public void checkSoftUpdate(Context ctx, boolean isShowToast, int width) {
        this.width = width;
        this.ctx = ctx;
        this.isShowToast = isShowToast;
        isFirst = true;
        if (isShowToast) {
            showCheckUpdateDialog(ctx);
        }
        // The dialog must exist before the request, because the response callbacks fill and show
        // its views.
        initDialog();
        requestSoftCheckUpdate();
    }

    public void showCheckUpdateDialog(Context ctx) {
        checkUpdateDialog = RequestProgressDialogWrap.createProgressDialog(ctx, R.string.soft_check_update_util_checking_tip,
                false);

        checkUpdateDialog.setCancelable(true);
        checkUpdateDialog.setCanceledOnTouchOutside(false);

        RequestProgressDialogWrap.showProgressDialog(checkUpdateDialog);
    }

    private void initDialog() {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_download, null);
        alertAppUpdateDialog = new Dialog(ctx, R.style.Theme_update_Dialog);
        alertAppUpdateDialog.getWindow().setGravity(Gravity.CENTER);
        alertAppUpdateDialog.getWindow().setContentView(view);
        // A width of 0 falls back to 450, which gives a dialog 360 px wide (450 * 0.8).
        if (width == 0) {
            width = 450;
        }
        alertAppUpdateDialog.getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = alertAppUpdateDialog.getWindow().getAttributes();
        // This assignment replaces every window flag, leaving only dim-behind.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        alertAppUpdateDialog.getWindow().setAttributes(lp);

        cancelBtn = (ImageView) view.findViewById(R.id.app_update_cancel);
        confirmBtn = (Button) view.findViewById(R.id.app_update_confirm);
        confirmBtn.setText("升级");
        updatTittle = (TextView) view.findViewById(R.id.app_update_dialog_tittle);
        updatMessage = (TextView) view.findViewById(R.id.app_update_dialog_message);
        softUpdateProcessBar = (SoftUpdateView) view.findViewById(R.id.progressBarUpdate);
        softUpdateProcessBar.setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                updateConfigBtn();
            }
        });
        cancelBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                alertAppUpdateDialog.cancel();
                // If the download thread has not yet published loader, it sees cancelled right
                // after assigning it and stops there instead.
                cancelled = true;
                if (loader != null) {
                    loader.stopping = true;
                }
            }
        });
    }

    private void requestSoftCheckUpdate() {
        // The body is null; the outcome arrives in SoftUpdateRequestWrapDelegateImpl.
        RequestWrap commonRequestWrap = new RequestWrap(ctx, "F00.31", null, new SoftUpdateRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
    }

    private class SoftUpdateRequestWrapDelegateImpl extends RequestAbstraceCallBack {

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            // The cast assumes that the response for "F00.31" is always parsed as a SoftVoBody.
            SoftVoBody softVoBody = (SoftVoBody) resultBody;

            versionCheckVo = softVoBody.getBody();

            if (versionCheckVo != null) {
                String localVsionCode = StringUtil.getVersionName(ctx);
                String versionCode = versionCheckVo.versionCode;

                if (!StringUtil.isEmpty(versionCode)) {
                    // A positive result means the server version is newer; for example "1.2.10"
                    // against "1.2.9" compares 10 with 9 and returns 1.
                    int isUpdateVersion = compareVersion(versionCode, localVsionCode);

                    if (isUpdateVersion > 0) {
                        // true means no downloaded APK of this exact version is present, so a
                        // download is offered; false means an install can start straight away.
                        boolean islocalApp = checkLocalFil(ctx,versionCode);
                        if(islocalApp){
                            showUpdateDialog(ctx, versionCheckVo);
                        }else{
                            showInstallDialog(ctx);
                        }

                        return;
                    }
                }
            }

            // Reached when the body is null, versionCode is empty, or the server version is not
            // newer.
            if (isShowToast) {
                ToastTools.showToast(ctx, "已是最新版本");
            }
        }

        @Override
        public void requestServerResponseFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
            if (isShowToast) {
                ToastTools.showToast(ctx, resultvo.getResult());
            }
        }

        @Override
        public void requestServerFailure(Context cxt) {
            if (isShowToast) {
                // Default failure handling runs only for checks where the user asked for feedback.
                super.requestServerFailure(cxt);
            }
        }

        @Override
        public void requestFinish() {
            // The spinner is created only when isShowToast was set, so this may be null.
            if (checkUpdateDialog != null) {
                RequestProgressDialogWrap.dismissProgressDialog(checkUpdateDialog);
            }
        }

    }

    private void showUpdateDialog(Context ctx, final SoftVo requestCheckSoftUpdate) {
        // Posted so that the views are touched on the looper thread updateHandler was created on.
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                updatTittle.setText(R.string.update_tittle_warning);
                updatMessage.setText(requestCheckSoftUpdate.content);
                softUpdateProcessBar.setVisibility(View.GONE);
                confirmBtn.setText(R.string.update_dialog_confirm_tip);
                // A forced upgrade ("1") hides the close button and blocks both back-key and
                // outside-touch dismissal.
                if ("1".equals(requestCheckSoftUpdate.getForcedupgrade())) {
                    cancelBtn.setVisibility(View.GONE);
                    alertAppUpdateDialog.setCancelable(false);
                    alertAppUpdateDialog.setCanceledOnTouchOutside(false);
                }
                alertAppUpdateDialog.show();
            }
        });
    }

    private void updateConfigBtn() {
        if (versionCheckVo != null) {
            softUpdateProcessBar.setVisibility(View.VISIBLE);
        }
        updatMessage.setText("提示： 升级过程中请勿关闭应用！");
        // After the first tap, further taps only refresh the message and do not start a second
        // download.
        if (isFirst) {
            isFirst = false;
            cancelled = false;
            count = count1 = count2 = count3 = 0;
            FileUtil.setMkdir(ctx);
            // "mounted" is the value of Environment.MEDIA_MOUNTED.
            if (Environment.getExternalStorageState().equals("mounted")) {
                new Thread() {
                    @Override
                    public void run() {
                        // Three parts match the three counters in updateHandler, which reads
                        // indexes 0 to 2.
                        MtDownloader l = new MtDownloader(versionCheckVo.downurl, 3, FileUtil.setMkdir(ctx), updateHandler, ctx, alertAppUpdateDialog);
                        l.stopping = false;
                        loader = l;
                        // Covers a cancel that came before loader was assigned, when the click
                        // handler could not reach the loader.
                        if (cancelled) {
                            l.stopping = true;
                        }
                        l.doDownload();
                    }
                }.start();
            }
            else {
                ToastTools.showToast(ctx, "sd卡不存在！");
            }
        }
    }

    /**
     * Messages with what == 1 carry index, step and fileLength in their data bundle.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = msg.getData().getInt("index");
                int len = msg.getData().getInt("step");
                final int fileLength = msg.getData().getInt("fileLength");
                if (softUpdateProcessBar != null) {
                    softUpdateProcessBar.setVisibility(View.VISIBLE);
                    softUpdateProcessBar.setMax(fileLength);
                    if (index == 0) {
                        // Each report replaces that part's value instead of adding to it, so step
                        // is taken as the part's running total. Example: parts report 400, 300 and
                        // 250, count becomes 950, and with fileLength 950 the install starts.
                        count1 = len;
                    }
                    if (index == 1) {
                        count2 = len;
                    }
                    if (index == 2) {
                        count3 = len;
                    }
                    count = count1 + count2 + count3;
                    softUpdateProcessBar.setProgress(count);
                }
                // A fileLength of 0 meets this condition at once.
                if (count >= fileLength) {
                    FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn);
                }
            }
        }
    };

    private void showInstallDialog(final Context ctx) {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                alertAppUpdateDialog.show();
                confirmBtn.setText("安装");
                // The install helper is given the confirm button along with the application
                // context.
                FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn);
            }
        });

    }

    /**
     * Splits both strings on dots and pads the shorter one with "0". Each part is compared as a
     * number, or as a string when either part fails to parse. A null b counts as all zeros.
     * Example: "2.0" against "2" gives 0, and "1.10" against "1.9" gives 1. After a string
     * fallback the result can be any magnitude, so callers use only its sign or zero. a must not
     * be null.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                long la = Long.parseLong(sa);
                long lb = Long.parseLong(sb);
                c = la < lb ? -1 : (la == lb ? 0 : 1);
            } catch (NumberFormatException e) {
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns false only when the path from FileUtil.setMkdir ends in ".apk", the archive parses,
     * and its versionName equals the server version. It returns true otherwise, even when the
     * local APK is newer.
     */
    public boolean checkLocalFil(Context ctx,String serverVsionCode){
        boolean isupdate = true;
        String Mkdir = FileUtil.setMkdir(ctx);
        if (Mkdir.toLowerCase().endsWith(".apk")) {
            PackageManager pm = ctx.getPackageManager();
            // Returns null when the file is missing or cannot be read as a package, and then the
            // default true is kept.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(Mkdir, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String localVsionCode = packageInfo.versionName;

                    int isUpdateVersion = compareVersion(serverVsionCode, localVsionCode);
                    if (isUpdateVersion > 0) {
                        isupdate =true;
                    }
                else {
                    if (isUpdateVersion == 0) {
                        isupdate =false;
                    }
                }
            }
        }
        return isupdate;
    }


}
