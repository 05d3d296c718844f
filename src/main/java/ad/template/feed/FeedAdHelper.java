package ad.template.feed;

import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.banner.GameSdkBridge;
import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.AdContainer;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.ad.nativedata.NativeAdDataWrapper;
import app.sdk.init.SdkManager;

import java.util.List;

/**
 * The native, message and feed ad types: each is loaded on the request's placement through the native or the feed
 * front end, and its data attached to the request as its ad view; a feed ad shows through its front end, the others
 * through the overlay views of {@code NativeAdManager.dispatchNativeAd}. The request's label holds the ad's raw data.
 */
public class FeedAdHelper {

    public boolean setup(String... args) {
        return true;
    }

    /** The type names are hidden; of the four type hashes ReportManager hands here, dispatchNativeAd shows two. */
    public void enqueue(AdRequest request) {
        switch (request.getAdType().hashCode()) {
            case -2143881299:
            case -1733298371:
                loadFeedAd(request);
                break;
            default:
                loadNativeAd(request);
                break;
        }
    }

    public void loadNativeAd(final AdRequest request) {
        final NativeAd nativeAd = new NativeAd();
        nativeAd.load(request.getPlacementId(), new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData data) {
                attach(request, ((NativeAdDataWrapper) data).adInfo, nativeAd);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                request.reportError("load", message, String.valueOf(code), "");
            }
        });
    }

    public void loadFeedAd(final AdRequest request) {
        final FeedAd feedAd = new FeedAd();
        feedAd.load(request.getPlacementId(), new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
            }

            @Override
            public void onAdResourceCached() {
                attach(request, feedAd.controller.adInfo, feedAd);
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                request.reportError("load", message, String.valueOf(code), "");
            }
        });
    }

    public final void attach(final AdRequest request, BaseAdInfo adInfo, final Object ad) {
        NativeAdView nativeAdView = new NativeAdView(SdkManager.getManager().getApplication(), request);
        if (ad instanceof NativeAd) {
            // the overlay's laid-out view is handed to the native front end, which tracks its exposure and click
            nativeAdView.setRenderCallback(new AdContainer.RenderCallback() {
                @Override
                public void onLayout(AdViewBinder adViewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
                    ((NativeAd) ad).registerAdView(adViewBinder.getAdView(), new NativeAd.NativeAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            request.onShown();
                        }

                        @Override
                        public void onAdClick() {
                            request.onClicked();
                        }
                    });
                }
            });
        }
        nativeAdView.headline = adInfo.getTitle();
        nativeAdView.description = adInfo.getSummary();
        nativeAdView.callToAction = adInfo.getButtonName();
        nativeAdView.iconUrl = adInfo.getIconUrl();
        nativeAdView.imageUrls = adInfo.getImageList();
        nativeAdView.setTag(ad);
        request.set(AdRequest.KEY_LABEL, GsonHolder.b().toJson(adInfo));
        request.attachAdView(nativeAdView);
        request.onLoaded();
    }

    public void submit(AdRequest request) {
        enqueue(request);
    }

    /** A feed ad shows through its front end in the request's container; the native and message types as overlays. */
    public void handleResult(AdRequest request, AdHost host) {
        NativeAdView nativeAdView = request.getAdView();
        if (nativeAdView != null && nativeAdView.getTag() instanceof FeedAd) {
            showFeedAd(request, (FeedAd) nativeAdView.getTag());
            return;
        }
        GameSdkBridge.getInstance().nativeAdManager.dispatchNativeAd(request, host);
    }

    /** The feed ad's page goes into the request's container; its show, click, close and render failure reach it. */
    public void showFeedAd(final AdRequest request, FeedAd feedAd) {
        FrameLayout container = AdContainerManager.getManager().getOrCreateContainer(request.getContainerName());
        feedAd.showAd(SdkManager.getManager().getTopActivity(), container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onAdShow() {
                request.onShown();
            }

            @Override
            public void onAdClick() {
                request.onClicked();
            }

            @Override
            public void onAdClosed() {
                request.onClosed();
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onRenderFail(int code, String message) {
                request.reportError("show", message, String.valueOf(code), "");
            }
        });
        View adView = feedAd.getAdView();
        if (adView != null) {
            container.addView(adView);
        }
    }

    public void handleEvent(AdRequest request) {
        GameSdkBridge.getInstance().nativeAdManager.closeNativeAdById(request.getId());
        request.onClosed();
    }

    /** Destroys the front end of the request's ad. */
    public void complete(AdRequest request) {
        NativeAdView nativeAdView = request.getAdView();
        if (nativeAdView == null) {
            return;
        }
        Object ad = nativeAdView.getTag();
        if (ad instanceof NativeAd) {
            ((NativeAd) ad).destroy();
        } else if (ad instanceof FeedAd) {
            ((FeedAd) ad).destroy();
        }
    }
}
