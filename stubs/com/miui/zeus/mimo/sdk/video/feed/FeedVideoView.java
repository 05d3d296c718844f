/*
 * Stand-in for the mimo ad SDK's feed video view (outside code, not served by any registry): a frame holding a
 * plain VideoView that plays the ad's cached video (its picture when it has none) and hands clicks, the close
 * and its video's start, pause and resume to the listener.
 */
package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class FeedVideoView extends FrameLayout {

    /** What the feed page hears from the view: its close, clicks and its video's start, pause and resume. */
    public interface f {
        void a();

        void a(View view);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    public boolean mute;
    public f listener;
    public VideoView videoView;
    public ImageView imageView;

    public FeedVideoView(Context context) {
        super(context);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    /** Binds the ad: plays its video, or shows its picture. */
    public void a(BaseAdInfo adInfo) {
        removeAllViews();
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        };
        if (adInfo.getVideoLocalPath() != null) {
            videoView = new VideoView(getContext());
            videoView.setOnClickListener(click);
            addView(videoView);
            videoView.setVideoPath(adInfo.getVideoLocalPath());
            videoView.start();
            if (listener != null) {
                listener.onVideoStart();
            }
        } else {
            imageView = new ImageView(getContext());
            imageView.setOnClickListener(click);
            if (adInfo.getImgLocalPath() != null) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(adInfo.getImgLocalPath()));
            }
            addView(imageView);
        }
    }

    /** Pauses the video. */
    public void i() {
        if (videoView != null) {
            videoView.pause();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    /** Resumes the video. */
    public void l() {
        if (videoView != null) {
            videoView.start();
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }
}
