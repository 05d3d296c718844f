/*
 * Stand-in for the mimo ad SDK's activation popup view, style A (outside code, not served by any registry):
 * a title line with a cancel and an open button.
 */
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {

    final TextView title;
    final Button cancelButton;
    final Button openButton;

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        openButton = new Button(context);
        openButton.setText(android.R.string.ok);
        addView(title);
        addView(cancelButton);
        addView(openButton);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickCancelBtn(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setClickOpenBtn(View.OnClickListener listener) {
        openButton.setOnClickListener(listener);
    }
}
