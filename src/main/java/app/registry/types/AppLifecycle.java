package app.registry.types;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface AppLifecycle {
    void onAttachContext(Context context);
    void onAppAttach(Application app, Context context);
    void onAppCreated(Application app);
    void onAppReady();
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStarted(Activity activity);
}
