package app.config.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.DeviceInfo;
import com.tracker.Tracker;

import net.jalvovia.HttpClientManager;
import net.jalvovia.HttpResponse;
import app.config.ThreadPoolManager;
import app.util.AdConfigParser;
import app.util.LogUtils;
import app.util.MmkvStore;
import app.analytics2.RemoteConfigStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader {

    public static ConfigLoader instance;

    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    public void start() {
        loadConfig();
        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 114) , HexDecryptUtils.decrypt(new byte[]{}, 218));
    }

    public void loadConfig() {

        if (!isLoaded()) {

            if (hasSavedConfig()) {
                applySavedConfig();
            } else {
                fetchConfigWithRetry();
            }

        } else {

            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 68));
            markLoaded();

        }

    }

    public final boolean isLoaded() {
        return MmkvStore.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 73), false);
    }

    public final boolean hasSavedConfig() {
        String cached = MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 160),"");
        if (!TextUtils.isEmpty(cached)) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 164) + cached);
            return true;

        }
        return false;
    }

    public final void applySavedConfig() {

        try {

            String cached = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 15),"");

            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 125) + cached);

            JSONObject object = new JSONObject(cached);

            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 243))) {

                JSONArray array = object.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 19));

                RemoteConfigStore.getInstance().load(array, 1);

            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public void fetchConfigWithRetry() {

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    int retry = 3;

                    // Up to three remote attempts, then fall back to fetchConfig()
                    while (retry > 0) {

                        Tracker.track(HexDecryptUtils.decrypt(new byte[]{}, 140));

                        String payload = buildPayload();

                        HttpResponse response = HttpClientManager.getInstance().get(payload);

                        int statusCode = response.getStatusCode();

                        String body = response.getBodyString();

                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 44) + payload + HexDecryptUtils.decrypt(new byte[]{}, 70) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 147) + body);

                        if (statusCode == 200) {
                            Tracker.track(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                            handleResponse(response);
                            return;
                        }

                        Tracker.track(HexDecryptUtils.decrypt(new byte[]{}, 38));

                        retry--;

                        Thread.sleep(2000);
                    }

                    fetchConfig();

                } catch (Throwable t) {

                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 110), HexDecryptUtils.decrypt(new byte[]{}, 239) + t);

                    markLoaded();

                    t.printStackTrace();

                }

            }
        });

    }

    public final void fetchConfig() {

        try {

            String saveName = Base64DecryptUtils.decrypt(new byte[]{}, 167);

            String result = DeviceInfo.decryptAesValue(Base64DecryptUtils.decrypt(new byte[]{}, 239) + saveName , Base64DecryptUtils.decrypt(new byte[]{}, 156));

            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 66) + result);

            if (!TextUtils.isEmpty(result)) {

                JSONObject object = new JSONObject(result);

                if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
                    JSONArray array = object.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                    RemoteConfigStore.getInstance().load(array, 1);
                }

            } else {

                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 181));
                markLoaded();

            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public final void handleResponse(HttpResponse response) {

        try {

            String content = response.getBodyString();

            JSONObject object = new JSONObject(content);

            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 109))) {

                Tracker.track(HexDecryptUtils.decrypt(new byte[]{}, 245));

                MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 226), content);

                JSONArray array = object.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 130));

                RemoteConfigStore.getInstance().load(array, 1);

            }

        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    public final void markLoaded() {
        RemoteConfigStore.getInstance().dispatchRefresh(true);
    }

    public final String buildPayload() {

        try {

            JSONObject object = new JSONObject();
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 28), DeviceInfo.getDeviceTag());
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), DeviceInfo.getDeviceKey());
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 249), DeviceInfo.getChannelOrBase());

            return DeviceInfo.decryptValue(Base64DecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 217)) + AdConfigParser.encode(object.toString());

        } catch (Throwable t) {
            t.printStackTrace();
        }

        return "";
    }

}
