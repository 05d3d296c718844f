/*
 * Hosts an ad template rendered as HTML in a full-size WebView with JavaScript enabled, file
 * access off and a transparent background. loadHtml unregisters several named JavaScript
 * interfaces, registers a fresh AdWebBridge built from the current ad listener, and loads the
 * markup. setTemplateUIControllerAdListener must therefore run before loadHtml for the bridge to
 * get that listener. On detach the WebView is stopped, cleared, destroyed and the field set to
 * null, so the view cannot load again afterwards.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import app.ad.template.AdWebBridge;
import app.ad.template.TemplateAdView;

/**
 * WebView-based ad template view. 
 */
public class WebTemplateView extends EventRecordFrameLayout {

    public WebView webView;
    public TemplateAdView.TemplateAdActionListener adListener; 

    public WebViewClient webViewClient = new WebViewClient() {
        // Default client so pages load inside this WebView
    };

    public WebTemplateView(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // Built on the application context, so the WebView holds no reference to the context
        // passed in.
        webView = new WebView(context.getApplicationContext()); 
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        
        // Security settings
        webView.getSettings().setAllowFileAccess(false); 
        
        // Zero is fully transparent ARGB, letting whatever is behind this layout show through the
        // page.
        webView.setBackgroundColor(0);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, layoutParams);
    }

    public void loadHtml(String html) {
        // Null or empty HTML is ignored, leaving the current page and bridge in place.
        if (TextUtils.isEmpty(html)) {
            return;
        }

        // These names are unregistered before the bridge is added, so none of them stay exposed to
        // the page about to load.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 155));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 77));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 244));
        
        // The bridge captures the listener held at this moment; a later
        // setTemplateUIControllerAdListener call does not reach it until the next loadHtml.
        AdWebBridge adWebbridge = new AdWebBridge(adListener);
        webView.addJavascriptInterface(adWebbridge, HexDecryptUtils.decrypt(new byte[]{}, 224));

        // With a null base URL the page's base is about:blank, so relative links in the HTML do
        // not resolve to any server.
        webView.loadDataWithBaseURL(null, html,
                HexDecryptUtils.decrypt(new byte[]{}, 130),
                HexDecryptUtils.decrypt(new byte[]{}, 156), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing children first takes the WebView out of this layout before destroy is called on
        // it.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            // Clearing the field makes a repeated detach skip this teardown.
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdView.TemplateAdActionListener adListener) {
        this.adListener = adListener;
    }
}
