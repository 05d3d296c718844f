/*
 * Drives one banner ad's lifecycle: load2 records the start time and schedules creation of a
 * BannerAdView on the main looper, and the view's onShown callback attaches it to the caller's
 * container. onShown also attaches a TemplateView and a VisibilityChecker whose callback reports
 * the view event. Later ads passed to showAd are built with sliding enabled, so addContentView
 * animates them in and the previous contentView is released when the animation ends. Clicks,
 * closes, pauses and resumes arrive through the two listener interfaces. Dismiss and render-fail
 * notifications clear the listener, so later callbacks to the caller are dropped.
 */
package ad.banner.presenter;

import ad.analytics.track.AdMonitorReporter;
import ad.analytics.track.ReportParams;
import ad.banner.template.BannerAdView;

import ad.view.TemplateView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import app.core.util.Logger;
import app.core.util.ViewUtils2;
import app.device2.DeviceInfoUtils;
import app.overlay.VisibilityChecker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.core.sdk.base.common.util.analytics.AnalyticsTracker;

import java.math.BigDecimal;

public class BannerAdPresenter implements BannerAdView.BannerListener, TemplateView.ViewStateListener {
    /**
     * Application context taken in the constructor, so this object does not keep a reference to
     * the caller's context.
     */
    public Context appContext;
    /**
     * Bound to the main looper; view creation, exposure checks and their removal all go through
     * this handler.
     */
    public Handler mainHandler;
    public BannerAd.BannerInteractionListener listener;

    /**
     * The banner currently attached; showAd's replacement only takes its place once the slide
     * animation ends or is cancelled.
     */
    public BannerAdView contentView;
    public TemplateView bannerView;
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public AdClickHandler<BaseAdInfo> clickHandler;

    /**
     * Applied to the banner root's X and Y scale in addContentView, which first clamps it into
     * range.
     */
    public float scale;//缩放比例
    /**
     * False until showAd runs, so the first banner is added directly and later ones slide in.
     */
    public boolean slideEnabled;//是否开启滑出动画
    public AdMonitorReporter<BaseAdInfo> eventReporter;
    /**
     * Created in onShown; pause, resume and destroy cancel or re-post it on mainHandler.
     */
    public VisibilityChecker exposureTask;

    //加载开始时间
    public long startTime = 0;

    /**
     * The click handler is given the same reporter, so click-side events and this presenter's
     * events go to one reporter.
     */
    public BannerAdPresenter(Context context, AdMonitorReporter<BaseAdInfo> reporter) {
        this.appContext = context.getApplicationContext();
        this.eventReporter = reporter;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clickHandler = new AdClickHandler<BaseAdInfo>(appContext, eventReporter);
    }

