/*
 * Forwards app lifecycle and report callbacks from the ReportListener interface to the
 * AnalyticsManager singleton. Each callback makes one call and passes its arguments through
 * unchanged.
 */
package app.analytics3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tortevan.analytics.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.types.ReportListener;

import java.util.HashMap;

@ServiceImpl
public class AnalyticsServiceImpl implements ReportListener {


    @Override
    public void onAttachContext(Context context) {
        // The manager is initialised when the context is attached.
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onAppAttach(Application app, Context context) {
        AnalyticsManager.getInstance().applicationAttachBaseContext(app,context);
    }

    @Override
    public void onAppReady() {
        // Only fetches the singleton, so it exists once the app is ready; no event is sent here.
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
    public void onAppCreated(Application app) {
        AnalyticsManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onReport(Context context, String eventId, HashMap<String, String> params) {
        // Report params are string-valued and go to the manager's event method as given.
        AnalyticsManager.getInstance().event(context, eventId, params);
    }
}
