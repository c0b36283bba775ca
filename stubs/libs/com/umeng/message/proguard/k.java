// Stand-in for UMeng push's obfuscated exception holder (com.umeng.message.proguard.k).
package com.umeng.message.proguard;

public class k {
    public static class e extends Exception {
    }
}
