/*
 * Three abstract callbacks; it stands alone rather than extending AppLifecycle.
 */
package app.registry.types;

import android.content.Context;

import app.registry.markers.Observer;

public interface ConfigSink {
    void onRegister(int requestCode, Observer observer);
    void onConfigure(Context context, String key);
    void onNotify(boolean success, String message);
}
