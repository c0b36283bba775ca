/*
 * Turns raw JSON replies from the server into typed response objects, choosing the target class by
 * the interface id passed as url, and converts a few value objects to and from JSON. The two
 * id-dispatching methods follow one path: an empty body returns null, a switch picks a Gson
 * TypeToken, Gson parses, a failure is reported through TestinAgent and logged, and a parsed
 * header goes through the inherited processResult, which may fill in the info text and show a
 * login dialog. An id that no case lists produces null even for valid JSON. The remaining helpers
 * wrap single Gson calls and return null or an empty string instead of throwing.
 */
package com.evvidor.hitlive.base.jsonparser;

import android.content.Context;

import com.evvidor.hitlive.global.InterfaceUrlDefine;
import com.evvidor.hitlive.vo.InsigniaLeveVo.RankVipListBody;
import com.evvidor.hitlive.vo.active_vo.ActiveBody;
import com.evvidor.hitlive.vo.active_vo.ActivePreViewListBody;
import com.evvidor.hitlive.vo.app_start_pic.AppStartPicBody;
import com.evvidor.hitlive.vo.banner.BannerListBody;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.best_cdn.CdnListBody;
import com.evvidor.hitlive.vo.deposit.DepositBody;
import com.evvidor.hitlive.vo.focus.FocusActionBody;
import com.evvidor.hitlive.vo.gift_vo.GiftListBody;
import com.evvidor.hitlive.vo.imToken_vo.ImTokenBody;
import com.evvidor.hitlive.vo.indetication_vo.IndeticationBody;
import com.evvidor.hitlive.vo.lbs_vo.UploadLBSBody;
import com.evvidor.hitlive.vo.mine_qudian.MineQudianBody;
import com.evvidor.hitlive.vo.msg_vo.MsgListBody;
import com.evvidor.hitlive.vo.msg_vo.MsgNotificationSetBody;
import com.evvidor.hitlive.vo.msg_vo.MsgVo;
import com.evvidor.hitlive.vo.pay_vo.PayBody;
import com.evvidor.hitlive.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.evvidor.hitlive.vo.register_vo.RegistResultBody;
import com.evvidor.hitlive.vo.service.ServiceListBody;
import com.evvidor.hitlive.vo.soft_vo.SoftVoBody;
import com.evvidor.hitlive.vo.update_psw_vo.UpdatePasswordBody;
import com.evvidor.hitlive.vo.uploadpic_vo.UpLoadPicBody;
import com.evvidor.hitlive.vo.user_vo.UserBody;
import com.evvidor.hitlive.vo.user_vo.UserListBody;
import com.evvidor.hitlive.vo.user_vo.UserVo;
import com.evvidor.hitlive.vo.video.hearBeat_vo.HeartBeatBody;
import com.evvidor.hitlive.vo.video.quit_vo.QuitLiveBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoBody;
import com.evvidor.hitlive.vo.video.videoList_vo.VideoListBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnovan.base.buildconfig.LogApp;
import com.obnovan.base.paging.vo.ResponseBodyBase;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.widgets.uploadImage.UploadImageResultVo;
import com.testin.agent.TestinAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Every method here is static and the class declares no fields, so the only shared state it
 * touches is the dialog tracking inherited from InterfaceResultParserBase through processResult.
 */
public class InterfaceResultParser extends InterfaceResultParserBase implements InterfaceUrlDefine {

