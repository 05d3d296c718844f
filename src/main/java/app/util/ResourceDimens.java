package app.util;

import android.content.Context;

/**
 * Sizes the system gives the app's windows.
 */
public class ResourceDimens {

    /** The status bar's height in pixels, 0 where the system names none. */
    public static int getDimenPixelSize(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
