package app.ad.template.endcard;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.cache.template.EndPageView;
import ad.reward.cache.template.RewardPageView;
import app.core.util.RoundOutlineProvider;
import app.device2.DeviceInfoUtils;

/**
 * Base container view for template ad pages.
 * Implements RewardPageView so the page's components can be looked up.
 */
public abstract class TemplateContainerView extends EventRecordRelativeLayout implements RewardPageView {

    public int orientation;
    public TemplateVideoView videoView;

    public TemplateContainerView(Context context) {
        super(context);
    }

    public TemplateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialize all views.
     * Called from onFinishInflate().
     */
    public abstract void initViews();

    /**
     * Returns the app info view.
     */
    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    /**
     * Returns the app icon flipper.
     */
    @Override
    public abstract ViewFlipper getAppIconView();

    /**
     * Returns the brand name text view.
     */
    @Override
    public abstract TextView getBrandView();

    /**
     * Returns the DSP name text view.
     */
    @Override
    public abstract TextView getDspView();

    /**
     * Returns the five-elements view.
     */
    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    /**
     * Returns the summary text view.
     */
    @Override
    public abstract TextView getSummaryView();

    /**
     * Returns the score view.
     */
    @Override
    public abstract MimoTemplateScoreView getScoreView();

    /**
     * Returns the ad mark view.
     */
    @Override
    public abstract MimoTemplateMarkView getMarkView();

    /**
     * Returns the download view.
     */
    @Override
    public abstract TextView getDownloadView();

    /**
     * Returns the animated view.
     */
    @Override
    public abstract RelativeLayout getAnimView();

    /**
     * Returns the skip countdown view.
     */
    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    /**
     * Returns the hand guide view.
     */
    @Override
    public abstract HandGuideBtn getHandGuideView();

    /**
     * Returns the volume button.
     */
    @Override
    public abstract ImageView getVolumeBtnView();

    /**
     * Returns the video progress bar.
     */
    @Override
    public abstract ProgressBar getVideoProgressView();

    /**
     * Returns the container that receives the video view.
     */
    @Override
    public abstract FrameLayout getImageVideoContainer();

    /**
     * Returns the corner radius for app icon rounded corners.
     * Default is 13.1dp, can be overridden by subclasses.
     */
    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfoUtils.dipToPx(getContext(), 13.1f);
    }

    /**
     * Returns the end page view container.
     */
    @Override
    public abstract EndPageView getEndPageView();

    /**
     * Returns the main page content view.
     */
    @Override
    public abstract ViewGroup getMainPageView();

    /**
     * Returns the bottom content view.
     */
    @Override
    public abstract ViewGroup getBottomContentView();

    /**
     * Returns the VideoView. Creates it lazily if not yet created.
     */
    @Override
    public TemplateVideoView getVideoView() {
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
            
            // 将视频添加到指定容器（使用布局参数确保尺寸匹配）
            FrameLayout container = getImageVideoContainer();
            if (container != null) {
                container.removeAllViews();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                );
                container.addView(videoView, layoutParams);
            }
        }
        return videoView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Initialize all views after inflation
        initViews();
        
        // Apply outline for rounded corners on app icon at runtime
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    /**
     * Apply rounded corner outline on app icon.
     */
    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }
}
