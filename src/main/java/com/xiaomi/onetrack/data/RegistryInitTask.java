package com.xiaomi.onetrack.data;

import android.content.Context;

public class RegistryInitTask implements Runnable {
    public final EventReceiverRegistry registry;
    public final Context context;

    public RegistryInitTask(EventReceiverRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        EventReceiverRegistry.registerReceiver(context);
    }
}
