/*
 * Callbacks through which UploadQiniuUtil reports upload progress, success with Qiniu's response,
 * or failure.
 */
package com.obnovan.base.utils.uploadQiniu;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UploadUtilQiniuDelegate {

    void uploadPhotoSuccess(ResponseInfo responseInfo, JSONObject jsonObject);

    void uploadPhotoProgress(double v);

    void uploadFailed();

}
