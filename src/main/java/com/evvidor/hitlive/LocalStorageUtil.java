/*
 * Builds absolute paths for the image cache, the upload resume records and three photo files. Each
 * getter creates its folder on demand before returning. Photos and upload records go under
 * external app storage when available, else internal storage. The image cache always goes under
 * the cache directory.
 */
package com.evvidor.hitlive;

import android.content.Context;

import java.io.File;

/**
 * 本地存储路径
 */
public class LocalStorageUtil {

    private Context mContext;

    public LocalStorageUtil(Context context) {
        // Holding the application context keeps this long-lived helper from keeping an activity
        // alive.
        mContext = context.getApplicationContext();
    }

    /**
     * Files other apps write to (the camera) go to external storage when it is there.
     */
    private File getBaseDir() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        return dir;
    }

    private String getDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // Creates the folder if it is missing, so callers can write into the returned path at
            // once; the mkdirs result is not checked.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Fresco's main disk cache: cache dir + "image_cache". */
    public String getImageCacheAbsoluteDir() {
        return getDir(mContext.getCacheDir(), "image_cache");
    }

    /** 七牛断点续传记录 */
    public String getUploadPointAbsoluteDir() {
        return getDir(getBaseDir(), "upload_point");
    }

    /** 拍照或选图的原图 */
    public String getUploadUserPhotoTempFilePath() {
        // The three photo getters share one "photo" folder with fixed file names, so each new
        // photo replaces the previous file of that kind.
        return getDir(getBaseDir(), "photo") + File.separator + "user_photo_temp.jpg";
    }

    /** 裁剪后要上传的图 */
    public String getUploadUserPhotoHandledFilePath() {
        return getDir(getBaseDir(), "photo") + File.separator + "user_photo_handled.jpg";
    }

    /** 分享用的小图 */
    public String getUploadUserPhotoSharePath() {
        return getDir(getBaseDir(), "photo") + File.separator + "user_photo_share.jpg";
    }
}