    /**
     * 开始加载广告并创建BannerAdView
     */
    public void load2(Activity activity, BaseAdInfo adInfo, ViewGroup container, float scale, BannerAd.BannerInteractionListener listener) {
        // Passed as the start time to every analytics track event for this load, both on success
        // in onShown and on failure in onLoadFailed.
        startTime = System.currentTimeMillis();
        //设置初始状态
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 86));
        this.adInfo = adInfo;
        this.listener = listener;
        // A null ad fails at once with ERROR_2001 through notifyRenderFail, which also clears the
        // listener, so no view is built.
        if (adInfo == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 197));
            return;
        }
        adInfo.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        //开始初始化
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 237));
                    contentView = new BannerAdView(appContext);
                    contentView.setViewListener(BannerAdPresenter.this);
                    contentView.setAdInfo(adInfo);
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 161), e);
                    onLoadFailed();
                }
            }
        });


    }

    public void showAd(final BaseAdInfo adInfo) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 124));
        // All three are needed: a replacement banner can only be shown after load2 has set the
        // container and a first contentView exists.
        if (this.container == null || adInfo == null || contentView == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 4) + (this.container == null) + HexDecryptUtils.decrypt(new byte[]{}, 202) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 27) + (contentView == null));
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Set before the new view is built, so its later onShown goes down the
                    // animated branch of addContentView.
                    slideEnabled = true;
                    //新建View，动画结束后再替换contentView
                    BannerAdView newView = new BannerAdView(appContext);
                    newView.setViewListener(BannerAdPresenter.this);
                    newView.setAdInfo(adInfo);
                    BannerAdPresenter.this.adInfo = adInfo;
                } catch (Exception e) {
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 138), e);
                    onLoadFailed();
                }
            }
        });
    }

    /**
     * show ad消失的时候调用
     */
    public void destroy() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 35));
        // Dropping the pending exposure check stops a view event from being reported after the ad
        // is gone.
        if (null != exposureTask) {
            mainHandler.removeCallbacks(exposureTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.unregisterReceivers();
        contentView = null;
    }

    /**
     * BannerAdView Listener
     */
    @Override
    public void onLoadFailed() {
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 193));
        // Records the failure against the ad's upId and startTime, then reports ERROR_3000; unlike
        // notifyRenderFail, the listener is kept.
        String upid = adInfo.getUpId();
        AnalyticsTracker.trackAdEvent(upid, adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 111), startTime, HexDecryptUtils.decrypt(new byte[]{}, 194));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onPause() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 37));
        // Pausing only cancels the queued visibility check; the task object is kept so onResume
        // can post it again.
        if (null != exposureTask) {
            mainHandler.removeCallbacks(exposureTask);
        }
    }

    @Override
    public void onResume() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 194));
        if (null != exposureTask) {
            // Removing before posting keeps at most one copy of the check queued, even after
            // repeated resumes.
            mainHandler.removeCallbacks(exposureTask);
            mainHandler.post(exposureTask);
        }
    }


    /**
     * Banner View Listener
     */
    @Override
    public void onItemClick(View view, ReportParams params) {
        ClickAreaType clickArea = ViewUtils2.getClickArea(view);
        //检查是否可以点击
        if (!clickHandler.checkClickable(adInfo, clickArea)) {
            return;
        }
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 142));
        //上报Click监测
        eventReporter.reportEventWithParams(AdEvent.CLICK, adInfo, params);
        //交由clickHandler处理点击
        clickHandler.handleClick(adInfo, clickArea);

        notifyClick();
    }

    @Override
    public void onClose() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 146));
        // notifyDismiss runs before destroy, so the caller hears the dismiss and then later
        // callbacks are suppressed while the views are cleared.
        eventReporter.reportEventWithParams(AdEvent.CLOSE, adInfo, null);
        notifyDismiss();
        destroy();
    }

    /**
     * Called only by the VisibilityChecker callback built in onShown, so the view event is tied to
     * the visibility check rather than to rendering.
     */
    public final void reportShow() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 132));
        eventReporter.reportEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onShown(BannerAdView av) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 112));
        String upid = adInfo.getUpId();
        AnalyticsTracker.trackAdEvent(upid, adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 38), startTime, "");
        // Without a container only the analytics event and onRenderSuccess happen; no view,
        // overlay or exposure check is attached.
        if (container != null) {

            //首先将演示的这个View add到container里边
            addContentView(av);
            //移除容器中已有的ShownView
            bannerView = findBannerView(container);
            if (bannerView != null) {
                container.removeView(bannerView);
            }

            bannerView = new TemplateView(container);
            // 曝光检测任务
            exposureTask = new VisibilityChecker(mainHandler, container, new VisibilityChecker.ShowCallback() {
                @Override
                public void onAdShow() {
                    reportShow();
                }
            });

            // Registers this presenter for view-state changes, which is how onPause and onResume
            // reach the exposure task.
            bannerView.setOnShownListener(this);
            //然后添加展示到可见区域的View
            container.addView(bannerView);

        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    public final void notifyDismiss() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 49));
        if (listener != null) {
            listener.onAdDismiss();
            // Clearing the listener makes every later notify call a no-op; notifyClick does not
            // clear it, so clicks can repeat.
            listener = null;//后续所有回调忽略
        }
    }

    public final void notifyClick() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 83));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public final void notifyRenderFail(int code, String msg) {
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{}, 185) + code + Base64DecryptUtils.decrypt(new byte[]{}, 235) + msg);
        if (listener != null) {
            listener.onRenderFail(code, msg);
            listener = null;//后续所有回调忽略
        }
    }

    public final void addContentView(BannerAdView view) {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 12));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Both branches empty the container and add the view at full size; the animated branch
        // first shifts it one short screen side to the right.
        if (!slideEnabled) {
            //直接展示到容器内
            container.removeAllViews();
            container.addView(view, layoutParams);
        } else {
            //开启动画，插入到contentView之前的老式样，然后将contentView往left移出
            view.setTranslationX(DeviceInfoUtils.getMinScreenPixels(appContext));
            container.removeAllViews();
            container.addView(view, layoutParams);
            startSlideAnimation(view);
        }
        // Out-of-range values are clamped: 1.5 becomes 1, -0.2 becomes 0.01, and 0.8 is kept; the
        // comparison uses BigDecimal built from the float value.
        BigDecimal defaultBd = BigDecimal.valueOf(scale);
        BigDecimal minBd = BigDecimal.valueOf(0.0);
        BigDecimal maxBd = BigDecimal.valueOf(1.0);
        if (defaultBd.compareTo(minBd) < 0) {
            //缩放倍数小于0时取最小值
            scale = 0.01f;
        }
        if (defaultBd.compareTo(maxBd) > 0) {
            scale = 1f;
        }
        if (view.getBannerRoot() != null) {
            view.getBannerRoot().setScaleX(scale);
            view.getBannerRoot().setScaleY(scale);
        }
    }

    public final void startSlideAnimation(final BannerAdView view) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 103));
        // With no current contentView the animation is skipped and the new view keeps its offset.
        if (contentView == null) {
            Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 77), Base64DecryptUtils.decrypt(new byte[]{}, 76));
            return;
        }
        // With a short screen side of 1080 px, the old view moves from its current translation to
        // -1080 while the new one moves from 1080 to 0, both together.
        final int single = DeviceInfoUtils.getMinScreenPixels(appContext);
        ObjectAnimator contentViewHideAnimator = ObjectAnimator.ofFloat(contentView, Base64DecryptUtils.decrypt(new byte[]{}, 128), contentView.getTranslationX(), -single);
        ObjectAnimator bannerViewShowAnimator = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 192), single, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentViewHideAnimator, bannerViewShowAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画结束释放掉老的viewGC掉
                if (contentView != null) {
                    contentView.release();
                }
                //动画结束之后offerContentView
                contentView = view;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                //动画取消当做是正常情况处理
                contentView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Checks direct children only, without recursing, and returns the first TemplateView found, or
     * null when there is none.
     */
    public TemplateView findBannerView(ViewGroup viewGroup) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof TemplateView) {
                return (TemplateView) v;
            }
        }
        return null;
    }

}
