/*
 * Shows a splash ad from a BaseAdInfo inside a caller-supplied container and reports its life
 * cycle to a SplashAdListener. showAd checks its input, stores the ad and container in shared
 * fields, then on the main thread inflates a template layout, binds the ad's image and texts,
 * wires click handlers and starts a one-second countdown and a fixed display timeout. The ad ends
 * on a timeout, a skip tap or an ad click: each path goes through dismissAd, which fades the
 * container out, clears it and tells the listener. destroy releases receivers, timers and the
 * exposure tracker when the host is done with the controller.
 */
package ad.splash.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import app.lifecycle.ActivityTracker;
import app.ad.sdk.internal.core.cache.AdCacheManager;
import app.ads.sdk.internal.core.manager.CountDownHelper;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.ResourceIds;
import app.core.util.SdkContext;
import app.core.util.TimeConstants;
import app.core.util.ViewUtils;
import app.core.util.ViewUtils2;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import app.task2.NamedTask;
import ad.analytics.track.AdMonitorReporter;
import app.core.exposure.ExposureTracker;

public class SplashAdController {
    /**
     * Set by showAd and used by every later step; it is never reset, so fadeOutAndRemove and
     * destroy assume showAd has run.
     */
    public ViewGroup containerView;
    /**
     * The inflated template root; reportEvent reads its view event info for clicks.
     */
    public EventRecordRelativeLayout eventLayout;
    public SplashAd.SplashAdListener listener;
    public BaseAdInfo adInfo;
    public long startTime;
    /**
     * Seconds shown on the skip button, counted down by the countdown task in showAd.
     */
    public int remainingSeconds = 5;
    public CountDownHelper countDownTimer = new CountDownHelper();
    public ExposureTracker exposureTracker;
    public SplashAdTemplateType templateType;
    /**
     * Length of both the fade-in and fade-out animations: a quarter of TimeConstants.secondMillis.
     */
    public static final int fadeDuration = TimeConstants.secondMillis / 4;
    /**
     * Display time before timeoutTask dismisses the ad: five times TimeConstants.secondMillis.
     */
    public static final int timeoutDelay = TimeConstants.secondMillis * 5;
    public AdMonitorReporter<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> clickHandler;

    public SplashAdController() {
        Context context = SdkContext.getContext();
        // One reporter is built here and handed to the click handler below, so click reports and
        // display reports go through the same instance.
        eventReporter = new AdMonitorReporter<>(context,
                HexDecryptUtils.decrypt(new byte[]{}, 60));
        clickHandler = new AdClickHandler<>(context, eventReporter);
    }


