package app.launch.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import app.device2.DeviceInfoUtils;

import java.net.URISyntaxException;

/**
 * Activity Launcher Implementation
 * <p>
 * Handles launching of Android activities using deep links and package names.
 * Provides fallback mechanisms to ensure successful activity launch.
 * <p>
 */
public class ActivityLauncher implements IntentLauncher {

    @Override
    public boolean launch(Context context, String deeplink, String packageName) {
        Intent launchIntent = null;

        // Parse deep link if provided
        if (!TextUtils.isEmpty(deeplink)) {
            try {
                launchIntent = Intent.parseUri(deeplink, 0);
                launchIntent.setComponent(null);
                launchIntent.setSelector(null);
                launchIntent.setFlags(launchIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            } catch (URISyntaxException e) {
                Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},44),Base64DecryptUtils.decrypt(new byte[]{},8), e);
            }
        }

        // If a package is given and installed, target it
        if (!TextUtils.isEmpty(packageName) && DeviceInfoUtils.isPackageInstalled(context, packageName)) {
            if (launchIntent == null) {
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                launchIntent.setPackage(packageName);
            }
        }

        // Attempt to launch the intent
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, launchIntent);
        }

        return false;
    }

    /**
     * Launch an intent, first trying a copy with a resolved package
     *
     * @param context The application context
     * @param intent The intent to launch
     * @return true if launch was successful, false otherwise
     */
    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{},3),HexDecryptUtils.decrypt(new byte[]{},74));
            return false;
        }

        boolean success = false;

        // If no package is set, try to resolve it
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolvedIntent = new Intent(intent);
            IntentResolver.resolvePackage(resolvedIntent, context);
            success = startActivitySafely(resolvedIntent, context);
        }

        // Fallback to the original intent if resolution failed
        if (!success) {
            success = startActivitySafely(intent, context);
        }

        return success;
    }

    /**
     * Start activity safely with exception handling
     *
     * @param intent The intent to start
     * @param context The application context
     * @return true if successfully started, false otherwise
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
