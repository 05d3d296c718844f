/*
 * Relays calls made from page script through the JsBridge interface methods to a
 * TemplateAdView.TemplateAdActionListener supplied at construction. Each annotated method writes
 * an error-level log entry first. It then forwards to the matching listener callback only when the
 * listener is non-null, so a bridge built with null only logs.
 */
package app.ad.template;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import app.overlay.JsBridge;

public class AdWebBridge extends JsBridge {

    /**
     * Public and mutable, so it can be replaced or cleared after construction; each method reads
     * it at call time rather than caching it.
     */
    public TemplateAdView.TemplateAdActionListener callback;

    public AdWebBridge(TemplateAdView.TemplateAdActionListener callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    @Override
    public void onClick(String action) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 142) + action;
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 218), message);
        if (callback != null) {
            // The action string from the page is passed through unchanged.
            this.callback.onClickArea(action);
        }
    }

    @JavascriptInterface
    @Override
    public void onClose() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 4));
        if (callback != null) {
            this.callback.onClose();
        }
    }

    @JavascriptInterface
    @Override
    public void clickAppPermission() {
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 218));
        if (callback != null) {
            this.callback.onPermissionClick();
        }
    }

    @JavascriptInterface
    @Override
    public void clickAppPrivacy() {
        Logger.logError(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 10));
        if (callback != null) {
            this.callback.onPrivacyClick();
        }
    }

}
