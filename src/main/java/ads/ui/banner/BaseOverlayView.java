package ads.ui.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.toast.AdViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the overlay ad views: builds its views once, sizes itself, renders the ad of its container over
 * the game, and on release leaves the screen and tells its close listener and the request.
 */
public abstract class BaseOverlayView extends FrameLayout implements OverlayController {
    public final NativeAdView adContainer;
    public final AdRequest adEntry;
    public final List<View> childViews = new ArrayList<>();
    public AdViewBinder.Builder renderer;
    public boolean shown;
    public Animator animator;
    public Bitmap cachedBitmap;
    public CloseCallback closeCallback;
    public boolean viewsReady;
    public boolean released;

    public BaseOverlayView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdView adView) {
        super(context, attrs, defStyleAttr);
        this.adContainer = adView;
        this.adEntry = adView != null ? adView.getAdRequest() : null;
    }

    public abstract void setupViews();

    public abstract boolean isReadyToShow();

    public abstract void drawBitmap(Bitmap bitmap);

    public abstract void addChildView(View view);

    public abstract String getAdKey();

    public abstract void renderAd(AdHost host);

    /** Builds the view's parts the first time it is shown. */
    public void ensureViews() {
        if (!viewsReady) {
            viewsReady = true;
            setupViews();
        }
    }

    @Override
    public void show(AdHost host) {
        ensureViews();
        if (isReadyToShow()) {
            renderAd(host);
        }
    }

    @Override
    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (animator != null) {
            animator.cancel();
        }
        AdViewHelper.removeFromParent(this);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
        cachedBitmap = null;
        if (closeCallback != null) {
            closeCallback.onClose();
        }
        if (adEntry != null) {
            adEntry.onClosed();
        }
    }

    @Override
    public void onClick() {
        if (adEntry != null) {
            adEntry.onClicked();
        }
    }

    @Override
    public void setListener(CloseCallback callback) {
        this.closeCallback = callback;
    }
}
