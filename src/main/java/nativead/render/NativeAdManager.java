/*
 * Turns ad requests into on-screen overlay controllers and tracks them by ad id. dispatchNativeAd
 * fetches the request's container and stores it in the data table. It then picks an overlay class
 * from the ad type, open type and layout type, and posts show 200 ms later. show attaches a close
 * callback, registers the overlay in the view table and displays it in the given host, or in one
 * resolved from the request. The two SparseArrays are shared state keyed by ad id, and the close
 * methods look overlays up in the view table to release them.
 */
package nativead.render;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.bridge.core.AdContainerManager;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.AdContainer;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import ads.ui.banner.CloseCallback;
import ads.ui.banner.OverlayController;
import ads.nativead.view.BannerAdView;
import ads.nativead.view.BannerView;
import ads.nativead.view.FloatAdView;
import ads.nativead.view.NativeAdGifTemplate;
import ads.nativead.view.NativeAdLayoutTemplate;
import ads.nativead.view.NativeBannerAdView;
import ads.nativead.view.NativeGifAdView;
import ads.nativead.view.NativeMsgAdView;
import ads.nativead.view.SplashAdView;
import ads.nativead.view.SplashAdView2;
import app.util.HandlerUtils;
import app.util.LogUtils;
import app.sdk.init.SdkManager;

public class NativeAdManager {
    public String TAG = HexDecryptUtils.decrypt(new byte[0], 178);
    /**
     * Container per ad id; putNativeData keeps the first container stored for an id and never
     * stores negative ids.
     */
    private SparseArray<AdContainer> nativeDataArray = new SparseArray<>();
    /**
     * Overlay per ad id, filled by show; a later put for the same id replaces the earlier overlay.
     */
    private SparseArray<OverlayController> nativeViewArray = new SparseArray<>();
    /**
     * Splash overlay from showNatSplash; released before replacement and set to null by the close
     * callback of a request whose id is -1.
     */
    private SplashAdView2 nativeSplashView;

    /**
     * The close callback is set before the overlay is registered and displayed, so a close at any
     * time after display reaches the cleanup. A null host falls back to the view
     * AdContainerManager resolves for the request.
     */
    private void show(AdRequest nativeRequest, AdHost host, OverlayController bannerView) {
        CloseCallback closeCallback = new CloseCallback() {
            @Override
            public void onClose() {
                // An id of -1 has no table entries, since both put methods skip negative ids, so
                // its close only clears the splash field; any other id removes both its view and
                // data entries.
                if (nativeRequest.getId() != -1) {
                    NativeAdManager.this.removeBaseNativeView(nativeRequest.getId());
                    NativeAdManager.this.removeNativeData(nativeRequest.getId());
                    return;
                }
                NativeAdManager.this.nativeSplashView = null;
            }
        };
        bannerView.setListener(closeCallback);
        putBaseNativeView(nativeRequest.getId(), bannerView);
        if (host != null) {
            bannerView.show(host);
        } else {
            bannerView.show(AdContainerManager.getManager().resolveAdView(nativeRequest));
        }
    }

