/*
 * Drives the countdown label and mute button laid over a template video view, acting as that
 * view's video listener. inflate must run first: it builds the layout once, finds both controls,
 * and registers this object as the video listener and the mute button's click handler. Before
 * that, progress and mute callbacks would hit null fields. Progress callbacks keep the latest
 * position and duration, which drive the countdown text, the skip-button check and isSkippable.
 * The video-ended flag is set on end and cleared on start.
 */
package app.ad.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import com.miui.zeus.mimo.sdk.video.TemplateVideoBaseView;

import app.core.util.ResourceIds;
import app.core.util.ViewUtils2;

public class VideoAdView implements View.OnClickListener, TemplateVideoBaseView.VideoListener {
    public View rootView;
    public Context context;
    public ImageView muteButton;
    public TextView countdownView;
    public TemplateVideoBaseView videoView;
    /**
     * Position and duration are treated as milliseconds, both by the division by 1000 for the
     * countdown and by the 30000 threshold.
     */
    public long currentPosition;
    public long duration;
    public boolean videoEnded;

    public VideoAdView(Context context, TemplateVideoBaseView templateVideoBaseView) {
        this.context = context;
        this.videoView = templateVideoBaseView;
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoStart() {
        this.videoEnded = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onVideoEnd() {
        this.videoEnded = true;
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onProgress(int position, int total) {
        this.currentPosition = (long) position;
        this.duration = (long) total;
        // Remaining time in whole seconds
        String remaining = Math.round((double) Math.round(((double) Math.max(total - position, 0)) / 1000.0d)) + Base64DecryptUtils.decrypt(new byte[]{}, 147);
        String text;
        // An extra suffix is appended while the skip button is shown.
        if (isSkipButtonShown()) {
            text = remaining + HexDecryptUtils.decrypt(new byte[]{}, 74);
        } else {
            text = remaining;
        }
        this.countdownView.setText(text);
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onVideoHideControls() {
        if (this.muteButton != null) {
            // 8 is View.GONE, so the button is removed from the layout, not merely made invisible.
            this.muteButton.setVisibility(8);
        }
    }

    public void setCountdownClickListener(View.OnClickListener onClickListener) {
        if (this.countdownView != null) {
            this.countdownView.setOnClickListener(onClickListener);
        }
    }

    public boolean isSkipButtonShown() {
        if (this.videoView == null) {
            return false;
        }
        BaseAdInfo adInfo = this.videoView.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Passes the latest tracked position and duration along with fixed arguments 30, 30 and
        // false.
        return adInfo.isShowSkipButton(this.currentPosition, this.duration, 30, 30, false);
    }

    public boolean isSkippable() {
        // Skippable once the video has ended or at least 30000 ms have played. For example, 29999
        // counts only if the end callback has fired.
        if (this.videoEnded || this.currentPosition >= 30000) {
            return true;
        }
        return false;
    }

    public void inflate(ViewGroup viewGroup) {
        // The guard means repeat calls reuse the first layout and ignore the new parent.
        if (this.rootView == null) {
            this.rootView = ViewUtils2.inflate5(this.context, ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 212)), viewGroup);
            this.countdownView = (TextView) ViewUtils2.findView(this.rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 193)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView) ViewUtils2.findView(this.rootView, ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 108)));
            this.muteButton.setOnClickListener(this);
            this.videoView.setOnVideoAdListener(this);
        }
    }

    public void setMuted(boolean muted) {
        this.videoView.setMute(muted);
        // The selected state is the inverse of muted, so a selected button means the sound is on.
        this.muteButton.setSelected(!muted);
    }

    @Override
    public void onClick(View view) {
        // Only the mute button's id toggles the sound. The new state is derived from the video
        // view's own muted flag, not a local copy.
        if (view.getId() == ResourceIds.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
            setMuted(!this.videoView.muted);
        }
    }
}
