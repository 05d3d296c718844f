package app.core.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Android Log 增强类
 *
 * <p><b>Note：</b>{@link #logDebug}, {@link #logInfoWithThrowable},
 * {@link #logInfo}, {@link #logWarnWithThrowable},
 * {@link #logError}, {@link #logErrorWithThrowable}</p>
 */
public class Logger {
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    public static String logPrefix = HexDecryptUtils.decrypt(new byte[]{

    }, 147);
    public static int level = 1;
    public static String subTag;
    public volatile static String userTag;

    /**
     * 打印所在线程和 Tag
     *
     * @param tag Log Tag
     * @return 拼装后的 Log Tag
     */
    public static String buildTag(String tag) {
        String threadName;
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = Base64DecryptUtils.decrypt(new byte[]{

            }, 239);
        } else {
            if (TextUtils.isEmpty(Thread.currentThread().getName())) {
                threadName = String.valueOf(Thread.currentThread().getId());
            } else {
                threadName = Thread.currentThread().getName();
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append(logPrefix);
        builder.append(HexDecryptUtils.decrypt(new byte[]{

        }, 22));
        builder.append(tag);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{

        }, 187));
        if (!TextUtils.isEmpty(subTag)) {
            builder.append(subTag);
            builder.append(Base64DecryptUtils.decrypt(new byte[]{

            }, 248));
        }
        if (!TextUtils.isEmpty(userTag)) {
            builder.append(Base64DecryptUtils.decrypt(new byte[]{

            }, 217));
            builder.append(userTag);
            builder.append(HexDecryptUtils.decrypt(new byte[]{

            }, 162));
            builder.append(HexDecryptUtils.decrypt(new byte[]{

            }, 175));
        }
        builder.append(Base64DecryptUtils.decrypt(new byte[]{

        }, 34));
        builder.append(threadName);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{

        }, 39));
        return builder.toString();
    }

    /**
     * DEBUG 输出编译拼装多段 Log
     *
     * @param tag   Log Tag
     * @param parts 拼装成 Log Message 的多个部分
     */
    public static void logDebugParts(String tag, Object... parts) {
        if (level < 3 || parts == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                builder.append(part.toString());
            }
        }
        logDebug(tag, builder.toString());
    }

    /**
     * 设置日志输出级别（调试模式为 1000，否则为 1）
     *
     * @param isDebugMode 是否为调试模式(Debug 模式全量输出日志)
     */
    public static void setDebugMode(boolean isDebugMode) {
        Logger.level = isDebugMode ? 1000 : 1;
    }

    /**
     * Debug 输出，同时输出异常信息
     *
     * @param tag       Log Tag
     * @param message   日志内容
     * @param throwable Throwable
     */
    public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        if (level < 3) {
            return;
        }
        Log.d(buildTag(tag), formatWithStack(message, throwable));
    }

    /**
     * Debug 输出
     *
     * @param tag     Log Tag
     * @param message 日志内容
     */
    public static void logDebug(String tag, String message) {
        if (level < 3) {
            return;
        }
        printChunked(buildTag(tag), message, 3);
    }

    // Chunk size for Logcat output
    private static final int LOG_CHUNK = 3000;

    /**
     * 分段打印长消息
     */
    public static void printChunked(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) return;

        int total = msg.length();
        int count = total / LOG_CHUNK;
        for (int i = 0; i <= count; i++) {
            int start = i * LOG_CHUNK;
            int end = Math.min(total, (i + 1) * LOG_CHUNK);
            if (start >= end) break;
            String part = msg.substring(start, end);
            switch (level) {
                case 0:
                    Log.e(tag, part);
                    break;
                case 1:
                    Log.w(tag, part);
                    break;
                case 2:
                    Log.i(tag, part);
                    break;
                case 3:
                    Log.d(tag, part);
                    break;
                case 4:
                    Log.v(tag, part);
                    break;
            }
        }
    }

    /**
     * 组合消息和异常堆栈为单条字符串，并替换堆栈中的 IP 地址
     */
    public static String formatWithStack(String message, Throwable throwable) {
        String tr = Log.getStackTraceString(throwable);
        tr = Patterns.IP_ADDRESS.matcher(tr).replaceAll(Base64DecryptUtils.decrypt(new byte[]{

        }, 148));
        return message + HexDecryptUtils.decrypt(new byte[]{

        }, 133) + tr;
    }

    /**
     * 输出异常日志
     *
     * @param tag       Log Tag
     * @param message   日志内容
     * @param throwable Throwable
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {
        if (level < 0) {
            return;
        }
        Log.e(buildTag(tag), formatWithStack(message, throwable));
    }

    /**
     * 输出异常日志
     */
    public static void logError(String tag, String message) {
        if (level < 0) {
            return;
        }
        printChunked(buildTag(tag), message, 0);
    }

    /**
     * 输出警告信息（包含异常堆栈）
     */
    public static void logWarnWithThrowable(String tag, String message, Throwable throwable) {
        if (level < 1) {
            return;
        }
        Log.w(buildTag(tag), formatWithStack(message, throwable));
    }

    /**
     * 输出警告级别日志
     */
    public static void logWarn(String tag, String message) {
        if (level < 1) {
            return;
        }
        printChunked(buildTag(tag), message, 1);
    }

    /**
     * 输出常规运行信息（包含异常堆栈）
     */
    public static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
        if (level < 2) {
            return;
        }
        Log.i(buildTag(tag), formatWithStack(message, throwable));
    }

    /**
     * 输出信息级别日志
     */
    public static void logInfo(String tag, String message) {
        if (level < 2) {
            return;
        }
        printChunked(buildTag(tag), message, 2);
    }
}
