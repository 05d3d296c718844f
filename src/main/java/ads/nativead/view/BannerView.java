/*
 * Renders a banner ad in one of two shapes, chosen from the ad entry's layout type. Types 9, 10
 * and 11 get a compact frame that holds the provider's ad view and a close button. Every other
 * type inflates a template with a title, a description, a call-to-action button and a media frame.
 * setupViews must run first to build the views and wire listeners. show then either hands off to
 * renderAd or, for compact types, applies the view binder and reports exposure, which pulses the
 * call-to-action when one exists; the kept bitmap is recycled in release.
 */
package ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import ads.view.AdViewBinder;
import app.toast.DensityUtils;
import app.cache.bitmap.BitmapCache;
import app.util.LogUtils;

/**
 * Banner ad view: either an inflated template with title, description and call to action,
 * or a compact layout with only the ad view and a close button.
 */
public class BannerView extends AdBannerView {

    public TextView titleView;
    public TextView descView;
    public LinearLayout actionContainer;
    public ImageView closeButton;
    public TextView ctaView;
    public AdFrameView mediaContainer;
    /**
     * Layout type copied from adEntry in setupViews; it selects the layout there and the height
     * and line counts in isReadyToShow.
     */
    public int adStyle;
    /**
     * Bitmap this view owns and recycles in release: either the RGB_565 copy made in drawBitmap or
     * the image delivered to populateMedia's load callback.
     */
    public Bitmap bitmap;
    /**
     * Pixel height last set by isReadyToShow and also applied as this view's layout height.
     */
    public int height;
    public ViewGroup rootView;

    public BannerView(Context context, NativeAdView adView) {
        super(context, adView);
        Base64DecryptUtils.decrypt(new byte[]{}, 111);
    }

    public static Bitmap getBitmap(BannerView view) {
        return view.bitmap;
    }

