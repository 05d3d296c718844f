/*
 * Renders a banner ad from a BaseAdInfo inside this FrameLayout and reports its lifecycle to a
 * BannerViewListener. bindAd is the entry point: it picks a template type from the ad, inflates
 * that layout, and looks up and wires the child views through initViews. It then either reports
 * failure at once, when there is no local image path, or loads the image through setImage, which
 * ends in showAd. Clicks on content views reach the listener together with touchInfo, which
 * onInterceptTouchEvent refills on each gesture, while the close view calls onClose and element
 * links open WebViewActivity. release stops the flipper and the download-button tracker that the
 * flipping template starts.
 */
package ad.banner.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ad.sdk.internal.core.cache.AdCacheManager;
import app.core.exposure.ExposureTracker;
import ad.analytics.track.ReportParams;
import app.device2.DeviceInfoUtils;
import app.core.util.Logger;
import app.core.util.MainThreadUtils;
import app.core.util.ResourceIds;
import app.core.util.RoundOutlineProvider;
import app.core.util.ThreadPools;
import app.core.util.ViewUtils;
import app.core.util.ViewUtils2;

public final class BannerAdView2 extends FrameLayout {
    /**
     * These four fields are set by bindAd. initViews and openWebView dereference adInfo,
     * templateType and activity, so bindAd has to run before either of them.
     */
    public BaseAdInfo adInfo;
    public BannerAdTemplateType templateType;
    public Activity activity;
    /**
     * Layout returned by inflating the template layout against this view; every child lookup in
     * initViews searches under it.
     */
    public ViewGroup rootView;

