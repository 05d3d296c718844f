/*
 * Stores one event and then passes it on. It inserts the EventData through EventStore, dispatches
 * it via EventDispatcher, logs its id and params, and posts an upload message of the event's own
 * type to ConfigManager.
 */
package com.xiaomi.onetrack.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.core.EventDispatcher;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.util.Logger;

public class EventSendTask implements Runnable {
    public final EventData mEventData;
    public final EventStore manager;

    public EventSendTask(EventStore manager, EventData  mEventData) {
        this.manager = manager;
        this.mEventData = mEventData;
    }

    @Override
    public void run() {
        try {
            // Storing comes first; if insert throws, dispatch and postMessage are skipped and the
            // error is only logged.
            EventStore.insert(manager, mEventData);
            EventDispatcher.getInstance().dispatch(mEventData);
            Logger.debug(Base64DecryptUtils.decrypt(new byte[]{90, 104, 66, 49, 71, 50, 56, 105, 81, 121, 49, 77, 75, 48, 52, 56, 10}, 35),
                    HexDecryptUtils.decrypt(new byte[]{}, 21) + mEventData.getEventId()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 76) + mEventData.getParams().toString());
            int msgType = mEventData.getType();
            // The event's type value is posted unchanged as the message type, with false as the
            // second argument.
            ConfigManager.getInstance().postMessage(msgType, false);
        } catch (Exception e) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                    HexDecryptUtils.decrypt(new byte[]{}, 176), e);
        }
    }
}
