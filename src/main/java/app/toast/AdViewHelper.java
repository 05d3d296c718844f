package app.toast;

import android.view.View;
import android.view.ViewGroup;

/**
 * Small view helpers for ad views.
 */
public class AdViewHelper {

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
