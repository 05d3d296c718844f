/*
 * Starts the handler's background init through the receiver it holds. Then, if the device is
 * connected, it queues one upload message for each of types 0, 1 and 2 after that type's
 * UploadPolicy interval.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.net.NetworkUtils;
import com.xiaomi.onetrack.config.UploadPolicy;
import com.xiaomi.onetrack.util.Logger;

public class ScheduleRunnable implements Runnable {
    public final NetworkReceiver receiver;

    public ScheduleRunnable(NetworkReceiver receiver2) {
        this.receiver = receiver2;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.receiver.handler.initAsync();
        try {
            boolean isNetworkAvailable = NetworkUtils.isNetworkConnected();
            Logger.log(Base64DecryptUtils.decrypt(new byte[]{99, 119, 78, 118, 65, 71, 69, 70, 85, 84, 104, 86, 77, 69, 73, 61, 10}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 124) + isNetworkAvailable);
            if (isNetworkAvailable) {
                for (int type : new int[]{0, 1, 2}) {
                    int interval = UploadPolicy.getInterval(type);
                    // Existing messages keep their timers. Unlike scheduleMessage, this does not
                    // check for a pending retry, so it can queue uploads while a retry waits.
                    if (!this.receiver.handler.hasMessages(type)) {
                        this.receiver.handler.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            // Failures from the network check or from scheduling are only logged.
            Logger.log(HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 108) + e);
        }
    }
}
