package ads.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Hands the view an ad renders into to the one who renders it, with the ids of its parts.
 */
public class AdViewBinder {
    public final ViewGroup adView;
    public int callToActionId;
    public int callToActionId2;
    public int adIndicatorId;
    public int bodyId;
    public int descriptionId;
    public int iconId;
    public int mediaViewId;
    public int actionContainerId;

    public AdViewBinder(ViewGroup adView) {
        this.adView = adView;
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public static class Builder {
        public final AdViewBinder binder;

        public Builder(View adView) {
            binder = new AdViewBinder((ViewGroup) adView);
        }

        public Builder setCallToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder setCallToActionId2(int id) {
            binder.callToActionId2 = id;
            return this;
        }

        public Builder setAdIndicatorId(int id) {
            binder.adIndicatorId = id;
            return this;
        }

        public Builder setBodyId(int id) {
            binder.bodyId = id;
            return this;
        }

        public Builder setDescriptionId(int id) {
            binder.descriptionId = id;
            return this;
        }

        public Builder setIconId(int id) {
            binder.iconId = id;
            return this;
        }

        public Builder setMediaViewId(int id) {
            binder.mediaViewId = id;
            return this;
        }

        public Builder setActionContainerId(int id) {
            binder.actionContainerId = id;
            return this;
        }

        public AdViewBinder build() {
            return binder;
        }
    }
}
