/*
 * Supplies the report type for each call and the video id as the report id, and leaves sending the
 * request to the base class.
 */
package com.evvidor.hitlive.pubUse.ReportUser;

import android.app.Activity;

public class ReportUserWrap  extends ReportUserInfoWrapBase{
    private String reportUserType;
    private Activity activity;
    String VideoID;
    public final static String  TYPE_BANNED = "0";
    public final static String  TYPE_REPORT = "1";
    public ReportUserWrap(Activity cxt, String userId, String videoid,ReportCallbackInterface reportInterface) {
        super(cxt,userId,reportInterface);
        this.activity = cxt;
        VideoID = videoid;
    }

    public String getReportType() {
        return reportUserType;
    }

    private void setReportType(String reportUserType) {
        this.reportUserType = reportUserType;
    }

    @Override
    public String getReportId() {
        return  VideoID;
    }

    // "0"代表禁言，"1"代表举报，"-1"不处理
    public void reportAction(String flag) {
        // The flag is stored before reportUserInfo runs because the base class reads it through
        // getReportType. A null flag passes this check, and the base class then leaves the type
        // key out of the body.
        if(!"-1".equals(flag)){
            setReportType(flag);
            reportUserInfo();
        }
    }
}
