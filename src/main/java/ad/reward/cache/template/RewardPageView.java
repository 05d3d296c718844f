/*
 * Declares what a reward video page layout must expose: the video view with its progress bar and
 * volume button, the skip countdown, app information, text and download views, and the containers
 * for the main page and animation. getEndPageView links it to the EndPageView contract, so one
 * page object gives access to both the playing page and the end page.
 */
package ad.reward.cache.template;

import app.ad.template.endcard.TemplateVideoView;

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

public interface RewardPageView {
    void setScreenOrientation(int orientation);
    EventRecordRelativeLayout getAdContainer();
    FrameLayout getImageVideoContainer();
    TemplateVideoView getVideoView();
    ProgressBar getVideoProgressView();
    ImageView getVolumeBtnView();
    MimoTemplateFiveElementsView getFiveElementsView();
    MimoTemplateAppInfoView getAppInfoView();
    MimoTemplateMarkView getMarkView();
    MimoTemplateScoreView getScoreView();
    HandGuideBtn getHandGuideView();
    RewardSkipCountDownView getSkipCountDownView();
    ViewFlipper getAppIconView();
    /**
     * As in EndPageView, the icon radius is a plain int paired with the icon flipper from
     * getAppIconView.
     */
    int getAppIconRoundingRadius();
    TextView getBrandView();
    TextView getSummaryView();
    ViewGroup getBottomContentView();
    TextView getDownloadView();
    TextView getDspView();
    EndPageView getEndPageView();
    RelativeLayout getAnimView();
    ViewGroup getMainPageView();
}
