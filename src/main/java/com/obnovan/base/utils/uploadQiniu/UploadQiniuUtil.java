/*
 * Uploads local files to Qiniu cloud storage and reports the outcome to an
 * UploadUtilQiniuDelegate. init builds the Configuration and UploadManager with a file-based
 * recorder so chunked uploads can be resumed. upLoadSingleFileRequest first asks the app server
 * for an upload key and token, then calls UploadImage with them; UploadImage can also be called
 * directly when both are known. The handler fields route progress, cancellation and completion
 * back to the delegate. The cancel flag is shared state: Canale sets it, each UploadImage clears
 * it, and the cancellation signal reports it to the SDK.
 */
package com.obnovan.base.utils.uploadQiniu;

import android.content.Context;

import com.evvidor.hitlive.R;
import com.evvidor.hitlive.ThisApplication;
import com.evvidor.hitlive.base.loopj.RequestAbstraceCallBack;
import com.evvidor.hitlive.base.loopj.RequestWrap;
import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.vo.base.CommonResultBody;
import com.evvidor.hitlive.vo.uploadpic_vo.UpLoadPicBody;
import com.evvidor.hitlive.vo.uploadpic_vo.UpLoadPicListVo;
import com.evvidor.hitlive.vo.uploadpic_vo.UpLoadPicVo;
import com.obnovan.base.buildconfig.LogApp;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class UploadQiniuUtil {

    public String TAG = UploadQiniuUtil.class.getSimpleName();

    Configuration mConfiguration;
    UploadManager mUploadManager;
    UploadOptions mUploadOptions;
    /**
     * Canale() sets this, and each new upload from this instance clears it again.
     */
    boolean cancel = false;
    /**
     * Only the two-argument constructor sets this; upLoadSingleFileRequest passes it to
     * UserInfoPreUtil and RequestWrap, so that constructor is needed for that path.
     */
    private Context context;


    /**
     * Field initializers such as keyGen and the handlers run before this body, so init can already
     * hand them to the configuration and options.
     */
    public UploadQiniuUtil(Context context,UploadUtilQiniuDelegate delegate) {
        mUploadUtilQiniuDelegate=delegate;
        this.context=context;
        init();
    }

    UploadUtilQiniuDelegate mUploadUtilQiniuDelegate;
    UpProgressHandler mUpProgressHandler = new UpProgressHandler() {
        @Override
        public void progress(String s, double v) {
            // With no delegate, progress updates are dropped silently.
            if (mUploadUtilQiniuDelegate != null) {
                mUploadUtilQiniuDelegate.uploadPhotoProgress(v);
            }
        }
    };
    UpCancellationSignal mUpCancellationSignal = new UpCancellationSignal() {
        @Override
        public boolean isCancelled() {
            return cancel;
        }
    };
    UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {

            // Unlike progress, this calls the delegate without a null check, so a delegate must be
            // supplied. Failed responses are logged before uploadFailed is called.
            if (responseInfo.isOK()) {
                mUploadUtilQiniuDelegate.uploadPhotoSuccess(responseInfo, jsonObject);
            } else {
                LogApp.i(TAG, responseInfo.toString());
                mUploadUtilQiniuDelegate.uploadFailed();
            }


        }

    };
    // Record key for resumable uploads: the upload key joined with the reversed file path
    KeyGenerator keyGen = new KeyGenerator() {
        @Override
        public String gen(String key, File f) {
            // For key "a" and file "/sd/x.jpg" this yields "a_._gpj.x/ds/", so resume records
            // differ by both key and file path.
            String path = key + "_._" + new StringBuffer(f.getAbsolutePath()).reverse();
            return path;
        }

    };


    public UploadQiniuUtil(UploadUtilQiniuDelegate delegate) {
        mUploadUtilQiniuDelegate = delegate;
        init();
    }

    /**
     * Asks the server for one upload slot ("nums" is 1) of the given type for aid. On success the
     * first detail entry's key and token are used with the user id from preferences. If detail is
     * null, nothing is uploaded and the delegate hears nothing.
     */
    public void upLoadSingleFileRequest(final String file, String aid, String type) {
        final UserInfoPreUtil infoUtil = UserInfoPreUtil.getInstance(context);
        final String userid = infoUtil.getSpUserId();


        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("type", type);
        bodyMap.put("aid", aid);
        bodyMap.put("nums", "1");
        RequestWrap commonRequestWrap = new RequestWrap(context, "F00.52", bodyMap, R.string.progress_dialog_tip_type2, new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {


                // The cast relies on this request returning an UpLoadPicBody.
                UpLoadPicBody upLoadPicBody = (UpLoadPicBody) resultBody;
                UpLoadPicListVo upLoadPicListVo = upLoadPicBody.getBody();
                String key, token, url = null;
                if (upLoadPicListVo.getDetail() != null) {
                    key = upLoadPicListVo.getDetail().get(0).getKey();
                    token = upLoadPicListVo.getDetail().get(0).getToken();
                    url = upLoadPicListVo.getDetail().get(0).getUrl();


                    UploadImage(userid, file, key, token);

                }


            }
        });
        commonRequestWrap.postCommonRequest();
    }

    public void init() {
        Recorder recorder = null;
        try {
            // An IOException leaves recorder null, and that null is what the configuration
            // receives.
            recorder = new FileRecorder(ThisApplication.getInstance().getLocalStorageUtil().getUploadPointAbsoluteDir());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With these settings a 1 MB file exceeds the 512 KB threshold and goes up as four 256 KB
        // chunks.
        mConfiguration = new Configuration.Builder()
                .chunkSize(256 * 1024)  //分块上传时，每块的大小。默认256K
                .putThreshhold(512 * 1024)  // 启用分块上传阀值。默认512K
                .connectTimeout(10) // 链接超时。默认10秒
                .responseTimeout(60) // 服务器响应超时。默认60秒
                .recorder(recorder, keyGen)  // recorder分块上传时，已上传的进度记录, keyGen 默认为每个文件的key
                .zone(Zone.zone0) // 设置区域，某些情况下要减少上传时间为服务器最近的区域
                .build();
        mUploadManager = new UploadManager(mConfiguration);
        // These default options carry no custom parameters; the four-argument UploadImage replaces
        // them.
        mUploadOptions = new UploadOptions(null, null, false,
                mUpProgressHandler, mUpCancellationSignal);

    }

    public void UploadImage(String filepath, String key, String token) {
        // Clearing the flag first stops an earlier Canale from cancelling this new upload.
        cancel = false;
        // Both constructors already call init, so this only rebuilds if the manager or
        // configuration was cleared.
        if (mUploadManager == null || mConfiguration == null) {
            init();
        }

        mUploadManager.put(new File(filepath), key, token,
                mUpCompletionHandler, mUploadOptions);
    }

    public void UploadImage(String userid, String filepath, String key, String token) {
        cancel = false;
        if (mUploadManager == null || mConfiguration == null) {
            init();
        }
        HashMap<String, String> bodymap = new HashMap<>();
        // Qiniu passes parameters whose names start with "x:" through as custom variables. Because
        // mUploadOptions is overwritten here, a later three-argument UploadImage on this instance
        // also sends this x:uid.
        bodymap.put("x:uid", userid);
        mUploadOptions = new UploadOptions(bodymap, null, false,
                mUpProgressHandler, mUpCancellationSignal);
        mUploadManager.put(new File(filepath), key, token,
                mUpCompletionHandler, mUploadOptions);
    }

    /**
     * The SDK reads the flag through mUpCancellationSignal, so the running upload stops when it
     * next checks rather than at once.
     */
    public void Canale() {
        cancel = true;
    }

}
