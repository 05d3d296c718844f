/*
 * Tracker that builds and sends an event action on the worker pool, with no ReportParams.
 */
package ad.analytics.track;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.core.util.ThreadPools;

public class AsyncAnalyticsTracker extends AnalyticsTracker {
    public AsyncAnalyticsTracker(Context ctx, String str) {
        super(ctx, str);
    }

    /**
     * str becomes the pass-back value and is dropped when it is empty.
     */
    public void trackAsync(final AdEvent event, final String str) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAction(actionName, event, null, str);
                track2(action);
            }
        });
    }
}
