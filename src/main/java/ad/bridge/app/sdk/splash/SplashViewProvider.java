package ad.bridge.app.sdk.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The view behind a splash ad that has no screen of its own: a plain background, with the app's label if asked.
 */
public class SplashViewProvider {
    public static SplashViewProvider instance;

    public static SplashViewProvider getInstance() {
        if (instance == null) {
            instance = new SplashViewProvider();
        }
        return instance;
    }

    public View createView(Activity activity, boolean withLabel) {
        if (activity == null) {
            return null;
        }
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.WHITE);
        if (withLabel) {
            TextView label = new TextView(activity);
            label.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
            view.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        }
        return view;
    }
}
