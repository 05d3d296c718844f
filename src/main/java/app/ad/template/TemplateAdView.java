/*
 * Shows an HTML template ad inside a container supplied by the caller and passes its lifecycle to
 * the ad listener and to event reporting. render stores the ad, container and listener. On the
 * main thread it then clears the container, builds a WebTemplateView, loads the ad's H5 template
 * into it and adds it, and reportShow records the exposure. The template view reports user actions
 * through the listener from createActionListener, which closes the view, handles area clicks or
 * opens privacy and permission pages. State lives in public fields shared by all methods, so
 * render must run before the callbacks, reportShow or openWebView read adInfo and container.
 */
package app.ad.template;

import app.template.web.WebTemplateView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.sdk.internal.core.clickhandler.AdClickHandler;
import app.lifecycle.ActivityTracker;
import app.ad.sdk.internal.core.cache.AdCacheManager;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.SdkContext;
import app.core.util.ViewUtils;
import app.core.sdk.base.common.util.analytics.AnalyticsTracker;
import ad.analytics.track.AdMonitorReporter;

/**
 * 模板广告视图，统一处理模板广告
 */
public class TemplateAdView {
    /** 模板view */
    public WebTemplateView viewEventHelper;
    /**
     * The ad being shown; render sets it, and every callback, report and page launch reads it.
     */
    public BaseAdInfo adInfo;
    /** 广告监听器 */
    public TemplateAd.TemplateAdInteractionListener adListener;
    /**
     * Created once and shared with clickHandler, so clicks handled there and events sent by
     * trackAdEvent go through the same reporter.
     */
    public AdMonitorReporter<BaseAdInfo> eventTracker;
    /**
     * Host view given to render; view removal, view adding and the activity lookup for web pages
     * all go through it.
     */
    public ViewGroup container;
    public AdClickHandler<BaseAdInfo> clickHandler;


    /** 开始渲染时间，用于统计耗时 */
    public long startTime;

