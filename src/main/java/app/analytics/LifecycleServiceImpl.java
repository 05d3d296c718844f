/*
 * Passes each app and activity lifecycle callback of ActivityHook straight to the AnalyticsManager
 * singleton and keeps no state of its own. The @ServiceImpl annotation marks it as an
 * implementation of the hook interface, so these methods run when that interface is dispatched.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.tortevan.analytics.AnalyticsManager;

import app.registry.types.ActivityHook;

@ServiceImpl
public class LifecycleServiceImpl implements ActivityHook {

    @Override
    public void onAttachContext(Context context) {
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onAppAttach(Application app, Context base) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onAppReady() {
        // Only obtains the singleton instance; no method is called on it for this event.
        AnalyticsManager.getInstance();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onAppCreated(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }
}