    // 根据接口id获取体
    public static ResponseBodyBase getResponseBodyFromJson(Context context, String url, String json) {
        // An empty json returns null before url is looked at; with non-empty json, url must not be
        // null, because a switch on a null String throws NullPointerException and nothing here
        // catches it.
        if (!StringUtil.isEmpty(json)) {

            Gson gson = new Gson();
            // Stays null for any id the switch does not list, and then the method skips parsing
            // and returns null.
            Type responseBody = null;
            // The id tables of the two dispatchers differ: F00.14 is listed only in
            // getResultBodyFromJson, so passing it here gives null, while F00.18 and F00.19 map to
            // MsgListBody in both. F00.101 and the F00.20 group all parse into UserListBody.
            switch (url) {
                case "F00.101":
                    responseBody = new TypeToken<UserListBody>() {}.getType();
                    break;
                case "F00.107":
                    responseBody = new TypeToken<BannerListBody>() {}.getType();
                    break;
                case "F00.12":
                case "F00.21":
                case "F00.48":
                case "F00.82":
                case "F00.97":
                    responseBody = new TypeToken<VideoListBody>() {}.getType();
                    break;
                case "F00.18":
                case "F00.19":
                    responseBody = new TypeToken<MsgListBody>() {}.getType();
                    break;
                case "F00.20":
                case "F00.25":
                case "F00.26":
                case "F00.44":
                case "F00.45":
                case "F00.95":
                    responseBody = new TypeToken<UserListBody>() {}.getType();
                    break;
                case "F00.34":
                    responseBody = new TypeToken<ActivePreViewListBody>() {}.getType();
                    break;
                case "F00.89":
                    responseBody = new TypeToken<DepositBody>() {}.getType();
                    break;
                case "F00.69":
                    responseBody = new TypeToken<RankVipListBody>() {}.getType();
                    break;
                case "F00.91":
                    responseBody = new TypeToken<MineQudianBody>() {}.getType();
                    break;
                case "F00.36":
                case "F00.39":
                case "F00.43":
                    responseBody = new TypeToken<ServiceListBody>() {}.getType();
                    break;

                default:
                    break;
            }

            if (responseBody != null) {
                ResponseBodyBase mbody = null;

                try {
                    // The result is assigned to ResponseBodyBase, so the chosen type has to be one
                    // for this to succeed; any exception thrown inside this try, including a
                    // failed cast, is caught below and leaves mbody null.
                    mbody = gson.fromJson(json, responseBody);
                } catch (Exception e1) {

                    try {
                        // Reporting sits in its own try, so a failure inside it, such as a null
                        // context making getApplicationContext throw, cannot escape; the raw json
                        // is passed as the report text.
                        TestinAgent.uploadException(context.getApplicationContext(), json,
                                new Throwable("exception_gson.fromjson:"));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    // Logged whatever the report's outcome; the method then ends by returning
                    // null, because mbody is still null.
                    LogApp.e("error", "解析异常:" + url + "_" + json);
                }


                // Gson gives null when json is the literal null, so this check covers that case as
                // well as a failed parse. The header is replaced by what processResult returns,
                // which is the same object with its info filled in when it was empty; a result of
                // -18 or -199 also triggers the login dialog on context.
                if (mbody != null) {
                    mbody.setHeader(processResult(context, mbody.getHeader(), url, json));
                    return mbody;
                }
            }
        }

        return null;
    }

    // des : get CommonResultBody
    public static CommonResultBody getResultBodyFromJson(Context context, String url, String json) {

        // Same steps as getResponseBodyFromJson, with the result typed as CommonResultBody; empty
        // json returns null, and with non-empty json url must be non-null for the switch.
        if (!StringUtil.isEmpty(json)) {

            Gson gson = new Gson();
            Type responseBody = null;
            // F00.12 and F00.21 map to VideoListBody in both dispatchers, but F00.48, F00.82 and
            // F00.97 are listed only in getResponseBodyFromJson, so they give null here. Ids in
            // the CommonResultBody group parse only into that class itself.
            switch (url) {
                case "F00.04":
                case "F00.06":
                case "F00.09":
                case "F00.11":
                case "F00.37":
                case "F00.40":
                case "F00.41":
                {
                    responseBody = new TypeToken<UserBody>() {}.getType();
                }
                break;
                case "F00.18":
                case "F00.19":
                {
                    responseBody = new TypeToken<MsgListBody>() {}.getType();
                }
                break;
                case "F00.14":
                case "F00.42":
                {
                    responseBody = new TypeToken<VideoBody>() {}.getType();
                }
                break;
                case "F00.12":
                case "F00.21":
                {
                    responseBody = new TypeToken<VideoListBody>() {}.getType();
                }
                break;
                case "F00.93":
                {
                    responseBody = new TypeToken<CdnListBody>() {}.getType();
                }
                break;
                case "F00.103":
                case "F00.03":
                case "F00.07":
                case "F00.10":
                case "F00.23":
                case "F00.32":
                case "F00.33":
                case "F00.38":
                case "F00.46":
                case "F00.50":
                case "F00.51":
                case "F00.53":
                case "F00.54":
                case "F00.71":
                case "F00.81":
                case "F00.94":
                {
                    responseBody = new TypeToken<CommonResultBody>() {}.getType();
                }
                break;
                case "F00.24":
                {
                    responseBody = new TypeToken<MsgNotificationSetBody>() {}.getType();
                }
                break;
                case "F00.108":
                {
                    responseBody = new TypeToken<AppStartPicBody>() {}.getType();
                }
                break;
                case "F00.31":
                {
                    responseBody = new TypeToken<SoftVoBody>() {}.getType();
                }
                break;
                case "F00.107":
                {
                    responseBody = new TypeToken<BannerListBody>() {}.getType();
                }
                break;
                case "F00.02":
                {
                    responseBody = new TypeToken<UploadLBSBody>() {}.getType();
                }
                break;
                case "F00.05":
                {
                    responseBody = new TypeToken<ImTokenBody>() {}.getType();
                }
                break;
                case "F00.08":
                {
                    responseBody = new TypeToken<RegistResultBody>() {}.getType();
                }
                break;
                case "F00.35":
                {
                    responseBody = new TypeToken<GiftListBody>() {}.getType();
                }
                break;
                case "F00.49":{
                    responseBody = new TypeToken<ActiveBody>() {}.getType();
                }
                break;
                case "F00.69":{
                    responseBody = new TypeToken<RankVipListBody>() {}.getType();
                }
                break;
                case "F00.22":{
                    responseBody = new TypeToken<UpdatePasswordBody>() {}.getType();
                }
                break;
                case "F00.91":
                {
                    responseBody = new TypeToken<MineQudianBody>() {}.getType();
                }
                break;
                case "F00.55":{
                    responseBody = new TypeToken<IndeticationBody>() {}.getType();
                }
                break;
                case "F00.52":
                {
                    responseBody = new TypeToken<UpLoadPicBody>() {}.getType();
                }
                break;
                case "F00.13":
                {
                    responseBody = new TypeToken<FocusActionBody>() {}.getType();
                }
                break;
                case "F00.75":
                case "F00.77":
                case "F00.78":
                {
                    responseBody = new TypeToken<PayBody>() {}.getType();
                }
                break;
                case "F00.15":
                {
                    responseBody = new TypeToken<PraiseShareCommentBody>() {}.getType();
                }
                break;
                case "F00.16":
                {
                    responseBody = new TypeToken<QuitLiveBody>() {}.getType();
                }
                break;
                case "F00.47":
                case "F00.59":{
                    responseBody = new TypeToken<UserListBody>() {}.getType();
                }
                break;
                case "F00.17":{
                    responseBody = new TypeToken<HeartBeatBody>() {}.getType();
                }
                break;
                default:
                    break;
            }

            if (responseBody != null) {
                CommonResultBody mbody = null;

                try {
                    // Assigned to CommonResultBody, so each type chosen above must be one for this
                    // to succeed; any exception here leaves mbody null and leads to the report and
                    // log below.
                    mbody = gson.fromJson(json, responseBody);
                } catch (Exception e1) {
                    try {
                        TestinAgent.uploadException(context.getApplicationContext(), json,
                                new Throwable("exception_gson.fromjson:"));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    LogApp.e("error", "解析异常:" + url + "_" + json);
                }


                if (mbody != null) {
                    // As in the other dispatcher, a -18 or -199 result may show the login dialog
                    // before the body reaches the caller.
                    mbody.setHeader(processResult(context, mbody.getHeader(), url, json));
                    return mbody;
                }
            }
        }

        return null;
    }

    /**
     * Builds a request-body map with only the non-empty nickname and sex of mRegistVo; if both are
     * empty the map is empty. mRegistVo must not be null, since its getters are called without a
     * check.
     */
    public static HashMap<String, String> getCompleteUserInfoBodyMap(UserVo mRegistVo) {
        HashMap<String, String> mBodyMap = new HashMap<String, String>();
        if (!StringUtil.isEmpty(mRegistVo.getNickname()))
            mBodyMap.put("nickname", mRegistVo.getNickname());
        if (!StringUtil.isEmpty(mRegistVo.getSex()))
            mBodyMap.put("sex", mRegistVo.getSex());
        return mBodyMap;
    }

    public static UserVo getInviteVoFromJson(String json){
        UserVo mInviteVo = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            Type mytype = new TypeToken<UserVo>() {}.getType();
            try {
                // Any parse failure is swallowed without logging, so callers get null both for
                // empty input and for malformed JSON.
                mInviteVo = gson.fromJson(json, mytype);
            } catch (Exception e) {
            }
        }
        return mInviteVo;
    }

    public static String getJsonFromInviteVo(UserVo mInviteVo){
        String ret = null;
        // A null vo returns null, and so does a serialization failure, which is swallowed without
        // a log line.
        if (mInviteVo != null) {
            Gson gson = new Gson();
            Type mytype = new TypeToken<UserVo>() {}.getType();
            try {
                ret = gson.toJson(mInviteVo, mytype);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public static MsgVo getMsgVoFromJson(String json){
        MsgVo mMsgVo = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            Type mytype = new TypeToken<MsgVo>() {}.getType();
            try {
                mMsgVo = gson.fromJson(json, mytype);
            } catch (Exception e) {
                // Unlike getInviteVoFromJson, a failure here is logged with the exception message;
                // the return is still null.
                LogApp.e("error", "解析异常:" + e.getMessage());
            }
        }
        return mMsgVo;
    }

    public static UserVo getTencentChatFromJson(String json){
        UserVo mChatVo = null;
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            // Parses into UserVo exactly as getInviteVoFromJson does, with the same silent null on
            // failure.
            Type mytype = new TypeToken<UserVo>() {}.getType();
            try {
                mChatVo = gson.fromJson(json, mytype);
            } catch (Exception e) {
            }
        }
        return mChatVo;
    }

    public static String getJsonFromMsgVo(MsgVo mMsgVo){
        String ret = "";
        if (mMsgVo != null) {
            Gson gson = new Gson();
            Type mytype = new TypeToken<MsgVo>() {}.getType();
            // A null mMsgVo returns the empty string, but a non-null one that fails to serialize
            // returns null, because ret is reset here before the attempt; callers must handle both
            // results.
            ret = null;
            try {
                ret = gson.toJson(mMsgVo, mytype);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    // 根据json获取UploadImageResultVo数据
    public static UploadImageResultVo getUploadUserPhotoResultFromJson(String json) {
        // Returns null for empty input or unreadable JSON, and a parse error is logged.
        if (!StringUtil.isEmpty(json)) {
            Gson gson = new Gson();
            // A json that is the literal null also returns null here, with no log line.
            Type mytype = new TypeToken<UploadImageResultVo>() {}.getType();

            try {
                return gson.fromJson(json, mytype);
            } catch (Exception e) {
                LogApp.e("error", "解析异常:" + e.getMessage());
            }
        }

        return null;
    }
}
