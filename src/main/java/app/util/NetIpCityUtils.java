/*
 * Holds a single, lazily created record of the city and IP address, filled from an HTTP response
 * by fetchCityInfo. Both fields start as "" and change only when a response parses. getCity and
 * getIp just return the current values.
 */
package app.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import net.jalvovia.HttpClientManager;
import net.jalvovia.HttpFacade;
import net.jalvovia.HttpResponse;

import org.json.JSONObject;

public class NetIpCityUtils {
    public static NetIpCityUtils instance;
    public static String TAG = "NetIpCityUtils";
    public String city = "";
    public String ip = "";

    /**
     * The instance is created on first call and reused afterwards.
     */
    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    public String getCity() {
        return city;
    }

    public void fetchCityInfo() {
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        HttpFacade.Callback apiCallback = new HttpFacade.Callback() {
            @Override
            public void onResponse(HttpResponse response) {
                // An empty body only logs a message and leaves city and ip unchanged.
                String content = response.getBodyString();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getBodyString());
                        // getJSONObject throws when the nested object is missing. The catch then
                        // logs it, and neither field changes.
                        JSONObject data = jsonObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 35));
                        // optString gives "" when the key is absent, so a missing city clears any
                        // earlier value. The ip is read from the top-level object, not the nested
                        // one.
                        city = data.optString(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                        ip = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 103));
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logInfo(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 180) + e.getMessage());
                    }
                } else {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 172));
                }
            }
        };
        // The outcome is seen only through the callback. Reading getCity straight after this call
        // may return an older value.
        httpClientManager.enqueue(Base64DecryptUtils.decrypt(new byte[]{}, 218), null, apiCallback,
                HexDecryptUtils.decrypt(new byte[]{}, 120));
    }

    public String getIp() {
        return ip;
    }
}
