/*
 * Builds a native ad banner anchored to the bottom of its parent. setupViews inflates the layout,
 * fills the text fields from adContainer, creates the button row and registers views with the
 * binder. drawBitmap or addChildView then fill the media container with a background, a mask
 * overlay and the ad content, and add footer views to the button row. fillBackground uses a bitmap
 * it is given, loads one from a URL, or falls back to a flat color. setupViews must run before
 * either fill method, because it assigns imageContainer and buttonRow.
 */
package ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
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

import app.toast.DensityUtils;
import app.cache.bitmap.BitmapCache;
import app.util.LogUtils;
import ad.bridge.core.AdRequest;
import ad.bridge.core.AdHost;
import ads.view.AdViewBinder;
import ads.view.AdContainer;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;

public class SplashAdView extends AdBannerView {
    /**
     * Value in dp that sets both the banner height and the media width. At density 2, 100 dp gives
     * a 200 px height and a media width of 200*16/9 = 355 px, since the division is integer.
     */
    public static int baseWidth = 100;

    public ViewGroup contentView;
    public RelativeLayout footerLayout;
    public AdFrameView imageContainer;
    public TextView titleText;
    public LinearLayout buttonRow;
    public Bitmap backgroundBitmap;

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 110);
    }

    public SplashAdView(Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    /**
     * These static accessors let the anonymous load callback in fillBackground read and write
     * backgroundBitmap. The setter returns the bitmap it stored.
     */
    public static Bitmap getBackgroundBitmap(SplashAdView view) {
        return view.backgroundBitmap;
    }

    public static Bitmap setBackgroundBitmap(SplashAdView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    /**
     * Both accessors return adEntry. The load callbacks treat null as the signal to leave the
     * views untouched.
     */
    public static AdRequest getCallbackHolder(SplashAdView view) {
        return view.adEntry;
    }

    public static AdRequest getCallback(SplashAdView view) {
        return view.adEntry;
    }

    @Override
    public boolean isReadyToShow() {
        // The banner height is fixed to baseWidth in pixels, and the method reports readiness
        // unconditionally.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), baseWidth));
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void reportExposure(AdHost adInstance, String s ) {
        super.reportExposure( adInstance, s );
        AnimatorSet animatorSet = new AnimatorSet();
        // The keyframes swing the title between 0, 15 and -15 three times before returning to 0.
        // The set lasts 1000 ms, and a repeat count of -1 makes the animator loop indefinitely.
        ObjectAnimator swingAnimator = ObjectAnimator.ofFloat(this.titleText, Base64DecryptUtils.decrypt(new byte[]{}, 78),
                0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F);
        swingAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(swingAnimator);
        // The running set is kept in the inherited animator field, so the base class holds a
        // handle to it.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void bindTextView(TextView textView) {
        // Clicks anywhere on adContainer, not only on the passed view, are forwarded to onClick.
        adContainer.setClickListener(new AdContainer.ClickListener() {
            @Override
            public void onAdClick(View view) {
                onClick();
            }
        });
    }

    @Override
    public String getAdKey() {
        return HexDecryptUtils.decrypt(new byte[]{}, 71);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.y8p);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Images fill the container by default and are centered.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small square images are shown at their own size instead of being stretched
        if (bitmapWidth == bitmapHeight) {
            // Width equals height here, so this is a single size check. A 120x120 image is laid
            // out at 120x120 px, while 200x200 and 100x120 images stay MATCH_PARENT.
            if (bitmapWidth < 150.0f || bitmapHeight < 150.0f) {
                layoutParams.width = bitmapWidth;
                layoutParams.height = bitmapHeight;
            }
        }
        // The background uses a mutable RGB_565 copy owned by this view, which release recycles.
        // The foreground image view keeps the original bitmap.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillBackground(imageContainer, backgroundBitmap);
        // Background and mask are added first, so the image added here draws on top of them.
        imageContainer.addView(imageView, layoutParams);
        addFooterViews(this.buttonRow);
    }

    @Override
    public void setupViews() {

        this.contentView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.v8q, null);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(this.contentView, layoutParams);
        // The lookups work through this view only because the inflated content was added on the
        // line above.
        this.footerLayout = (RelativeLayout) findViewById(R.id.da7);

        this.titleText = (TextView) findViewById(R.id.wx7);
        TextView bodyText = (TextView) findViewById(R.id.x_p);
        TextView titleDes = (TextView) findViewById(R.id.phk);
        this.imageContainer = (AdFrameView) findViewById(R.id.aca);
        ImageView closeButton = (ImageView) findViewById(R.id.u34);

        // The row is built in code and given the id that the binder registers as the ad indicator.
        // Its rules place it in the footer's bottom-right corner.
        this.buttonRow = new LinearLayout(getContext());
        this.buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonRow.setId(R.id.hpj);
        RelativeLayout.LayoutParams buttonParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.footerLayout.addView(this.buttonRow, buttonParams);

        // The binder maps the layout ids: the title view is the call to action, imageContainer is
        // the media view, and the created row is the indicator.
        AdViewBinder.Builder renderBuilder = new AdViewBinder.Builder(this.contentView);
        renderBuilder.setCallToActionId(R.id.wx7);
        renderBuilder.setMediaViewId(R.id.aca);
        renderBuilder.setAdIndicatorId(R.id.hpj);
        renderBuilder.setBodyId(R.id.x_p);
        renderBuilder.setDescriptionId(R.id.phk);
        this.renderer = renderBuilder;
        // The media container keeps a 16:9 ratio to the banner height
        ViewGroup.LayoutParams imageParams = this.imageContainer.getLayoutParams();
        // Worked value: with 100 dp at density 3, the height is 300 px and the width is 300*16/9 =
        // 533 px.
        imageParams.width = (DensityUtils.dpToPx(getContext(), baseWidth) * 16) / 9;
        this.imageContainer.setLayoutParams(imageParams);
        // Footer, media, title and body are collected in childViews, a list inherited from
        // AdBannerView.
        this.childViews.add(this.footerLayout);
        this.childViews.add(this.imageContainer);
        this.childViews.add(this.titleText);
        this.childViews.add(bodyText);

        String desText = TextUtils.isEmpty(adContainer.getDescription()) ? "" : adContainer.getDescription();
        if (!TextUtils.isEmpty(desText)) {
            titleDes.setText(desText);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the surrounding layout
            // does not shift.
            titleDes.setVisibility(View.INVISIBLE);
        }

        String callToAction = adContainer.getCallToAction();
        if (!TextUtils.isEmpty(callToAction)) {
            this.titleText.setText(callToAction);
        } else {
            // An empty call to action falls back to fixed text, so the animated title is never
            // blank.
            this.titleText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 133));
        }

        String titleText = TextUtils.isEmpty(adContainer.getBody()) ? HexDecryptUtils.decrypt(new byte[]{}, 13) : adContainer.getBody();
        bodyText.setText(titleText);

        // A listener, even an empty one, makes the banner clickable, so taps on it are consumed
        // instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through release, which also recycles the background bitmap.
                release();
            }
        });
        bindTextView(this.titleText);
    }

    public final void fillBackground(FrameLayout frameLayout, Bitmap backgroundBitmap) {
        // With a bitmap at hand, an image view and a mask drawable are stacked to fill the frame.
        if (backgroundBitmap != null) {
            frameLayout.addView(
                    createImageView(getContext(), backgroundBitmap),
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.muv);
            frameLayout.addView(
                    maskView,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, getDisplayText is used as an image source. A placeholder and the
            // mask are added at once so the layering is fixed before the asynchronous load fills
            // the placeholder.
            String sourceUrl = getDisplayText();
            if (!TextUtils.isEmpty(sourceUrl)) {
                ImageView baseImageView = createImageView(getContext(), null);
                frameLayout.addView(baseImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.muv);
                frameLayout.addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                loadImage(sourceUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String str, String str2) {
                        // If adEntry has been cleared, the failure is only logged. Otherwise the
                        // frame gets a flat background color.
                        if (getCallbackHolder(SplashAdView.this) == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 40));
                            return;
                        }
                        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 215) + str2);
                        frameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121)));
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (getCallback(SplashAdView.this) == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 89));
                        } else if (bitmap == null) {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 227));
                            frameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 129)));
                        } else {
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                            // The loaded bitmap becomes backgroundBitmap, so release recycles it
                            // as well.
                            setBackgroundBitmap(SplashAdView.this, bitmap);
                            baseImageView.setImageBitmap(getBackgroundBitmap(SplashAdView.this));
                        }
                    }
                });
            } else {
                // With neither a bitmap nor a source, only a flat background color is set.
                frameLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 43)));
            }
        }
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 183));
    }

    @Override
    public void release() {
        super.release();
        // The isRecycled check prevents recycling twice. Clearing the field afterwards makes
        // repeated release calls skip this block.
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    @Override
    public void addChildView(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The icon bitmap from adContainer serves as the background. When it is null,
        // fillBackground falls back to loading from getDisplayText.
        fillBackground(this.imageContainer, adContainer.getIconBitmap());
        // The ad's view is added after the background and mask, so it draws on top, filling the
        // container.
        this.imageContainer.addView(view, layoutParams);
        addFooterViews(this.buttonRow);
    }
}
