/*
 * Runs one Timer that asks ReportUploader to upload pending records again and again. The period is
 * ConfigStore's cache timeout in seconds. stopTimer cancels and drops the Timer, so a later
 * startTimer builds a new one.
 */
package app.remote.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.ConfigStore;
import app.db.ReportUploader;
import app.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ReportScheduler {
    public static ReportScheduler instance;

    public Timer timer;

    public ReportScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    public void startTimer() {
        // Each startTimer call adds another repeating task to the same Timer, so calling it twice
        // without stopTimer gives two uploads per period.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 199));
                ReportUploader.getInstance().uploadPending();
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        // Seconds times 1000 gives milliseconds. A timeout of 60 gives the first upload after
        // 60000 ms and then one every 60000 ms. A timeout of 0 or less makes schedule throw
        // IllegalArgumentException.
        timer.schedule(timerTask, ConfigStore.getInstance().getCacheTimeout() * 1000, ConfigStore.getInstance().getCacheTimeout() * 1000);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot accept new tasks, so it is set to null for startTimer to
            // recreate.
            timer = null;
        }
    }
}
