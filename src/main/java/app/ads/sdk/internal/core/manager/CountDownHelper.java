package app.ads.sdk.internal.core.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a tick on the main thread after a delay and then at a fixed interval, until cancelled.
 */
public class CountDownHelper {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable ticker;

    public void start(long delayMs, final long intervalMs, final Runnable tick) {
        cancel();
        ticker = new Runnable() {
            @Override
            public void run() {
                tick.run();
                if (ticker == this) handler.postDelayed(this, intervalMs);
            }
        };
        handler.postDelayed(ticker, delayMs);
    }

    public void cancel() {
        if (ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }
}
