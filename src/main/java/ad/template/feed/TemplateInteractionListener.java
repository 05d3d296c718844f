/*
 * Receives the SDK's callbacks for one displayed template ad and passes them on to its AdRequest.
 * Clicks and shows update the request, and shows are also sent to the ad reporter. Render failures
 * and SDK errors become request errors. A dismissal is posted to the main thread as a
 * DismissRunnable.
 */
package ad.template.feed;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.bridge.core.AdRequest;
import app.lib.ad.report.stats.AdReporter;
import app.util.LogUtils;
import app.core.util.MainThreadUtils;

public class TemplateInteractionListener implements MMTemplateAd.TemplateAdInteractionListener{
    /**
     * Read by DismissRunnable to get the ad URL and to close the request.
     */
    public final AdRequest request;
    public TemplateInteractionListener(ReportUploader loader, AdRequest request) {
        this.request = request;
    }
    @Override
    public void onAdClicked() {
        LogUtils.logTrace(Base64DecryptUtils.decrypt((new byte[] { }), 168), Base64DecryptUtils.decrypt((new byte[] { }), 251));
        request.onClicked();
    }
    @Override
    public void onAdDismissed() {
        LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 231), HexDecryptUtils.decrypt((new byte[] { }), 249));
        // The close work is posted to the main thread instead of running inside the SDK callback.
        Runnable event = new DismissRunnable(this);
        MainThreadUtils.runOnMainThread(event);
    }
    @Override
    public void onAdLoaded() {
        // Only logged; the request was already marked loaded when the loader's list arrived.
        LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 142), HexDecryptUtils.decrypt((new byte[] { }), 113));
    }
    @Override
    public void onAdRenderFailed() {
        LogUtils.logInfo(HexDecryptUtils.decrypt((new byte[] { }), 154), HexDecryptUtils.decrypt((new byte[] { }), 228));
        request.reportError(Base64DecryptUtils.decrypt((new byte[] { }), 214),
                Base64DecryptUtils.decrypt((new byte[] { }), 137),
                "",
                "");
    }
    @Override
    public void onAdShow() {
        LogUtils.logTrace(HexDecryptUtils.decrypt((new byte[] { }), 92), Base64DecryptUtils.decrypt((new byte[] { }), 116));
        // The request is marked shown before the reporter receives it.
        request.onShown();
        AdReporter.reportAd(request);
    }
    @Override
    public void onError(MMAdError error) {
        // Unlike a load error, this does not remove the stored container. The request gets the
        // error code and a detail built from the external code and message.
        String info =  HexDecryptUtils.decrypt((new byte[] { }), 118) + error.errorCode
                + Base64DecryptUtils.decrypt((new byte[] { }), 62) + error.externalErrorCode
                + HexDecryptUtils.decrypt((new byte[] { }), 134) + error.errorMessage;
        LogUtils.logInfo(HexDecryptUtils.decrypt((new byte[] { }), 102), info);
        request.reportError(HexDecryptUtils.decrypt((new byte[] { }), 83),
                "",
                String.valueOf(error.errorCode),
                Base64DecryptUtils.decrypt((new byte[] { }), 222) + error.externalErrorCode
                        + Base64DecryptUtils.decrypt((new byte[] { }), 150) + error.errorMessage);
    }
}
