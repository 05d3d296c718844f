/*
 * Base layout for video or image ad templates. After inflation it rounds the ad container and app
 * icon, and it sizes the ad container per orientation from subclass-supplied widths. On every
 * measure it keeps the media container at 16:9 or 9:16. The media container holds one lazily
 * created child, either an ImageView or a VideoTemplateView, each made once and cached in a field.
 * setScreenOrientation stores the orientation that a video view created later is laid out for, so
 * it should run before the first getVideoView call.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.template.view.AdTemplateViews;
import app.core.util.ResourceIds;
import app.core.util.RoundOutlineProvider;
import app.device2.DeviceInfoUtils;

public abstract class VideoTemplateLayout extends RelativeLayout implements AdTemplateViews {
    /**
     * Cached media children, null until first requested; the container holds whichever of the two
     * was created last.
     */
    public VideoTemplateView videoView;
    public ImageView imageView;
    /**
     * Last orientation passed to setScreenOrientation; 0 (ORIENTATION_UNDEFINED) before that,
     * which picks the landscape container width.
     */
    public int screenOrientation;

    public VideoTemplateLayout(Context context) {
        super(context);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    public abstract void initViews();

    /**
     * Defaults to landscape media; subclasses return true to get a tall 9:16 frame.
     */
    public boolean isPortraitVideo() {
        return false;
    }

    public void adjustImageVideoSize() {
        FrameLayout imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Uses the width just measured, so it depends on super.onMeasure having run. Height is
        // truncated by integer division: width 1080 gives 1920 for portrait video and 607 (from
        // 607.5) for landscape.
        final int width = imageVideoContainer.getMeasuredWidth();
        final int height;
        if (isPortraitVideo()) {
            height = width * 16 / 9;
        } else {
            height = width * 9 / 16;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        // Fresh params are applied on each measure pass; setLayoutParams requests a new layout for
        // them to take effect.
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //布局中的View已经inflate完毕
        initViews();
        // Outlines need API 21; below it neither the container nor the icon is rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerOutline();
            applyAppIconOutline();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustImageVideoSize();
    }

    public void applyAdContainerOutline() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            // Rounds the ad container to 6.54dp corners and clips its children to that shape.
            adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceInfoUtils.dipToPx(getContext(),
                    6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.screenOrientation = orientation;
        final ViewGroup adContainer = getAdContainer();
        // Without an ad container nothing else is adjusted, including the video background below.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final int width;
        // Only portrait takes the portrait width; landscape and undefined both use
        // getLandscapeAdContainerWidth.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            width = getPortraitAdContainerWidth();
        } else {
            width = getLandscapeAdContainerWidth();
        }
        layoutParams.width = width;
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            ViewGroup.LayoutParams backgroundParams = videoBackgroundView.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backgroundParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                backgroundParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                backgroundParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                backgroundParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            videoBackgroundView.setLayoutParams(backgroundParams);
        }
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfoUtils.dipToPx(getContext(), 13.1f);
    }

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public ImageView getImageView() {
        FrameLayout imageVideoContainer = getImageVideoContainer();
        // With no media container there is nowhere to put the view, so null is returned and
        // nothing is cached.
        if (imageVideoContainer == null) {
            return null;
        }
        // On the first call the container is cleared and the new view is added to fill it,
        // centered and center-cropped. Later calls return the cached view as it is.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The tag stored under this resource id marks the view with the picture click area
            // type.
            imageView.setTag(ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 96)), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            imageVideoContainer.addView(imageView, layoutParams);
        }
        return imageView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public VideoTemplateView getVideoView() {
        FrameLayout imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            // The video view is laid out for the orientation stored at this moment;
            // setScreenOrientation in this class does not update it afterwards.
            videoView.updateLayoutForOrientation(getScreenOrientation());
            // Clearing the container drops any image view added by getImageView, keeping a single
            // media child.
            imageVideoContainer.removeAllViews();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            imageVideoContainer.addView(videoView, layoutParams);
        }
        return videoView;
    }

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    /**
     * Layout widths (pixels or a LayoutParams constant) for the ad container, chosen by
     * setScreenOrientation.
     */
    public abstract int getPortraitAdContainerWidth();

    public abstract int getLandscapeAdContainerWidth();
}
