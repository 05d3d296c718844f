package com.selbenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import ad.banner.SwitchNotifier;
import screens.Screenshot;

import com.yh.mjzxs.mig.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DescriptionPageTest {

    // the page's extra and its JS bridge go by hidden names, which the stand-in gives as ""
    private ActivityController<WebViewActivity2> open(List<Boolean> switches) {
        SwitchNotifier.getInstance().setListener(switches::add);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class)
                .putExtra("", "about:blank");
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup();
    }

    @Test
    public void pageReportsAcceptanceAndPauseKeepsIt() throws Exception {
        List<Boolean> switches = new ArrayList<>();
        ActivityController<WebViewActivity2> controller = open(switches);
        WebView webView = controller.get().findViewById(R.id.w7r);
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        ((WebViewActivity2.JsBridge) shadowOf(webView).getJavascriptInterface("")).showDescription("");
        controller.pause();
        assertEquals(List.of(true), switches);
        assertTrue(controller.get().descriptionAccepted);
        Screenshot.save(controller.get().getWindow().getDecorView(), "description-page.png");
    }

    @Test
    public void otherAnswerOrLeavingUnansweredReportsRefusal() {
        List<Boolean> switches = new ArrayList<>();
        ActivityController<WebViewActivity2> controller = open(switches);
        WebView webView = controller.get().findViewById(R.id.w7r);
        ((WebViewActivity2.JsBridge) shadowOf(webView).getJavascriptInterface("")).showDescription("later");
        controller.pause();
        assertEquals(List.of(false, false), switches);
    }

    @Test
    public void aPageOfAnotherSiteCannotAnswerAndNoInsecureContentMixesIn() {
        List<Boolean> switches = new ArrayList<>();
        ActivityController<WebViewActivity2> controller = open(switches);
        WebView webView = controller.get().findViewById(R.id.w7r);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://other.test/", null);
        ((WebViewActivity2.JsBridge) shadowOf(webView).getJavascriptInterface("")).showDescription("");
        assertTrue(switches.isEmpty());
        assertFalse(controller.get().descriptionAccepted);
    }
}
