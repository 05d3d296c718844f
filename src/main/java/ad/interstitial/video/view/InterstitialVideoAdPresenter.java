/*
 * Drives an interstitial video ad template. renderTemplate inflates the layout once, looks up its
 * text, image and control views, wires their clicks and registers this object as the video view's
 * listener. Playback callbacks then update the countdown text, the mute state and the play
 * position, and forward start, pause, resume and end events to the listener set through
 * setListener. Ending, skipping and closing either complete the ad, which also releases the video
 * view, or stop and hide the video and hand over to the listener. renderTemplate must run before
 * progress or mute callbacks arrive, because those callbacks use views it assigns.
 */
package ad.interstitial.video.view;

import com.miui.zeus.mimo.sdk.video.TemplateVideoBaseView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.analytics.track.AdMonitorReporter;
import app.core.util.LayoutSizeResolver;
import app.core.util.ResourceIds;
import app.core.util.ReportUploader;
import app.core.util.ViewUtils2;
import app.network.BitmapOptions;

public class InterstitialVideoAdPresenter implements TemplateVideoBaseView.VideoListener {
    public ViewGroup adRootView;
    public Context context;
    public InterstitialVideoView.d listener;
    public BaseAdInfo adInfo;
    public View templateView;
    public InterstitialVideoView videoView;
    public ImageView iconView;
    public TextView summaryView;
    public TextView brandView;
    public TextView buttonView;
    public TextView adMarkView;
    public TextView skipView;
    public ImageView closeView;
    public ImageView muteView;
    /**
     * Set by onProgress and read by shouldShowSkipButton; onProgress divides by 1000 to get
     * seconds, so both values are in milliseconds.
     */
    public long duration;
    public long playPosition;

    public AdMonitorReporter<BaseAdInfo> monitorReporter;

