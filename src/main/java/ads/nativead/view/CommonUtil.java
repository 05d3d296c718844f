package ads.nativead.view;

import java.util.HashMap;
import java.util.Map;

import app.config.remote.RemoteConfig;
import app.config.xml.SettingsHolder;
import app.sdk.init.SdkManager;
import app.util.DeviceUtils;

/**
 * What the overlay ad views read of the game's config and of the device: config values (the remote config's, or
 * what a view has set since), the network type and the game's screen orientation.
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
}
