/*
 * Base for pager-style end pages. Once inflation finishes, it lets the subclass bind its views
 * through initViews and then rounds the app icon's corners. When the orientation is set, it
 * reshapes the video background. The layout itself serves as the event-recording ad container, and
 * the last orientation passed in is kept for getOrientation.
 */
package app.ad.template.endcard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.cache.template.EndPageView;
import app.core.util.RoundOutlineProvider;
import app.device2.DeviceInfoUtils;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements EndPageView {
    /**
     * Holds the last value passed to setScreenOrientation; stays 0,
     * Configuration.ORIENTATION_UNDEFINED, until that is called.
     */
    public int orientation;

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //布局中的View已经inflate完毕
        initViews();
        // Outline providers and setClipToOutline exist only from API 21, so on older devices the
        // icon stays unrounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconOutline();
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // Landscape lets the background wrap its width and fill the height; portrait and any other
        // value fill the width and wrap the height. The background's existing params are edited in
        // place.
        this.orientation = orientation;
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

    public int getOrientation() {
        return orientation;
    }

    public abstract void initViews();

    public void applyAppIconOutline() {
        ViewFlipper appIconView = getAppIconView();
        // A null icon view leaves nothing to round; otherwise the flipper is clipped to a rounded
        // outline, which also clips whichever child it is showing.
        if (appIconView != null) {
            appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        // A 15.3dp corner radius, about 46px at density 3, converted for the current display.
        return DeviceInfoUtils.dipToPx(getContext(), 15.3f);
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();
}
