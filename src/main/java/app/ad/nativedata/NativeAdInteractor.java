/*
 * Binds a loaded ad to a view and turns on-screen exposure and taps into analytics events and
 * listener callbacks. bindView stores the view and listener, installs a click handler, and posts a
 * VisibilityChecker to a main-looper handler. When that checker reports the ad shown, the launch
 * activity is stamped on the ad info, a VIEW event is reported and onAdShow fires. A tap reports
 * CLICK, hands the ad info to the click handler and fires onAdClick. Events carry whatever adInfo
 * holds at that moment, and unbind unregisters the click handler's receivers and cancels a pending
 * visibility check.
 */
package app.ad.nativedata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.core.util.SdkContext;
import app.core.util.Logger;

import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import ad.analytics.track.AdMonitorReporter;
import app.overlay.VisibilityChecker;
import app.lifecycle.ActivityTracker;

public class NativeAdInteractor {
    public VisibilityChecker exposureTracker;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public View adView;
    public BaseAdInfo adInfo;
    public AdMonitorReporter<BaseAdInfo> analyticsReporter;
    public AdClickHandler<BaseAdInfo> adClicker;
    public Handler uiHandler;

    /**
     * The reporter is built first because the click handler is constructed with it. The handler
     * uses the main looper, so posted visibility checks run on the UI thread.
     */
    public NativeAdInteractor() {
        Context context = SdkContext.getContext();
        this.analyticsReporter = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 60));
        this.adClicker = new AdClickHandler<>(context, this.analyticsReporter);
        this.uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports the event before notifying the listener; the listener is optional.
     */
    public final void handleAdShown() {
        trackEvent(AdEvent.VIEW);
        if (this.interactionListener != null) {
            this.interactionListener.onAdShow();
        }
    }

    public final void setupClickListener() {
        if (this.adView != null) {
            this.adView.requestFocus();
            this.adView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    NativeAdInteractor.this.trackEvent(AdEvent.CLICK);
                    // Receives the current adInfo, which is still null if setAdInfo was never
                    // called.
                    NativeAdInteractor.this.adClicker.dispatchAdInfo(NativeAdInteractor.this.adInfo);
                    if (NativeAdInteractor.this.interactionListener != null) {
                        NativeAdInteractor.this.interactionListener.onAdClick();
                    }
                }
            });
        }
    }

    /**
     * Logs a fixed debug message, then reports the event paired with the current ad info.
     */
    public final void trackEvent(AdEvent adEvent) {
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 35), new Object[0]);
        this.analyticsReporter.reportEvent(adEvent, this.adInfo);
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener nativeAdInteractionListener) {
        this.adView = view;
        this.interactionListener = nativeAdInteractionListener;
        setupClickListener();
        this.exposureTracker = new VisibilityChecker(this.uiHandler, view, new VisibilityChecker.ShowCallback() {
            public void onAdShow() {
                if (NativeAdInteractor.this.adInfo != null) {
                    // Stamps the launch activity before handleAdShown, so the VIEW report already
                    // carries it.
                    NativeAdInteractor.this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
                }
                NativeAdInteractor.this.handleAdShown();
            }
        });
        // Removing before posting leaves at most one pending run of this tracker on the handler.
        this.uiHandler.removeCallbacks(this.exposureTracker);
        this.uiHandler.post(this.exposureTracker);
    }

    /**
     * Can be called before bindView: the null check skips removal when no tracker exists yet.
     */
    public void unbind() {
        if (this.adClicker != null) {
            this.adClicker.unregisterReceivers();
        }
        if (this.exposureTracker != null) {
            this.uiHandler.removeCallbacks(this.exposureTracker);
        }
    }

    public void setAdInfo(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
    }
}