    /**
     * Each child below stays null when the inflated template has no matching id. Most uses are
     * null-checked, but setImage uses flipper or pictureImage directly, depending on the template
     * type.
     */
    public TextView summaryText;
    public ViewFlipper flipper;
    public ImageView pictureImage;
    public TextView downloadView;
    public TextView adMarkText;
    public ImageView closeImage;
    public ImageView forwardImage;
    public ViewGroup bannerContainer;
    public MimoTemplateFiveElementsView fiveElementsView;


    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored for the inflate call in bindAd; the field itself is declared further down, next
        // to the touch state.
        this.context = context;
    }

    /**
     * Returns without doing anything when the url is empty or the activity is dead. Otherwise it
     * caches the ad under its id, so the started activity receives only the id, the url and one
     * fixed extra, and launches it as a new task. Any exception, including one from a null adInfo,
     * is logged and not rethrown.
     */
    public final void openWebView(String url) {
        try {
            if (TextUtils.isEmpty(url) || ViewUtils.isActivityDead(activity)) {
                return;
            }
            // 按 id 缓存广告数据
            AdCacheManager.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 237), adInfo.getId());
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 217), url);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 242));
            activity.startActivity(intent);
            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 151), e);
        }
    }

    /**
     * Each call builds a new listener that reads the listener field and touchInfo only when the
     * click happens. This means setViewListener can be called after initViews, and the report
     * carries the gesture that produced the click.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * The null check covers templates whose layout lacks the view; the parameter shadows the
     * listener field of the same name.
     */
    public final void bindClick(View view, final OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Needs rootView, adInfo and templateType from bindAd. Each child is found by an id resolved
     * from a resource name and tagged with a click area type for the lookup helper; clicks are
     * then wired and the texts are filled from the ad.
     */
    public final void initViews() {
        summaryText = (TextView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 104)),
                ClickAreaType.TYPE_SUMMARY);
        flipper = (ViewFlipper) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 58)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 105)), ClickAreaType.TYPE_BUTTON);
        pictureImage = (ImageView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 219)),
                ClickAreaType.TYPE_PICTURE);

        // banner广告容器
        bannerContainer = (ViewGroup) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 134)),
                ClickAreaType.TYPE_OTHER);

        adMarkText = (TextView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 219)),
                ClickAreaType.TYPE_ADMARK);
        // 关闭按钮
        closeImage = (ImageView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 122)));
        forwardImage = (ImageView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 253)),
                ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils2.findView(rootView,
                ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 134)),
                ClickAreaType.TYPE_OTHER);

        // 对广告文字描述添加点击事件
        bindClick(summaryText, getBannerViewClickListener());
        // 对下载按钮添加点击事件
        bindClick(downloadView, getBannerViewClickListener());
        // 对banner广告区域添加点击事件
        bindClick(bannerContainer, getBannerViewClickListener());
        // 对广告标识添加点击事件
        bindClick(adMarkText, getBannerViewClickListener());
        // 对跳转按钮添加点击事件
        bindClick(forwardImage, getBannerViewClickListener());
        // 对banner广告关闭按钮添加点击事件
        bindClick(closeImage, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        // 下载文字设置
        if (downloadView != null) {
            // Text is set only on views the template actually has; adInfo itself is not
            // null-checked here.
            downloadView.setText(adInfo.getBannerText());
        }
        // 广告标识
        if (adMarkText != null) {
            adMarkText.setText(adInfo.getAdMarkSpannable());
        }
        // banner文字
        if (summaryText != null) {
            summaryText.setText(adInfo.getSummary());
        }

        if (fiveElementsView != null) {
            // The text colour and the shadow flag both come from the template type. Both item
            // callbacks pass their url to openWebView, which ignores empty urls.
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a( //
                    adInfo.getAppName(), adInfo.getAppDeveloper(), adInfo.getAppVersion(), //
                    adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    openWebView(url);
                }
            });
        }

    }

    /**
     * The scheduler task only posts back to the main thread, where all the view work runs. Both
     * branches end in showAd, so onShown fires once the Glide load has been started, not when the
     * image has arrived.
     */
    private void setImage(final String imgUrl) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            flipper.setOnClickListener(getBannerViewClickListener());
                            // 删除所有子View
                            flipper.removeAllViews();
                            // Two image views loaded from the same url give the flipper two
                            // children to alternate between. Views from an earlier call are
                            // removed first, so repeated binds do not pile up children.
                            for (int i = 0; i < 2; ++i) {
                                ImageView content = new ImageView(getContext());
                                Glide.with(getContext()).load(imgUrl)
                                        .centerCrop() //
                                        .error(ResourceIds.getDrawableId(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 71))) //
                                        .placeholder(ResourceIds.getDrawableId(
                                                Base64DecryptUtils.decrypt(new byte[]{}, 243))) //
                                        .into(content);
                                flipper.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
                            }

                            // Outline clipping exists only from API 21, so older devices get no
                            // rounded clip; the value passed is 2.18 dp converted to pixels for
                            // this device.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                flipper.setOutlineProvider(new RoundOutlineProvider(
                                        DeviceInfoUtils.dipToPx(getContext(), 2.18f)
                                ));
                                flipper.setClipToOutline(true);
                            }
                            // Flips every 3000 ms until release calls stopFlipping.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();

                            // 开始下载按钮动画
                            startDownloadAnimation();
                        } else {
                            // Templates other than TEMPLATE_2 show the single image in
                            // pictureImage and make it clickable.
                            Glide.with(getContext()).load(imgUrl).into(pictureImage);
                            pictureImage.setOnClickListener(getBannerViewClickListener());
                        }
                        showAd();
                    }
                }); // end of main thread runnable
            }
        });
    }

    /**
     * May stay null; every place that calls it checks for null first.
     */
    public BannerViewListener listener;

    public void setViewListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public ExposureTracker flipHelper;

    /**
     * Returns early when the template has no download view. A tracker that is still running is
     * stopped before it is started again, and the existing instance is reused, so a second call
     * does not leave two trackers on the view.
     */
    public final void startDownloadAnimation() {
        if (downloadView == null) return;
        if (flipHelper != null && flipHelper.isRunning()) {
            flipHelper.stop();
        }

        if (flipHelper == null) {
            flipHelper = new ExposureTracker(false);
        }
        flipHelper.trackView(downloadView);
        flipHelper.start();
    }

    public interface BannerViewListener {
        void onClose();

        void onShown(BannerAdView2 bannerAdView);

        void onClick(View v, ReportParams touchInfo);

        void onFailed();
    }

    /**
     * 绑定样式和数据
     *
     * @param ctx    Activity
     * @param adInfo 广告数据
     */
    public void bindAd(Activity ctx, BaseAdInfo adInfo) {
        // The fields must be set before initViews, which reads all three. With an empty local
        // image path the listener gets onFailed, and setImage and showAd never run, so the view's
        // visibility is left unchanged.
        this.adInfo = adInfo;
        this.activity = ctx;

        // 获取广告的样式
        BannerAdTemplateType type = BannerAdTemplateType.typeOf(adInfo);
        this.templateType = type;
        // The layout variant depends on the template type and on whether the ad uses app elements.
        this.rootView = (ViewGroup) ViewUtils2.inflate5(context, type.getLayoutId(adInfo.isUseAppElements()), this);
        initViews();
        String url = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(url)) {
            notifyFailed();
            return;
        }

        setImage(url);
    }

    /**
     * Only logs and notifies the listener; it neither hides nor releases the view.
     */
    public void notifyFailed() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 227));
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * Makes the view visible before onShown, so the listener sees a visible banner.
     */
    public void showAd() {
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 166));
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown(this);
        }
    }
    /**
     * 释放资源
     */
    public void release() {
        // Every step is null-checked, so this also works before bindAd. Clearing flipHelper means
        // the next startDownloadAnimation builds a fresh tracker.
        Logger.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 88));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }

        if (flipHelper != null) {
            flipHelper.stop();
            flipHelper = null;
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerContainer;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * 触摸事件相关
     */
    public long touchDownTime;
    /**
     * -1 marks the slop as not yet read; the scaled slop is fetched on the first intercepted event
     * and then cached.
     */
    public int touchSlop = -1;
    /**
     * Replaced on every ACTION_DOWN, so click listeners always read the object belonging to the
     * latest gesture.
     */
    public ReportParams touchInfo = new ReportParams();
    public Context context;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();

            touchInfo = new ReportParams();
            // adSlot and adHeight hold the down x and y in this view's coordinates, truncated to
            // int.
            touchInfo.adSlot = (int) ev.getX();
            touchInfo.adHeight = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // adDuration and adSource hold the up x and y, and adWidth and adPosition hold this
            // view's size at release.
            touchInfo.adDuration = (int) ev.getX();
            touchInfo.adSource = (int) ev.getY();
            touchInfo.adWidth = getWidth();
            touchInfo.adPosition = getHeight();
            float moveDx = Math.abs(touchInfo.adDuration - touchInfo.adSlot);
            float moveDy = Math.abs(touchInfo.adSource - touchInfo.adHeight);
            float downTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // 轻触时记录视图在屏幕上的位置
            if (moveDx < touchSlop && moveDy < touchSlop && downTime < ViewConfiguration.getTapTimeout()) {
                int[] array = new int[2];
                getLocationOnScreen(array);
                touchInfo.adStyle = array[0];
                touchInfo.adFormat = array[1];
            }
        }
        // The superclass result is always returned, so recording the touch never takes events away
        // from the children.
        return super.onInterceptTouchEvent(ev);
    }


}
