package ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.bridge.core.AdRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad of one request: a cover picture and click url, and the view the ad renders into. Once the view is
 * shown on screen it takes the ad view in and asks its render callback to render into it.
 */
public class NativeAdView extends AdContainer {
    public Bitmap coverBitmap;
    public String clickUrl;
    public ViewGroup adView;
    public RenderCallback renderCallback;
    public String headline;
    public String subtitle;
    public String body;
    public String description;
    public String callToAction;
    public String packageName;
    public String advertiser;
    public String iconUrl;
    public List<String> imageUrls = new ArrayList<>();
    public Bitmap iconBitmap;

    public NativeAdView(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        setBackground(new BitmapDrawable(getResources(), coverBitmap));
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAdView(ViewGroup adView) {
        this.adView = adView;
    }

    /** An overlay has laid out the ad's views: the render callback (the mediation's renderer) takes them. */
    public void layoutAd(AdViewBinder binder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (renderCallback != null) {
            renderCallback.onLayout(binder, clickViews, layoutParams);
        }
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adView == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        View root = adView.getRootView();
        if (root != getRootView()) {
            addView(root, params);
        }
        if (renderCallback != null) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adView);
            renderCallback.onLayout(new AdViewBinder(adView), clickViews, params);
        }
    }
}
