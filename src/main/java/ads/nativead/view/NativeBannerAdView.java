/*
 * Renders a native ad as a banner from an inflated layout chosen by the entry's layout type, fills
 * its text views from the ad data, and stacks a background, the ad image or child view and a
 * footer inside an AdFrameView. setupViews runs first: configureLayout inflates the layout and
 * sets styleId, then the views are looked up and the binder is built, so later calls rely on those
 * fields. drawBitmap or addChildView then stack background, content and footer in the container,
 * while reportExposure reveals the hidden close button and starts a looping pulse animation. The
 * bitmap held in cachedBitmap2 is recycled in release, which the close button also calls.
 */
package ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import app.cache.bitmap.BitmapCache;
import app.util.LogUtils;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.AdContainer;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;

public class NativeBannerAdView extends AdBannerView {
    /**
     * Hidden in setupViews and made visible only by reportExposure, either at once or after the
     * entry's timeout; a tap calls release.
     */
    public ImageView closeButton;

    public TextView ctaView;

    public TextView titleView;

    public AdFrameView adContainer2;

    /**
     * Bitmap this view recycles on release: either the RGB_565 copy made in drawBitmap or a bitmap
     * delivered by the background image load.
     */
    public Bitmap cachedBitmap2;

    public View contentView;

    public LinearLayout footerLayout;

    /**
     * Layout resource inflated by configureLayout, matching styleId.
     */
    public int layoutRes;

    /**
     * After configureLayout this is only 16 or 17, because any other layout type is rewritten to
     * 16; formatDisplayText checks it.
     */
    public int styleId;

    public TextView bodyView;

    public NativeBannerAdView(Context context, NativeAdView loader) {
        super(context, loader);
    }

    // Static accessors used by the anonymous listeners below.
    public static View getContentView(NativeBannerAdView view) {
        return view.contentView;
    }

    public static AdRequest getAdInfo(NativeBannerAdView view) {
        return view.adEntry;
    }

    public static ImageView getCloseButton(NativeBannerAdView view) {
        return view.closeButton;
    }

    /**
     * Stores the bitmap as the one release will recycle and returns the same reference.
     */
    public static Bitmap setCachedBitmap(NativeBannerAdView view, Bitmap bitmap) {
        view.cachedBitmap2 = bitmap;
        return bitmap;
    }

    /**
     * Returns the same field as getAdInfo; the load callbacks use both to test whether the entry
     * is still set.
     */
    public static AdRequest getAdEntry(NativeBannerAdView view) {
        return view.adEntry;
    }

    // For style 16, a four-character text gets a fixed string inserted in its middle.
    public final String formatDisplayText(String text) {
        // Needs styleId, so it only has an effect after configureLayout; with style 16 the text
        // ABCD becomes AB, then the inserted text, then CD, while a three- or five-character text,
        // or any text under style 17, comes back unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && this.styleId == 16)
            text = text.substring(0, 2) + HexDecryptUtils.decrypt(new byte[] { }, 122) + text.substring(2);
        return text;
    }

    /**
     * The parent's release runs first; the bitmap is then recycled only if present and not yet
     * recycled, and the field is cleared so a second call does nothing more here.
     */
    @Override
    public void release() {
        super.release();
        if (this.cachedBitmap2 != null && !this.cachedBitmap2.isRecycled()) {
            this.cachedBitmap2.recycle();
            this.cachedBitmap2 = null;
        }
    }

