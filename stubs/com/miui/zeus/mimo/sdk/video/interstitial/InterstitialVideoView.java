/*
 * Stand-in for the mimo ad SDK's interstitial video view (outside code, not served by any registry): a frame
 * holding a plain VideoView; it keeps its mute state (f) and hands its video's events to the listener.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.video.TemplateVideoBaseView;

public class InterstitialVideoView extends FrameLayout {

    /** What the interstitial's screen hears from the video: its end, clicks, its close and pauses. */
    public interface d {
        void onVideoEnd();

        void a(View view);

        void a();

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public boolean f;
    public final VideoView videoView;
    public TemplateVideoBaseView.VideoListener listener;

    public InterstitialVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView);
    }

    public void setMute(boolean mute) {
        f = mute;
    }

    public void setOnVideoAdListener(TemplateVideoBaseView.VideoListener listener) {
        this.listener = listener;
    }

    /** Pauses the video. */
    public void k() {
        videoView.pause();
    }

    /** Releases the video. */
    public void p() {
        videoView.stopPlayback();
    }
}
