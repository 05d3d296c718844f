/*
 * Runnable that hands a batch of events to ConfigManager.saveEntries for the given store, so the
 * save runs on whichever thread executes the task.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class BatchInsertTask implements Runnable {
    public final ConfigManager store;
    public final ArrayList events;

    // 构造方法，用于传递存储对象和批量数据
    public BatchInsertTask(ConfigManager dataStore, ArrayList batchEvents) {
        this.store = dataStore;
        this.events = batchEvents;
    }

    @Override
    public void run() {
        // The batch is turned into text for the log only in debug mode, so its string form is not
        // built otherwise.
        if (Logger.debugMode) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 158) + events);
        }
        ConfigManager.saveEntries(store, events);
    }
}
