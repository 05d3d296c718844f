/*
 * Reworks the bottom content panel, the five-elements row and the volume and skip controls of an
 * end-card template each time the screen orientation is set. It uses dp sizes for portrait and
 * another set for any other orientation. After the base class handles the orientation, each view
 * is fetched through the abstract getters that subclasses implement. Each block skips its view
 * when the getter returns null. Every block reads the view's existing RelativeLayout params, or
 * builds MATCH_PARENT by WRAP_CONTENT defaults, edits them and sets them back, so the changes
 * apply at the next layout pass.
 */
package app.ad.template.endcard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.reward.cache.template.EndPageView;
import app.core.util.ResourceIds;
import app.device2.DeviceInfoUtils;

import java.util.Arrays;
import java.util.List;

public abstract class EndCardTemplateLayout extends TemplateContainerView {
    public EndCardTemplateLayout(Context context) {
        super(context);
    }

    public EndCardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndCardTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // The base class runs first, so the sizes set below win over anything it sets on the same
        // views.
        super.setScreenOrientation(orientation);
        //修改BottomContent Margin和Background
        ViewGroup mainView = getBottomContentView();
        if (mainView != null) {
            // The cast requires the bottom content view to sit directly in a RelativeLayout;
            // params of any other parent type would throw ClassCastException here.
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) mainView.getLayoutParams();
            if (mainParams == null) {
                mainParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            Drawable mainDrawable;
            // Portrait leaves a 14.5dp gap per side: at density 2 on a 1080px-wide screen, 14.5dp
            // is 29px and the panel width is 1080 - 58 = 1022px. Every other orientation value,
            // including undefined, takes the fixed 436.4dp width.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mainParams.width = DeviceInfoUtils.getScreenWidth(getContext())
                        - DeviceInfoUtils.dipToPx(getContext(), 14.5f) * 2;
                mainParams.bottomMargin = DeviceInfoUtils.dipToPx(getContext(),
                        50.9f);
                // The background drawable is looked up by resource name through ResourceIds, with
                // a separate name in each orientation branch.
                mainDrawable = getResources().getDrawable(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 159)));
            } else {
                mainParams.width = DeviceInfoUtils.dipToPx(getContext(),
                        436.4f);
                mainParams.bottomMargin = DeviceInfoUtils.dipToPx(getContext(),
                        16.7f);
                mainDrawable = getResources().getDrawable(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 122)));
            }
            mainView.setLayoutParams(mainParams);
            mainView.setBackground(mainDrawable);
        }

        //修改FiveElements Margin
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // Height and margins go on the five-elements view's parent, not the view itself, so
            // the view must already be attached to a parent that carries RelativeLayout params.
            ViewGroup fiveParent = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams fiveParentParams = (RelativeLayout.LayoutParams) fiveParent.getLayoutParams();
            if (fiveParentParams == null) {
                fiveParentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int margin;
            // Portrait makes the row 41.45dp tall with 14.5dp side margins; any other orientation
            // makes it 29.1dp tall with 21.8dp margins, both sides always equal.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                fiveParentParams.height = DeviceInfoUtils.dipToPx(getContext(),
                        41.45f);
                margin = DeviceInfoUtils.dipToPx(getContext(),
                        14.5f);
            } else {
                fiveParentParams.height = DeviceInfoUtils.dipToPx(getContext(),
                        29.1f);
                margin = DeviceInfoUtils.dipToPx(getContext(),
                        21.8f);
            }
            fiveParentParams.leftMargin = margin;
            fiveParentParams.rightMargin = margin;
            fiveParent.setLayoutParams(fiveParentParams);
        }


        // Arrays.asList accepts the null either getter may return, and the loop skips those
        // entries. Both controls get the same top margin: 29.8dp in portrait and 21.8dp otherwise.
        List<View> topMarginViews = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (View view : topMarginViews) {
            if (view != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (params == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                final int margin = orientation == Configuration.ORIENTATION_PORTRAIT ? DeviceInfoUtils.dipToPx(getContext(), 29.8f) : DeviceInfoUtils.dipToPx(getContext(), 21.8f);
                params.topMargin = margin;
                view.setLayoutParams(params);
            }
        }
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getDspView();

    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public abstract EndPageView getEndPageView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();
}
