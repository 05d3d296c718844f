/*
 * Task contract with init, start, pause, stop and cancel calls, a string error callback, and
 * Lifecycle2 attachment.
 */
package app.registry.types;

import app.registry.markers.Lifecycle2;

public interface TaskListener {
    void init();
    void onStart();
    void onPause();
    void onStop();
    void cancel();
    void onError(String error);
    void attachTask(Lifecycle2 task);
}
