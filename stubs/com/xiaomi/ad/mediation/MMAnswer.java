/*
 * Part of the mediation ad SDK stand-in (outside code, served only as an AAR): a load's answer to its caller,
 * given once (the first of loaded and failed) and on the main thread, as the SDK answers.
 */
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

public final class MMAnswer {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    boolean answered;

    public synchronized void post(Runnable answer) {
        if (!answered) {
            answered = true;
            MAIN.post(answer);
        }
    }
}
