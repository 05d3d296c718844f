/*
 * Keeps the first-launch and current-launch timestamps in MmkvStore and measures elapsed time from
 * them. init must run before the getters; until then both fields are 0, and the elapsed values
 * count from the epoch.
 */
package app.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import core.singleton.Singleton;

/**
 * 启动时间记录器（单例）
 * 记录应用首次启动和上次启动时间
 */
public class LaunchTimeRecorder extends Singleton {

    public long firstLaunchTime;
    public long lastLaunchTime;

    /**
     * Returns the shared instance kept by Singleton.getInstance for this class.
     */
    public static LaunchTimeRecorder getRecorder() {
        return (LaunchTimeRecorder) Singleton.getInstance(LaunchTimeRecorder.class);
    }

    /**
     * 获取从首次启动到现在经过的毫秒数
     */
    public long getElapsedMillis() {
        final long now = System.currentTimeMillis();
        // If the clock is earlier than the stored time, the result is 0 rather than negative.
        if (now > firstLaunchTime) {
            return now - firstLaunchTime;
        } else {
            return 0;
        }
    }

    /**
     * 获取从上次启动到现在经过的秒数
     */
    public int getElapsedSeconds() {
        final long now = System.currentTimeMillis();
        if (now > lastLaunchTime) {
            // For example, 90,500 ms since the last launch gives 90.
            return (int) ((now - lastLaunchTime) / 1000);
        } else {
            return 0;
        }
    }

    /**
     * 初始化启动时间记录
     */
    public void init() {
        final long now = System.currentTimeMillis();

        firstLaunchTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 109), 0);
        // A stored 0 means no first launch was recorded, so the current time is persisted and
        // used.
        if (0 == firstLaunchTime) {
            MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 203), now);
            firstLaunchTime = now;
        }

        final long previousLaunchTime = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 78), 0);
        boolean ignore = 0L < previousLaunchTime;

        // The stored launch time is overwritten with now, so getElapsedSeconds counts from this
        // init call, not from the previous launch.
        MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 236), now);
        lastLaunchTime = now;
    }
}
