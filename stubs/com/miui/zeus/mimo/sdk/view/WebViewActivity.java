/*
 * Stand-in for the mimo ad SDK's web page activity (outside code, not served by any registry): shows the
 * web address it is given in a WebView.
 */
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && ((String) value).startsWith("http")) {
                    webView.loadUrl((String) value);
                    return;
                }
            }
        }
    }
}
