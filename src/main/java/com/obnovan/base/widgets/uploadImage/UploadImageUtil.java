/*
 * Binds an activity and callback to the base uploader and adds the standard request parameters
 * before starting an upload. Both overloads set the same keys: token, src, method, version, imei
 * and network. The three string constants are exposed for callers.
 */
package com.obnovan.base.widgets.uploadImage;

import android.app.Activity;

import com.evvidor.hitlive.base.prefUser.UserInfoPreUtil;
import com.evvidor.hitlive.global.ChannelCode;
import com.obnovan.base.utils.DeviceInfoUtil;
import com.obnovan.base.utils.StringUtil;

import java.util.HashMap;

public class UploadImageUtil extends UploadImageBaseUtil {
    
    public static final String IMG_HEAD = "head";
    public static final String IMG_AUTH = "auth";
    public static final String IMG_VIDEO = "video";
    
    public UploadImageUtil(Activity activity, UploadImageCallBack uploadUserPhotoUtilDelegate) {
        this.activity = activity;
        this.uploadUserPhotoUtilDelegate = uploadUserPhotoUtilDelegate;
    }
    
    public void uploadImage(String method,String filepath){
        // The token is read at call time, so each upload uses the currently stored one.
        String token = UserInfoPreUtil.getInstance(activity).getSpUserToken();
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("token", token);
        urlParams.put("src", ChannelCode.getChannelCode(activity));
        urlParams.put("method",method);
        urlParams.put("version", StringUtil.getVersionName(activity));
        urlParams.put("imei", DeviceInfoUtil.getIMEI(activity));
        // Concatenating with an empty string turns the network type into a string value.
        urlParams.put("network", DeviceInfoUtil.getNetType(activity)+"");
        uploadUserPhoto(urlParams,filepath);
    }
    
    /**
     * Writes into the caller's map, so the standard keys overwrite any entries with the same names
     * and the caller sees the added keys.
     */
    public void uploadImage(HashMap<String, String> urlParams,String method,String filepath){
        String token = UserInfoPreUtil.getInstance(activity).getSpUserToken();
        urlParams.put("token", token);
        urlParams.put("src", ChannelCode.getChannelCode(activity));
        urlParams.put("method",method);
        urlParams.put("version", StringUtil.getVersionName(activity));
        urlParams.put("imei", DeviceInfoUtil.getIMEI(activity));
        urlParams.put("network", DeviceInfoUtil.getNetType(activity)+"");
        uploadUserPhoto(urlParams,filepath);
    }

}
