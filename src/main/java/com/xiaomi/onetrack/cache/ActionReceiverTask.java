/*
 * Handles a broadcast Intent on a worker thread. When its action matches one of two constant
 * strings, it logs, posts an upload message to ConfigManager and flushes the EventScheduler. Any
 * other action does nothing.
 */
package com.xiaomi.onetrack.cache;

import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.schedule.EventScheduler;
import com.xiaomi.onetrack.util.Logger;

public class ActionReceiverTask implements Runnable {

    public final ActionReceiver manager;
    public final Intent intent;

    public ActionReceiverTask(ActionReceiver manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(HexDecryptUtils.decrypt(new byte[]{}, 159)) || action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 149))) {
            Logger.debug(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 21));
            // The upload type is 0 only when the action equals this third constant; every other
            // matching action posts 2. postMessage runs before the scheduler flush.
            int uploadType = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 129)) ? 0 : 2;
            ConfigManager.getInstance().postMessage(uploadType, false);
            EventScheduler.getInstance().flush();
        }
    }
}
