package com.xiaomi.onetrack.util;

import android.util.Log;

/**
 * 埋点库日志：调试模式下输出 debug/info 级别，告警和错误总是输出
 */
public class Logger {
    private static final String PREFIX = "OneTrack-";
    public static boolean debugMode = false;

    public static String buildTag(String tag) {
        return PREFIX + tag;
    }

    public static String tag(String tag) {
        return buildTag(tag);
    }

    public static String resolveTag(String tag) {
        return buildTag(tag);
    }

    public static void debug(String tag, String message) {
        if (debugMode) {
            Log.d(buildTag(tag), message);
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        if (debugMode) {
            Log.d(buildTag(tag), message, t);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void log(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void logMessage(String tag, String message) {
        debug(tag, message);
    }

    public static void verbose(String tag, String message) {
        if (debugMode) {
            Log.v(buildTag(tag), message);
        }
    }

    public static void info(String tag, String message) {
        if (debugMode) {
            Log.i(buildTag(tag), message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(buildTag(tag), message);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(buildTag(tag), message, t);
    }

    public static void error(String tag, String message) {
        Log.e(buildTag(tag), message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(buildTag(tag), message, t);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void e(String tag, String message, Throwable t) {
        error(tag, message, t);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        error(tag, message, t);
    }
}
