/*
 * Timer contract covering int progress, resume and pause, string ticks, init, and a Tagged
 * callback setter.
 */
package app.registry.types;

import app.registry.markers.Tagged;

public interface TimerController {
    int getProgress();
    void onResume();
    void onPause();
    void onTick(String tag);
    void setTaskCallback(Tagged result);
    void init();
}
