/*
 * Static shortcuts that get the shared OuidManager singleton and hand off to its enabled check and
 * identifier lookup.
 */
package app.ouid.provider;

import android.content.Context;

public class OuidFacade {

    public static boolean isEnabled(Context context) {
        return OuidManager.getInstance(context).isEnabled();
    }

    public static String getOuid(Context context) {
        return OuidManager.getInstance(context).getOuid();
    }
}
