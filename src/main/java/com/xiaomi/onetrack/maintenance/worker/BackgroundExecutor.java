/*
 * Runs posted Runnables one at a time on a single background HandlerThread that is started on
 * first use and shared by every caller in the process.
 */
package com.xiaomi.onetrack.maintenance.worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundExecutor {
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 106);
    private static final String tag = HexDecryptUtils.decrypt(new byte[]{}, 112);
    private static Handler handler;

    /**
     * Creates the thread and handler once, under the class lock. The thread is started before
     * getLooper so that a looper exists to bind the Handler to. Nothing here ever quits the
     * thread.
     */
    private static void ensureThread() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        ensureThread();
        // Tasks run in the order they are posted on that one thread, so a slow task delays every
        // later one.
        handler.post(runnable);
    }


}
