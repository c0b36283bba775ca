/*
 * Reports a video's push state to the server: CommitState packs the show id, push type, time and
 * user id into a body map and posts it as request "F00.81" through RequestWrap. The result is
 * ignored; only server response failures reach the callback's base handling.
 */
package com.evvidor.hitlive.ui.live.wrap;

import android.app.ProgressDialog;
import android.content.Context;

import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.obnovan.base.paging.vo.ResultHeaderVo;

import java.util.HashMap;

public class CommintVideoState {
    private static CommintVideoState instance;

    static Context mContext;

    /**
     * Lazily creates one shared instance; every call replaces the static context, so CommitState
     * uses the context passed most recently.
     */
    public static CommintVideoState getInstance(Context mcContext) {
        if (instance == null) {
            instance = new CommintVideoState();

        }
        mContext = mcContext;
        return instance;
    }

    public void CommitState(String showid, String userid, String type, String time) {

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", showid);
        bodyMap.put("push", type);
        bodyMap.put("time", time);
        bodyMap.put("fuid", userid);
        // The start, finish, success and server-failure callbacks are empty, so the caller gets no
        // feedback.
        RequestWrap commonRequestWrap = new RequestWrap(
                mContext, "F00.81", bodyMap,
                new RequestAbstraceCallBack() {

                    @Override
                    public void requestStart(ProgressDialog progressDialog) {
                    }

                    @Override
                    public void requestFinish() {

                    }

                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {

                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                    }

                    @Override
                    public void requestServerResponseFailure(Context cxt,
                                                             ResultHeaderVo resultvo,
                                                             CommonResultBody resultBody) {
                        super.requestServerResponseFailure(cxt, resultvo,
                                resultBody);
                    }
                });

        commonRequestWrap.postCommonRequest();

    }
}
