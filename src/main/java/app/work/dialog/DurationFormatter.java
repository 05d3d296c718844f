/*
 * Turns a count of seconds into hours, minutes and seconds text, with a decrypted label after each
 * part.
 */
package app.work.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DurationFormatter {
    public static String formatDuration(int seconds) {
        int min;
        int hour;
        // Remainder within the hour; for example, 3725 seconds leaves 125, which gives 1 hour, 2
        // minutes and 5 seconds.
        int second = seconds % 3600;
        if (seconds >= 3600) {
            hour = seconds / 3600;
            if (second != 0) {
                if (second >= 60) {
                    min = second / 60;
                    second = second % 60;
                    if (second == 0) {
                        second = 0;
                    }
                } else {
                    // A leftover under a minute keeps its seconds; for example, 3630 gives 1 hour,
                    // 0 minutes and 30 seconds.
                    min = 0;
                }
            } else {
                min = 0;
                second = 0;
            }
        } else {
            hour = 0;
            // Below one hour, the hour part is 0; for example, 125 seconds gives 0 hours, 2
            // minutes and 5 seconds.
            min = seconds / 60;
            second = seconds % 60;
            if (second == 0) {
                second = 0;
            }
        }
        return hour+  Base64DecryptUtils.decrypt(new byte[] {}, 37) + min
                + HexDecryptUtils.decrypt(new byte[] {}, 32) + second
                + HexDecryptUtils.decrypt(new byte[] {}, 170);
    }
}
