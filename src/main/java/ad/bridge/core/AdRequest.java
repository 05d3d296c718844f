package ad.bridge.core;

import android.text.TextUtils;

import ads.view.NativeAdView;
import app.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad request of a game position: what to load (type, placement id) and where it stands. The ad managers
 * report load, show, click, close, reward and failure on it; the listener set by the caller hears each once.
 */
public class AdRequest {
    public static final String KEY_TYPE = "type";
    public static final String KEY_PLACEMENT_ID = "placementId";
    public static final String KEY_POSITION = "position";
    public static final String KEY_APP_KEY = "appKey";
    public static final String KEY_TAG = "tag";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_URL = "url";
    public static final String KEY_ECPM = "ecpm";
    public static final String KEY_OPEN_TYPE = "openType";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_LABEL = "label";
    public static final String KEY_DIRECTION = "direction";

    public static final int STATE_RELEASED = 0;
    public static final int STATE_ACTIVE = 1;

    public static final int EVENT_LOADED = 1;
    public static final int EVENT_SHOWN = 2;
    public static final int EVENT_CLICKED = 3;
    public static final int EVENT_CLOSED = 4;
    public static final int EVENT_REWARDED = 5;
    public static final int EVENT_FAILED = 6;
    public static final int EVENT_SHOW_COMPLETE = 7;

    public static int nextId = 1;

    public final int id;
    public final Map<String, String> params;
    public int state = STATE_ACTIVE;
    public String encodedId = "";
    /** Where the request is in its waterfall: the index of the placement it loads. */
    public int sourceIndex;
    public boolean loaded;
    public boolean shown;
    public boolean closed;
    public boolean failed;
    public String errorStage = "";
    public String errorReason = "";
    public Listener listener;
    public AdRequestCallback closeCallback;
    public NativeAdView adView;

    public enum AdErrorType {SLOT, LOAD, SHOW, SKIP, CLICK, LOAD_FAILED}

    public interface Listener {
        void onAdEvent(AdRequest request, int event);
    }

    public interface AdRequestCallback {
        void onClose();
    }

    /** Hears a failure of the request that has no source left to load from. */
    public interface ErrorCallback {
        void onError(String value, AdErrorType type);
    }

