package com.xiaomi.onetrack.config;

public class FetchConfigRunnable implements Runnable {
    public final String key;

    public FetchConfigRunnable(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        RemoteConfigManager.fetchConfig(key);
    }
}
