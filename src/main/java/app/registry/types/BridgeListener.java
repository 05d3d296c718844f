/*
 * Adds to AppLifecycle one required method that receives a Callback sink.
 */
package app.registry.types;

import app.registry.markers.Callback;

public interface BridgeListener extends AppLifecycle {
    void setSink(Callback sink);
}
