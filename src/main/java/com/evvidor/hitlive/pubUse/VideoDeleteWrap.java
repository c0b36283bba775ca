/*
 * Deletes a video on the server by its id and tells the VideoDeleteInterface listener when the
 * request succeeds.
 */
package com.evvidor.hitlive.pubUse;

import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.vo.base.CommonResultBody;

import java.util.HashMap;

public class VideoDeleteWrap {
    private Context context;
    private VideoDeleteInterface deleteInterface;

    public VideoDeleteWrap(Context context, VideoDeleteInterface deletewarp) {
        this.context = context;
        this.deleteInterface = deletewarp;
    }

    /**
     * Posts the id under request code "F00.51" with a progress dialog. Only success reaches the
     * listener, so a failed delete calls nothing here.
     */
    public void operaterAction(Context context, String videoid) {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("id", videoid);
        RequestWrap commonRequestWrap = new RequestWrap(context, "F00.51", bodyMap, R.string.progress_dialog_tip_type1, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                if (deleteInterface != null)
                    deleteInterface.DeleteSucesed();
            }
        });
        commonRequestWrap.postCommonRequest();
    }


    public interface VideoDeleteInterface {
        public void DeleteSucesed();
    }

}
