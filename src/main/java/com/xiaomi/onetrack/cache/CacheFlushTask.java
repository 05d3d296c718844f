/*
 * Background job queued by EventFileStore.flushEntries. It replays the cached entries to an
 * EventCallback, then deletes the cache files and releases the store's busy flag.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventCallback;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;

import org.json.JSONObject;

public final class CacheFlushTask implements Runnable {

    public final EventCallback listener;

    public CacheFlushTask(EventCallback listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            // Returns null when today's file is missing; clearEntries still runs in that case.
            List<JSONObject> list = EventFileStore.readEntries();
            if (list != null && list.size() > 0) {
                for (JSONObject entry : list) {
                    String tag = entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 55));
                    String content = entry.optString(HexDecryptUtils.decrypt(new byte[]{}, 9));
                    // Entries reach the listener in file order, up to the newest 100. If the
                    // listener throws, the catch skips clearEntries, so the files stay for a later
                    // flush.
                    listener.onEvent(tag, content);
                }
            }
            //读取后删除全部日志文件
            EventFileStore.clearEntries(true);
        } catch (Exception ex) {
            Logger.error(HexDecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 70) + ex.toString());

        }
        // Runs after the try/catch on both paths, so a failed flush still clears busy and lets
        // flushEntries schedule again.
        EventFileStore.setBusy(false);
    }
}
