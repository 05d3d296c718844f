/*
 * Loads one template ad per request and starts showing it once its view is laid out.
 * postShowTemplate moves to the main thread, showTemplate inflates a holder layout from the top
 * activity, and loadTemplate asks the SDK for one ad rendered into that holder. A loaded ad is
 * wrapped in a NativeAdView that carries the SDK ad as its tag and is parked in ads under the
 * request id. The first layout of that view moves it out of ads, records its container in
 * containers and starts display. Load errors drop the stored container, and the request's close
 * callback also destroys the SDK ad.
 */
package ad.template.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;
import com.yh.mjzxs.mig.R;

import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdRequest;
import ads.view.AdContainer;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.sdk.init.SdkManager;
import app.toast.AdViewHelper;
import app.util.LogUtils;
import app.core.util.MainThreadUtils;

import java.util.List;

public class ReportUploader {
    //封装成NativeAdView
    public SparseArray<NativeAdView> ads = new SparseArray<>();
    /**
     * Containers of ads whose display has started, keyed by request id, so removeContainer can
     * detach them from their parent.
     */
    public SparseArray<ViewGroup> containers = new SparseArray<>();
    /**
     * Top activity captured by the last showTemplate call, used there to inflate the holder layout
     * and passed on to create the SDK loader.
     */
    public Activity activity;
    /**
     * Id of the request last handed to showTemplateAd; starting at -2 lets the first layout of any
     * request whose id is not -2 through.
     */
    public int lastAdId = -2;

    public ReportUploader() {
    }

