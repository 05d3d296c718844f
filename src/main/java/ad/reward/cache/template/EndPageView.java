/*
 * Declares the views an end-page layout must expose. Code can then reach its container, app icon
 * flipper, texts, close button, list and indicators without knowing the concrete layout. Screen
 * orientation is the only value it sets.
 */
package ad.reward.cache.template;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

public interface EndPageView {
    void setScreenOrientation(int screenOrientation);
    EventRecordRelativeLayout getAdContainer();
    /**
     * Unlike the other getters this returns a number, not a view, and it pairs with the icon
     * flipper below.
     */
    int getAppIconRoundingRadius();
    ViewFlipper getAppIconView();
    TextView getBrandView();
    ViewGroup getContentInfoView();
    TextView getDownloadView();
    TextView getDspView();
    ImageView getCloseBtnView();
    MimoTemplateMarkView getMarkView();
    MimoTemplatePagerIndicatorView getPagerIndicatorView();
    RecyclerView getRecyclerView();
    MimoTemplateScoreView getScoreView();
    TextView getSummaryView();
    ImageView getVideoBackgroundView();
}
