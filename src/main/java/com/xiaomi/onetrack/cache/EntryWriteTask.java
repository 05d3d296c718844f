package com.xiaomi.onetrack.cache;

public class EntryWriteTask implements Runnable {
    public final String tag;
    public final String content;

    public EntryWriteTask(String tag, String content) {
        this.tag = tag;
        this.content = content;
    }

    @Override
    public void run() {
        EventFileStore.saveEntry(tag, content);
    }
}
