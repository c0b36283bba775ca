/*
 * Receives the upload start, progress, success, failure and finish events that UploadImageBaseUtil
 * relays.
 */
package com.obnovan.base.widgets.uploadImage;

public interface UploadImageCallBack {

    void uploadPhotoSuccess(UploadImageResultVo vo);

    void uploadPhotoFinish();

    void uploadPhotoProgress(int progress, int total);

    void uploadPhotoStart();

    void uploadFailed();
}
