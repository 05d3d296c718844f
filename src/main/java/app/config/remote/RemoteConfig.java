package app.config.remote;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

import app.analytics2.RemoteConfigStore;
import app.config.xml.SettingsHolder;
import app.core.ads.sdk.model.ChannelGroup;
import app.util.LogUtils;

/**
 * Values of the remote config: read from the channel groups that RemoteConfigStore holds (each group keeps its raw
 * JSON), and the agreement pages the config names.
 */
public class RemoteConfig {

    private static final String TAG = "RemoteConfig";

    // The keys of the result code and of the three agreement pages are hidden strings in this code: they read as "".
    private static final String KEY_RESULT_CODE = "";
    private static final String KEY_ACTIVITY_PAGE = "";
    private static final String KEY_STEP_PAGE = "";
    private static final String KEY_POPUP_PAGE = "";

    // a page value lists one address per company, separated by commas
    private static final String LIST_SEPARATOR = ",";

    private static final RemoteConfig loadedInstance = new RemoteConfig();

    public static RemoteConfig getLoadedInstance() {
        return loadedInstance;
    }

    /** The value under key in the loaded config, or null when the config is not loaded or has no such value. */
    public static String getValue(String key) {
        RemoteConfigStore store = RemoteConfigStore.getInstance();
        if (!store.loaded || key == null) {
            return null;
        }
        for (ChannelGroup group : store.items) {
            JSONObject raw = group.getExtra();
            if (raw != null && raw.has(key)) {
                return raw.optString(key);
            }
        }
        return null;
    }

    /** The value under key, "" when there is none. */
    public static String getConfigValue(String key) {
        String value = getValue(key);
        return value == null ? "" : value;
    }

    /** The server's result code, -1 while the config is not loaded or holds none. */
    public int getResultCode() {
        try {
            return Integer.parseInt(getConfigValue(KEY_RESULT_CODE).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void trackActivityEvent(Activity activity, int companyIndex) {
        openPage(activity, KEY_ACTIVITY_PAGE, companyIndex);
    }

    public void trackActivityStep(Activity activity, int companyIndex) {
        openPage(activity, KEY_STEP_PAGE, companyIndex);
    }

    public void trackPopupEvent(Activity activity, int companyIndex) {
        openPage(activity, KEY_POPUP_PAGE, companyIndex);
    }

    private void openPage(Activity activity, String key, int companyIndex) {
        String[] urls = getConfigValue(key).split(LIST_SEPARATOR);
        String url = companyIndex >= 0 && companyIndex < urls.length ? urls[companyIndex].trim() : "";
        if (TextUtils.isEmpty(url)) {
            LogUtils.logInfo(TAG, "no page address in the config for company " + companyIndex);
            return;
        }
        SettingsHolder.getInstance().openLink(activity, url);
    }
}
