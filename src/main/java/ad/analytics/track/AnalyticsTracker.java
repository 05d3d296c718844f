/*
 * Shared base for the trackers: it keeps the application context, the Analytics singleton and a
 * tracker name, builds an AdAction from an event plus common device and app fields, and sends it
 * through the named tracker.
 */
package ad.analytics.track;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.device2.DeviceInfoUtils;
import app.network.NetUtils;

public class AnalyticsTracker {
    public Analytics analytics;
    public String actionName;
    public Context context;
    public String trackerName;

    public AnalyticsTracker(Context ctx, String str) {
        // Only the application context is kept, but the constructor parameter itself goes to
        // Analytics.getInstance.
        this.context = ctx.getApplicationContext();
        this.analytics = Analytics.getInstance(ctx);
        this.trackerName = str;
    }

    /**
     * With an empty or null action name, the single-argument newAdAction is used; otherwise the
     * name is passed as well. The order is common fields, then six ReportParams fields when
     * present (adFormat and adStyle are not sent), then the event name, then the pass-back value
     * only when it is non-empty.
     */
    public AdAction buildAction(String str, AdEvent adEvent, ReportParams adParams, String str2) {
        AdAction newAdAction;
        if (TextUtils.isEmpty(str)) {
            newAdAction = Actions.newAdAction(adEvent.name());
        } else {
            newAdAction = Actions.newAdAction(str, adEvent.name());
        }
        addCommonParams(newAdAction);
        if (adParams != null) {
            newAdAction.addParam(
                    HexDecryptUtils.decrypt(new byte[]{}, 5), adParams.adSlot);
            newAdAction.addParam(
                    Base64DecryptUtils.decrypt(new byte[]{}, 203), adParams.adHeight);
            newAdAction.addParam(
                    Base64DecryptUtils.decrypt(new byte[]{}, 248), adParams.adDuration);
            newAdAction.addParam(
                    HexDecryptUtils.decrypt(new byte[]{}, 159), adParams.adSource);
            newAdAction.addParam(
                    Base64DecryptUtils.decrypt(new byte[]{}, 196), adParams.adWidth);
            newAdAction.addParam(
                    HexDecryptUtils.decrypt(new byte[]{}, 19), adParams.adPosition);
        }
        newAdAction.addParam(
                Base64DecryptUtils.decrypt(new byte[]{}, 166), adEvent.name());
        if (!TextUtils.isEmpty(str2)) {
            newAdAction.addParam(
                    Base64DecryptUtils.decrypt(new byte[]{}, 96), str2);
        }
        return newAdAction;
    }

    /**
     * The tracker is looked up by trackerName on every call, not cached.
     */
    public void track2(AdAction adAction) {
        this.analytics.getTracker(this.trackerName).track(
                HexDecryptUtils.decrypt(new byte[]{}, 177), adAction);
    }

    /**
     * Adds the network state name, package name, app version code and name, and the current
     * wall-clock time in milliseconds; the chain relies on addParam returning the action.
     */
    public void addCommonParams(Action action) {
        action.addParam(
                HexDecryptUtils.decrypt(new byte[]{}, 45),
                NetUtils.getNetStateName(this.context))
                .addParam(
                        HexDecryptUtils.decrypt(new byte[]{}, 224),
                        this.context.getPackageName())
                .addParam(
                        Base64DecryptUtils.decrypt(new byte[]{}, 97),
                        DeviceInfoUtils.getCurrentAppVersionCode(this.context))
                .addParam(
                        Base64DecryptUtils.decrypt(new byte[]{}, 99),
                        DeviceInfoUtils.getCurrentAppVersionName(this.context))
                .addParam(
                        HexDecryptUtils.decrypt(new byte[]{}, 252),
                        System.currentTimeMillis());
    }
}
