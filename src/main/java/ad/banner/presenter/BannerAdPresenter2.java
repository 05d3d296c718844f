/*
 * Presents one banner ad inside a caller-supplied container and relays its lifecycle to an
 * analytics reporter and the caller's BannerAd interaction listener. load3 stores the ad,
 * activity, container and scale, then builds a BannerAdView2 on the main thread; the view reports
 * back through the BannerViewListener callbacks (onShown, onClick, onClose, onFailed). onShown
 * attaches the view, optionally sliding it in, and adds a TemplateView whose pause and resume
 * callbacks stop or repost the visibility check that fires notifyShow. renderAd swaps in a new ad
 * with a slide animation and needs load3 to have run first, and onClose tears everything down
 * through destroy.
 */
package ad.banner.presenter;

import ad.analytics.track.AdMonitorReporter;
import ad.analytics.track.ReportParams;
import ad.banner.template.BannerAdView2;
import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import app.core.util.Logger;
import app.core.util.ViewUtils2;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import app.device2.DeviceInfoUtils;
import app.overlay.VisibilityChecker;
import ad.view.TemplateView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.math.BigDecimal;

public class BannerAdPresenter2 implements BannerAdView2.BannerViewListener, TemplateView.ViewStateListener {
    /**
     * Scale applied to the banner root in attachBannerView; values above 1 are lowered to 1 and
     * negative values become 0.01 there.
     */
    public float scale;
    public ViewGroup container;
    public Context appContext;
    public Activity activity;
    public Handler mainHandler;
    public BaseAdInfo adInfo;
    public TemplateView templateView;
    public AdMonitorReporter<BaseAdInfo> eventListener;
    public BannerAd.BannerInteractionListener interactionListener;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public BannerAdView2 bannerView;
    public VisibilityChecker timeoutTask;
    /**
     * False until renderAd runs; when true, attachBannerView slides the new banner in instead of
     * just replacing the container's children.
     */
    public boolean animateIn;

    /**
     * Set at the start of load3 and passed to the analytics tracker on render success and failure,
     * so those events can be measured from load start.
     */
    public long loadStartTime = 0;

    /**
     * The application context is used to create banner views and the click handler, while the
     * activity is kept separately and stored later by load3.
     */
    public BannerAdPresenter2(Context context, AdMonitorReporter<BaseAdInfo> eventListener) {
        this.appContext = context.getApplicationContext();
        this.eventListener = eventListener;
        // All view work and the visibility check run on this main-thread handler, so load3 and
        // renderAd may be called from another thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<>(appContext, this.eventListener);
    }