    public InterstitialVideoAdPresenter(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        // Used only by the skip click handler to report the SKIP event.
        monitorReporter = new AdMonitorReporter<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 189));
    }

    @Override
    public void onProgress(int current, int total) {
        // For these templates the countdown is left alone, so playPosition and duration are not
        // updated here either.
        if (ReportUploader.isKnownTemplate(adInfo)) {
            return;
        }
        this.playPosition = current;
        this.duration = total;
        // Remaining time in whole seconds
        String progress = String.valueOf(Math.round((double) Math.round(Math.max(total - current, 0) / 1000.0)));
        if (shouldShowSkipButton()) {
            // The suffix is added only while skipping is allowed, so the same label marks when a
            // tap will skip.
            progress = progress + Base64DecryptUtils.decrypt(new byte[]{}, 193);
        }
        skipView.setText(progress);
    }

    @Override
    public void onVideoPrepared() {
    }

    @Override
    public void onVideoError() {
    }

    @Override
    public void onVideoStop() {
        completeAd();
    }

    /**
     * Notifies the end before releasing the video view; with auto skip on, it then passes null to
     * the listener in place of a clicked view.
     */
    public final void completeAd() {
        if (listener != null) {
            listener.onVideoEnd();
        }
        releaseVideoView();
        if (adInfo.rewardAutoSkip() && listener != null) {
            listener.a(null);
        }
    }

    @Override
    public void onVideoHideControls() {
        // This view may be absent if the callback fires before renderTemplate has run.
        if (muteView != null) {
            muteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuted(isMute);
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        };
    }

    /**
     * Known templates keep their video view, so both completeAd and handleVideoEnd leave it
     * untouched for them.
     */
    public final void releaseVideoView() {
        if (videoView != null && !ReportUploader.isKnownTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    public void bindAdInfo(BaseAdInfo adInfo) {
        brandView.setText(adInfo.getBrand());
        summaryView.setText(adInfo.getSummary());
        buttonView.setText(adInfo.getButtonName());
        adMarkView.setText(adInfo.getAdMark());
        // Runs after the button label is set, so the truncation works on the final text.
        ViewUtils2.truncateTextWhenReady(buttonView);
        String iconLocalPath = adInfo.getIconLocalPath();
        // The icon is decoded only when a local path exists; the bitmap and a 30dp pixel size go
        // to the bitmap helper, and its result is shown.
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap bmp = BitmapUtil.a(BitmapFactory.decodeFile(iconLocalPath, BitmapOptions.getOptions()), BitmapOptions.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconView.setImageBitmap(bmp);
        }
    }

    public void setMuted(boolean isMuted) {
        videoView.setMute(isMuted);
        // Selected means sound on, the inverse of the mute flag.
        muteView.setSelected(!isMuted);
    }

    public void setListener(InterstitialVideoView.d listener) {
        this.listener = listener;
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * For example, at playPosition 6000 the last argument is true, and at 4000 it is false; the
     * duration and the constant 5 are passed along unchanged.
     */
    public final boolean shouldShowSkipButton() {
        if (ReportUploader.isKnownTemplate(adInfo)) {
            return false;
        }
        long playTime = this.playPosition;
        return adInfo != null && adInfo.isShowSkipButton(playTime, duration, 5L, playTime > 5000L);
    }

    /**
     * Shared by the natural end callback and the skip click, so a skip follows the same branch as
     * a finished video.
     */
    public final void handleVideoEnd() {
        // Skip mode 0 stops and hides the video and hands over to the listener instead of completing
        if (BaseAdInfo.getSkipMode(adInfo, 5) != 0 || ReportUploader.isKnownTemplate(adInfo)) {
            completeAd();
        } else {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.a();
            }
        }
    }

    public void renderTemplate(ViewGroup container) {
        // Makes repeated calls do nothing, so views and listeners are bound only once.
        if (templateView != null) {
            return;
        }

        templateView = ViewUtils2.inflate5(context, LayoutSizeResolver.getCodeValue(adInfo.getTemplateType()), container);
        // Each lookup tags its view with a click area type; the mute and close views are looked up
        // without one.
        adRootView = (ViewGroup) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 15)), ClickAreaType.TYPE_OTHER);
        skipView = (TextView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 143)), ClickAreaType.TYPE_COUNTDOWN);
        muteView = (ImageView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 107)));
        brandView = (TextView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 254)), ClickAreaType.TYPE_BRAND);
        summaryView = (TextView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 239)), ClickAreaType.TYPE_SUMMARY);
        adMarkView = (TextView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 241)), ClickAreaType.TYPE_ADMARK);
        buttonView = (TextView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 138)), ClickAreaType.TYPE_BUTTON);
        iconView = (ImageView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(Base64DecryptUtils.decrypt(new byte[]{}, 105)), ClickAreaType.TYPE_ICON);
        closeView = (ImageView) ViewUtils2.findView(templateView, ResourceIds.getResourceIdE(HexDecryptUtils.decrypt(new byte[]{}, 31)));

        muteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Negates videoView.f and applies the result through setMuted, which also updates
                // this view's selected state.
                setMuted(!videoView.f);
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When skipping is not yet allowed, a tap on the countdown is handed to the
                // listener like any other ad click.
                if (shouldShowSkipButton()) {
                    handleVideoEnd();
                    monitorReporter.reportEvent(AdEvent.SKIP, adInfo);
                } else if (listener != null) {
                    listener.a(v);
                }
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same steps as the non-completing branch of handleVideoEnd, so closing
                // neither releases the video view nor reports an event.
                videoView.k();
                videoView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.a();
                }
            }
        });

        // Registered only after every view is assigned, because callbacks such as onProgress write
        // to them.
        videoView.setOnVideoAdListener(this);
        // Each view gets its own listener instance, and each one passes the tapped view to the
        // listener.
        bindClick(adRootView, createClickListener());
        bindClick(brandView, createClickListener());
        bindClick(summaryView, createClickListener());
        bindClick(adMarkView, createClickListener());
        bindClick(buttonView, createClickListener());
        bindClick(iconView, createClickListener());
    }

    @Override
    public void onVideoEnd() {
        handleVideoEnd();
    }

    @Override
    public void onVideoPause() {
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (listener != null) {
            listener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resetting the position stops a previous play's time from enabling skip early; duration
        // keeps its last value until the next onProgress.
        this.playPosition = 0L;
        if (listener != null) {
            listener.onVideoStart();
        }
    }
}
