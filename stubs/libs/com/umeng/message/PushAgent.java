// Stand-in for UMeng's push agent (com.umeng.message.PushAgent): no push service here, so it keeps its state and aliases in memory.
package com.umeng.message;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.umeng.message.proguard.k;

import org.json.JSONException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    static PushAgent instance;

    Context context;
    boolean debugMode;
    boolean enabled;
    long appStartTime;
    String registrationId = "";
    /** Aliases by alias type. */
    final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device: the registration id is computed from the device and the app. */
    public synchronized void enable() {
        // The real UMeng PushAgent gets its registration id from UMeng's push servers after
        // registering the device. This stub makes the id up at once, from a SHA-1 of the device id
        // and package name, and it does not contact any server.
        enabled = true;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = "push|" + (device != null ? device : Build.FINGERPRINT) + "|" + context.getPackageName();
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
            registrationId = String.format("%040x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void onAppStart() {
        appStartTime = System.currentTimeMillis();
    }

    public synchronized boolean setAlias(String alias, String type) {
        Set<String> set = aliases.get(type);
        if (set == null) {
            set = new LinkedHashSet<String>();
            aliases.put(type, set);
        }
        return set.add(alias);
    }

    /** Replaces every alias of this type. */
    public synchronized boolean setExclusiveAlias(String alias, String type) {
        aliases.remove(type);
        return setAlias(alias, type);
    }

    /**
     * Aliases here live only in this in-memory map, whereas the real agent sends alias changes to
     * UMeng's servers. This stub declares k.e and JSONException but never throws them.
     */
    public synchronized boolean deleteAlias(String alias, String type) throws k.e, JSONException {
        Set<String> set = aliases.get(type);
        return set != null && set.remove(alias);
    }
}
