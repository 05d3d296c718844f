/*
 * Routes ad lifecycle callbacks to objects that callers have registered in three public maps.
 * findListener looks up a TrackingListener by AdInfo name. findHandler looks up an EventHandler
 * first by AdInfo id and then by name. Each notify, start, stop or close method resolves its
 * target this way and does nothing when no target is found. Only closeHandler changes a map, by
 * removing the id entry after onEnd.
 */
package ad.bridge.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.banner.launch.ActivityHolder;
import core.singleton.Singleton;
import app.util.LogUtils;
import ads.view.AdContainer;

import java.util.HashMap;

/**
 * 广告事件分发器。按广告信息查找并调用监听器和事件处理器。
 */
public class EventDispatcher extends Singleton {

    /**
     * Keyed by AdInfo name for findListener, and by the raw key for stopListener.
     */
    public final HashMap<String, TrackingListener> listenersByKey = new HashMap<>();
    public final HashMap<String, EventHandler> handlersByName = new HashMap<>();
    /**
     * Checked before handlersByName, so an id match wins even when the name is also registered.
     */
    public final HashMap<Integer, EventHandler> handlersById = new HashMap<>();

    public interface EventHandler {
        void onStart(AdInfo adInfo);

        void onUpdate(AdInfo adInfo, ActivityHolder activityHolder);

        void onClose(AdInfo adInfo);

        void onResume(AdInfo adInfo);

        void onEnd(AdInfo adInfo);
    }

    public interface TrackingListener {
        void onEvent(AdInfo adInfo, ActivityHolder activityHolder);

        void onTimeout();

        void onAbort(AdInfo adInfo);
    }

    public static EventDispatcher getManager() {
        return (EventDispatcher) getInstance(EventDispatcher.class);
    }

    /**
     * A null AdInfo or an empty name gives null without a lookup; otherwise the map result is
     * returned, which is null when nothing is registered under that name.
     */
    public final TrackingListener findListener(AdInfo adInfo) {
        return (adInfo == null || TextUtils.isEmpty(adInfo.getName()))
                ? null
                : listenersByKey.get(adInfo.getName());
    }

    public void notifyListener(AdInfo adInfo, ActivityHolder activityHolder) {
        TrackingListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onEvent(adInfo, activityHolder);
        }
    }

    /**
     * Uses the same lookup as notifyListener but calls onAbort; the listener stays registered.
     */
    public void finishListener(AdInfo adInfo) {
        TrackingListener listener = findListener(adInfo);
        if (listener != null) {
            listener.onAbort(adInfo);
        }
    }

    /**
     * Calls onClose and keeps the handler registered, unlike closeHandler, so later start, update
     * or resume calls still reach it.
     */
    public void stopHandler(AdInfo adInfo) {
        EventHandler handler = findHandler(adInfo);
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 159));
        if (handler != null) {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 80));
            handler.onClose(adInfo);
        }
    }

    public void dispatchHandler(AdInfo adInfo, ActivityHolder activityHolder) {
        EventHandler handler = findHandler(adInfo);
        if (handler != null) {
            handler.onUpdate(adInfo, activityHolder);
        }
    }

    public void startHandler(AdInfo adInfo) {
        EventHandler handler = findHandler(adInfo);
        if (handler != null) {
            handler.onStart(adInfo);
        }
    }

    public void resumeHandler(AdInfo adInfo) {
        EventHandler handler = findHandler(adInfo);
        if (handler != null) {
            handler.onResume(adInfo);
        }
    }

    /**
     * Does not read this class's maps; it only passes the key to AdContainerManager to create a
     * view.
     */
    public AdContainer findEventType(String key) {
        return AdContainerManager.getManager().createAdView(key);
    }

    /**
     * The logged message includes the handlersByName size. After onEnd the id entry is removed, so
     * a later lookup with the same id falls through to the name map.
     */
    public void closeHandler(AdInfo adInfo) {
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 56) + handlersByName.size();
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 11), msg);
        EventHandler handler = findHandler(adInfo);
        if (handler != null) {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 22));
            handler.onEnd(adInfo);
            removeHandler(adInfo);
        }
    }

    /**
     * 优先按 id 查找处理器，找不到时再按名称查找。
     */
    public final EventHandler findHandler(AdInfo adInfo) {
        // Example: if id 7 is in handlersById, the name is ignored. If id 7 is absent and the name
        // is non-empty, the name map result is returned, which may be null.
        if (adInfo != null) {
            if (handlersById.size() > 0 && handlersById.containsKey(adInfo.getId())) {
                return handlersById.get(adInfo.getId());
            } else if (handlersByName.size() > 0 && !TextUtils.isEmpty(adInfo.getName())) {
                return handlersByName.get(adInfo.getName());
            }
        }
        return null;
    }

    /**
     * Only the id map is changed; a handler registered under the name stays reachable through
     * findHandler.
     */
    public final void removeHandler(AdInfo adInfo) {
        if (adInfo != null && handlersById.size() > 0) {
            handlersById.remove(adInfo.getId());
        }
    }

    /**
     * Looks up the raw key rather than an AdInfo, and the listener is not removed after onTimeout.
     */
    public void stopListener(String key) {
        TrackingListener listener = listenersByKey.get(key);
        if (listener != null) {
            listener.onTimeout();
        }
    }
}
