package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.crypto.ConfigManager;

/**
 * 首次联网时取一次上传密钥
 */
public class InitTask implements Runnable {
    public final RetryHandler handler;

    public InitTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (RetryHandler.getRegistered(handler).compareAndSet(false, true)) {
            ConfigManager.getInstance().getValues();
        }
    }
}
