/*
 * Declares application and activity lifecycle callbacks, each an empty default method, so an
 * implementer overrides only the events it handles and any other call does nothing.
 */
package app.registry.types;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppLifecycle {
    default void onAttachContext(Context context) {}
    default void onAppAttach(Application app, Context context) {}
    default void onAppCreated(Application app) {}
    default void onAppReady() {}
    default void onActivityCreated(Activity activity) {}
    default void onActivityResumed(Activity activity) {}
    default void onActivityPaused(Activity activity) {}
    default void onActivityDestroyed(Activity activity) {}
}
