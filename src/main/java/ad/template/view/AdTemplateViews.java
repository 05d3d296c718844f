/*
 * Declares accessors for the widgets of an ad template layout, so callers can fill in ad content
 * and attach listeners without knowing how the layout is built. Implementations return a root view
 * group through get(), along with its video, image, app info, score, text and close widgets;
 * orientation is set by a separate call.
 */
package ad.template.view;

import app.ad.template.video.VideoTemplateView;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface AdTemplateViews {

    void setScreenOrientation(int orientation);

    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    MimoTemplateMarkView getMarkView();

    ImageView getVideoBackgroundView();

    VideoTemplateView getVideoView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    FrameLayout getImageVideoContainer();

    ImageView getImageView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateFiveElementsView getFiveElementsView();

    ViewGroup getBottomContentView();

    MimoTemplateScoreView getScoreView();

    /**
     * Typed as a ViewFlipper, so the icon slot can hold several children shown one at a time.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDownloadView();

    TextView getDspView();

    TextView getSummaryView();

    /**
     * A plain int whose unit the interface does not fix.
     */
    int getAppIconRoundingRadius();

    ImageView getCloseBtnView();

}
