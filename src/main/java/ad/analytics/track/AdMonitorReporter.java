/*
 * Builds ad-event analytics actions and attaches the ad's third-party monitor URLs before handing
 * them to the tracker. reportEventWithParams moves the work onto the shared worker pool, builds
 * the action through the inherited buildAction, and then addMonitorUrls picks the URL list that
 * matches the event. Only click URLs pass through buildUrls and appendParams, where a JSON query
 * value is rewritten with numbers from ReportParams; view and video URLs are attached as the ad
 * supplies them.
 */
package ad.analytics.track;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.core.util.Logger;
import app.core.util.ThreadPools;
import app.device2.DeviceInfoUtils;
import app.network.UrlParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdMonitorReporter<T extends BaseAdInfo> extends AnalyticsTracker {
    public AdMonitorReporter(Context ctx, String trackerName) {
        super(ctx, trackerName);
    }

    /**
     * Replaces every value of the JSON-encoded query parameter with the matching report value
     * (or -999 when no placeholder matches) and writes the re-encoded JSON back into the URL.
     */
    public final String appendParams(String str, ReportParams reportParams) {
        String queryParameter = null;
        try {
            // Any parse failure is swallowed and leaves queryParameter null, so the method falls
            // through to the empty check below and returns the URL untouched.
            queryParameter = Uri.parse(str).getQueryParameter(Base64DecryptUtils.decrypt(new byte[]{}, 20));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(queryParameter)) {
            return str;
        }
        Map<String, String> map = null;
        try {
            // The raw cast works because the TypeToken already yields a LinkedHashMap, which keeps
            // the JSON key order in the rebuilt parameter.
            map = (Map) new Gson().fromJson(queryParameter, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
        }
        if (map == null) {
            return str;
        }
        // A new map is filled rather than editing the parsed one, so entries with an empty key or
        // value are dropped from the output.
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    int reportValue;
                    // The first pattern found wins, so a value that contains two patterns takes
                    // the earlier branch; each chosen field goes through pxToDip with this
                    // tracker's application context.
                    if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adWidth);
                    } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 165))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adPosition);
                    } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 213))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adStyle);
                    } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 130))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adFormat);
                    } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 233))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adSlot);
                    } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 132))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adHeight);
                    } else if (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adDuration);
                    } else if (value.contains(HexDecryptUtils.decrypt(new byte[]{}, 162))) {
                        reportValue = DeviceInfoUtils.pxToDip(this.context, reportParams.adSource);
                    } else {
                        reportValue = -999;
                    }
                    // For example {"k":"x"} where "x" matches none of the patterns becomes
                    // {"k":"-999"}, because the value is always written as a decimal string.
                    linkedHashMap.put(key, String.valueOf(reportValue));
                }
            }
        }
        String json;
        try {
            // If JSON encoding or URL encoding throws, the parameter is still replaced, but with
            // an empty string.
            json = URLEncoder.encode(GsonHolder.b().toJson(linkedHashMap), Base64DecryptUtils.decrypt(new byte[]{}, 244));
        } catch (Exception e2) {
            json = "";
        }
        // The parameter name passed here comes from a different decrypt call than the one read at
        // the top of the method.
        return UrlParams.replaceParam(str, Base64DecryptUtils.decrypt(new byte[]{}, 45), json);
    }

    /**
     * Same as passing null params, so buildAction skips the ReportParams fields and click URLs are
     * attached unchanged.
     */
    public void reportEvent(AdEvent event, T ad) {
        reportEventWithParams(event, ad, null);
    }

    /**
     * Returns at once; building and tracking run later on ThreadPools.workerPool, so the callers'
     * arguments must stay valid until then.
     */
    public void reportEventWithParams(final AdEvent adEvent, final T ad, final ReportParams adParams) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // A null ad gives a null pass-back value, which buildAction leaves out.
                AdAction action = buildAction(actionName, adEvent, adParams, ad != null ? ad.getAdPassBack() : null);
                // Monitor URLs must be added before track2, because the action is sent in that
                // call.
                addMonitorUrls(action, adEvent, adParams, ad);
                track2(action);
            }
        });
    }

    /**
     * Returns a new list only when both arguments are non-null; otherwise it returns originUrls
     * itself, which may be null.
     */
    public final List<String> buildUrls(ReportParams reportParams, List<String> originUrls) {
        if (reportParams != null && originUrls != null) {
            List<String> resultUrls = new ArrayList<>();
            for (int i = 0; i < originUrls.size(); i++) {
                String url = originUrls.get(i);
                // Null and empty entries are skipped, so ["a", "", null] yields a one-element
                // list.
                if (!TextUtils.isEmpty(url)) {
                    resultUrls.add(appendParams(url, reportParams));
                }
            }
            return resultUrls;
        }
        return originUrls;
    }

    /**
     * Does nothing when ad is null, or when the chosen list is null or empty.
     */
    public void addMonitorUrls(AdAction action, AdEvent adEvent, ReportParams adParams, T ad) {
        String str;
        List<String> monitorUrls = null;
        if (ad != null) {
            // The label set in each branch is used only in the log line below.
            if (adEvent == AdEvent.CLICK) {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 80);
                monitorUrls = buildUrls(adParams, ad.getClickMonitorUrls());
            } else if (adEvent == AdEvent.VIEW) {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 8);
                monitorUrls = ad.getViewMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_START) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 229);
                monitorUrls = ad.getPlayMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 56);
                monitorUrls = ad.getStopMonitorUrls();
            } else if (adEvent == AdEvent.VIDEO_FINISH) {
                str = HexDecryptUtils.decrypt(new byte[]{}, 239);
                monitorUrls = ad.getFinishMonitorUrls();
            } else {
                // Any other event leaves monitorUrls null, so nothing is logged or attached.
                str = "";
            }
            if (monitorUrls != null && monitorUrls.size() > 0) {
                Logger.logInfo(
                        Base64DecryptUtils.decrypt(new byte[]{}, 173),
                        Base64DecryptUtils.decrypt(new byte[]{}, 78) +
                                str +
                                Base64DecryptUtils.decrypt(new byte[]{}, 75) +
                                GsonHolder.b().toJson(monitorUrls));
                action.addAdMonitor(monitorUrls);
            }
        }
    }
}
