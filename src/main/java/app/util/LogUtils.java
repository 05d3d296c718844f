package app.util;

import android.util.Log;

import logging.Logger;

/**
 * 日志工具类，统一日志输出
 */
public final class LogUtils {

    /**
     * 打印日志（Debug 级别）
     * @param tag 标签
     * @param msg 消息
     */
    public static void logDebug(String tag, String msg) {
        Logger.getInstance().printChunked(Log.DEBUG, tag, msg, null);
    }

    /**
     * 打印日志（Debug 级别）
     * @param tag 标签
     * @param msg 消息
     */
    public static void logTrace(String tag, String msg) {
        Logger.getInstance().printChunked(Log.DEBUG, tag, msg, null);
    }

    /**
     * 打印日志（Debug 级别）
     * @param tag 标签
     * @param msg 消息
     */
    public static void logInfo(String tag, String msg) {
        Logger.getInstance().printChunked(Log.DEBUG, tag, msg, null);
    }

    /**
     * 打印日志及异常（Debug 级别）
     * @param tag 标签
     * @param msg 消息
     * @param throwable 异常
     */
    public static void logError(String tag, String msg, Throwable throwable) {
        Logger.getInstance().printChunked(Log.DEBUG, tag, msg, throwable);
    }
}
