package app.util;

import android.os.SystemClock;

import java.util.Date;

/**
 * The events' clock: the device time moved by the server's offset once one is known. No time server is named in
 * the tree, so the offset stays 0 and synced stays false (reported as such with each event).
 */
public class TimeSync {

    private static TimeSync instance;

    public boolean synced;
    private long offsetMillis;
    private long syncElapsed;

    public static synchronized TimeSync getInstance() {
        if (instance == null) {
            instance = new TimeSync();
        }
        return instance;
    }

    /** Starts the clock of this run; the offset is kept until a server time is set. */
    public void syncTime() {
        syncElapsed = SystemClock.elapsedRealtime();
    }

    public Date getCurrentDate() {
        return new Date(System.currentTimeMillis() + offsetMillis);
    }

    /** Milliseconds since the clock was started. */
    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime() - syncElapsed;
    }
}
