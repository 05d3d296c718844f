package com.xiaomi.onetrack.config;

public class CloudConfigTask implements Runnable {
    @Override
    public void run() {
        CloudConfigManager.refreshIfNeeded();
    }
}
