/*
 * Keeps one lazily created instance whose constructor hands the application context to a
 * background task, and registers one shared ActionReceiver for two broadcast actions. init creates
 * the instance only when none exists yet, while registerReceiver registers on whatever context it
 * is given, independent of init.
 */
package com.xiaomi.onetrack.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.maintenance.worker.BackgroundExecutor;

public class EventReceiverRegistry {
    private static BroadcastReceiver actionReceiver = new ActionReceiver();
    private static EventReceiverRegistry instance;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 109);

    /**
     * The task receives the application context, not the caller's context.
     */
    private EventReceiverRegistry(Context context) {
        Context applicationContext = context.getApplicationContext();
        BackgroundExecutor.execute(new RegistryInitTask(this, applicationContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new EventReceiverRegistry(context);
        }
    }

    public static void registerReceiver(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 106));
        // The same static receiver instance is registered on every call.
        context.registerReceiver(actionReceiver, intentFilter);
    }
}