    /**
     * Returns its argument so the anonymous load callback can store and reuse the bitmap in one
     * expression.
     */
    public static Bitmap setBitmap(BannerView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    /**
     * Returns the same adEntry field as getAdEntry; the load callbacks use these two as their null
     * check.
     */
    public static AdRequest getListener(BannerView view) {
        return view.adEntry;
    }

    public static AdRequest getAdEntry(BannerView view) {
        return view.adEntry;
    }

    @Override
    public void reportExposure(AdHost host, String str) {
        // The pulse below only runs when the template layout assigned ctaView, since
        // buildCompactLayout never sets it.
        super.reportExposure(host, str);
        if (this.ctaView == null) {
            return;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators go 1.0 to 0.8 and back to 1.0, and with setRepeatCount(-1)
        // (ValueAnimator.INFINITE) they loop until cancelled. Each cycle lasts the set's 1000 ms,
        // and play/with runs the two in lockstep.
        ObjectAnimator firstPulse = ObjectAnimator.ofFloat(this.ctaView, Base64DecryptUtils.decrypt(new byte[]{}, 200), 1.0f, 0.8f, 1.0f);
        ObjectAnimator secondPulse = ObjectAnimator.ofFloat(this.ctaView, HexDecryptUtils.decrypt(new byte[]{}, 221), 1.0f, 0.8f, 1.0f);
        firstPulse.setRepeatCount(-1);
        secondPulse.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(firstPulse).with(secondPulse);
        // Kept in the inherited animator field so the running set stays reachable after this
        // method returns.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdKey() {
        return HexDecryptUtils.decrypt(new byte[]{}, 26);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.banner_image);
        // Cast to float before dividing so the ratio is not truncated: a 640x100 bitmap gives 6.4,
        // where integer division would give 6.
        float width = (float) bitmap.getWidth() / bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        this.mediaContainer.setAspectRatio(width);
        // The frame's children use a mutable RGB_565 copy, which becomes the bitmap recycled in
        // release. The caller's bitmap goes only into the ImageView created above.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        populateMedia(this.mediaContainer, this.bitmap);
        // Added after populateMedia's image and mask, so this full-size centered image is drawn on
        // top of them.
        this.mediaContainer.addView(imageView, layoutParams);
        int childCount = this.mediaContainer.getChildCount();
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 226) + childCount);
        addFooterViews(this.actionContainer);
    }

    @Override
    public void setupViews() {
        this.adStyle = this.adEntry.getLayoutType();
        // Styles 9, 10 and 11 take the compact layout; any other value, including unknown ones,
        // takes the inflated template.
        if (this.adStyle != 9 && this.adStyle != 10 && this.adStyle != 11) {
            inflateLayout();
        } else {
            buildCompactLayout();
        }
        this.childViews.add(this);
        // Called after the layout is built because bindListeners only wires closeButton and
        // ctaView when they are already non-null.
        bindListeners();
    }

    public final void buildCompactLayout() {
        this.rootView = new FrameLayout(getContext());
        addView(this.rootView, new FrameLayout.LayoutParams(-1, -1));
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this.rootView);
        // The binder's call-to-action id points at the wrapper frame created below. If the
        // container has no ad view, no view carries that id.
        builder.setCallToActionId(R.id.banner_media);
        this.renderer = builder;
        int dpToPx = DensityUtils.dpToPx(getContext(), 18.0f);
        if (this.adContainer.getAdView() != null) {
            View adView = this.adContainer.getAdView();
            try {
                // A View can have only one parent, and ViewGroup.addView throws
                // IllegalStateException otherwise, so the ad view is detached from any previous
                // container first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.setId(R.id.banner_media);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            // Gravity 51 is TOP|LEFT. With half of 18 dp as left and top margins, the ad sits 9 dp
            // in from the corner.
            layoutParams.gravity = 51;
            layoutParams.leftMargin = dpToPx / 2;
            layoutParams.topMargin = dpToPx / 2;
            frameLayout.addView(adView);
            this.rootView.addView(frameLayout, layoutParams);
        }
        this.closeButton = new ImageView(getContext());
        this.closeButton.setImageResource(R.drawable.native_close);
        // The 18 dp close button shares that top-left corner, so it overlaps the ad's inset edge.
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(dpToPx, dpToPx);
        layoutParams2.gravity = 51;
        this.rootView.addView(this.closeButton, layoutParams2);
    }

    public final void bindListeners() {
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing releases the banner, which also recycles its bitmap.
                    BannerView.this.release();
                }
            });
        }
        // Consumes clicks on the banner itself
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (this.ctaView != null) {
            bindTextView(this.ctaView);
        }
    }

    public final void inflateLayout() {
        // Inflated with a null parent, so the XML root's layout params are dropped and replaced by
        // match-parent ones in the next line.
        this.rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.banner_ad_view, (ViewGroup) null);
        addView(this.rootView, new FrameLayout.LayoutParams(-1, -1));
        this.titleView = (TextView) findViewById(R.id.banner_title);
        this.descView = (TextView) findViewById(R.id.banner_desc);
        this.closeButton
                = (ImageView) findViewById(R.id.banner_close);
        this.actionContainer
                = (LinearLayout) findViewById(R.id.banner_actions);
        this.mediaContainer
                = (AdFrameView) findViewById(R.id.banner_media);
        View ctaContainer = findViewById(R.id.banner_cta_container);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this.rootView);
        builder.setCallToActionId(R.id.banner_media);
        builder.setActionContainerId(R.id.banner_actions);
        this.renderer = builder;
        String ctaText = HexDecryptUtils.decrypt(new byte[]{}, 50);
        // A default label is used unless the ad supplies a non-empty call-to-action text.
        if (!TextUtils.isEmpty(this.adContainer.getCallToAction())) {
            ctaText = this.adContainer.getCallToAction();
        }
        if (!TextUtils.isEmpty(this.adContainer.getHeadline())) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.adContainer.getHeadline());
        } else {
            this.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.adContainer.getPackageName())) {
            this.descView.setVisibility(View.VISIBLE);
            this.descView.setText(this.adContainer.getPackageName());
        } else {
            this.descView.setVisibility(View.GONE);
        }
        // Runs after the block above, so an empty headline ends with the title visible and showing
        // fallback text rather than gone.
        if (TextUtils.isEmpty(this.adContainer.getHeadline())) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 14));
        }
        ViewGroup.LayoutParams layoutParams = ctaContainer.getLayoutParams();
        // Style 4 uses the wide button and stretches its container to match-parent (-1); other
        // styles use the regular button with wrap-content (-2).
        if (this.adStyle == 4) {
            this.ctaView = (TextView) findViewById(R.id.banner_cta_wide);
            this.renderer.setCallToActionId2(R.id.banner_cta_wide);
            layoutParams.width = -1;
        } else {
            this.ctaView = (TextView) findViewById(R.id.banner_cta);
            this.renderer.setCallToActionId2(R.id.banner_cta);
            layoutParams.width = -2;
        }
        this.ctaView.setVisibility(View.VISIBLE);
        this.ctaView.setText(ctaText);
        ctaContainer.setLayoutParams(layoutParams);
        String layoutDirection = this.adEntry.getLayoutDirection();
        // Rule 11 is RelativeLayout.ALIGN_PARENT_RIGHT and moves the close button to the right
        // edge. This needs the button's params in the inflated layout to be RelativeLayout params.
        if (!TextUtils.isEmpty(layoutDirection) && Base64DecryptUtils.decrypt(new byte[]{}, 68).equals(layoutDirection)) {
            ((RelativeLayout.LayoutParams) this.closeButton.getLayoutParams()).addRule(11, this.closeButton.getId());
        }
    }

    @Override
    public boolean isReadyToShow() {
        boolean ready;
        int dpToPx;
        // The return value tells show which path to take: true for template styles, false for
        // compact styles 9 to 11. As a side effect it sizes the view. For example, style 3 fixes
        // the description at three lines and sets the height to 120 dp. Compact cases never touch
        // descView or titleView, which buildCompactLayout does not create.
        switch (this.adStyle) {
            case 1:
                this.descView.setLines(2);
                dpToPx = 80;
                ready = true;
                break;
            case 2:
                this.descView.setLines(2);
                dpToPx = 100;
                ready = true;
                break;
            case 3:
                this.descView.setLines(3);
                dpToPx = 120;
                ready = true;
                break;
            case 4:
                this.descView.setLines(3);
                dpToPx = 150;
                ready = true;
                break;
            case 9:
                dpToPx = 50;
                ready = false;
                break;
            case 10:
                dpToPx = 80;
                ready = false;
                break;
            case 11:
                dpToPx = 100;
                ready = false;
                break;
            default:
                this.titleView.setLines(1);
                this.descView.setLines(1);
                dpToPx = 50;
                ready = true;
                break;
        }
        this.height = DensityUtils.dpToPx(getContext(), dpToPx);
        setLayoutParams(new FrameLayout.LayoutParams(-1, this.height));
        return ready;
    }

    @Override
    public void show(AdHost host) {
        ensureViews();
        // A view that already has a parent is not shown again; the error is reported through
        // adEntry instead.
        if (getParent() != null) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 50) + this);
            this.adEntry.reportError(HexDecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 249), "", "");
        } else if (isReadyToShow()) {
            renderAd(host);
        } else {
            // Compact path: this class renders nothing further itself. It marks the banner shown,
            // applies the built binder and reports exposure with the ad key.
            this.shown = true;
            AdViewBinder.Builder renderer = this.renderer;
            if (renderer != null) {
                applyLayoutParams(renderer.build());
            }
            reportExposure(host, getAdKey());
        }
    }

    public final void populateMedia(final AdFrameView frameView, Bitmap bitmap) {
        // A given bitmap is drawn center-cropped, with a mask drawable stretched over it by
        // FIT_XY.
        if (bitmap != null) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 6));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView mediaView = createImageView(getContext(), bitmap);
            mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frameView.addView(mediaView, new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.banner_media_mask);
            frameView.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            // Without a bitmap, the display text is used as the image source. A placeholder image
            // and the mask are added at once, and the image fills in when the load completes.
            final String displayText = getDisplayText();
            if (!TextUtils.isEmpty(displayText)) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 92));
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = 17;
                frameView.addView(imageView, layoutParams);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.banner_media_mask);
                frameView.addView(maskView, new FrameLayout.LayoutParams(-1, -1));

                loadImage(displayText, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String source, String reason) {
                        // If adEntry is null when the callback fires, it only logs and leaves the
                        // frame unchanged.
                        if (getAdEntry(BannerView.this) == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 207));
                            return;
                        }
                        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 45) + reason);
                        // A failed load leaves the placeholder empty and colors the frame
                        // background instead; parseColor throws IllegalArgumentException on an
                        // unparseable value.
                        frameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                    }

                    @Override
                    public void onSuccess(String source, Bitmap loaded) {
                        if (getListener(BannerView.this) == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 156));
                        } else if (loaded == null) {
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 75));
                            frameView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 68)));
                        } else {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 77));
                            // The loaded bitmap becomes the owned bitmap, so release will recycle
                            // it.
                            BannerView.setBitmap(BannerView.this, loaded);
                            imageView.setImageBitmap(BannerView.getBitmap(BannerView.this));
                        }
                    }
                });
            } else {
                // With neither bitmap nor display text, only a background color is applied.
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 248));
                frameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 198)));
            }
        }
        // Logged on every path; for the async load it runs before the callback does.
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 32));
    }

    @Override
    public void addChildView(View view) {
        // A fixed 1.6 ratio (16:10) replaces the bitmap-derived ratio that drawBitmap uses.
        this.mediaContainer.setAspectRatio(1.6f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4.0f);
        layoutParams.gravity = 17;
        // The ad icon fills the media frame first; the provider view is then added on top,
        // centered, with wrap-content height and a 4 dp right margin.
        populateMedia(this.mediaContainer, this.adContainer.getIconBitmap());
        this.mediaContainer.addView(view, layoutParams);
        addFooterViews(this.actionContainer);
    }

    @Override
    public void release() {
        super.release();
        // The owned bitmap is recycled only once: the isRecycled check and the reset to null keep
        // a repeated release from touching it again.
        Bitmap bitmap = this.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
