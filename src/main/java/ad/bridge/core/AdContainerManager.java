package ad.bridge.core;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.view.AdContainer;
import app.sdk.init.SdkManager;
import app.toast.AdViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The named ad containers over the top activity's content, made on first use.
 */
public class AdContainerManager {
    public static AdContainerManager manager;
    public final Map<String, FrameLayout> containers = new HashMap<>();
    public final SparseArray<AdRequest> adItems = new SparseArray<>();

    public static AdContainerManager getManager() {
        if (manager == null) {
            manager = new AdContainerManager();
        }
        return manager;
    }

    public FrameLayout getOrCreateContainer(String name) {
        Activity activity = SdkManager.getManager().getTopActivity();
        FrameLayout container = containers.get(name);
        if (container != null && container.getContext() == activity && container.getParent() != null) {
            return container;
        }
        container = new FrameLayout(activity);
        container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        containers.put(name, container);
        return container;
    }

    /** Puts an ad view into the named container. */
    public void addViewToContainer(View view, String name) {
        AdViewHelper.removeFromParent(view);
        getOrCreateContainer(name).addView(view);
    }

    /** The screen a request's ad shows on when its caller names none: the top activity. */
    public AdHost resolveAdView(AdRequest request) {
        return new AdHost(SdkManager.getManager().getTopActivity());
    }

    /** The loaded ad of a request; it is kept so that its embedded ads find it by the request's id. */
    public AdContainer getAdContainer(AdRequest request) {
        if (request.getAdView() != null) {
            adItems.put(request.getId(), request);
        }
        return request.getAdView();
    }

    public AdRequest getAdItem(int id) {
        return adItems.get(id);
    }

    /** The ad view shown in the named container, if any. */
    public AdContainer createAdView(String name) {
        FrameLayout container = containers.get(name);
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof AdContainer) {
                    return (AdContainer) container.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** The ad shown in the named container has ended: the container leaves the screen. */
    public void forwardAdStatus(String name) {
        FrameLayout container = containers.remove(name);
        if (container != null) {
            AdViewHelper.removeFromParent(container);
        }
    }
}
