/*
 * Adds a required report callback taking a Context, event name and string map.
 */
package app.registry.types;

import android.content.Context;

import java.util.HashMap;

public interface ReportListener extends AppLifecycle {
    void onReport(Context context, String eventName, HashMap<String, String> params);
}
