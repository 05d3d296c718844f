/*
 * Runs tasks on its own lazily created background thread, separate from LoggingWorker's, with no
 * logging; ensureThread is private, so the thread starts only through postTask.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class WorkerThread {
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 120);
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 80);

    private static void ensureThread() {
        if (handler == null) {
            synchronized (WorkerThread.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void postTask(Runnable task) {
        ensureThread();
        // Each task waits behind any still pending and they run one after another on the worker
        // thread; the boolean returned by post is ignored.
        handler.post(task);
    }
}
