/*
 * Converts dp to pixels and hands out one lazily built BitmapFactory.Options with RGB_565, set to
 * half-size decoding only at API 19 and below; every caller shares that same object.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapOptions {

    public static BitmapFactory.Options options;


    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static BitmapFactory.Options getOptions() {
        if (options != null) {
            return options;
        }
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        if (Build.VERSION.SDK_INT > 19) {
            return options;
        }
        options.inSampleSize = 2;
        return options;
    }

}
