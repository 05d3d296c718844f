package ads.nativead.view;

import java.util.HashMap;
import java.util.Map;

import ad.bridge.core.AdRequest;
import app.config.remote.RemoteConfig;
import app.config.xml.SettingsHolder;
import app.sdk.init.SdkManager;
import app.util.DeviceUtils;
import com.device.DeviceInfo;

/**
 * What the overlay ad views read of the game's config and of the device: config values (the remote config's, or
 * what a view has set since), the page type, the network type, the device's Android version and the game's screen
 * orientation; and where a view reports a failure that no request hears.
 */
public class CommonUtil {

    /** Values the views set while the game runs; they come before the remote config's. */
    private static final Map<String, String> values = new HashMap<>();

    public static String getConfigValue(String key) {
        String value = values.get(key);
        return value != null ? value : RemoteConfig.getConfigValue(key);
    }

    public static void setConfigValue(String key, String value) {
        values.put(key, value);
    }

    /** The config value as a number, 0 when it is none. */
    public static int getIntValue(String key) {
        try {
            return Integer.parseInt(getConfigValue(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getNetworkType() {
        return DeviceUtils.getNetworkType(SdkManager.getManager().getContext());
    }

    /** The game's screen orientation (an ActivityInfo orientation) from its packaged settings. */
    public static int getScreenType() {
        return SettingsHolder.getInstance().getOrientation();
    }

    /** The page type a slot ad is laid out by: the open type that the config gives. */
    public static String getPageType() {
        return getConfigValue(AdRequest.KEY_OPEN_TYPE);
    }

    public static String getSdkVersion() {
        return DeviceInfo.getSdkVersionInfo();
    }

    /** A slot ad could not be laid out: the failure goes to the log as an ad request's does. */
    public static void reportEvent(String stage, String reason, String code, String detail) {
        AdRequest.reportEvent(stage + " " + reason + " " + code + " " + detail, AdRequest.AdErrorType.SLOT, "");
    }
}
