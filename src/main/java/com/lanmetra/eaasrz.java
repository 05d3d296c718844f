/*
 * Bridges logging between Java and native code. The native methods take output location, level,
 * and sampled-write settings, and stwfpsJWasigC forwards a message to the LogCallback most
 * recently passed to setCallback. Passing null to setCallback removes the current callback.
 */
package com.lanmetra;

import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class eaasrz {
    /**
     * Levels rise in severity from 0 for verbose to 4 for error.
     */
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    public interface LogCallback {
        void onLog(String tag, int level, int priority);
    }

    private static LogCallback callback;

    public static void setCallback(LogCallback cb) {
        callback = cb;
    }

    public static native void BHGwFRZWUjgUkv(String dir, String name);

    public static native void LVMRwXwvodRT(int consoleLevel, int fileLevel);

    public static native void PWxInr(int level);

    public static native void eYOIYwBFSTSwhudEA(int level, String tag, String message, float sampleRate, int threshold);

    public static native void HtFuQkhiydY();

    public static void stwfpsJWasigC(String msg, int level, int priority) {
        // Reading the field once into a local stops a concurrent setCallback from making it null
        // between the check and the call. With no callback set, a fixed error line is logged
        // instead.
        LogCallback cb = callback;
        if (cb != null) {
            cb.onLog(msg, level, priority);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 194));
        }
    }
}
