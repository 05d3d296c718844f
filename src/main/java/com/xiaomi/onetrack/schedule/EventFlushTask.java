/*
 * Uploads stored events in batches and then deletes or updates each record according to its upload
 * result. flushEvents first calls canFlush. It then repeats a cycle: purge exhausted events, query
 * a batch, upload each record, delete the ids that succeeded and update the ids that failed. The
 * cycle stops on an empty batch, when the query marks the batch as last, or after 21 passes. Any
 * throwable is caught and logged, so callers never see an exception.
 */
package com.xiaomi.onetrack.schedule;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.maintenance.EventStore;
import com.xiaomi.onetrack.maintenance.event.EventRecord;
import com.xiaomi.onetrack.net.HttpHelper;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

/**
 * 刷事件任务
 */
public class EventFlushTask {
    private static final String TAG = null;

    /**
     * Runs on the calling thread; in this code SchedulerHandler calls it on its own handler
     * thread.
     */
    public static void flushEvents() {
        try {
            if (!canFlush()) {
                return;
            }
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 115));
            int sendCount = 0;
            while (sendCount <= 20) {
                // Called before every query, so each batch is read only after this cleanup.
                EventStore.getInstance().deleteExhaustedEvents();
                QueryResult result = EventStore.getInstance().queryEvents();
                // A null result, a null list and an empty list all end the flush the same way.
                if (result == null || result.events == null || result.events.size() <= 0) {
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 168));
                    return;
                }
                ArrayList<Integer> sendSucceedEventIds = new ArrayList<>();
                ArrayList<Integer> sendFailedEventIds = new ArrayList<>();
                for (EventRecord eventRecord : result.events) {
                    // Each record is sent in its own request, so one failure does not stop the
                    // rest of the batch.
                    boolean succeed = HttpHelper.upload(eventRecord.getData());
                    if (succeed) {
                        sendSucceedEventIds.add(eventRecord.getId());
                    } else {
                        sendFailedEventIds.add(eventRecord.getId());
                    }
                }
                // The size checks keep the store from being called with empty id lists.
                if (sendSucceedEventIds.size() > 0) {
                    EventStore.getInstance().deleteByIds(sendSucceedEventIds);
                }
                if (sendFailedEventIds.size() > 0) {
                    EventStore.getInstance().updateByIds(sendFailedEventIds);
                }
                // isLast is checked only after the batch is processed, so the final batch is still
                // uploaded and cleaned up before returning.
                if (result.isLast) {
                    Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 184));
                    return;
                }
                // sendCount runs from 0 to 20, so without isLast or an empty batch the loop
                // processes at most 21 batches.
                sendCount++;
            }
        } catch (Throwable t) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 246) + t.getMessage());
        }
    }

    /**
     * Checks run in order: the disabled flag, then network connectivity, then the stored event
     * count. The first check that fails logs and returns false, so the store is counted only when
     * the network is up.
     */
    private static boolean canFlush() {
        boolean onetrackDisabled = CommonUtil.isDisabled(HexDecryptUtils.decrypt(new byte[]{}, 186));
        if (onetrackDisabled) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 248));
            return false;
        }
        boolean canFlush = NetworkUtils.isNetworkConnected();
        if (!canFlush) {
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 231));
            return false;
        }
        long count = EventStore.getInstance().getEventCount();
        if (count == 0L) {
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 235));
            return false;
        }
        return true;
    }
}
