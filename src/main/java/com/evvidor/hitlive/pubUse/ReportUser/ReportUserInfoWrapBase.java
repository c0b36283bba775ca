/*
 * Builds and posts a report or ban request about one user, then tells a callback when the server
 * replies with success. Subclasses choose the type and the id through the two abstract getters.
 * reportUserInfo reads both getters when it builds the request body, and it reads the type again
 * when the reply arrives.
 */
package com.evvidor.hitlive.pubUse.ReportUser;

import android.app.Activity;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.utils.StringUtil;

import java.util.HashMap;

public abstract class ReportUserInfoWrapBase {
    private Activity cxt;
    private String userId;
    private ReportCallbackInterface reportUserPicturInterface;

    public abstract String getReportType();// 根据不同的举报来设定不同的type，1代表举报，0表示禁言

    public abstract String getReportId();

    public ReportUserInfoWrapBase(Activity cxt, String userId, ReportCallbackInterface reportUserPicturInterface) {
        this.cxt = cxt;
        this.userId = userId;
        this.reportUserPicturInterface = reportUserPicturInterface;
    }

    protected Activity getContext() {
        return cxt;
    }

    /**
     * Both fuid and showid carry the same userId. The type and id keys are added only when their
     * getters return a non-empty string, so a null or empty value drops the key instead of sending
     * it blank.
     */
    protected void reportUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<>();
        bodyMap.put("fuid", userId);
        bodyMap.put("showid", userId);

        if (!StringUtil.isEmpty(getReportType())) {
            bodyMap.put("type", getReportType());
        }

        if (!StringUtil.isEmpty(getReportId())) {
            bodyMap.put("id", getReportId());
        }

        RequestWrap commonRequestWrap = new RequestWrap(cxt, "F00.32", bodyMap, R.string.progress_dialog_tip_type2,
                new RequestAbstraceCallBack() {

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        // The type passed to the callback is read again here, at reply time,
                        // rather than captured when the body was built.
                        reportUserPicturInterface.reportCallback(getReportType());// 举报成功
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    public interface ReportCallbackInterface {
        void reportCallback(String reportUserType);
    }

}
