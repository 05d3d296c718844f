/*
 * Stand-in for the mimo ad SDK's base of template video views (outside code, not served by any registry): a
 * frame whose subclass builds its views (createViews) on construction and lays them out for an orientation; it
 * keeps the mute state, the ad it plays and the listener of its video's events.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public abstract class TemplateVideoBaseView extends FrameLayout {

    public interface VideoListener {
        void onVideoPrepared();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoStop();

        void onVideoEnd();

        void onVideoError();

        void onProgress(int position, int total);

        void onMuteChanged(boolean muted);

        void onVideoHideControls();
    }

    public boolean muted;
    public BaseAdInfo adInfo;
    public VideoListener videoListener;

    public TemplateVideoBaseView(Context context) {
        super(context);
        createViews(context);
    }

    public abstract void createViews(Context context);

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void updateLayoutForOrientation(int orientation) {
    }

    public void onMuteChanged(boolean mute) {
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoListener listener) {
        videoListener = listener;
    }
}
