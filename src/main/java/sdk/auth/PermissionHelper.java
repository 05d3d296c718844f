package sdk.auth;

import android.content.Context;

/**
 * Holds the consent session of the age tips screen: agreed (cleared) or closed.
 */
public class PermissionHelper {
    public static final int SESSION_OPEN = 0;
    public static final int SESSION_CLEARED = 1;
    public static final int SESSION_CLOSED = 2;

    private static PermissionHelper helper;

    public Session session;
    public int state = SESSION_OPEN;

    public static synchronized PermissionHelper getHelper(Context context) {
        if (helper == null) {
            helper = new PermissionHelper();
        }
        return helper;
    }

    public void clearSession() {
        state = SESSION_CLEARED;
    }

    public void closeSession() {
        state = SESSION_CLOSED;
    }

    public interface Session {
        void stop();

        void release();
    }
}
