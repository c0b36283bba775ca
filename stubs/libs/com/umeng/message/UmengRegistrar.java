// Stand-in for UMeng push's registrar (com.umeng.message.UmengRegistrar).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    /** Empty until PushAgent.enable() has registered the device. */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).registrationId;
    }
}
