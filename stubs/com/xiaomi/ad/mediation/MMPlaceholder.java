/*
 * Part of the mediation ad SDK stand-in (outside code, served only as an AAR): the plain placeholder ad that the
 * stand-in shows in place of a real creative: a grey panel that reports a click, with a close mark in its corner.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class MMPlaceholder extends FrameLayout {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public final TextView closeView;

    public MMPlaceholder(Context context, View.OnClickListener onClick, View.OnClickListener onClose) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(onClick);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.DKGRAY);
        addView(label, new LayoutParams(-2, -2, Gravity.CENTER));
        closeView = new TextView(context);
        closeView.setText("X");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.GRAY);
        closeView.setPadding(16, 4, 16, 4);
        closeView.setOnClickListener(onClose);
        addView(closeView, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    /** Puts the placeholder into the host view, width and height in px (-1 fills the host). */
    public void attachTo(ViewGroup host, int width, int height) {
        host.addView(this, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    /** Puts the placeholder over the whole activity content. */
    public void attachTo(android.app.Activity activity) {
        attachTo((ViewGroup) activity.findViewById(android.R.id.content), -1, -1);
    }

    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
