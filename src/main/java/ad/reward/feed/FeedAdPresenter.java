/*
 * Builds and shows a feed ad. bindAd inflates the layout, wires the video view's callbacks,
 * reports a VIEW event and returns the view for the caller to place. showAd stores the activity,
 * container and listener, registers activity lifecycle callbacks for video ads, and posts a
 * visibility check on the main-thread handler whose callback runs handleShow. Video-view clicks
 * pass the click handler's check before they are handled, reported and forwarded. Closing the ad,
 * or destroying an activity of the tracked class, runs destroy, which drops receivers, the pending
 * check and the lifecycle callbacks.
 */
package ad.reward.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import app.lifecycle.ActivityTracker;
import app.core.util.ViewUtils2;
import app.core.util.SdkContext;
import app.core.util.Logger;
import app.core.util.ResourceIds;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import app.overlay.VisibilityChecker;
import ad.analytics.track.AdMonitorReporter;

/**
 * 信息流广告展示方法类
 */
public class FeedAdPresenter {

    /**
     * Set by showAd; registerLifecycle reads its class name to match lifecycle events, and destroy
     * clears it.
     */
    public Activity activity;   // Activity
    public ViewGroup container;  // 容器
    /**
     * Set once registerLifecycle passes its guards, so later calls return early; nothing in this
     * class resets it.
     */
    public boolean registered = false;   // 是否已注册
    public FeedVideoView videoView;
    public EventRecordFrameLayout recordLayout;
    public BaseAdInfo adInfo;
    public FeedAd.FeedInteractionListener interactionListener;
    /**
     * Stored by setSoundEnabled and applied when inflateViews creates the video view, so a value
     * set before binding still takes effect.
     */
    public boolean soundEnabled = true;  // 是否静音
    /**
     * Created in registerLifecycle and set back to null by unregisterLifecycle after it
     * unregisters.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;  // Activity 生命周期
    /**
     * Bound to the main looper, so posted visibility checks run on the UI thread.
     */
    public Handler handler;
    public View adView;
    public AdMonitorReporter<BaseAdInfo> monitorReporter;
    public AdClickHandler<BaseAdInfo> clickHandler;
    /**
     * A new checker is created on each showAd call; destroy removes any pending post of the
     * current one.
     */
    public VisibilityChecker visibilityChecker;  // 可见性

