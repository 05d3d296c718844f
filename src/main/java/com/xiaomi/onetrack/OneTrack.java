package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.cache.EventStore;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.data.AppContext;
import com.xiaomi.onetrack.data.EventData;
import com.xiaomi.onetrack.data.EventReceiverRegistry;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SequenceCounter;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 埋点入口：初始化各模块，把事件交给 cache.EventStore 入库并等待上传
 */
public class OneTrack {
    private static final String TAG = OneTrack.class.getSimpleName();
    private final Configuration configuration;
    private final SequenceCounter sequenceCounter = new SequenceCounter();

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        CommonUtil.networkAccessEnabled = enable;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppContext.init(context, configuration.getAppId(), configuration.getChannel());
        EventStore.init(context);
        EventReceiverRegistry.init(context);
        CloudConfigManager.scheduleUpload();
        return new OneTrack(configuration);
    }

    public static void setDebugMode(boolean debugMode) {
        Logger.debugMode = debugMode;
    }

    public static void setDisable(boolean disable) {
        CommonUtil.disabled = disable;
    }

    public static void setTestMode(boolean testMode) {
        CommonUtil.testMode = testMode;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        CommonUtil.privacyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> properties) {
        if (CommonUtil.isDisabled(TAG)) {
            return;
        }
        try {
            JSONObject params = EventData.buildEventJson(eventName, configuration, null, sequenceCounter, false, false);
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    params.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            EventData event = new EventData.Builder()
                    .setEventName(eventName)
                    .setAppId(configuration.getAppId())
                    .setType(EventData.TYPE_NORMAL)
                    .setParams(params)
                    .setCreateTime(System.currentTimeMillis())
                    .build();
            event.setChannel(AppContext.getPackageName());
            EventStore.getInstance().submit(event);
        } catch (Exception e) {
            Logger.error(TAG, "track failed: " + eventName, e);
        }
    }

    public enum Mode {
        SDK, APP;

        public String getType() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public enum NetType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, NOT_CONNECTED, UNKNOWN
    }

    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }
}
