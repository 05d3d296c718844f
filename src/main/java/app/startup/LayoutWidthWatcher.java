package app.startup;

import android.view.View;

import app.util.LogUtils;

/**
 * Logs the width a view is laid out at, each time it changes.
 */
public class LayoutWidthWatcher {

    public static void watchLayoutWidth(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft) {
                    LogUtils.logTrace("LayoutWidthWatcher", v + " width " + (right - left));
                }
            }
        });
    }
}
