/*
 * Holds one shared, lazily created record of device and app attributes. The string fields start
 * empty, except two with fixed defaults, until initDeviceInfo fills them from Build, the default
 * Locale, EventTracker and helpers on com.device.DeviceInfo. The getters do not read these fields.
 * Each one fetches its value fresh on every call from those helpers, ConfigStore, RemoteConfig,
 * DeviceIdManager or MMKV.
 */
package app.sdk.core.device;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.config.remote.RemoteConfig;

import app.util.MmkvStore;
import app.remote.config.EventTracker;
import app.config.ConfigStore;
import app.device.id.DeviceIdManager;

import java.util.Locale;

public class DeviceInfo {
    public static DeviceInfo instance;
    public String appKey = "";
    public String deviceId = "";
    public String channel = "";
    public String androidId = "";
    public String macAddress = "";
    public String serialNumber = "";
    public String buildId = "";
    public String oaid = "";
    public String osName = Base64DecryptUtils.decrypt(new byte[]{}, 130);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String country = "";
    public String resolution = "";
    public String networkType = HexDecryptUtils.decrypt(new byte[]{}, 48);
    public int platformType = 0;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Must run before the fields are read, or they keep their initial values. It sets every field
     * except appKey and platformType, and calling it again overwrites those fields with current
     * values.
     */
    public void initDeviceInfo() {
        this.deviceId = com.device.DeviceInfo.getOrCreateRandomId();
        this.channel = EventTracker.getInstance().getDailyStatus();
        this.androidId = com.device.DeviceInfo.getDeviceTag();

        this.macAddress = com.device.DeviceInfo.getChannel();
        this.serialNumber = com.device.DeviceInfo.getChannelOrBase();
        this.buildId = com.device.DeviceInfo.getDeviceKey();
        this.oaid = com.device.DeviceInfo.getVersionName();
        this.osVersion = Build.VERSION.RELEASE;

        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        // getCountry gives the region of the default locale and returns an empty string when the
        // locale has no region.
        this.country = Locale.getDefault().getCountry();
        this.resolution = com.device.DeviceInfo.getPackageName();
        // Only a helper result of exactly 2 picks the first string; any other value picks the
        // second.
        this.networkType = com.device.DeviceInfo.getNetworkType() == 2 ? Base64DecryptUtils.decrypt(new byte[]{}, 216) : Base64DecryptUtils.decrypt(new byte[]{}, 160);
    }

    public String getEncryptedKey() {
        // Reads through EventTracker's shared context rather than a context passed in by the
        // caller.
        return com.device.DeviceInfo.getMmkvString(EventTracker.getInstance().context);
    }

    public String getDatabaseName() {
        return DeviceIdManager.getInstance().getHashedDeviceId();
    }

    public String getEncryptedId() {
        return ConfigStore.getInstance().getUmengZid(EventTracker.getInstance().context);
    }

    public String getUserAgent() {
        return RemoteConfig.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 40));
    }

    public String getTimezone() {
        return com.device.DeviceInfo.getStoredKeyK();
    }

    public String getCarrier() {
        return com.device.DeviceInfo.getHashedId();
    }

    public String getBatteryLevel() {
        // Converts the helper's integer to its decimal string, so 3 becomes "3".
        return String.valueOf(com.device.DeviceInfo.getOperatorType());
    }

    public String getScreenInfo() {
        return com.device.DeviceInfo.getSdkVersionInfo();
    }

    public String getOsNameFromSession() {
        return ConfigStore.getInstance().getCachedString();
    }

    public String getRomVersion() {
        return com.device.DeviceInfo.getWifiSsid();
    }

    public String getKernelVersion() {
        return com.device.DeviceInfo.getCachedKeyB();
    }

    public String getRamInfo() {
        return com.device.DeviceInfo.getOrCreateSecureId();
    }

    public String getDiskInfo() {
        return com.device.DeviceInfo.getStoredKeyM();
    }

    /**
     * Returns a helper-provided id, not the osVersion field, which holds Build.VERSION.RELEASE.
     */
    public String getOsVersion() {
        return com.device.DeviceInfo.getOrCreateDeviceId();
    }

    public String getBootTime() {
        return com.device.DeviceInfo.getStoredKeyE();
    }

    public String getAppKeyFromSession() {
        return ConfigStore.getInstance().remoteKey;
    }

    /**
     * Returns ConfigStore's remoteTag, not the deviceId field that initDeviceInfo fills.
     */
    public String getDeviceId() {
        return ConfigStore.getInstance().remoteTag;
    }

    public int getNetworkType() {
        return com.device.DeviceInfo.getIntValue();
    }

    public int getLaunchCount() {
        // Reads a stored integer from MMKV and returns 0 when the key has never been written.
        return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 33), 0);
    }
}
