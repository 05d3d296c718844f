/*
 * Sends one of two fixed broadcast actions through the SDK's Application, choosing the action by a
 * boolean flag. Each method builds a bare Intent with no extras, component or permission.
 */
package app.core.sdk.base.common.util.analytics;

import android.app.Application;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.SdkContext;

public class BroadcastSender {

    public static void sendLaunchBroadcast(boolean needStartAdActivity) {
        Application app = SdkContext.getApplication();

        Intent intent  = null;
        // True selects the action used when the ad activity should start, and false selects the
        // other launch action.
        if (needStartAdActivity){
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 117));
        }else {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 19));
        }
        app.sendBroadcast(intent);
    }

    public static void sendExitBroadcast(boolean needUninstallApk) {
        Application app = SdkContext.getApplication();
        Intent intent  = null;
        // True selects the action for the uninstall case, and false selects the plain exit action.
        if (needUninstallApk){
            intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }else {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 158));
        }
        app.sendBroadcast(intent);
    }
}
