/*
 * Holds three public static strings that any code can reassign, and an md5 helper that returns a
 * 32-character lower-case hex digest.
 */
package com.obnovan.media;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 金山云播放器鉴权参数
 */
public class KSYConstants {

    public static String AppID = "ksy_app_id";

    public static String AccessKey = "ksy_access_key";

    public static String SecretKeySign = "ksy_secret_key";

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String string) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // High nibble first; the mask drops the sign bits that shifting a negative byte
                // brings in, so byte 0xA5 gives 'a' then '5'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // rethrown as unchecked ones.
            throw new RuntimeException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
