/*
 * Has the same seven methods as DownloadTask, but its final setter takes a Factory instead of an
 * Encodable.
 */
package app.registry.types;

import app.registry.markers.Factory;

public interface UploadTask {
    void init();
    void onStart();
    void cancel();
    void onProgress(String value);
    void onComplete();
    void onFailure(String error);
    void onMessage(String text);
    void setCallback(Factory callback);
}
