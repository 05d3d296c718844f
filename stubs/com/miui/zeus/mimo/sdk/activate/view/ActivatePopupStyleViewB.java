/*
 * Stand-in for the mimo ad SDK's activation popup view, style B (outside code, not served by any registry):
 * the app's icon (loaded from its url), a title line, a cancel and an open button.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ActivatePopupStyleViewB extends ActivatePopupStyleViewA {

    private final ImageView image;

    public static ActivatePopupStyleViewB a(Activity activity) {
        return new ActivatePopupStyleViewB(activity);
    }

    public ActivatePopupStyleViewB(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, 0);
    }

    public void setImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext()).load(url).into(image);
        }
    }
}
