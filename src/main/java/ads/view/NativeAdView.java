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

    public NativeAdView(Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
        setBackground(new BitmapDrawable(getResources(), coverBitmap));
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setAdView(ViewGroup adView) {
        this.adView = adView;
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