    @Override
    public void onClick(View v, ReportParams adReportParams) {
        ClickAreaType clickArea = ViewUtils2.getClickArea(v);
        if (!clickHandler.checkClickable(adInfo, clickArea)) {
            return;
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 12));
        eventListener.reportEventWithParams(AdEvent.CLICK, adInfo, adReportParams);
        clickHandler.handleClick(adInfo, clickArea);
        this.notifyClick();
    }

    public final void notifyClick() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 179));
        if (interactionListener != null) {
            interactionListener.onAdClick();
        }
    }

    @Override
    public void onShown(BannerAdView2 bannerView) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 214));

        String s1 = adInfo.getUpId();
        BaseAdInfo info = adInfo;
        long loadStartTime = this.loadStartTime;
        // Records a render-success analytics event tied to the load start time.
        AnalyticsTracker.trackAdEvent(s1, info, Base64DecryptUtils.decrypt(new byte[]{}, 213), HexDecryptUtils.decrypt(new byte[]{}, 151), loadStartTime, "");

        // Without a container nothing is attached, but onRenderSuccess is still delivered below.
        if (container != null) {
            attachBannerView(bannerView);

            // Any TemplateView already in the container is removed, so only the fresh one added
            // below sends pause and resume events to this presenter.
            templateView = findTemplateView(container);
            if (templateView != null) {
                container.removeView(templateView);
            }
            templateView = new TemplateView(container);
            // The visibility checker is the runnable that onPause removes and onResume reposts on
            // the main handler; its callback is what reports the ad view and calls onAdShow.
            timeoutTask = new VisibilityChecker(
                    mainHandler,
                    container,
                    new VisibilityChecker.ShowCallback() {
                        @Override
                        public void onAdShow() {
                            BannerAdPresenter2.this.notifyShow();
                        }
                    });
            templateView.setOnShownListener(this);
            container.addView(templateView);
        }

        if (interactionListener != null) {
            interactionListener.onRenderSuccess();
        }
    }

    @Override
    public void onClose() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 117));
        eventListener.reportEventWithParams(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * Entry point; must run before renderAd, which checks the container and banner view stored
     * here. A null ad reports error 2001 to the listener and returns before the container and
     * scale are stored.
     */
    public void load3(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        loadStartTime = System.currentTimeMillis();
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 13));
        this.adInfo = adInfo;
        this.activity = activity;
        interactionListener = listener;
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 141));
            return;
        }
        // The ad keeps the launching activity before the view is bound.
        adInfo.setLaunchActivity(activity);

        this.scale = scale;
        this.container = container;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 242));
                    // Creating and binding the view is posted to the main handler; any exception
                    // goes to onFailed, which reports error 3000.
                    bannerView = new BannerAdView2(appContext);

                    bannerView.setViewListener(BannerAdPresenter2.this);
                    bannerView.bindAd(activity, adInfo);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 217), e);
                    onFailed();
                }
            }
        });
    }

    /**
     * Replaces the shown ad with a new one. It does nothing but log unless load3 has stored a
     * container and a banner view and the new ad is non-null; the log line records which of the
     * three was missing.
     */
    public void renderAd(BaseAdInfo adInfo) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 56));
        if ((container != null) && (adInfo != null) && (bannerView != null)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Setting this before binding makes the later attachBannerView slide the
                        // new view in while animateSlide moves the old one out.
                        animateIn = true;
                        BannerAdView2 templateView = new BannerAdView2(appContext);
                        templateView.setViewListener(BannerAdPresenter2.this);
                        templateView.bindAd(activity, adInfo);
                        // The presenter's ad is switched only after bindAd returns without
                        // throwing.
                        BannerAdPresenter2.this.adInfo = adInfo;
                    } catch (Exception e) {
                        Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 229), e);
                        onFailed();
                    }
                }
            });
        } else {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 228), new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 231)).append(container == null).append(Base64DecryptUtils.decrypt(new byte[]{}, 142)).append(adInfo == null).append(HexDecryptUtils.decrypt(new byte[]{}, 234)).append(bannerView == null).toString());
        }
    }

    public final void notifyShow() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 34));
        // Reports the view event for the current ad; the caller's onAdShow runs after it.
        eventListener.reportEvent(AdEvent.VIEW, adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void notifyDismiss() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 146));
        if (interactionListener != null) {
            interactionListener.onAdDismiss();
            // Clearing the listener means no caller callback runs after a dismissal.
            interactionListener = null;
        }
    }

    public final void notifyRenderFail(int errorCode, String errorMsg) {
        String s1 = Base64DecryptUtils.decrypt(new byte[]{}, 214) + (errorCode) + Base64DecryptUtils.decrypt(new byte[]{}, 146) + (errorMsg);
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 138), s1);
        if (interactionListener != null) {
            interactionListener.onRenderFail(errorCode, errorMsg);
            // As with dismissal, the listener is cleared so render failure reaches the caller at
            // most once through this path.
            interactionListener = null;
        }
    }

    @Override
    public void onPause() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 114));
        if (this.timeoutTask != null) {
            mainHandler.removeCallbacks(this.timeoutTask);
        }
    }

    @Override
    public void onResume() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 80));
        // Removing before posting keeps at most one queued copy of the visibility check.
        if (this.timeoutTask != null) {
            mainHandler.removeCallbacks(this.timeoutTask);
            mainHandler.post(this.timeoutTask);
        }
    }

    /**
     * Places the banner full-size, centred horizontally, as the container's only child, then
     * adjusts landscape width and applies the scale. When animateIn is set, the view starts one
     * screen width to the right; for example, on a 1080-pixel-wide screen translationX starts at
     * 1080 and the slide ends at 0.
     */
    public final void attachBannerView(BannerAdView2 bannerView) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 215));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (!animateIn) {
            container.removeAllViews();
            container.addView(bannerView, layoutParams);
        } else {
            // Place the new banner off-screen to the right, then slide it in
            int screenWidth = DeviceInfoUtils.getScreenWidth(appContext);

            bannerView.setTranslationX(screenWidth);
            container.removeAllViews();
            container.addView(bannerView, layoutParams);

            animateSlide(bannerView);
        }

        // Runs before the scale is applied, so landscape sizing works on the unscaled view.
        adjustLayout(bannerView);

        // Keep the scale within (0, 1]
        BigDecimal settingScale = BigDecimal.valueOf(scale);
        BigDecimal min = BigDecimal.valueOf(0);
        BigDecimal max = BigDecimal.valueOf(1);
        if (settingScale.compareTo(min) < 0) {
            scale = (float) 0.01;
        }
        if (settingScale.compareTo(max) > 0) {
            scale = 1;
        }

        if (bannerView.getBannerRoot() != null) {
            bannerView.getBannerRoot().setScaleX(scale);
            bannerView.getBannerRoot().setScaleY(scale);
        }
    }


    /**
     * Animates the current banner field from its translation to minus the screen width while the
     * new view moves from plus the screen width to 0, both at once. When the animation ends, the
     * old banner is released and the field points to the new view, so later calls work on the
     * visible banner.
     */
    public final void animateSlide(BannerAdView2 templateView) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 143));
        if (bannerView == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 195));
            return;
        }
        int screenWidth = DeviceInfoUtils.getScreenWidth(appContext);

        ObjectAnimator slideOut = ObjectAnimator.ofFloat(bannerView, Base64DecryptUtils.decrypt(new byte[]{}, 141), bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(templateView, Base64DecryptUtils.decrypt(new byte[]{}, 253), screenWidth, 0);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(slideOut, slideIn);

        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = templateView;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel the field is also switched to the new view, so the presenter keeps
                // pointing at the banner now in the container.
                bannerView = templateView;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * Stops the visibility check, empties the container and unregisters the click handler's
     * receivers. The banner field is cleared, so a later renderAd fails its check until load3 runs
     * again.
     */
    public void destroy() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 116));
        if (this.timeoutTask != null) {
            mainHandler.removeCallbacks(this.timeoutTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();
        this.bannerView = null;
    }

    /**
     * Returns the first TemplateView among the direct children only, or null when there is none or
     * the group is empty.
     */
    public TemplateView findTemplateView(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof TemplateView) {
                return (TemplateView) childAt;
            }
        }
        return null;
    }

    @Override
    public void onFailed() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 221));
        String s1 = adInfo.getUpId();

        BaseAdInfo info = adInfo;
        long loadStartTime = this.loadStartTime;
        AnalyticsTracker.trackAdEvent(s1, info, HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 122), loadStartTime, Base64DecryptUtils.decrypt(new byte[]{}, 106));

        if (interactionListener != null) {
            interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    /**
     * Only landscape and non-TEMPLATE_1 ads are changed. The view is hidden until a posted
     * runnable, which runs after layout so getWidth is known, fixes the download view's margins
     * and clamps the banner width.
     */
    public final void adjustLayout(BannerAdView2 templateView) {
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            templateView.setVisibility(View.INVISIBLE);
            templateView.post(new Runnable() {
                @Override
                public void run() {
                    // In landscape the banner width is clamped between 1080/2340 and 1560/2340 of the screen width
                    int maxWidth = DeviceInfoUtils.getScreenWidth(activity) * 1560 / 2340;
                    int minWidth = DeviceInfoUtils.getScreenWidth(activity) * 1080 / 2340;
                    TextView view = templateView.getDownLoadView();
                    if (view != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                        // The left margin grows linearly from dip 7.3 at minWidth to dip 7.3 plus
                        // dip 5.1 at maxWidth, with integer division after the multiply. On a
                        // 2340-pixel screen (min 1080, max 1560) with a view 1320 wide, a 5.1 dip
                        // value of 15 pixels gives 15 × 240 / 480 = 7 extra pixels.
                        int margin = DeviceInfoUtils.dipToPx(templateView.getContext(), (float) 5.1)
                                * (templateView.getWidth() - minWidth)
                                / (maxWidth - minWidth)
                                + DeviceInfoUtils.dipToPx(templateView.getContext(), (float) 7.3);
                        params.leftMargin = margin;
                        params.rightMargin = DeviceInfoUtils.dipToPx(templateView.getContext(), (float) 10.9);
                        view.setLayoutParams(params);
                    }
                    ViewGroup.LayoutParams params = templateView.getLayoutParams();
                    // Widths outside [minWidth, maxWidth] are clamped and widths inside keep their
                    // current params. The view is made visible again in every case.
                    if (templateView.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    } else if (templateView.getWidth() < minWidth) {
                        params.width = minWidth;
                    }
                    templateView.setLayoutParams(params);
                    templateView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns the container stored by load3, or null if load3 has not stored one.
     */
    public ViewGroup getContainer() {
        return container;
    }
}
