/*
 * Measures time in whole seconds on the elapsed-realtime clock from the last start mark to each
 * pause. Each interval goes into a total and a daily counter, and into today and recent counters
 * only when the stored date and timestamp checks pass. The daily, today and recent counters are
 * also written to MMKV. Because a pause resets the start to the current time, a second pause with
 * no markStart in between also counts the time since the first.
 */
package app.analytics;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.util.MmkvStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UsageTimer {
    public long recentDuration;
    public long todayDuration;
    public long dailyDuration;
    public long totalDuration;
    public long lastTimestamp;

    public final String formatNow() {
        String pattern = HexDecryptUtils.decrypt(new byte[]{}, 2);
        return new SimpleDateFormat(pattern, Locale.CHINA)
                .format(new Date(System.currentTimeMillis()));
    }

    public void onResume() {

    }

    public void onPause() {
        accumulate();
    }

    public void markStart() {
        lastTimestamp = DeviceInfo.getElapsedRealtime();
    }

    public void onStop() {

    }

    public boolean isRecent() {
        // True only when the stored time lies strictly in the past and at most 86,400,000 ms (24
        // hours) ago. A missing entry reads as 0, which puts diff far beyond one day.
        long diff = System.currentTimeMillis() - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 182), 0L);
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public boolean isToday() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 25), "")
                .equals(formatNow());
    }

    public void accumulate() {
        if (lastTimestamp > 0) {
            // Integer division drops the partial second: 2,999 ms gives 2. An interval under 1,000
            // ms gives 0, so no counter changes, but the start is still reset below and that
            // fraction is lost.
            long elapsed = (DeviceInfo.getElapsedRealtime() - lastTimestamp) / 1000;
            if (elapsed > 0) {
                totalDuration += elapsed;

                dailyDuration += elapsed;
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 49), dailyDuration);

                if (isToday()) {
                    todayDuration += elapsed;
                    MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 229), todayDuration);
                }

                if (isRecent()) {
                    recentDuration += elapsed;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 255), recentDuration);
                }
            }
            lastTimestamp = DeviceInfo.getElapsedRealtime();
        }
    }
}