    /**
     * Always returns true; its only effect is to make this view fill its parent both ways (-1 is
     * MATCH_PARENT), centered, gravity 17 being CENTER.
     */
    @Override
    public boolean isReadyToShow() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void reportExposure(AdHost callback, String key) {
        super.reportExposure(callback, key);
        // A positive timeout delays the close button; zero or a negative value shows it
        // immediately (visibility 0 is VISIBLE).
        int timeout = getTimeout(this.adEntry);
        if (timeout > 0) {
            // The Handler binds to the calling thread's looper, so the Runnable runs there after
            // timeout milliseconds, e.g. 3000 shows the button three seconds after exposure.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NativeBannerAdView.getCloseButton(NativeBannerAdView.this).setVisibility(0);
                    }
                }, timeout);
        } else {
            this.closeButton.setVisibility(0);
        }
        View circle = this.contentView.findViewById(R.id.two);
        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators go from 1.0 to 0.8 and back to 1.0 on properties named by strings from
        // the decrypt helpers; repeat count -1 makes them loop forever.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle, Base64DecryptUtils.decrypt(new byte[] {  }, 208), new float[] { 1.0F, 0.8F, 1.0F });
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle, HexDecryptUtils.decrypt(new byte[] {  }, 211), new float[] { 1.0F, 0.8F, 1.0F });
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        // The set's duration applies to each child, so one 1.0 to 0.8 to 1.0 cycle takes 1000 ms,
        // and play with starts both together.
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleX).with(scaleY);
        // Kept in the inherited animator field so the running set stays reachable outside this
        // method.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdKey() {
        return Base64DecryptUtils.decrypt(new byte[] {  }, 24);
    }

    /**
     * Layers go into adContainer2 in order: background, FIT_CENTER ad image, footer; FrameLayout
     * draws later children on top, so this order keeps the image above the background and the
     * footer above both.
     */
    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.y8p);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-1, -1);
        imgParams.gravity = 17;
        // The copy is mutable RGB_565 and belongs to this view, so release recycles it rather than
        // the caller's bitmap; being non-null, it sends fillBackground down its direct-image
        // branch.
        this.cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(this.adContainer2, this.cachedBitmap2);
        this.adContainer2.addView(imageView, imgParams);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM|RIGHT, and WRAP_CONTENT keeps the footer only as large as what
        // addFooterViews puts in it.
        footerParams.gravity = 85;
        this.adContainer2.addView(this.footerLayout, footerParams);
        addFooterViews(this.footerLayout);
    }

    @Override
    public void setupViews() {
        // Must come before the lookups, since it inflates the layout that findViewById searches
        // and sets the styleId used by formatDisplayText.
        configureLayout();
        this.contentView = findViewById(R.id.da7);
        // Binder IDs match the fields looked up below: wx7 is bodyView, aca is adContainer2, x_p
        // is ctaView, phk is titleView and hpj is the footer built in code.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this.contentView);
        builder.setCallToActionId2(R.id.wx7);
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        builder.setBodyId(R.id.x_p);
        builder.setDescriptionId(R.id.phk);
        this.renderer = builder;
        this.closeButton = (ImageView)findViewById(R.id.u34);
        // The footer is made in code, horizontal (orientation 0), with ID hpj; it joins
        // adContainer2 only later, in drawBitmap or addChildView.
        this.footerLayout = new LinearLayout(getContext());
        this.ctaView = (TextView)findViewById(R.id.x_p);
        this.adContainer2 = (AdFrameView)findViewById(R.id.aca);
        this.titleView = (TextView)findViewById(R.id.phk);
        this.bodyView = (TextView)findViewById(R.id.wx7);
        this.footerLayout.setOrientation(0);
        this.footerLayout.setId(R.id.hpj);
        this.childViews.add(this.contentView);
        this.childViews.add(this.adContainer2);
        this.childViews.add(this.bodyView);
        String title = "";
        // A missing headline hides the title with INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (!TextUtils.isEmpty(this.adContainer.getHeadline())) {
            title = this.adContainer.getHeadline();
        } else {
            title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        } else {
            this.titleView.setVisibility(INVISIBLE);
        }
        String desc = "";
        String description = this.adContainer.getDescription();
        // The ad's description and the built-in fallback both pass through formatDisplayText, so
        // the style 16 insertion applies to either.
        if (!TextUtils.isEmpty(description)) {
            desc = formatDisplayText(description);
        } else {
            desc = formatDisplayText(HexDecryptUtils.decrypt(new byte[] {  }, 231));
        }
        this.bodyView.setText(desc);
        // ctaView is null when the inflated layout has no view with ID x_p; then no text is set
        // and it stays out of childViews. The other lookups are unchecked, so both layouts must
        // contain those views.
        if (this.ctaView != null) {
            String ctaText = "";
            if (!TextUtils.isEmpty(this.adContainer.getCallToAction())) {
                ctaText = this.adContainer.getCallToAction();
            } else {
                ctaText = HexDecryptUtils.decrypt(new byte[] {  }, 192);
            }
            this.ctaView.setText(ctaText);
            this.childViews.add(this.ctaView);
        }
        setupClickListeners(this.bodyView);
        // Hidden here so it appears only once reportExposure runs.
        this.closeButton.setVisibility(INVISIBLE);
    }

    public final void configureLayout() {
        // Type 17 maps to i2k and 16 to j41; any other value, e.g. 0, is treated as 16, a key and
        // value are written back into the entry, and j41 is used.
        this.styleId = this.adEntry.getLayoutType();
        switch (this.styleId) {
            case 17:
                this.layoutRes = R.layout.i2k;
                break;
            case 16:
                this.layoutRes = R.layout.j41;
                break;
            default:
                this.styleId = 16;
                this.adEntry.set(HexDecryptUtils.decrypt(new byte[] {  }, 105), Base64DecryptUtils.decrypt(new byte[] {  }, 214));
                this.layoutRes = R.layout.j41;
                break;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        params.gravity = 17;
        // Inflated without a parent and added full width, wrap-content height, centered;
        // Color.parseColor throws IllegalArgumentException if the color text is not valid.
        addView(LayoutInflater.from(getContext()).inflate(this.layoutRes, null), params);
        setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {  }, 21)));
    }

    public final void setupClickListeners(TextView textView) {
        // A no-op listener still makes this view clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        // Clicks reported by the ad container go to the inherited onClick.
        this.adContainer.setClickListener(new AdContainer.ClickListener() {
            @Override
            public void onAdClick(View view) {
                onClick();
            }
        });
        // Runs after each layout pass; the content view's params are cast to
        // FrameLayout.LayoutParams. Example: content 1080 by 600 and child 1080 by 500 gives the
        // child 1080 by 600, and on the next pass the sizes match, so the listener is removed.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) NativeBannerAdView.getContentView(NativeBannerAdView.this).getLayoutParams();
                    int parentWidth = NativeBannerAdView.getContentView(NativeBannerAdView.this).getWidth();
                    int parentHeight = NativeBannerAdView.getContentView(NativeBannerAdView.this).getHeight();
                    View childView = NativeBannerAdView.getContentView(NativeBannerAdView.this).findViewById(R.id.zpn);
                    int childWidth = childView.getWidth();
                    int childHeight = childView.getHeight();
                    // Stretch the inner view until it covers the content view, then stop listening.
                    if (childWidth < parentWidth || childHeight < parentHeight) {
                        params2.width = parentWidth;
                        params2.height = parentHeight;
                        childView.setLayoutParams(params2);
                    } else {
                        NativeBannerAdView.getContentView(NativeBannerAdView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        // Closing calls release on this view.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeBannerAdView.this.release();
                }
            });
    }

    /**
     * Three outcomes: a given bitmap is shown directly; without one, a non-empty getDisplayText
     * value is loaded as an image URL; with neither, the container just gets a solid color. The
     * first two add two full-size layers, the image below and the muv drawable stretched with
     * FIT_XY above it.
     */
    public final void fillBackground(final AdFrameView adContainer, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView1 = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);
            adContainer.addView(imageView1, params1);
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.muv);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, -1);
            adContainer.addView(imageView2, params2);
        } else {
            // Here the image layer starts empty and is filled only when the asynchronous load
            // succeeds.
            String iconUrl = getDisplayText();
            if (!TextUtils.isEmpty(iconUrl)) {
                ImageView imageView1 = createImageView(getContext(), null);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(-1, -1);
                adContainer.addView(imageView1, params1);
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.muv);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, -1);
                adContainer.addView(imageView2, params2);
                final ImageView finalBgImage = imageView1;
                loadImage(iconUrl, new BitmapCache.LoadCallback() {
                        @Override
                        public void onSuccess(String url, Bitmap mBitmap) {
                            // If the entry is null by the time the load finishes, the result is
                            // only logged and ignored.
                            if (NativeBannerAdView.getAdInfo(NativeBannerAdView.this) == null) {
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[] {  }, 12), HexDecryptUtils.decrypt(new byte[] {  }, 166));
                                return;
                            }
                            if (mBitmap != null) {
                                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {  }, 116), Base64DecryptUtils.decrypt(new byte[] {  }, 188));
                                // The loaded bitmap becomes the one release recycles, and fills
                                // the bottom layer created above.
                                NativeBannerAdView.setCachedBitmap(NativeBannerAdView.this, mBitmap);
                                finalBgImage.setImageBitmap(mBitmap);
                            } else {
                                // A success with a null bitmap falls back to a solid container
                                // color, as onFailure does.
                                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[] {  }, 207), HexDecryptUtils.decrypt(new byte[] {  }, 100));
                                adContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {  }, 202)));
                            }
                        }

                        @Override
                        public void onFailure(String url, String error) {
                            if (NativeBannerAdView.getAdEntry(NativeBannerAdView.this) == null) {
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[] {  }, 133), Base64DecryptUtils.decrypt(new byte[] {  }, 194));
                                return;
                            }
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {  }, 223), HexDecryptUtils.decrypt(new byte[] {  }, 150) + error);
                            adContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {  }, 49)));
                        }
                    });
            } else {
                adContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[] {  }, 189)));
            }
        }
        // Logged in every branch, before any asynchronous load has finished.
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {  }, 109), Base64DecryptUtils.decrypt(new byte[] {  }, 149));
    }

    @Override
    public void addChildView(View childView) {
        // Builds the same stack as drawBitmap, but the background comes from the container's icon
        // bitmap, which may be null and then sends fillBackground to its URL or solid-color
        // branch.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        this.adContainer2.setAspectRatio(1.6F);
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[] {  }, 84), Base64DecryptUtils.decrypt(new byte[] {  }, 156) + 1.6F);
        fillBackground(this.adContainer2, this.adContainer.getIconBitmap());
        // A ConstraintLayout child is added without params, keeping its own; any other child is
        // forced to MATCH_PARENT both ways, centered.
        if (childView instanceof ConstraintLayout) {
            this.adContainer2.addView(childView);
        } else {
            this.adContainer2.addView(childView, params);
        }
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        footerParams.gravity = 85;
        // Added last so the footer sits on top at the bottom right.
        this.adContainer2.addView(this.footerLayout, footerParams);
        addFooterViews(this.footerLayout);
    }
}
