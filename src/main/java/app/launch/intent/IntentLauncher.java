/*
 * Contract for starting an activity from a deep link or package.
 */
package app.launch.intent;

import android.content.Context;

public interface IntentLauncher {
    boolean launch(Context context, String deeplink, String packageName);
}
