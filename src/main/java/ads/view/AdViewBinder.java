package ads.view;

import android.view.ViewGroup;

/**
 * Hands the view an ad renders into to the one who renders it.
 */
public class AdViewBinder {
    public final ViewGroup adView;

    public AdViewBinder(ViewGroup adView) {
        this.adView = adView;
    }

    public ViewGroup getAdView() {
        return adView;
    }
}
