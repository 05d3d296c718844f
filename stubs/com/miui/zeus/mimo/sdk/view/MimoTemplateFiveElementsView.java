/*
 * Stand-in for the mimo ad SDK's "five elements" line (outside code, not served by any registry): the app's
 * name, developer and version, and its privacy and permission links, which hand their url to the listener.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MimoTemplateFiveElementsView extends LinearLayout {

    public interface g {
        /** The privacy link was clicked. */
        void a(View view, String url);

        /** The permission link was clicked. */
        void b(View view, String url);
    }

    private final TextView info;
    private final TextView privacy;
    private final TextView permission;
    private g listener;

    public MimoTemplateFiveElementsView(Context context) {
        this(context, null);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        info = new TextView(context);
        privacy = new TextView(context);
        permission = new TextView(context);
        addView(info);
        addView(privacy);
        addView(permission);
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        privacy.setTextColor(color);
        permission.setTextColor(color);
    }

    public void a(String appName, String developer, String version, final String privacyUrl,
                  final String permissionUrl, boolean showPrivacy, boolean shadow) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{appName, developer, version}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? " | " : "").append(part);
            }
        }
        info.setText(text);
        privacy.setText(showPrivacy && !TextUtils.isEmpty(privacyUrl) ? " | Privacy" : "");
        permission.setText(showPrivacy && !TextUtils.isEmpty(permissionUrl) ? " | Permissions" : "");
        if (shadow) {
            info.setShadowLayer(1, 0, 1, 0x80000000);
        }
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, privacyUrl);
                }
            }
        });
        permission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.b(v, permissionUrl);
                }
            }
        });
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }
}
