package com.selbenia;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import ad.banner.SwitchNotifier;
import app.util.LogUtils;

public class WebViewActivity2 extends AppCompatActivity {
    public String launchUrl;
    public WebView webView;

    public String appName = Base64DecryptUtils.decrypt(new byte[]{}, 152);
    public boolean descriptionAccepted = false;
    // the bridge answers only pages of the scheme, host and port this screen was opened on
    public volatile boolean ownPage = true;

    public boolean isOwnPage(String url) {
        Uri page = Uri.parse(url), own = Uri.parse(launchUrl);
        return page.getPort() == own.getPort() && String.valueOf(page.getScheme()).equalsIgnoreCase(String.valueOf(own.getScheme()))
                && String.valueOf(page.getHost()).equalsIgnoreCase(String.valueOf(own.getHost()));
    }

    /**
     * bind views
     */
    public final void bindViews() {
        webView = (WebView) findViewById(R.id.w7r);
    }

    /**
     * load webview settings
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        //config webview settings.
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 220));
        webSetting.setDomStorageEnabled(true);
        webView.requestFocus();

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSetting.setSafeBrowsingEnabled(true);
        }
        //load url
        if (null != launchUrl) {
            webView.loadUrl(launchUrl);
        } else {
            if (this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 98))) {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{}, 144), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{}, 121), Toast.LENGTH_SHORT).show();
            }
            this.finish();
        }

        //config webviewclient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ownPage = isOwnPage(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 197));
                super.onPageFinished(view, url);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        if (!descriptionAccepted)
            SwitchNotifier.getInstance().notifySwitch(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c9j);
        bindViews();
        launchUrl = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 19));
        setupWebView();
        descriptionAccepted = false;
    }

    /**
     * JsBridge provide Js-Java call for webview
     */
    public final class JsBridge {
        @JavascriptInterface
        public void showDescription(String desc) {
            if (!ownPage) return;
            LogUtils.logTrace(
                    appName,
                    HexDecryptUtils.decrypt(new byte[]{}, 39) + launchUrl + Base64DecryptUtils.decrypt(new byte[]{}, 17) + desc);
            if (desc.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                descriptionAccepted = true;
                SwitchNotifier.getInstance().notifySwitch(true);
            } else {
                descriptionAccepted = false;
                SwitchNotifier.getInstance().notifySwitch(false);
            }

        }
    }

}
