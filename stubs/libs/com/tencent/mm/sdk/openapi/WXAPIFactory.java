// Stand-in for the old WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory): no WeChat here, so a pay request comes back to <package>.wxapi.WXPayEntryActivity as cancelled (errCode -2).
// TEST ONLY: WXAPIFactory.testPaid may be set to true by tests alone (never by app code); a pay request then comes back paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** TEST ONLY, see the top of this file. */
    public static volatile boolean testPaid = false;

    static final String WX_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context, appId);
    }

    static class Api implements IWXAPI {
        final Context context;
        String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String id) {
            appId = id;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        /** A pay request is answered at once to the app's WXPayEntryActivity. */
        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.putExtra("_wxapi_command_type", pay.getType());
            intent.putExtra("_wxapi_baseresp_errcode", testPaid ? 0 : -2);
            intent.putExtra("_wxapi_baseresp_transaction", pay.transaction);
            intent.putExtra("_wxapi_payresp_prepayid", pay.prepayId);
            intent.putExtra("_wxapi_payresp_extdata", pay.extData);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 5) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
            resp.errStr = resp.errCode == 0 ? null : resp.errCode == -2 ? "user cancel" : "pay failed";
            resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
            resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
            resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
            handler.onResp(resp);
            return true;
        }
    }
}
