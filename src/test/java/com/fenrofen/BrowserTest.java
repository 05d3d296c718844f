package com.fenrofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import screens.Screenshot;
import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserTest {

    @Test
    public void loadsALocalPageShowsAFailedLoadAndReloads() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        Files.writeString(page.toPath(), "<p>local</p>");
        String url = "file://" + page.getPath();
        // url, logo and title extras go by hidden names ("" under the stand-in): the last one put wins
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class).putExtra("", url);
        WebViewActivity2 activity = Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.awd);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "unreachable", url);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        Screenshot.save(activity.getWindow().getDecorView(), "browser-error.png");

        webView.loadUrl("about:blank");
        activity.reloadButton.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(0, activity.errorState);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void onlyPagesOfTheOpenedSiteReachTheBridgeAndNoInsecureContentMixesIn() {
        WebViewActivity2 activity = openOffer();
        WebView webView = activity.findViewById(R.id.awd);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebViewActivity2.JsBridge bridge = (WebViewActivity2.JsBridge) shadowOf(webView).getJavascriptInterface("");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onPageStarted(webView, "https://other.test/", null);
        bridge.giveReward("100");
        bridge.jumpTo("https://other.test/win");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        client.onPageStarted(webView, "https://game.test/offer/done", null);
        bridge.giveReward("100");
        assertEquals(2, shadowOf(activity).getResultCode());
    }

    @Test
    public void aFailedPictureLeavesThePageAndOnlyAFailedPageShowsTheError() {
        WebViewActivity2 activity = openOffer();
        WebView webView = activity.findViewById(R.id.awd);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.onReceivedError(webView, request("https://game.test/logo.png", false), null);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(0, activity.errorState);

        client.onReceivedError(webView, request("https://game.test/offer", true), null);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
    }

    @Test
    public void aDownloadPromptLeftWithTheBackKeyComesBackForTheNextDownload() {
        WebViewActivity2 activity = openOffer();
        WebView webView = activity.findViewById(R.id.awd);
        WebViewActivity2.DownloadHandler downloads = (WebViewActivity2.DownloadHandler) shadowOf(webView).getDownloadListener();

        downloads.onDownloadStart("https://game.test/a.apk", "", "", "application/vnd.android.package-archive", 10);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://game.test/b.apk", "", "", "application/vnd.android.package-archive", 10);

        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    static WebViewActivity2 openOffer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra("", "https://game.test/offer");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