    /**
     * The reporter is built first because the click handler's constructor takes it.
     */
    public TemplateAdView() {
        Context context = SdkContext.getContext();
        eventTracker = new AdMonitorReporter<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 144));
        clickHandler = new AdClickHandler<>(context, eventTracker);
    }

    /**
     * 通知广告渲染失败
     */
    public final void notifyRenderFailed(MimoAdError mimoAdError) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 57) + mimoAdError.ERROR_CODE + Base64DecryptUtils.decrypt(new byte[]{}, 243) + mimoAdError.ERROR_MSG;
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 38), message);
        // Render-failure analytics is sent only when an ad exists, since it needs the ad's up id;
        // startTime from render lets the tracker measure elapsed time.
        if (adInfo != null) AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 216), startTime, Base64DecryptUtils.decrypt(new byte[]{}, 95));

        // 回调广告错误
        if (adListener != null) {
            // The listener receives the same code and message that were logged.
            adListener.onAdRenderFailed(mimoAdError.ERROR_CODE, mimoAdError.ERROR_MSG);
        }

    }

    /**
     * Opens a page in WebViewActivity and returns quietly when the url is empty, no container is
     * set, or the container's activity is missing or dead.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ViewUtils.getActivity(container);
            if (activity == null || ViewUtils.isActivityDead(activity)) {
                return;
            }

            // The ad is cached under its id and only that id goes into the intent, so the web
            // activity can fetch the ad from the cache by id.
            AdCacheManager.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 56), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 227), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 192));
            activity.startActivity(intent);
            Logger.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        } catch (Exception e) {
            // Any exception while launching is logged and swallowed, so a failed page open does
            // not break the template callback that asked for it.
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 176), e);
        }
    }


    /**
     * Actions raised by the template view; createActionListener provides the implementation used
     * here.
     */
    public interface TemplateAdActionListener {
        void onClose();

        void onClickArea(String area);

        void onPrivacyClick();

        void onPermissionClick();
    }

    public final TemplateAdActionListener createActionListener() {
        return new TemplateAdActionListener() {
            @Override
            public void onClose() {
                // Removal and the CLOSE report are handed to the main thread, while onAdDismissed
                // is called directly, so the listener may hear of the dismissal before the view is
                // gone.
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(viewEventHelper);
                        viewEventHelper = null;
                        trackAdEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClickArea(String areaType) {
                // The area string is mapped to a ClickAreaType, and the click handler decides
                // whether that area may click for this ad; if not, no click handling, CLICK event
                // or onAdClick happens.
                ClickAreaType clickAreaType = ClickAreaType.typeOf(areaType);
                boolean clickable = clickHandler.checkClickable(adInfo, clickAreaType);
                if (!clickable) {
                    return;
                }
                clickHandler.handleClick(adInfo, clickAreaType);
                // 统计点击事件
                trackAdEvent(AdEvent.CLICK);
                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacyClick() {
                // The page URL comes from the ad; an empty value makes openWebView return without
                // opening anything.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermissionClick() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }


    /**
     * Fields are set on the calling thread, and the view work is posted to the main thread, so
     * callers see the result only through the listener.
     */
    public void render(BaseAdInfo ad, ViewGroup container,
                       TemplateAd.TemplateAdInteractionListener adListener) {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        // 1. 记录开始时间
        startTime = System.currentTimeMillis();

        // 2. 设置容器和监听器
        this.container = container;
        this.adInfo = ad;
        // Records the launch activity on the ad only when there is an ad.
        if (ad != null) ad.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());

        this.adListener = adListener;

        // 3. 调度到主线程渲染
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 4. 清理容器
                    TemplateAdView.this.container.removeAllViews();

                    // 5. 创建模板View
                    viewEventHelper = new WebTemplateView(SdkContext.getContext());

                    // This check comes after the container is cleared and the view is created, so
                    // a null ad still leaves the container empty and reports error 3008.
                    if (ad == null) {
                        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 184), Base64DecryptUtils.decrypt(new byte[]{}, 52));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    String h5Template = ad.getH5Template();
                    // A missing or empty H5 template is handled like a null ad, with error 3008.
                    if (TextUtils.isEmpty(h5Template)) {
                        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                        notifyRenderFailed(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The action listener is attached before the HTML loads, so actions raised by
                    // the page reach this object.
                    viewEventHelper.setTemplateUIControllerAdListener(createActionListener());

                    viewEventHelper.loadHtml(ad.getH5Template());

                    TemplateAdView.this.container.addView(viewEventHelper);

                    // Exposure is reported as soon as the view is added, not when the page
                    // finishes loading.
                    reportShow();
                } catch (Exception e) {
                    // Any exception here is reported as error 3001 directly to the listener,
                    // skipping the render-failure analytics in notifyRenderFailed.
                    Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 198), e);
                    if (TemplateAdView.this.adListener != null) {
                        TemplateAdView.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }


    /**
     * 曝光事件
     */
    public final void reportShow() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 231));
        trackAdEvent(AdEvent.VIEW);
        // Exposure analytics uses the render start time and an empty last argument.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 160), startTime, "");

        // 通知广告曝光
        if (adListener != null) {
            adListener.onAdShow();
        }
    }

    /**
     * Unregisters the click handler's receivers and empties the container; the fields themselves
     * are kept.
     */
    public void destroy() {
        // 清理资源
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 174));
        if ((clickHandler != null)) {
            clickHandler.unregisterReceivers();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    public final void trackAdEvent(AdEvent event) {
        if (eventTracker == null) {
            return;
        }
        // Only CLICK events carry the template view's event info; all other events report just the
        // event and the ad.
        if (event == AdEvent.CLICK) {

            eventTracker.reportEventWithParams(event, adInfo, viewEventHelper.getViewEventInfo());
        } else {
            eventTracker.reportEvent(event, adInfo);
        }
    }
}
