/*
 * Stand-in for the mimo ad SDK's reward video screen (outside code, not served by any registry). It is started
 * with the ad's id (the one number among its extras), takes the ad from the ad cache and the listener from the
 * reward media cache, plays the ad's cached video with a close button over it, and reports the show, a click,
 * the video's end with the reward, and the close. The reward is given only once the video has played to its end.
 */
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.reward.cache.RewardMediaCache;
import app.ad.sdk.internal.core.cache.AdCacheManager;

public class RewardVideoAdActivity extends Activity {

    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public VideoView videoView;
    public TextView closeView;
    public boolean completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long id = -1;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    id = extras.getLong(key);
                }
            }
        }
        adInfo = AdCacheManager.get(id);
        listener = RewardMediaCache.getInstance().getListener(id);
        if (adInfo == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoEnd();
            }
        });
        closeView = new TextView(this);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(24);
        closeView.setPadding(24, 12, 24, 12);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (adInfo.getVideoLocalPath() != null) {
            videoView.setVideoPath(adInfo.getVideoLocalPath());
            videoView.start();
        }
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /** The video has played to its end: its last frame stays, and the reward is given. */
    public void onVideoEnd() {
        if (completed) {
            return;
        }
        completed = true;
        Bitmap lastFrame = RewardMediaCache.getInstance().getBitmap(adInfo.getId());
        if (lastFrame != null) {
            ImageView end = new ImageView(this);
            end.setImageBitmap(lastFrame);
            ((FrameLayout) videoView.getParent()).addView(end, 1);
        }
        if (listener != null) {
            listener.onVideoComplete();
            listener.onReward();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (listener != null && adInfo != null) {
            listener.onAdDismissed();
        }
    }
}
