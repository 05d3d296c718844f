package ad.bridge.core;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.toast.AdViewHelper;

/**
 * The screen an ad shows on: its activity, into whose content the ad containers go.
 */
public class AdHost {
    public final Activity activity;

    public AdHost(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Puts the ad container over the activity's content, with the container's own layout params. */
    public void handleAdClick(FrameLayout container, String name) {
        AdViewHelper.removeFromParent(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
    }
}
