/*
 * Runs a picture upload and relays its events to an UploadImageCallBack. A subclass sets activity
 * and the callback, builds request parameters, and calls uploadUserPhoto. The inner delegate
 * receives each event from UploadPicRequestWrap and forwards it, skipping the forward when no
 * callback is set. A server result other than "1" and a failed server response are also reported
 * through TestinAgent.
 */
package com.obnovan.base.widgets.uploadImage;

import android.app.Activity;
import android.content.Context;

import com.evvidor.hitlive.base.loopj.UploadPicRequestWrap;
import com.testin.agent.TestinAgent;

import java.util.HashMap;

public abstract class UploadImageBaseUtil {

    protected Activity activity;
    /**
     * May be null; every forward checks it first.
     */
    public UploadImageCallBack uploadUserPhotoUtilDelegate;

    protected void uploadUserPhoto(HashMap<String, String> urlParams, final String filepath) {
        // Each call builds its own wrapper and delegate, so concurrent uploads do not share state.
        UploadPicRequestWrap uploadPicRequestWrap = new UploadPicRequestWrap(new UploadPicRequestWrapDelegateImpl());
        uploadPicRequestWrap.uploadPicRequest(activity, filepath, urlParams);
    }

    private class UploadPicRequestWrapDelegateImpl implements UploadPicRequestWrap.UploadPicRequestWrapDelegate {
        @Override
        public void uploadStart() {
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadPhotoStart();
            }
        }

        @Override
        public void uploadProgress(int progress, int total) {
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadPhotoProgress(progress, total);
            }
        }

        @Override
        public void uploadSuccess(UploadImageResultVo vo,String filePath) {
            // Only "1" counts as success, yet uploadPhotoSuccess is still called with the result
            // object, so the callback has to check it.
            if(!"1".equals(vo.getResult())){//上传图片结果错误
                try {
                    // Wrapped so that a reporting error cannot stop the callback below.
                    TestinAgent.uploadException(activity.getApplicationContext(), filePath, new Throwable("uploadSuccess,result failed"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadPhotoSuccess(vo);
            }

        }

        @Override
        public void requestServerFailure(Context context) {
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadFailed();
            }
        }

        @Override
        public void requestServerResponseResultFailure(UploadImageResultVo vo,String filePath) {
            try {
                // Reports the failed response, then signals uploadFailed.
                TestinAgent.uploadException(activity.getApplicationContext(), filePath, new Throwable("uploadimagefailed"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadFailed();
            }
        }

        @Override
        public void uploadFinish() {
            if (uploadUserPhotoUtilDelegate != null) {
                uploadUserPhotoUtilDelegate.uploadPhotoFinish();
            }
        }
    }
}