    public AdRequest(Map<String, String> params) {
        this.id = nextId++;
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public String get(String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public String getOpenType() {
        return get(KEY_OPEN_TYPE);
    }

    public int getLayoutType() {
        return getInt(KEY_LAYOUT);
    }

    public String getAdLabel() {
        return get(KEY_LABEL);
    }

    public String getLayoutDirection() {
        return get(KEY_DIRECTION);
    }

    public String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public String getLogTag() {
        return "AdRequest " + id + " " + getPosition();
    }

    /** -1 once the request is released: what its views report then goes to the log alone. */
    public int getErrorCode() {
        return state == STATE_ACTIVE ? 0 : -1;
    }

    /** Clears the error of an earlier try before the ad is shown again. */
    public void reset() {
        failed = false;
        errorStage = "";
        errorReason = "";
    }

    /** The request's ad goes on screen: it counts as shown, once, and its listener hears it. */
    public void prepare() {
        onShown();
    }

    /** Back to the state before its load: the shown ad is used up, so the position no longer counts as ready. */
    public void restoreState() {
        loaded = false;
    }

    public String getParam(String key) {
        return get(key);
    }

    /**
     * The next source of this request's waterfall: the index of its next placement, -1 once its placements are used
     * up or the request is released or closed.
     */
    public int getNextIndex() {
        return state == STATE_ACTIVE && !closed && sourceIndex + 1 < getPlacementIds().length ? sourceIndex + 1 : -1;
    }

    /** This load failed at stage: the request loads its next placement through the ad dispatcher. */
    public void loadNext(String stage, String reason) {
        LogUtils.logInfo("AdRequest", "load next " + id + " " + stage + " " + reason);
        sourceIndex = getNextIndex();
        errorStage = stage;
        errorReason = reason;
        loaded = false;
        ad.template.feed.ReportManager.getInstance().enqueue(this);
    }

    /** The failures dispatched to this request reach its listener as its failure. */
    public ErrorCallback getCallback() {
        return new ErrorCallback() {
            @Override
            public void onError(String value, AdErrorType type) {
                reportError(type.name(), value, "", "");
            }
        };
    }

    /** A failure with no source left: logged, and handed to the request's callback. */
    public static void dispatchError(String value, AdErrorType type, ErrorCallback callback) {
        reportEvent(value, type, "");
        if (callback != null) {
            callback.onError(value, type);
        }
    }

    /** An embedded ad of this request has ended: its view leaves the screen. */
    public void removeChild(AdRequest child) {
        if (child.adView != null) {
            app.toast.AdViewHelper.removeFromParent(child.adView);
        }
    }

    public int getId() {
        return id;
    }

    public String getAdType() {
        return get(KEY_TYPE);
    }

    /** The placement this request loads now: of its placements (a list split by commas), the one at sourceIndex. */
    public String getPlacementId() {
        String[] ids = getPlacementIds();
        return sourceIndex >= 0 && sourceIndex < ids.length ? ids[sourceIndex].trim() : "";
    }

    private String[] getPlacementIds() {
        return get(KEY_PLACEMENT_ID).split(",");
    }

    public String getPosition() {
        return get(KEY_POSITION);
    }

    public String getAppKey() {
        return get(KEY_APP_KEY);
    }

    public String getTag() {
        return get(KEY_TAG);
    }

    public String getContainerName() {
        return get(KEY_CONTAINER);
    }

    public String getAdUrl() {
        return get(KEY_URL);
    }

    public String getEcpm() {
        return get(KEY_ECPM);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSlotId(String slotId) {
        params.put(KEY_PLACEMENT_ID, slotId);
    }

    public void setEncodedId(String encodedId) {
        this.encodedId = encodedId;
    }

    public boolean isLoaded() {
        return loaded && state == STATE_ACTIVE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCloseCallback(AdRequestCallback callback) {
        this.closeCallback = callback;
    }

    public void attachAdView(NativeAdView adView) {
        this.adView = adView;
    }

    public NativeAdView getAdView() {
        return adView;
    }

    public final void notify(int event) {
        if (listener != null) {
            listener.onAdEvent(this, event);
        }
    }

    public void onLoaded() {
        if (!loaded) {
            loaded = true;
            notify(EVENT_LOADED);
        }
    }

    public void onShown() {
        if (!shown) {
            shown = true;
            notify(EVENT_SHOWN);
        }
    }

    public void onClicked() {
        notify(EVENT_CLICKED);
    }

    public void onClosed() {
        if (closed) {
            return;
        }
        closed = true;
        loaded = false;
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        notify(EVENT_CLOSED);
    }

    public void onRewardGranted() {
        notify(EVENT_REWARDED);
    }

    /** The ad stands on the screen in full (a banner once the older ones are gone): it has done its job. */
    public void onShowComplete() {
        notify(EVENT_SHOW_COMPLETE);
    }

    /** A splash has rendered: its show is complete. */
    public void onRendered() {
        onShowComplete();
    }

    /** The load step of this request is over: its listener hears it loaded, once. */
    public void finish() {
        onLoaded();
    }

    /** A banner's load step, which loads nothing before its show: the request goes on to be shown. */
    public void release() {
        finish();
    }

    /** The ad's run is over (a splash's end). */
    public void reportFinish() {
        LogUtils.logTrace("AdRequest", "finish " + id + " loaded " + loaded);
    }

    /** Stops the request: later SDK answers find it inactive and its listener hears no more. */
    public void clearCallback() {
        state = STATE_RELEASED;
        loaded = false;
        listener = null;
        closeCallback = null;
    }

    public void clear() {
        clearCallback();
    }

    public void reportError(String stage, String reason, String code, String detail) {
        LogUtils.logInfo("AdRequest", "error " + id + " " + stage + " " + reason + " " + code + " " + detail);
        errorStage = stage;
        errorReason = TextUtils.isEmpty(reason) ? code + " " + detail : reason;
        failed = true;
        loaded = false;
        notify(EVENT_FAILED);
    }

    public static void reportEvent(String event, AdErrorType type, String slotId) {
        LogUtils.logInfo("AdRequest", event + " " + type + " " + slotId);
    }
}
