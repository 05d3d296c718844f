package logging;

import android.util.Log;

/**
 * 日志输出（单例），长消息分段打印；由调试开关控制
 */
public final class Logger {

    private static final int LOG_CHUNK = 3000;
    private static final Logger instance = new Logger();

    private volatile boolean enabled = false;

    public static Logger getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void printChunked(int priority, String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (throwable != null) {
            msg = msg + '\n' + Log.getStackTraceString(throwable);
        }
        if (msg == null || msg.isEmpty()) {
            return;
        }
        for (int start = 0; start < msg.length(); start += LOG_CHUNK) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + LOG_CHUNK)));
        }
    }
}
