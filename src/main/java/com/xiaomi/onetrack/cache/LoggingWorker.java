/*
 * Runs posted tasks one at a time, in posting order, on a single background HandlerThread that is
 * created when first needed. postTask logs the calling thread's id, calls ensureThread, then hands
 * the Runnable to the shared Handler; ensureThread is public, so callers can also start the thread
 * early.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LoggingWorker {
    private static Handler handler;
    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 133);
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 197);

    public static void ensureThread() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 206) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // The Handler is bound to the new thread's Looper, so posted Runnables run
                    // there and not on the caller's thread; nothing here ever quits that Looper.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void postTask(Runnable task) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 37) + Thread.currentThread().getId());
        ensureThread();
        handler.post(task);
    }
}
