/*
 * Declares two native string methods and loads their native library when the class loads. Two
 * synchronized helpers call them and turn a null or empty result into an empty string.
 */
package com.jd.ad.sdk.utils;

import android.text.TextUtils;

public class ANE {

    static {
        System.loadLibrary("");
    }

    public static native String a(String encoded);

    public static native String b(String encoded);

    /**
     * Static synchronized, so calls to this helper and decodeSafeAlt are serialized on the class
     * across threads.
     */
    public static synchronized String decodeSafe(String encoded) {
        String result = b(encoded);
        return TextUtils.isEmpty(result) ? "" : result;
    }

    public static synchronized String decodeSafeAlt(String encoded) {
        String result = a(encoded);
        return TextUtils.isEmpty(result) ? "" : result;
    }

}