    // Dismisses the ad once the display time has run out.
    public Runnable timeoutTask = new NamedTask(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 9)) {
        @Override
        public void execute() throws Exception {
            // Posted by startTimeout and removed by cancelTimeout; fadeOutAndRemove removes it, so
            // an ad closed by a skip or click is not dismissed a second time by this task.
            dismissAd();
        }
    };

    public final void cancelTimeout() {
        // Removes every pending post of timeoutTask from the main handler, so one call also undoes
        // repeated startTimeout calls.
        SdkContext.getMainHandler().removeCallbacks(timeoutTask);
    }

    public final void startExposureTracking(View target) {
        if (target != null) {
            // A tracker that is still running is stopped first, so one tracker instance is reused
            // for the new target.
            if ((exposureTracker != null) && exposureTracker.isRunning()) {
                exposureTracker.stop();
            }
            // Created lazily on first use with the flag false; later calls keep the same instance.
            if (exposureTracker == null) exposureTracker = new ExposureTracker(false);
            exposureTracker.trackView(target);
            exposureTracker.start();
        }
    }

    /**
     * Opens url in the SDK's WebViewActivity, started from the container's activity; returns
     * quietly on an empty url, no container, or a missing or dead activity, and logs any exception
     * instead of throwing.
     */
    public final void openWebPage(String url) {
        try {
            if (TextUtils.isEmpty(url)) return;
            if (containerView == null) return;
            Activity activity = ViewUtils.getActivity(containerView);
            if ((activity == null) || ViewUtils.isActivityDead(activity)) return;
            // The ad is cached under its id, and the same id goes into the intent's extras below.
            AdCacheManager.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // NEW_TASK lets the start succeed whatever the activity's task state is.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 118), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 131), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 113));
            activity.startActivity(intent);
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 94));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 187), e);
        }
    }

    public final void fadeIn(View target) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 144));
        // The display timeout starts when the fade-in begins, so the timeout delay counts from the
        // moment the ad becomes visible.
        startTimeout();
        containerView.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(fadeDuration);
        target.startAnimation(fadeIn);
    }

    /**
     * Input failures are reported through handleLoadError before any field but listener is set, so
     * adInfo can still be null there and analytics are skipped.
     */
    public void showAd(BaseAdInfo info, ViewGroup container, SplashAd.SplashAdListener adListener) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 1));
        this.listener = adListener;
        if ((info == null) || (container == null)) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 161) + (info == null) + HexDecryptUtils.decrypt(new byte[]{}, 38) + (container == null));
            handleLoadError(MimoAdError.ERROR_3001);
            return;
        }
        // A missing local image path is a separate error code from missing arguments: ERROR_3000
        // rather than ERROR_3001.
        String imgPath = info.getImgLocalPath();
        if (TextUtils.isEmpty(imgPath)) {
            handleLoadError(MimoAdError.ERROR_3000);
            return;
        }
        startTime = System.currentTimeMillis();
        // The template type is chosen from the container's activity and decides which layout is
        // inflated below.
        this.templateType = SplashAdTemplateType.typeOf(ViewUtils.getActivity(container));
        containerView = container;
        this.adInfo = info;
        info.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
        // All view work runs on the main thread; imgPath and the fields set above are read from
        // inside this runnable.
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    eventLayout = (EventRecordRelativeLayout) ViewUtils2.inflate2(
                            containerView.getContext(), templateType.getLayoutId());
                    containerView.addView(eventLayout);

                    EventRecordRelativeLayout layout = eventLayout;
                    // Each element is looked up with its own ClickAreaType; the five-elements view
                    // below is looked up without one.
                    ImageView imgIcon = (ImageView) ViewUtils2.findView(layout, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{-8, -111, -4, -109, -52, -65, -49, -93, -62, -79, -39, -122, -28, -123, -26, -115, -22, -104, -9, -126, -20, -120}, 149)), ClickAreaType.TYPE_PICTURE);
                    TextView tvAdMark = (TextView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 95)), ClickAreaType.TYPE_ADMARK);
                    TextView tvBrand = (TextView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 142)), ClickAreaType.TYPE_BRAND);
                    TextView tvSummary = (TextView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 94)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup otherClickContainer = (ViewGroup) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 213)), ClickAreaType.TYPE_OTHER);
                    TextView tvButton = (TextView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 52)), ClickAreaType.TYPE_BUTTON);
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
                    SplashSkipCountDownView skipCountDownView = (SplashSkipCountDownView) ViewUtils2.findView(eventLayout, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 182)), ClickAreaType.TYPE_COUNTDOWN);
                    // Any element may be absent from a template, so each is bound only if found;
                    // setClickListener likewise ignores null views.
                    if (null != imgIcon)
                        Glide.with(containerView.getContext()).load(imgPath).into(imgIcon);
                    if (null != tvAdMark)
                        tvAdMark.setText(adInfo.getAdMarkSpannable());
                    if (null != tvBrand)
                        tvBrand.setText(adInfo.getTemplateAppName());
                    if (null != tvSummary)
                        tvSummary.setText(adInfo.getSummary());
                    if (null != tvButton) {
                        tvButton.setText(adInfo.getButtonName());
                        // Exposure tracking follows the action button only, and only when the
                        // template has one.
                        startExposureTracking(tvButton);
                    }
                    // Shows the starting value (5) at once, before the first countdown tick.
                    if (null != skipCountDownView)
                        skipCountDownView.setCountDown(String.valueOf(remainingSeconds));
                    if (null != fiveElementsView) {
                        fiveElementsView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 97)));
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                                adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        // The view is always filled in but shown only when the ad asks for app
                        // elements.
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both item callbacks open the string they receive as a web page.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String s) {
                                openWebPage(s);
                            }

                            @Override
                            public void b(View view, String s) {
                                openWebPage(s);
                            }
                        });
                    }
                    // Each clickable element gets its own listener instance; all of them report a
                    // click, pass it to the click handler and then dismiss the ad.
                    setClickListener(imgIcon, createClickListener());
                    setClickListener(tvAdMark, createClickListener());
                    setClickListener(tvBrand, createClickListener());
                    setClickListener(tvSummary, createClickListener());
                    setClickListener(otherClickContainer, createClickListener());
                    setClickListener(tvButton, createClickListener());
                    // The skip button reports CLOSE rather than CLICK and dismisses without
                    // calling onAdClick.
                    setClickListener(skipCountDownView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportEvent(AdEvent.CLOSE);
                            dismissAd();
                        }
                    });
                    // Updates the skip button's countdown once per second
                    countDownTimer.start(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            // Each tick writes the current value and then decrements it; the clamp
                            // keeps the value written from dropping below 0 if ticks go on past
                            // zero, so the display stops at 0.
                            if (remainingSeconds <= 0) {
                                remainingSeconds = 0;
                            }
                            if (null != skipCountDownView)
                                skipCountDownView.setCountDown(String.valueOf(remainingSeconds));
                            remainingSeconds--;
                        }
                    });
                    // Fade-in, the VIEW report and onAdShow come only after every view and
                    // listener is in place; an exception before this point skips all three.
                    fadeIn(containerView);
                    reportEvent(AdEvent.VIEW);
                    handleAdShow();
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 10), e);
                    // A render failure calls both onAdLoadFailed, through handleLoadError, and
                    // onAdRenderFailed.
                    handleLoadError(MimoAdError.ERROR_3001);
                    if (listener != null) listener.onAdRenderFailed();
                }
            }
        });
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area read from the clicked view decides, through checkClickable, whether the
                // click counts, and is passed on to handleClick.
                ClickAreaType clickArea = ViewUtils2.getClickArea(v);
                if (!clickHandler.checkClickable(adInfo, clickArea)) return;
                Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                reportEvent(AdEvent.CLICK);
                clickHandler.handleClick(adInfo, clickArea);
                dispatchAdClick();
            }
        };
    }

    public final void reportEvent(AdEvent adEvent) {
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 179));
        // Clicks carry the layout's view event info; the click listeners exist only after
        // eventLayout is inflated, so it is set whenever a CLICK arrives here.
        if (adEvent == AdEvent.CLICK) {
            eventReporter.reportEventWithParams(adEvent, adInfo, eventLayout.getViewEventInfo());
        } else {
            eventReporter.reportEvent(adEvent, adInfo);
        }
    }

    public final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * Safe to call after a dismiss: each step is either guarded by a null check or cancels
     * something that may already have stopped.
     */
    public void destroy() {
        if (clickHandler != null) clickHandler.unregisterReceivers();
        if (containerView != null) containerView.removeAllViews();
        cancelTimeout();
        countDownTimer.cancel();
        if (exposureTracker != null) exposureTracker.stop();
    }

    public final void startTimeout() {
        // Each call posts another copy; cancelTimeout removes them all.
        SdkContext.getMainHandler().postDelayed(timeoutTask, timeoutDelay);
    }

    public final void handleLoadError(MimoAdError error) {
        // Builds the logged message from the error's code and text.
        String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 3) + error.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 188) + error.ERROR_MSG;
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 146), errorMsg);
        // Analytics need the ad, so a failure before adInfo is set, such as null arguments on the
        // first showAd call, only logs and notifies the listener.
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    HexDecryptUtils.decrypt(new byte[]{}, 192), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 151));
        }
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    public final void handleAdShow() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 41));
        // Uses the startTime recorded in showAd, so the event is tied to when showing began.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 252),
                Base64DecryptUtils.decrypt(new byte[]{}, 68), startTime, "");
        if (listener != null) listener.onAdShow();
    }

    public final void dispatchAdClick() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 182));
        if (listener != null) listener.onAdClick();
        // Every counted click also ends the splash, after the listener has been told of the click.
        dismissAd();
    }

    public final void dismissAd() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 211));
        // The fade is only started here; onAdDismissed fires right away, before the animation ends
        // and the views are removed.
        fadeOutAndRemove();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public final void fadeOutAndRemove() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        // Stops a pending timeout so a skip or click dismissal is not followed by a second one.
        cancelTimeout();
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration((long) fadeDuration);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Views are removed and the countdown cancelled only after the fade-out ends, so
                // the ad stays visible while it fades.
                containerView.removeAllViews();
                containerView.setVisibility(View.GONE);
                countDownTimer.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        containerView.startAnimation(fadeOut);
    }

}
