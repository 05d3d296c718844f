/*
 * Stand-in for the mimo ad SDK's interstitial screen (outside code, not served by any registry): a dialog over
 * the activity with the ad's picture and a close button. It reports the show, a click on the picture and the
 * close to the listener.
 */
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {

    public Dialog dialog;
    public ImageView imageView;
    public TextView closeView;

    /** Shows the ad over the activity. */
    public void a(Activity activity, BaseAdInfo adInfo, final InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity == null || adInfo == null || activity.isFinishing()) {
            return;
        }
        e();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.argb(160, 0, 0, 0));
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap picture = picture(adInfo);
        if (picture != null) {
            imageView.setImageBitmap(picture);
        } else {
            imageView.setBackgroundColor(Color.LTGRAY);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeView = new TextView(activity);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(24);
        closeView.setPadding(24, 12, 24, 12);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e();
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The ad's picture: its cached image. */
    public Bitmap picture(BaseAdInfo adInfo) {
        return adInfo.getImgLocalPath() == null ? null : BitmapFactory.decodeFile(adInfo.getImgLocalPath());
    }

    /** Takes the ad off the screen. */
    public void e() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
