/*
 * Boolean readiness query plus a preparation callback that receives a Context.
 */
package app.registry.types;

import android.content.Context;

public interface ReadyListener {
    boolean isReady();
    void onPrepare(Context context);
}
