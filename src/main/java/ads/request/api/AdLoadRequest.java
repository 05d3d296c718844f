/*
 * Builds a POST ad request, sends it through the inherited request machinery, parses the JSON
 * reply into an AdJsonConfig and reports failures to AnalyticsTracker. The public fields context,
 * adConfig and requestTime are shared state: execute(Context, AdPayload) sets all three before
 * calling sendRequest, and buildRequest, buildSlotArray, parseResponse and onResponse read them.
 * Calling sendRequest or the other methods before execute leaves adConfig null, so any slotId
 * access throws. Because execute overwrites these fields, one instance holds the state of only the
 * latest call.
 */
package ads.request.api;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import net.jalvovia.client.ApiResponse;
import net.jalvovia.client.BaseAdRequest;
import net.jalvovia.client.NetworkResponse;
import ad.json.AdJsonConfig;
import ad.json.AdPayload;
import app.core.util.Logger;
import app.core.util.SdkContext;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import app.deviceinfo.DeviceInfo;
import app.deviceinfo2.DeviceInfoBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载请求
 * 封装广告加载请求的构建、发送和响应解析
 */
public class AdLoadRequest extends BaseAdRequest<AdJsonConfig> {
    
    /**
     * Set by execute; passed to the inherited execute and to the DeviceInfoBuilder and DeviceInfo
     * calls.
     */
    public Context context;
    /**
     * Supplies slotId and version; dereferenced without a null check in parseResponse,
     * buildSlotArray, buildRequest and onResponse.
     */
    public AdPayload adConfig;
    /**
     * System.currentTimeMillis() at the start of execute, passed to the trackEvent calls made from
     * execute and parseResponse.
     */
    public long requestTime;
    
    public AdLoadRequest(String adData) {
        super(adData);
    }
    
