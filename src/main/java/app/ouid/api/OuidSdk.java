/*
 * Exposes a static entry point that must be initialized once before the other calls. init stores a
 * package-installed check in shared flags and marks the SDK as ready; the later calls throw until
 * that has happened.
 */
package app.ouid.api;

import android.content.Context;

import app.signature.ipc.SignatureFlags;
import app.signature.ipc.SignatureHelper;

public class OuidSdk {

    public static void init(Context context) {
        SignatureFlags.releaseEnabled = SignatureHelper.HelperHolder.INSTANCE.isPackageInstalled(context.getApplicationContext());
        SignatureFlags.debugEnabled = true;
    }

    /**
     * Returns the install status captured when init ran rather than checking again, so it reflects
     * the state at that moment.
     */
    public static boolean getManager() {
        if (!SignatureFlags.debugEnabled) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SignatureFlags.releaseEnabled;
    }

    public static String getOuid(Context context) {
        if (!SignatureFlags.debugEnabled) {
            throw new RuntimeException("SDK Need Init First!");
        }
        // The lookup is delegated with the application context and a fixed key, so the caller's
        // own context is never kept.
        return SignatureHelper.HelperHolder.INSTANCE.fetchToken(context.getApplicationContext(), "OUID");
    }
}
