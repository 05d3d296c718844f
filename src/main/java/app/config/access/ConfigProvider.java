package app.config.access;

import android.content.Context;

import app.config.xml.XmlConfig;
import app.core.util.SdkContext;
import app.util.AssetUtils;

/**
 * The game's packaged config: a flat XML file in the assets, read through AssetUtils and XmlConfig,
 * that names the plugin lists and the debug tool's class and method.
 */
public class ConfigProvider {

    // The config file's name is a hidden string in this code: it reads as "".
    private static final String CONFIG_ASSET = "";

    private static ConfigProvider provider;

    private XmlConfig config;

    public static synchronized ConfigProvider getProvider() {
        if (provider == null) {
            provider = new ConfigProvider();
        }
        return provider;
    }

    public String getConfigItem(String key) {
        return getConfigValue(key, "");
    }

    public String getConfigValue(String key, String defaultValue) {
        XmlConfig config = load(SdkContext.appContext);
        if (config == null) {
            return defaultValue;
        }
        return config.getStringOrDefault(key, defaultValue);
    }

    private synchronized XmlConfig load(Context context) {
        if (config == null && context != null) {
            config = XmlConfig.parse(AssetUtils.readAssetText(CONFIG_ASSET, context));
        }
        return config;
    }
}