    @Override
    public AdJsonConfig parseResponse(String responseText) {
        try {
            AdJsonConfig config = AdJsonConfig.parse(responseText);
            // Only a successful config with non-null extras changes the analytics switch;
            // otherwise AnalyticsTracker keeps its current state.
            if (config.isSuccess() && config.getExtras() != null) {
                // optBoolean falls back to true, so a reply without this key turns tracking on.
                boolean enabled = config.getExtras().optBoolean(
                        Base64DecryptUtils.decrypt(new byte[]{}, 150), true);
                AnalyticsTracker.setEnabled(enabled);
            }
            return config;
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 180),
                    HexDecryptUtils.decrypt(new byte[]{}, 61), e);
            AnalyticsTracker.trackEvent(adConfig.slotId, Base64DecryptUtils.decrypt(new byte[]{}, 192),
                    Base64DecryptUtils.decrypt(new byte[]{}, 23), requestTime, e.getMessage());
            return null;
        }
    }

    /**
     * 发送请求
     */
    public ApiResponse<AdJsonConfig> sendRequest() {
        return execute(context,
                HexDecryptUtils.decrypt(new byte[]{}, 208),
                HexDecryptUtils.decrypt(new byte[]{}, 98));
    }
    
    @Override
    public String getTagPrefix() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 2);
    }
    
    /**
     * 构建Slot信息数组
     */
    public final JSONArray buildSlotArray() {
        // Holds at most one slot object; if a put throws, the slot is never appended and an empty
        // array is returned.
        JSONArray slotArray = new JSONArray();
        try {
            JSONObject slot = new JSONObject();
            slot.put(HexDecryptUtils.decrypt(new byte[]{}, 163), adConfig.slotId);
            slot.put(Base64DecryptUtils.decrypt(new byte[]{}, 123), adConfig.version);
            slotArray.put(slot);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 131),
                    HexDecryptUtils.decrypt(new byte[]{}, 60), e);
        }
        return slotArray;
    }
    
    /**
     * 构建设备信息
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        // A JSONException here is not caught locally; it reaches the catch in buildRequest.
        JSONObject deviceInfo = DeviceInfoBuilder.buildDeviceInfo(context);
        deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 31),
                Base64DecryptUtils.decrypt(new byte[]{}, 29));
        return deviceInfo;
    }
    
    @Override
    public HttpRequest buildRequest() {
        HttpRequest httpRequest = HttpRequest.a(placementId);
        httpRequest.a(HttpRequest.Method.POST);

        // Any failure while building the body is only logged; the request is still returned in
        // whatever state it had reached.
        try {
            // 构建请求体
            JSONObject payload = new JSONObject();

            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 24), buildDeviceInfo());

            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 88), DeviceInfoBuilder.buildCommonInfo(context));

            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), DeviceInfoBuilder.buildAppInfo(context));

            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), buildSlotArray());

            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 102), buildExtras());

            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 53), DeviceInfo.collect(context));
            
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 142), payload.toString());
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 124), adConfig.slotId);
            // String.valueOf(2.1) yields the text "2.1".
            httpRequest.b(HexDecryptUtils.decrypt(new byte[]{}, 76), String.valueOf(2.1));
            
            httpRequest.a(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                    Base64DecryptUtils.decrypt(new byte[]{}, 43));
            
            // The full payload and the request are logged only when debug is enabled.
            if (SdkContext.isDebugEnabled()) {
                Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 25),
                        Base64DecryptUtils.decrypt(new byte[]{}, 23), payload.toString());
                Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                        HexDecryptUtils.decrypt(new byte[]{}, 232), httpRequest.toString());
            }
            
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 236),
                    Base64DecryptUtils.decrypt(new byte[]{}, 168), e);
        }
        
        return httpRequest;
    }
    
    /**
     * 构建extras信息
     */
    public final JSONObject buildExtras() {
        JSONObject extras = new JSONObject();
        try {
            extras.put(HexDecryptUtils.decrypt(new byte[]{}, 93),
                    Base64DecryptUtils.decrypt(new byte[]{}, 61));
        } catch (Exception ignored) {}
        // The catch is empty, so if the put fails an empty object is returned.
        return extras;
    }
    
    /**
     * 执行广告加载请求
     */
    public ApiResponse<AdJsonConfig> execute(Context context, AdPayload adConfig) {
        // These three assignments must come before sendRequest, because the request building and
        // the response handlers read them.
        this.context = context;
        this.adConfig = adConfig;
        this.requestTime = System.currentTimeMillis();
        
        ApiResponse<AdJsonConfig> response = sendRequest();
        if (response != null) {
            // An EXCEPTION error is tracked with an empty detail; a null response produces no
            // event.
            if (response.getError() == Error.EXCEPTION) {
                AnalyticsTracker.trackEvent(this.adConfig.slotId, HexDecryptUtils.decrypt(new byte[]{}, 215),
                        HexDecryptUtils.decrypt(new byte[]{}, 234), requestTime, "");
            } else {
                // The result-code check comes before the generic error check, so a response with
                // both reports only the code; for example resultCode 3 sends the detail "3".
                if (response.getData() != null && response.getData().resultCode != 0) {
                    AnalyticsTracker.trackEvent(this.adConfig.slotId, HexDecryptUtils.decrypt(new byte[]{}, 205),
                            Base64DecryptUtils.decrypt(new byte[]{}, 237), requestTime,
                            "" + response.getData().resultCode);
                } else if (response.getError() != null) {
                    // Any other non-null error is reported by its enum name; no error with
                    // resultCode 0 sends nothing.
                    AnalyticsTracker.trackEvent(this.adConfig.slotId, HexDecryptUtils.decrypt(new byte[]{}, 221),
                            HexDecryptUtils.decrypt(new byte[]{}, 186), requestTime,
                            response.getError().name());
                }
            }
        }
        
        // The response is returned unchanged whether or not an event was tracked.
        return response;
    }

    @Override
    public void onResponse(NetworkResponse response, long elapsedMs) {
        // The base handling runs first; only non-null unsuccessful responses are reported below.
        super.onResponse(response, elapsedMs);
        if (response == null || response.isSuccessful()) {
            return;
        }
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 191),
                HexDecryptUtils.decrypt(new byte[]{}, 139));
        // Uses elapsedMs instead of requestTime, and the detail is a decrypted prefix followed by
        // the HTTP status code, for example 404.
        AnalyticsTracker.trackEvent(adConfig.slotId, HexDecryptUtils.decrypt(new byte[]{}, 231),
                Base64DecryptUtils.decrypt(new byte[]{}, 208), elapsedMs,
                HexDecryptUtils.decrypt(new byte[]{}, 159) + response.getStatusCode());
    }
}
