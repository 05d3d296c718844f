/*
 * Derives and caches a device identifier. getDeviceId reads the stored id, and once the SDK
 * reports it is initialized and more than 1500 ms have passed since the first empty read, it
 * forces updateDeviceId. updateDeviceId keeps a valid stored id, otherwise turns a valid keyM into
 * a name-based UUID, and otherwise calls generateDeviceId, which tries device properties in a
 * fixed order until isValidId accepts the result. Ids are written to MMKV along with a source
 * string, which getHashedDeviceId hashes. The shared instance keeps deviceId, deviceIdSource,
 * lastCallTime and retryCount as mutable state across calls.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;

import app.core.util.HashHexUtils;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.sdk.init.SdkManager;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device ID manager.
 * Shared manager for device ID generation and retrieval.
 */
public class DeviceIdManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static DeviceIdManager instance;
    
    /**
     * Replaced from storage at the start of each getDeviceId and updateDeviceId call, so it
     * follows the stored value rather than caching across calls.
     */
    public String deviceId;
    /**
     * Text naming the input an id was derived from; it is stored next to the id and is the input
     * to getHashedDeviceId.
     */
    public String deviceIdSource;
    /**
     * Time of the first empty read after SDK initialization, where zero means none has been
     * recorded yet. After it is set it is never reset.
     */
    public long lastCallTime;
    /**
     * Counts forced retries and skipped updates; once it is above zero, updateDeviceId proceeds
     * even when keyM is empty.
     */
    public int retryCount;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    public String getDeviceId() {
        deviceId = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 45), "");
        
        if (TextUtils.isEmpty(deviceId) && SdkManager.getManager().isInitialized()) {
            long startTime = lastCallTime;
            long currentTime = System.currentTimeMillis();
            
            // Example: a first empty read at t=1000 records 1000, a read at 2000 waits because
            // 1000 ms is not above 1500, and a read at 2600 forces an update. Because lastCallTime
            // stays at 1000, every later empty read also forces one.
            if (startTime == 0L) {
                lastCallTime = currentTime;
            } else if (currentTime - lastCallTime > 1500L) {
                retryCount = retryCount + 1;
                // Passing true lets generateDeviceId run even when there is no current activity.
                updateDeviceId(DeviceInfo.getStoredKeyM(), true);
            }
        }
        
        return deviceId;
    }

    /**
     * Not forced, so generation happens only while a current activity exists.
     */
    public void refreshDeviceId(String keyM) {
        updateDeviceId(keyM, false);
    }

    public void updateDeviceId(String keyM, boolean force) {
        deviceId = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 220), "");
        
        // A valid stored id is kept as is and nothing is written.
        if (isValidId(deviceId)) {
            return; 
        }

        // The first call with an empty keyM and no earlier retry only bumps retryCount to 1, and a
        // second such call then goes on to generation.
        if (retryCount > 0 || !TextUtils.isEmpty(keyM)) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 141) + keyM;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 65), msg);

            if (isValidId(keyM)) {
                deviceIdSource = Base64DecryptUtils.decrypt(new byte[]{}, 60);
                byte[] sourceBytes = keyM.getBytes();
                // nameUUIDFromBytes yields an MD5-based type-3 UUID, so the same keyM always maps
                // to the same id string.
                deviceId = UUID.nameUUIDFromBytes(sourceBytes).toString();
                
                MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 47), deviceId);
                MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 91), deviceIdSource);
            } else {
                // When this is skipped, deviceId keeps the invalid value read from storage and
                // nothing is persisted.
                if (SdkManager.getManager().getCurrentActivity() != null || force) {
                    generateDeviceId();
                }
            }
        } else {
            retryCount = retryCount + 1;
        }
    }

    /**
     * Tries sources in order: secure id plus hardware below API 26, a device id, a cached key, a
     * system property for two brands, serial plus build id at API 26 and above, boot time plus
     * hardware, and finally a fixed string. Each source turns non-empty text into a name-based
     * UUID and sets deviceIdSource.
     */
    public final void generateDeviceId() {
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion < 26) {
            String seed = DeviceInfo.getOrCreateSecureId() + DeviceInfo.getHardware();
            String msg;
            
            if (!TextUtils.isEmpty(seed)) {
                deviceIdSource = DeviceInfo.getHardware() + Base64DecryptUtils.decrypt(new byte[]{}, 85);
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            }
            
            msg = HexDecryptUtils.decrypt(new byte[]{}, 217) + seed;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 76), msg);
        }

        // This and each later step run only while the id still fails isValidId.
        if (!isValidId(deviceId)) {
            String hmacResult = DeviceInfo.getOrCreateDeviceId();
            String msg;
            
            if (!TextUtils.isEmpty(hmacResult)) {
                deviceIdSource = hmacResult + HexDecryptUtils.decrypt(new byte[]{}, 170);
                deviceId = UUID.nameUUIDFromBytes(hmacResult.getBytes()).toString();
            }
            
            msg = HexDecryptUtils.decrypt(new byte[]{}, 22) + hmacResult;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 88), msg);
        }

        if (!isValidId(deviceId)) {
            String androidId = DeviceInfo.getCachedKeyB();
            String msg;
            
            if (!TextUtils.isEmpty(androidId)) {
                deviceIdSource = androidId + HexDecryptUtils.decrypt(new byte[]{}, 149);
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
            }
            
            msg = HexDecryptUtils.decrypt(new byte[]{}, 102) + androidId;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 8), msg);
        }

        if (!isValidId(deviceId)) {
            String brand = DeviceInfo.getBrand();
            String msg;
            
            if (!TextUtils.isEmpty(brand)) {
                // The brand is lower-cased before the comparison, so only these two brand values
                // use the system property path.
                if (brand.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 101)) || 
                    brand.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 0))) {
                    
                    String sysProp = DeviceInfo.getSystemProperty("");
                    String combined = sysProp + DeviceInfo.getHardware();
                    
                    if (!TextUtils.isEmpty(combined)) {
                        deviceIdSource = DeviceInfo.getHardware() + Base64DecryptUtils.decrypt(new byte[]{}, 7);
                        deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
                    }
                    
                    msg = HexDecryptUtils.decrypt(new byte[]{}, 14) + combined;
                    LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 235), msg);
                }
            }
        }

        if (!isValidId(deviceId)) {
            // The serial path is limited to API 26 and above and also skips an empty serial or one
            // equal to a rejected value.
            if (sdkVersion >= 26) {
                String serial = DeviceInfo.getSerialNumber();
                String msg;
                
                if (!TextUtils.isEmpty(serial) && 
                    !serial.equals(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                    
                    String combined = DeviceInfo.getSerialNumber() + DeviceInfo.getBuildId();
                    
                    if (!TextUtils.isEmpty(combined)) {
                        deviceIdSource = DeviceInfo.getBuildId() + Base64DecryptUtils.decrypt(new byte[]{}, 175);
                        deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
                    }
                    
                    msg = Base64DecryptUtils.decrypt(new byte[]{}, 188) + combined;
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 19), msg);
                }
            }
        }

        if (!isValidId(deviceId)) {
            long bootTime = DeviceInfo.getBootTimeOffset();
            // A long concatenated with a String always contributes its digits, so combined is
            // never empty and this step always assigns a UUID when it is reached.
            String combined = bootTime + DeviceInfo.getHardware();
            String msg;
            
            if (!TextUtils.isEmpty(combined)) {
                deviceIdSource = DeviceInfo.getHardware() + Base64DecryptUtils.decrypt(new byte[]{}, 93);
                deviceId = UUID.nameUUIDFromBytes(combined.getBytes()).toString();
            }
            
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 140) + combined;
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 233), msg);
        }

        // Fall back to a fixed id when every source failed
        if (!isValidId(deviceId)) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 70));
            deviceId = HexDecryptUtils.decrypt(new byte[]{}, 57);
        }

        // The id and its source are persisted only when the id differs from one particular value.
        if (!deviceId.equals(Base64DecryptUtils.decrypt(new byte[]{}, 28))) {
            MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 122), deviceId);
            MmkvStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 112), deviceIdSource);
        }
    }

    // An id is valid when it is non-empty and does not match the rejection pattern
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            // The pattern is compiled on every call, and matches() needs the whole id to match, so
            // an id that matches only in part still counts as valid.
            Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 114));
            java.util.regex.Matcher matcher = pattern.matcher(id);
            return !matcher.matches();
        }
    }

    /**
     * Returns a hash of the source string rather than of the id itself.
     */
    public String getHashedDeviceId() {
        // The source is taken from the field, then from storage, then from a fixed default, and
        // the loaded value stays in the field for later calls.
        if (TextUtils.isEmpty(deviceIdSource)) {
            deviceIdSource = MmkvStore.getMMKV().getString(HexDecryptUtils.decrypt(new byte[]{}, 12), "");
            if (TextUtils.isEmpty(deviceIdSource)) {
                deviceIdSource = HexDecryptUtils.decrypt(new byte[]{}, 39);
            }
        }
        
        String hashedResult = HashHexUtils.hashBytes(deviceIdSource.getBytes());
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 229) + hashedResult;
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 31), msg);
        
        return hashedResult;
    }
}