    /**
     * Removes the parked view from ads, so a later call for the same id finds no entry, then reads
     * the SDK ad from the view's tag and starts display with a listener bound to the request.
     */
    public final void showTemplateAd(final AdRequest request, ViewGroup container) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt((new byte[] { }), 64), HexDecryptUtils.decrypt((new byte[] { }), 207));
        NativeAdView nativeAdView = ads.get(request.getId());
        ads.remove(request.getId());

        MMTemplateAd mAd = (MMTemplateAd)nativeAdView.getTag();
        mAd.showAd(new TemplateInteractionListener(this, request));
    }

    /**
     * A null view is reported as a show error. Otherwise the view is first detached from any
     * previous parent, since a view can have only one parent, and then added to the request's
     * named container.
     */
    public void onAdReady(AdRequest request, NativeAdView nativeAdView) {
        if (nativeAdView == null) {
            request.reportError("show", "no template ad loaded", "", "");
            return;
        }
        AdViewHelper.removeFromParent(nativeAdView);
        AdContainerManager.getManager().getOrCreateContainer(request.getContainerName()).addView(nativeAdView);
    }

    public boolean checkPermissions(String... permissions) {
        return true;
    }


    /**
     * Detaches the stored container from its parent and forgets it; a null request does nothing.
     */
    public final void removeContainer(AdRequest request) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt((new byte[] { }), 1), Base64DecryptUtils.decrypt((new byte[] { }), 92));
        if (request != null) {
            ViewGroup oldContainer = containers.get(request.getId());
            AdViewHelper.removeFromParent(oldContainer);
            containers.remove(request.getId());
        }
    }

    /**
     * onLayout can fire repeatedly, and comparing with lastAdId lets only the first call for a
     * request fill the parent, record the container and start display. For example, with lastAdId
     * -2 and request id 5, the first layout shows the ad and sets lastAdId to 5, so later layouts
     * for id 5 are skipped until another id is shown.
     */
    public final void setRenderListener(final AdRequest request, NativeAdView nativeAdView) {
        nativeAdView.setRenderCallback(new AdContainer.RenderCallback() {
            @Override
            public void onLayout(AdViewBinder adViewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
                LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 57), HexDecryptUtils.decrypt((new byte[] { }), 234));
                boolean looking = ReportUploader.this.lastAdId != request.getId();
                if (looking) {
                    //开始渲染时才设置父窗口填充全屏
                    fillParentLayout(request);
                    ReportUploader.this.lastAdId = request.getId();

                    ViewGroup container = (ViewGroup) adViewBinder.getAdView();
                    containers.put(request.getId(), container);
                    showTemplateAd(request, container);
                }
            }
        });
    }

    /**
     * Stretches the named container to match its parent in both directions, except when the name
     * equals the fixed string in the check. The cast requires the container to already hold
     * FrameLayout.LayoutParams.
     */
    public final void fillParentLayout(final AdRequest request) {
        String containerName = request.getContainerName();
        if (!Base64DecryptUtils.decrypt((new byte[] { }), 155).equals(containerName)) {
            FrameLayout fmContainer = AdContainerManager.getManager().getOrCreateContainer(containerName);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fmContainer.getLayoutParams();
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            fmContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * When the request closes, drops its container entry and destroys the SDK ad; each step is
     * skipped if its object is null.
     */
    public final void attachDestroyHook(final AdRequest request, final MMTemplateAd ad) {
        request.setCloseCallback(new AdRequest.AdRequestCallback() {
            @Override
            public void onClose() {
                if (request != null) {
                    containers.remove(request.getId());
                }
                if (ad != null) {
                    ad.destroy();
                }
            }
        });
    }

    /**
     * Defers showTemplate to the main thread, where the layout is inflated and the SDK loader is
     * created.
     */
    public void postShowTemplate(final AdRequest request) {
        Runnable loadRunnable = new Runnable() {
            public void run() {
                showTemplate(request);
            }
        };
        MainThreadUtils.runOnMainThread(loadRunnable);
    }


    /**
     * Only the container entry is dropped here; discardAd is the method that also clears the entry
     * in ads.
     */
    public void releaseAd(AdRequest request) {
        removeContainer(request);
    }

    /**
     * Without a top activity nothing can be inflated, so the request gets an error and the method
     * stops. Otherwise the holder layout is inflated with no root, and its inner view group
     * becomes the container the SDK renders into.
     */
    public final void showTemplate(final AdRequest request) {
        activity = SdkManager.getManager().getTopActivity();
        if (activity == null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt((new byte[] { }), 139), HexDecryptUtils.decrypt((new byte[] { }), 111));
            request.reportError(Base64DecryptUtils.decrypt((new byte[] { }), 186), Base64DecryptUtils.decrypt((new byte[] { }), 204),
                    "",
                    "");
            return;
        }
        String msg = Base64DecryptUtils.decrypt((new byte[] { }), 80) + request.getPlacementId();
        LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 150), msg);

        View parentView = activity.getLayoutInflater().inflate(R.layout.mi_template_msg, null, false);
        ViewGroup container = (ViewGroup) parentView.findViewById(R.id.wok);
        loadTemplate(activity, request, container);
    }

    /**
     * Creates and initialises a new loader on each call, calling onCreate before load. It asks for
     * a single 1080 by 1920 ad rendered into the container and handles the outcome in the listener
     * below.
     */
    public final void loadTemplate(Activity activity, final AdRequest request, final ViewGroup container) {
        LogUtils.logTrace(Base64DecryptUtils.decrypt((new byte[] { }), 243), Base64DecryptUtils.decrypt((new byte[] { }), 172));
        MMAdTemplate mTemplateAd = new MMAdTemplate(activity, request.getPlacementId());
        mTemplateAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.adCount = 1;
        container.setPadding(1, 1, 1, 1);
        adConfig.setTemplateContainer(container);
        mTemplateAd.load(adConfig,new MMAdTemplate.TemplateAdListener(){
            @Override
            public void onTemplateAdLoadError(MMAdError error) {
                // Logs the SDK error code, external code and message, then reports the error code
                // with a detail built from the external code and message.
                String info =  HexDecryptUtils.decrypt((new byte[] { }), 196)
                        + error.errorCode + Base64DecryptUtils.decrypt((new byte[] { }), 146)
                        + error.externalErrorCode + Base64DecryptUtils.decrypt((new byte[] { }), 89) + error.errorMessage;
                LogUtils.logInfo(HexDecryptUtils.decrypt((new byte[] { }), 73), info);
                String detail = Base64DecryptUtils.decrypt((new byte[] { }), 32) + error.externalErrorCode
                        + HexDecryptUtils.decrypt((new byte[] { }), 235) + error.errorMessage;
                request.reportError(HexDecryptUtils.decrypt((new byte[] { }), 177), "",
                        String.valueOf(error.errorCode),
                        detail);
                // Any container already stored for this request is detached and forgotten.
                removeContainer(request);
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                // The request is marked loaded before the list is checked, so an empty list is
                // first marked loaded and then reported as an error below.
                request.onLoaded();
                // Only the first ad is used, matching adCount 1; a null list, an empty list or a
                // null first entry goes to the error branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    MMTemplateAd ad = list.get(0);
                    NativeAdView nativeAdView = new NativeAdView(SdkManager.getManager().getApplication(), request);

                    Bitmap bitmap = BitmapFactory.decodeResource(SdkManager.getManager().getApplication().getResources(),
                            R.drawable.mi_adlogo);
                    // A mutable RGB_565 copy uses two bytes per pixel, half of what ARGB_8888
                    // uses, for the cover image.
                    Bitmap bitmap565 = bitmap.copy(Bitmap.Config.RGB_565, true);

                    nativeAdView.setCoverBitmap(bitmap565);
                    // The tag is how showTemplateAd later finds the SDK ad to display.
                    nativeAdView.setTag(ad);
                    nativeAdView.setClickUrl(Base64DecryptUtils.decrypt((new byte[] { }), 101));
                    nativeAdView.setAdView(container);
                    // The view is parked under the request id before the render callback is set,
                    // so showTemplateAd can find it on the first layout.
                    ads.put(request.getId(), nativeAdView);
                    attachDestroyHook(request, ad);
                    ReportUploader.this.setRenderListener(request, nativeAdView);
                    // The view is handed to the request last, after the tag, map entry, close hook
                    // and render callback are in place.
                    request.attachAdView(nativeAdView);

                    String msg = Base64DecryptUtils.decrypt((new byte[] { }), 47) + request.getId();
                    LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 55), msg);
                }
                else {
                    LogUtils.logInfo(HexDecryptUtils.decrypt((new byte[] { }), 68), Base64DecryptUtils.decrypt((new byte[] { }),
                            193));
                    request.reportError(Base64DecryptUtils.decrypt((new byte[] { }), 120), Base64DecryptUtils.decrypt((new byte[] { }), 151), "",
                            "");
                }
            }
        });
    }

    /**
     * Drops both map entries without detaching or destroying anything; any exception, such as one
     * from a null request, is swallowed.
     */
    public void discardAd(AdRequest request) {
        try {
            int id = request.getId();
            ads.remove(id);
            containers.remove(id);
        }
        catch (Exception e) {
        }
    }
}