    public FeedAdPresenter() {
        Context context = SdkContext.getContext();
        monitorReporter = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 27));
        // The click handler shares the monitor reporter, so clicks and other events report through
        // one instance.
        clickHandler = new AdClickHandler<>(context, monitorReporter);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 绑定广告
     */
    public View bindAd(BaseAdInfo adInfo) {
        // A null ad is logged and reported as a render failure, which reaches a listener only if
        // showAd already set one; the method returns null without changing any field.
        if (adInfo == null) {
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 254));
            notifyRenderFailed();
            return null;
        }

        // Exceptions from setting the launch activity or inflating become a render failure, but
        // adView is still returned and may hold a view from a partial inflate or an earlier bind.
        try {
            this.adInfo = adInfo;
            this.adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());

            inflateViews();
            // Reached only when inflation finished without throwing.
            reportAdEvent(AdEvent.VIEW);
        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 172), e);
            notifyRenderFailed();
        }

        return adView;
    }

    public void destroy() {
        if (clickHandler != null) clickHandler.unregisterReceivers();
        if (visibilityChecker != null) handler.removeCallbacks(visibilityChecker);
        unregisterLifecycle();
        activity = null;
    }

    /**
     * 处理广告关闭
     */
    public final void handleClose() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 4));
        // Order is listener, view removal, CLOSE report, then destroy; the report still sees
        // adInfo because destroy does not clear it.
        if (interactionListener != null) interactionListener.onAdClosed();
        if (container != null) container.removeAllViews();
        reportAdEvent(AdEvent.CLOSE);
        destroy();
    }

    public final void handleShow() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 8));
        if (interactionListener != null) interactionListener.onAdShow();
        // Analytics are sent only when adInfo is set, stamped with the time the checker reported
        // the ad shown.
        if (adInfo != null) AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 253), System.currentTimeMillis(), "");
    }

    /**
     * 释放Activity生命周期，在广告不再使用时调用
     */
    public void unregisterLifecycle() {
        Application application = SdkContext.getApplication();
        // Without an application nothing is unregistered and lifecycleCallbacks keeps its value.
        if (application == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 158));
            return;
        }
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Cleared so that the next registerLifecycle builds a new callbacks object that
            // captures the current activity's class name.
            lifecycleCallbacks = null;
        }
    }

    /**
     * 上报广告事件
     */
    public final void reportAdEvent(AdEvent event) {
        Logger.logDebugParts(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 39), event.name(), HexDecryptUtils.decrypt(new byte[]{}, 204), event.value());
        // CLICK sends the record layout's view event info, so it needs inflateViews to have set
        // recordLayout; other events send only adInfo.
        if (event == AdEvent.CLICK) {
            monitorReporter.reportEventWithParams(event, adInfo, recordLayout.getViewEventInfo());
        } else {
            monitorReporter.reportEvent(event, adInfo);
        }
    }

    public void setSoundEnabled(boolean enabled) {
        if (videoView != null) {
            // The flag goes straight to setVideoMute; with no video view yet it is only stored for
            // inflateViews.
            videoView.setVideoMute(enabled);
        }
        this.soundEnabled = enabled;
    }

    /**
     * 展示广告视图
     */
    public void showAd(Activity activity, ViewGroup container, BaseAdInfo adInfo, FeedAd.FeedInteractionListener listener) {
        // Logs an empty id when adInfo is null.
        Logger.logDebugParts(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 65), adInfo == null ? "" : adInfo.getUpId());
        this.adInfo = adInfo;
        this.activity = activity;
        this.container = container;
        this.interactionListener = listener;

        // Must follow the activity assignment, because registerLifecycle reads activity's class.
        registerLifecycle();
        visibilityChecker = new VisibilityChecker(handler, container, new VisibilityChecker.ShowCallback() {
            @Override
            public void onAdShow() {
                handleShow();
            }
        });
        handler.removeCallbacks(visibilityChecker);
        // handleShow runs only when the checker calls onAdShow.
        handler.post(visibilityChecker);
    }

    /**
     * 加载广告视图并设置视频交互监听
     */
    public final void inflateViews() {
        // Layout and view ids are looked up by name at runtime; if a found view has another type,
        // the casts throw ClassCastException, which bindAd catches.
        adView = ViewUtils2.inflate2(SdkContext.getContext(), ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 157)));
        recordLayout = (EventRecordFrameLayout) ViewUtils2.findView(adView, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 142)));
        videoView = (FeedVideoView) ViewUtils2.findView(adView, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 145)));
        videoView.setVideoMute(soundEnabled);
        videoView.a(adInfo);
        // The no-argument a closes the ad, and a with a view handles a click.
        videoView.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a() {
                handleClose();
            }

            @Override
            public void a(View v) {
                ClickAreaType type = ViewUtils2.getClickArea(v);
                // A click the handler rejects for this area ends here, with no handling, report or
                // listener call.
                if (!clickHandler.checkClickable(adInfo, type)) return;

                Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 253));
                // Handle, report CLICK, then notify the listener, in that order.
                clickHandler.handleClick(adInfo, type);
                reportAdEvent(AdEvent.CLICK);
                if (interactionListener != null) interactionListener.onAdClick();
            }

            @Override
            public void onVideoPause() {
                if (interactionListener != null) interactionListener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                if (interactionListener != null) interactionListener.onVideoResume();
            }

            @Override
            public void onVideoStart() {
                if (interactionListener != null) interactionListener.onVideoStart();
            }
        });
    }

    /**
     * 注册生命周期
     */
    public final void registerLifecycle() {
        // 检测 activity 是否已注册过，保证每个 Presenter 只注册一次
        if (registered) return;
        // 仅在 adInfo 为 null 或为视频广告时注册
        if (adInfo != null && !adInfo.isVideoAd()) return;

        registered = true;

        final Application application = SdkContext.getApplication();
        if (application == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 222));
            return;
        }

        // Matching is by canonical class name, so events from any activity of the same class
        // count, not only this instance.
        final String activityName = activity.getClass().getCanonicalName();
        // An existing callbacks object is reused and keeps the class name captured when it was
        // built.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {
                    // Only a pause of a matching activity showing a video ad reaches the video
                    // view; events from other activities are ignored.
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.i();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (videoView != null && adInfo.isVideoAd() && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        videoView.l();
                    }
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Destroying a matching activity tears the presenter down, which also
                    // unregisters these callbacks.
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) destroy();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void notifyRenderFailed() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 118));
        // Sends ERROR_3001's code and message; with no listener only the log entry remains.
        if (interactionListener != null) interactionListener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
    }
}
