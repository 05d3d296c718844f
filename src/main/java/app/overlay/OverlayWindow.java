package app.overlay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.core.util.ViewUtils;
import app.lifecycle.ActivityTracker;

/**
 * Shows a view atop the current activity's screen for a given time, then takes it away.
 */
public class OverlayWindow {

    private final View view;
    private final long durationMillis;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public static OverlayWindow create(View view, long durationMillis) {
        return new OverlayWindow(view, durationMillis);
    }

    private OverlayWindow(View view, long durationMillis) {
        this.view = view;
        this.durationMillis = durationMillis;
    }

    public void show() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ViewUtils.isActivityDead(activity) || view.getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        view.postDelayed(hideTask, durationMillis);
    }

    public void hide() {
        view.removeCallbacks(hideTask);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