    /**
     * Returns true once a show is posted. It returns false when there is no container, when the ad
     * type matches none of the three accepted values, or when no overlay could be built. Each
     * failure after the container is stored removes it again.
     */
    public boolean dispatchNativeAd(AdRequest request, AdHost host) {
        LogUtils.logTrace(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 5) + request.getId());
        String showType = request.getAdType();
        AdContainer adContainer = AdContainerManager.getManager().getAdContainer(request);
        Application context = SdkManager.getManager().getApplication();
        // The cast runs before the null check; casting null does not throw, and a null container
        // is rejected just below.
        NativeAdView nativeAdView = (NativeAdView) adContainer;
        String rawNativeData = request.getAdLabel();
        if (adContainer == null) {
            LogUtils.logTrace(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 59));
            return false;
        }
        // Stored before type selection; the failure branches below remove it, and an id that
        // already has an entry keeps the old one.
        putNativeData(request.getId(), adContainer);
        int c = -1;
        // Each branch compares the hash code first and confirms with equals, so a hash collision
        // alone never selects a type; c ends as 0, 1 or 2, or stays -1.
        int hashCode = showType.hashCode();
        if (hashCode != -1643404568) {
            if (hashCode != 108417) {
                if (hashCode == 115328330 && showType.equals(HexDecryptUtils.decrypt(new byte[0], 153))) {
                    c = 0;
                }
            } else if (showType.equals(HexDecryptUtils.decrypt(new byte[0], 89))) {
                c = 2;
            }
        } else if (showType.equals(Base64DecryptUtils.decrypt(new byte[0], 191))) {
            c = 1;
        }
        OverlayController bannerAdView;
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    // Unknown ad type: reports an error carrying the raw label, logs it and drops
                    // the stored container.
                    request.reportError(Base64DecryptUtils.decrypt(new byte[0], 136), HexDecryptUtils.decrypt(new byte[0], 208) + rawNativeData, "", "");
                    LogUtils.logTrace(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 50) + rawNativeData);
                    removeNativeData(request.getId());
                    return false;
                }
                bannerAdView = getMsgViewByOpentype(context, request, nativeAdView);
            } else {
                bannerAdView = new SplashAdView2(context, nativeAdView);
            }
        } else if (request.getOpenType().equals(HexDecryptUtils.decrypt(new byte[0], 144))) {
            bannerAdView = getMsgViewByOpentype(context, request, nativeAdView);
        } else {
            bannerAdView = new FloatAdView(context, nativeAdView);
            // Before a floating overlay is shown, one request key is copied from another key and a
            // second key is set to a fixed value.
            request.set(HexDecryptUtils.decrypt(new byte[0], 57), request.get(Base64DecryptUtils.decrypt(new byte[0], 57)));
            request.set(Base64DecryptUtils.decrypt(new byte[0], 3), HexDecryptUtils.decrypt(new byte[0], 84));
        }
        // Reached when getMsgViewByOpentype returns null for an open type it does not know.
        if (bannerAdView == null) {
            request.reportError(Base64DecryptUtils.decrypt(new byte[0], 170), Base64DecryptUtils.decrypt(new byte[0], 55), "", "");
            LogUtils.logTrace(this.TAG, HexDecryptUtils.decrypt(new byte[0], 106));
            removeNativeData(request.getId());
            return false;
        }
        // Final copy so the anonymous Runnable can capture the chosen overlay.
        final OverlayController viewRemoveA = bannerAdView;
        // Show slightly later, posted on the handler
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.this.show(request, host, viewRemoveA);
            }
        }, 200L);
        // True means only that the show was posted; display happens after the 200 ms delay.
        return true;
    }

    /**
     * Maps five known open types to overlay classes, with layout type choosing the variant for two
     * of them; any other open type gives null. In branch 2, layout 5 gives SplashAdView, 6 to 8
     * give NativeAdGifTemplate, and 4 or 9 give BannerView.
     */
    private OverlayController getMsgViewByOpentype(Context context, AdRequest request, NativeAdView wrapper) {
        AdBannerView obj;
        String openType = request.getOpenType();
        int layoutType = request.getLayoutType();
        // 65535 matches none of the codes 0 to 4, so an unmatched open type falls through to null.
        char c = 65535;
        switch (openType.hashCode()) {
            case -1396342996:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[0], 39))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[0], 128))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[0], 51))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (openType.equals(HexDecryptUtils.decrypt(new byte[0], 231))) {
                    c = 1;
                    break;
                }
                break;
            case 3226745:
                if (openType.equals(Base64DecryptUtils.decrypt(new byte[0], 219))) {
                    c = 0;
                    break;
                }
                break;
        }
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            obj = null;
                        } else {
                            obj = new SplashAdView2(context, wrapper);
                        }
                    } else {
                        // Layout types 16 to 18 choose NativeBannerAdView; every other value,
                        // including negatives, chooses BannerAdView.
                        switch (layoutType) {
                            case 16:
                            case 17:
                            case 18:
                                obj = new NativeBannerAdView(context, wrapper);
                                break;
                            default:
                                obj = new BannerAdView(context, wrapper);
                                break;
                        }
                    }
                } else {
                    obj = layoutType == 5 ? new SplashAdView(context, wrapper) : (layoutType <= 5 || layoutType >= 9) ? new BannerView(context, wrapper) : new NativeAdGifTemplate(context, wrapper);
                }
            } else {
                obj = new NativeMsgAdView(context, wrapper);
            }
        } else {
            obj = new NativeGifAdView(context, wrapper);
        }
        return obj;
    }

    /**
     * Only event type 1 is handled, forwarded as a click to the overlay stored for the id; other
     * event types and ids without an overlay do nothing.
     */
    public void eventCallBack(int adId, int eventtype, Object adContainer) {
        OverlayController bannerView = this.nativeViewArray.get(adId);
        if (eventtype == 1 && bannerView != null) {
            bannerView.onClick();
        }
    }

    /**
     * Releases any earlier splash before building the new one, so the field holds at most one. The
     * container must be a NativeAdView or the cast throws ClassCastException.
     */
    public void showNatSplash(AdContainer container) {
        SplashAdView2 splashAdView2 = this.nativeSplashView;
        if (splashAdView2 != null) {
            splashAdView2.release();
        }
        AdRequest nativeRequest = container.getAdRequest();
        this.nativeSplashView = new SplashAdView2(SdkManager.getManager().getApplication(), (NativeAdView) container);
        show(nativeRequest, AdContainerManager.getManager().resolveAdView(nativeRequest), this.nativeSplashView);
    }

    public void putNativeData(int adid, Object nativeData) {
        // First write wins: a later container for an id already present is ignored.
        if (adid >= 0 && this.nativeDataArray.get(adid) == null) {
            this.nativeDataArray.put(adid, (AdContainer) nativeData);
        }
    }

    public Object getNativeDataById(int adid) {
        if (adid >= 0) {
            return this.nativeDataArray.get(adid);
        }
        return null;
    }

    public void removeNativeData(int adid) {
        LogUtils.logDebug(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 238));
        // Logs the table size before and after removal; an id with no entry is only logged.
        if (this.nativeDataArray.get(adid) != null) {
            LogUtils.logDebug(this.TAG, HexDecryptUtils.decrypt(new byte[0], 98) + adid + HexDecryptUtils.decrypt(new byte[0], 193) + this.nativeDataArray.size());
            this.nativeDataArray.remove(adid);
            LogUtils.logDebug(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 44) + this.nativeDataArray.size());
            return;
        }
        LogUtils.logDebug(this.TAG, Base64DecryptUtils.decrypt(new byte[0], 170) + adid);
    }

    public void putBaseNativeView(int adid, OverlayController nativeView) {
        if (adid >= 0) {
            this.nativeViewArray.put(adid, nativeView);
        }
    }

    public OverlayController getBaseNativeViewById(int adid) {
        if (adid >= 0) {
            return this.nativeViewArray.get(adid);
        }
        return null;
    }

    public void removeBaseNativeView(int adid) {
        if (adid >= 0) {
            this.nativeViewArray.remove(adid);
        }
    }

    /**
     * Scans the data table for the first request whose position equals key and which also has an
     * overlay, then releases only that overlay. TextUtils.equals treats two nulls as equal. Any
     * exception during the scan is logged and not rethrown.
     */
    public void closeNativeAD(String key) {
        try {
            int i = 0;
            while (true) {
                if (i >= this.nativeDataArray.size()) {
                    break;
                }
                AdContainer data = this.nativeDataArray.valueAt(i);
                AdRequest request = data.getAdRequest();
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[0], 151), HexDecryptUtils.decrypt(new byte[0], 122) + request.getPosition());
                // A match also needs an entry in the view table, so ads whose overlay was already
                // removed are skipped.
                if (!TextUtils.equals(request.getPosition(), key) || this.nativeViewArray.get(request.getId()) == null) {
                    // The index advances only on a miss; a hit breaks out, so a call closes at
                    // most one ad.
                    i++;
                } else {
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[0], 237), Base64DecryptUtils.decrypt(new byte[0], 111) + request.getId());
                    closeNativeAdById(request.getId());
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[0], 253), HexDecryptUtils.decrypt(new byte[0], 194), e);
        }
    }

    /**
     * Releases the overlay but does not itself change either table; unknown or negative ids do
     * nothing.
     */
    public void closeNativeAdById(int adId) {
        OverlayController baseNativeView = getBaseNativeViewById(adId);
        if (baseNativeView != null) {
            baseNativeView.release();
        }
    }

    /**
     * Shows the container in a layout template inside host, or in the resolved view when host is
     * null. The container is not added to the data table, and any Throwable, including a failed
     * cast, gives false.
     */
    public boolean openEmbeddedAd(AdContainer container, AdHost host) {
        try {
            AdRequest request = container.getAdRequest();
            OverlayController wrapper = new NativeAdLayoutTemplate(SdkManager.getManager().getApplication(), (NativeAdView) container);
            show(request, host, wrapper);
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Detaches the child from the parent found under the child's id and releases the child's
     * overlay; false is returned on every path.
     */
    public boolean closeEmbeddedAd(AdRequest childRequest) {
        AdRequest parentRequest = AdContainerManager.getManager().getAdItem(childRequest.getId());
        if (parentRequest != null) {
            parentRequest.removeChild(childRequest);
            OverlayController overlayController = this.nativeViewArray.get(childRequest.getId());
            if (overlayController != null) {
                overlayController.release();
            }
        }
        return false;
    }
}
