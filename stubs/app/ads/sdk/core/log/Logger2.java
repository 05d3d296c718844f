/*
 * Stand-in for the touch recorder of an ad SDK (outside code, not served): what a touch-recording layout hands each
 * touch to.
 */
package app.ads.sdk.core.log;

import android.view.MotionEvent;

public interface Logger2 {
    void recordTouch(MotionEvent event);
}
