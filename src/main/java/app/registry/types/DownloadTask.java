/*
 * Task contract with init, start and cancel, progress, completion, failure and message callbacks,
 * plus an Encodable listener setter.
 */
package app.registry.types;

import app.registry.markers.Encodable;

public interface DownloadTask {
    void init();
    void onStart();
    void cancel();
    void onProgress(String value);
    void onComplete();
    void onFailure(String error);
    void onMessage(String text);
    void setListener(Encodable listener);
}
