package com.dortarix.vinnylive;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Publish settings for NativeLive.SetParam, matching what CameraView and AudioRecordThread push:
 * 640x480 NV21 frames and 16 kHz mono 16-bit PCM.
 */
public class LiveParam {

    public static String getPublishLiveParam(Activity activity) {
        JSONObject param = new JSONObject();
        try {
            param.put("width", 640);
            param.put("height", 480);
            param.put("format", "nv21");
            param.put("fps", 15);
            param.put("videoBitrate", 600 * 1000);
            param.put("sampleRate", 16000);
            param.put("channels", 1);
            param.put("bitsPerSample", 16);
            param.put("audioBitrate", 32 * 1000);
        } catch (JSONException e) {
            return "";
        }
        return param.toString();
    }
}
