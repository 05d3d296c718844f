package app.config.xml;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import app.core.util.SdkContext;
import app.util.AssetUtils;

/**
 * The game's packaged settings: a flat XML file in the assets (read through AssetUtils and XmlConfig)
 * holding orientation, age tips, age level, links and flags; and the game activity it is attached to.
 */
public class SettingsHolder {

    // The settings file's name and its keys are hidden strings in this code: they read as "".
    private static final String SETTINGS_ASSET = "";
    private static final String KEY_ORIENTATION = "";
    private static final String KEY_TIPS = "";
    private static final String KEY_AGE_LEVEL = "";
    private static final String KEY_TIPS_LINKS = "";
    private static final String KEY_SAVED_ID = "";
    private static final String KEY_HIDE_UPDATE = "";
    private static final String KEY_FORCE_UPDATE = "";
    private static final String KEY_ENABLED = "";
    private static final String KEY_LAYOUT_STYLE = "";
    private static final String KEY_MODE = "";

    // list values (tips, links) are written as one text, items separated by commas
    private static final String LIST_SEPARATOR = ",";

    private static SettingsHolder instance;

    private XmlConfig config;
    private WeakReference<Activity> activityRef;
    private String activityName = "";
    private String activityPackage = "";

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (config != null || context == null) {
            return;
        }
        config = XmlConfig.parse(AssetUtils.readAssetText(SETTINGS_ASSET, context));
    }

    public void attachActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        activityName = activity.getLocalClassName();
        Package pkg = activity.getClass().getPackage();
        activityPackage = pkg != null ? pkg.getName() : "";
        initialize(activity);
    }

    public String getActivityPackage() {
        return activityPackage;
    }

    public String getTargetActivityName() {
        return activityName;
    }

    public int getOrientation() {
        return getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public String[] getTipList() {
        return getList(KEY_TIPS);
    }

    public int getAgeLevel() {
        return getInt(KEY_AGE_LEVEL, 0);
    }

    public String getTipsLink(Context context, int level) {
        initialize(context);
        String[] links = getList(KEY_TIPS_LINKS);
        if (level < 1 || level > links.length) {
            return "";
        }
        return links[level - 1];
    }

    public void openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getSavedId() {
        return getString(KEY_SAVED_ID, "");
    }

    public boolean shouldHideUpdate() {
        return getBoolean(KEY_HIDE_UPDATE);
    }

    public boolean isForceUpdate() {
        return getBoolean(KEY_FORCE_UPDATE);
    }

    public boolean isEnabled() {
        return getBoolean(KEY_ENABLED);
    }

    public int getLayoutStyle() {
        return getInt(KEY_LAYOUT_STYLE, 0);
    }

    public int getMode() {
        return getInt(KEY_MODE, 0);
    }

    private String getString(String key, String defaultValue) {
        if (config == null) {
            Activity activity = activityRef != null ? activityRef.get() : null;
            initialize(activity != null ? activity : SdkContext.appContext);
        }
        if (config == null) {
            return defaultValue;
        }
        String value = config.getStringOrDefault(key, defaultValue);
        return value != null ? value.trim() : defaultValue;
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private boolean getBoolean(String key) {
        String value = getString(key, "");
        return Boolean.parseBoolean(value) || "1".equals(value);
    }

    private String[] getList(String key) {
        String value = getString(key, "");
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        String[] items = value.split(LIST_SEPARATOR);
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }
}
