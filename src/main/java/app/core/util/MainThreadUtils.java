package app.core.util;

import app.device2.DeviceInfoUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main thread helper
 * <p><b>Note：</b>{@link #cachedPool}, {@link #runOnMainThread}</p>
 */
public final class MainThreadUtils {
    public static final ExecutorService cachedPool;

    static {
        cachedPool = Executors.newCachedThreadPool();
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Run on main thread.
     *
     * @param command Runnable to run
     */
    public static void runOnMainThread(Runnable command) {
        if (command == null) {
            return;
        }
        if (DeviceInfoUtils.isMainThread()) {
            command.run();
        } else {
            SdkContext.getMainHandler()
                    .post(command);
        }
    }
}
