package com.evvidor.hitlive;

import android.app.Activity;
import android.app.Application;

import com.evvidor.hitlive.global.ChannelCode;
import com.evvidor.hitlive.rongClouds.IMHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.telmeNo.UmPushUtil;
import com.testin.agent.TestinAgent;

import java.util.LinkedList;
import java.util.List;

public class ThisApplication extends Application {

    private static final String TESTIN_APP_KEY = "testin_app_key";

    private static ThisApplication instance;

    /** 打开过的界面, exit() 时全部关闭; a destroyed one leaves the list */
    private List<Activity> activityList = new LinkedList<Activity>();

    private LocalStorageUtil mLocalStorageUtil;

    public static ThisApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new Foreground());

        // 崩溃上报: installs com.testin.agent.crash.CrashHandler as the default handler
        TestinAgent.init(this, TESTIN_APP_KEY, ChannelCode.getChannelCode(this));

        // 图片加载: Java heap memory chunks, no native code
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        Fresco.initialize(this, config);

        // 融云: a saved session connects as that user
        IMHelper.getInstance(this).init();
        IMHelper.getInstance(this).LoginToIMServer();

        // 推送
        UmPushUtil.getInstance(this).init();
    }

    public LocalStorageUtil getLocalStorageUtil() {
        if (mLocalStorageUtil == null) {
            mLocalStorageUtil = new LocalStorageUtil(this);
        }
        return mLocalStorageUtil;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** Called when a screen is destroyed, so the list holds only screens that are still open. */
    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every activity added so far; the caller starts the next screen itself.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
