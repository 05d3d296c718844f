/*
 * Throttles ad load requests so that at most ten run at once, and holds the rest in a first-in
 * first-out waiting deque. enqueue either starts a request or parks it. execute runs the request
 * on MainThreadUtils.cachedPool, turns a successful response into a list of BaseAdInfo through
 * buildAdList, and reports either that list or an AdErrorInfo to the payload's params. Whatever
 * the outcome, its finally block calls completeRequest, which frees the slot and starts the next
 * waiting request. enqueue and completeRequest are synchronized on the queue, so both deques
 * change only under that lock.
 */
package ads.request.api;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import net.jalvovia.client.ApiResponse;
import ad.json.AdJsonConfig;
import ad.json.AdPayload;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.core.sdk.base.common.util.error.AdErrorInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {

    /**
     * Requests beyond the concurrency limit; completeRequest takes them out with poll, so they
     * start in arrival order.
     */
    public final Deque<AdPayload> waiting = new ArrayDeque<>();
    /**
     * Requests passed to execute that have not yet completed; its size is what enqueue checks
     * against the limit.
     */
    public final Deque<AdPayload> running = new ArrayDeque<>();

    /**
     * Static entry point used from the anonymous Runnable; it only delegates to buildAdList.
     */
    public static List parseResponse(AdRequestQueue queue, AdJsonConfig config) {
        return queue.buildAdList(config);
    }

    /**
     * Static entry point used from the worker's finally block; it only delegates to
     * completeRequest.
     */
    public static void finishRequest(AdRequestQueue queue, AdPayload payload) {
        queue.completeRequest(payload);
    }

    // At most 10 requests run at once; the rest wait in the queue
    public synchronized void enqueue(AdPayload request) {
        // With ten requests running, an eleventh call goes to waiting and starts only after one of
        // the ten completes.
        if (running.size() < 10) {
            running.add(request);
            // execute only submits a task to the pool and returns, so holding the lock here does
            // not wait on the network.
            execute(request);
        } else {
            waiting.add(request);
        }
    }

    public final void execute(final AdPayload payload) {
        MainThreadUtils.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking call made on the pool thread with the SDK context; RequestFactory
                    // decides which AdLoadRequest is built.
                    ApiResponse<AdJsonConfig> resp = RequestFactory.create()
                            .execute(SdkContext.getContext(), payload);
                    if (resp != null && resp.isSuccessful() && resp.getData().hasData()) {
                        List<BaseAdInfo> ads = parseResponse(AdRequestQueue.this, resp.getData());
                        payload.params.onAdsLoaded(ads);
                    } else {
                        AdErrorInfo errorInfo = new AdErrorInfo();
                        if (resp != null) {
                            // A nonzero server resultCode takes priority; otherwise the code comes
                            // from the response's own error value, and a null resp leaves the
                            // error info at its defaults.
                            if (resp.getData() != null && resp.getData().resultCode != 0) {
                                errorInfo.setErrorCode(resp.getData().resultCode);
                                errorInfo.setErrorMsg(resp.getData().getMessage());
                            } else {
                                errorInfo.setErrorCode(resp.getError().value());
                            }
                        }
                        String tag = HexDecryptUtils.decrypt(new byte[]{}, 2);
                        Logger.logError(tag,
                                Base64DecryptUtils.decrypt(new byte[]{}, 88) + errorInfo.getErrorCode());
                        payload.params.onAdFailed(errorInfo);
                    }
                } catch (Exception e) {
                    AdErrorInfo errorInfo = new AdErrorInfo();
                    errorInfo.setErrorMsg(HexDecryptUtils.decrypt(new byte[]{}, 80));
                    payload.params.onAdFailed(errorInfo);
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 35),
                            Base64DecryptUtils.decrypt(new byte[]{}, 108), e);
                } finally {
                    // This runs on every outcome, so a failed or throwing request still releases
                    // its slot; without it the queue would stall once ten requests had failed.
                    finishRequest(AdRequestQueue.this, payload);
                }
            }
        });
    }

    public final synchronized void completeRequest(AdPayload payload) {
        // The next request is polled inside the same locked call, so the running count never goes
        // above ten.
        running.remove(payload);
        if (waiting.size() > 0) {
            AdPayload next = waiting.poll();
            running.add(next);
            execute(next);
        }
    }

    /**
     * Copies the refresh interval and the maximum circulation count from the response extras into
     * one ad; a missing key makes optLong or optInt return 0.
     */
    public final void applyRefreshSettings(JSONObject extras, BaseAdInfo info) {
        if (extras == null || info == null)
            return;
        try {
            long refreshInterval = extras.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 199));
            int maxRetryTime = extras.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            info.setRefreshInterval(refreshInterval);
            info.setCirculationMaxTime(maxRetryTime);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                    HexDecryptUtils.decrypt(new byte[]{}, 135), e);
        }
    }

    /**
     * Returns an empty list, never null, when config is null or has no data. Each item is mapped
     * to BaseAdInfo with Gson; an item whose getJSONObject throws is logged and skipped, so the
     * list can be shorter than items.
     */
    public final List<BaseAdInfo> buildAdList(AdJsonConfig config) {
        List<BaseAdInfo> adInfos = new ArrayList<>();
        if (config != null && config.hasData()) {
            JSONArray items = config.getItems();
            JSONObject extras = config.getExtras();
            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject adJson = items.getJSONObject(i);
                    BaseAdInfo info = GsonHolder.b().fromJson(adJson.toString(), BaseAdInfo.class);
                    applyRefreshSettings(extras, info);
                    adInfos.add(info);
                } catch (JSONException e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 204),
                            e);
                }
            }
        }
        return adInfos;
    }
}
