/*
 * Builds custom analytics actions that describe ad load events and hands them to a shared
 * Analytics instance for delivery in the background. trackAdEvent and trackEvent both call
 * buildAction. buildAction adds the per-event fields, then calls addCommonParams for the app,
 * network and session fields. sendAction then queues the track call on a cached thread pool. The
 * static initializer creates the Analytics instance once, with debug output following the SDK's
 * debug flag. The enabled flag gates every send, and the id type for each event is chosen at send
 * time from a device property check.
 */
package app.core.sdk.base.common.util.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;
import com.xiaomi.analytics.Tracker;

import app.core.util.DeviceInfo;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.network.NetUtils;
import app.task2.NamedTask;

public final class AnalyticsTracker {
    public static Analytics analytics;

    /**
     * Checked only in sendAction. While it is false, actions are still built but are dropped
     * before being queued. It defaults to true.
     */
    public static boolean enabled = true;

    static {
        analytics = Analytics.getInstance(SdkContext.getContext());
        analytics.setDebugOn(SdkContext.isDebugEnabled());
    }

    /**
     * Returns the GUID id type when the device property marker is present and the default type
     * otherwise. It is re-evaluated for each tracked event through getIdType.
     */
    public static LogEvent.IdType resolveIdType() {
        boolean hyperOs = DeviceInfo.isPropertyMarkerPresent();
        if (!hyperOs) {
            return LogEvent.IdType.TYPE_DEFAULT;
        } else {
            return LogEvent.IdType.TYPE_GUID;
        }
    }

    public static Action buildAction(String action, String assetUrl, long loadStartTime, Context context,
            String adSize, String adType, String adId, String subAction) {
        // Elapsed milliseconds since the caller's start time. For example, a start of 1000 with
        // the clock at 1350 gives 350. A start of zero yields the full current epoch time.
        long loadTime = System.currentTimeMillis() - loadStartTime;
        Action custom = Actions.newCustomAction()
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 88), adSize)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 146), action)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 109), assetUrl)
                .addParam(HexDecryptUtils.decrypt(new byte[]{}, 6), loadTime)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 184), adType)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 110), adId)
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 10), subAction);
        // The common fields are appended to the same action object after the event fields, and
        // that object is the one returned.
        addCommonParams(context, custom);
        return custom;
    }

    public static void trackAdEvent(String action, BaseAdInfo mAdInfo, String adSize, String adType, long loadStartTime, String subAction) {
        Context context = SdkContext.getContext();
        // mAdInfo must be non-null. Its numeric id is recorded as a string, and its first asset
        // URL as the asset field.
        Action custom = buildAction(action, mAdInfo.getFirstAssetUrl(), loadStartTime, context, adSize, adType,
                String.valueOf(mAdInfo.getId()), subAction);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 243), custom);
    }

    public static void trackEvent(String action, String adSize, String adType, long loadStartTime, String subAction) {
        // For events without ad info, the asset URL and the ad id are sent as empty strings.
        Action custom = buildAction(action, "", loadStartTime, SdkContext.getContext(), adSize, adType, "", subAction);
        sendAction(Base64DecryptUtils.decrypt(new byte[]{}, 162), custom);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void sendAction(final String tagStr, final Action action) {
        // When tracking is disabled, the method returns before validation, so nothing is logged
        // either.
        if (!enabled) {
            return;
        }
        if (action != null && !TextUtils.isEmpty(tagStr)) {
            // The tracker lookup and the track call run on the cached pool instead of the caller's
            // thread. tagStr and the action are captured by the task.
            MainThreadUtils.cachedPool.execute(new NamedTask(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                    Base64DecryptUtils.decrypt(new byte[]{}, 157)) {

                @Override
                public void execute() throws Exception {
                    Tracker tracker = getAnalytics().getTracker(tagStr);
                    LogEvent.IdType idType = getIdType();
                    tracker.track(HexDecryptUtils.decrypt(new byte[]{}, 144), action, idType);
                }
            });
        } else {
            // A null action or an empty tag is logged as an error, and the event is dropped.
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                    Base64DecryptUtils.decrypt(new byte[]{}, 228));
        }
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    public static Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Adds the package name, the network type from NetUtils, the SDK session id and two fixed
     * values to the given action in place. The context must be non-null.
     */
    public static void addCommonParams(Context context, Action action) {
        String packageName = context.getPackageName();
        action.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 190),
                packageName).addParam(HexDecryptUtils.decrypt(new byte[]{}, 229),
                Base64DecryptUtils.decrypt(new byte[]{}, 158)).addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 105), NetUtils.
                getNetworkType2(context))
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 2), SdkContext.getSessionId())
                .addParam(Base64DecryptUtils.decrypt(new byte[]{}, 207),
                        Base64DecryptUtils.decrypt(new byte[]{}, 20));
    }
}
