package com.xiaomi.onetrack.config;

public class MessageRunnable implements Runnable {
    public final RemoteConfigManager.ConfigHandler handler;
    public final String key;

    public MessageRunnable(RemoteConfigManager.ConfigHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        RemoteConfigManager.fetchConfig(key);
    }
}
