/*
 * Renders a native ad as a banner in one of three ways: it adopts the container's ready-made ad
 * view, draws a cached icon bitmap, or loads a bitmap from the first non-empty image URL (or,
 * failing that, the description) and draws it when the load succeeds. Once something is drawn, it
 * applies layout from the renderer's binder and reports exposure, which also attaches this view
 * through the host or the container manager. The steps share the parent's fields adEntry,
 * adContainer, renderer, childViews and the shown flag. A failed load or a missing image is
 * reported through adEntry, choosing between two reporting paths by its error code.
 */
package ads.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import ads.view.AdContainer;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ad.bridge.core.AdContainerManager;
import app.toast.DensityUtils;
import app.util.LogUtils;
import app.cache.bitmap.BitmapCache;

import java.util.List;

/**
 * 广告横幅呈现视图的基础类
 */
public abstract class AdBannerView extends BaseOverlayView {

    /**
     * Passes null attributes to the next constructor.
     */
    public AdBannerView(Context context, NativeAdView adView) {
        this(context, null, adView);
    }

    /**
     * Passes 0 as the default style attribute.
     */
    public AdBannerView(Context context, AttributeSet attrs, NativeAdView adView) {
        this(context, attrs, 0, adView);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdView adView) {
        super(context, attrs, defStyleAttr, adView);

    }


    /**
     * Resets and prepares adEntry before attaching the view, so each exposure starts from a fresh
     * entry state. A null adEntry skips all reporting and goes straight to attaching.
     */
    public void reportExposure(AdHost adHost, String tag) {
        if (adEntry != null) {
            adEntry.reset();
            adEntry.prepare();
            // An error code of -1 selects the static SLOT event report with the placement id. Any
            // other code instead compares a stored value against a decoded string.
            if (adEntry.getErrorCode() != -1) {
                String payload = HexDecryptUtils.decrypt(new byte[]{}, 31);
                // The comparison ignores case, and restoreState runs only when the two values
                // differ.
                if (!HexDecryptUtils.decrypt(new byte[]{}, 100).equalsIgnoreCase(adEntry.get(payload))) {
                    adEntry.restoreState();
                }
            } else {
                String content = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                AdRequest.reportEvent(adEntry.get(content), AdRequest.AdErrorType.SLOT, adEntry.getPlacementId());
            }
        }
        // With a host, the host handles the view under the tag; otherwise the shared container
        // manager adds it. Any exception here is logged and swallowed, so the caller's render
        // still completes.
        try {
            if (adHost != null) {
                adHost.handleAdClick(this, tag);
            } else {
                AdContainerManager.getManager().addViewToContainer(this, tag);
            }
        } catch (Exception er) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 40), er);
        }

    }

    /**
     * 应用布局配置
     */
    public void applyLayoutParams(AdViewBinder binder) {
        // Two separate try blocks let the group layout below run even if this frame layout step
        // throws. That includes a ClassCastException when the view's params are not FrameLayout
        // params.
        try {
            adContainer.layoutAd(binder, childViews, (FrameLayout.LayoutParams) binder.getAdView().getLayoutParams());
        } catch (Exception exc) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 55), exc);
        }
        try {
            adContainer.layoutInGroup((ViewGroup) binder.getAdView(), childViews, binder.getAdView().getLayoutParams());
        } catch (Exception error) {
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 130), error);
        }
    }

    /**
     * Reads an int timeout stored under a decoded key. Any negative value falls back to 1000, so
     * -1 gives 1000 while 0 stays 0.
     */
    public int getTimeout(final AdRequest adRequest) {

        String content = Base64DecryptUtils.decrypt(new byte[]{}, 114);
        final int timeout = adRequest.getInt(content);
        return timeout < 0 ? 1000 : timeout;
    }

    /**
     * 创建一个图像视图元素，显示图像内容或背景
     */
    public ImageView createImageView(final Context context, final Bitmap bitmap) {
        // CENTER_CROP fills the view and trims whatever overflows the image's aspect ratio.
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 105));
        // With no bitmap, a solid background colour fills the view as a placeholder.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
        }
        return imageView;
    }

    /**
     * Returns the first non-empty image URL, so ["", "u"] yields "u". If the list is null, empty
     * or holds only empty entries, the container's description is returned instead. The result is
     * null when adContainer is null.
     */
    public String getDisplayText() {
        if (adContainer != null) {
            List<String> images = adContainer.getImageUrls();
            if (images != null && images.size() > 0) {
                for (String url : images) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return adContainer.getDescription();
        }
        return null;
    }


    public void bindTextView(TextView textView) {
        // Forwards every click on the ad container to this view's onClick.
        adContainer.setClickListener(new AdContainer.ClickListener() {
            @Override
            public void onAdClick(View view) {
                onClick();
            }
        });
    }

    @Override
    public void renderAd(final AdHost adHost) {

        View nativeAdView = adContainer.getAdView();
        if (nativeAdView != null) {
            // A view can have only one parent, so it is detached first; otherwise addChildView
            // would throw IllegalStateException.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            shown = true;
            addChildView(nativeAdView);
        } else {

            String displayText = getDisplayText();

            // Without a cached icon, the image must be fetched asynchronously from the display
            // text.
            if (adContainer.getIconBitmap() == null) {
                if (!TextUtils.isEmpty(displayText)) {
                    loadImage(displayText, new BitmapCache.LoadCallback() {

                        @Override
                        public void onFailure(String url, String msg) {
                            // The entry may be gone by the time the callback runs, so the failure
                            // is only logged.
                            if (adEntry == null) {
                                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 114));
                                return;
                            }
                            if (adEntry.getErrorCode() != -1) {
                                String payload = Base64DecryptUtils.decrypt(new byte[]{}, 91);
                                adEntry.reportError(payload, msg, "", "");
                            } else {
                                String newPayload = HexDecryptUtils.decrypt(new byte[]{}, 156);
                                AdRequest.reportEvent(adEntry.get(newPayload), AdRequest.AdErrorType.LOAD, adEntry.getPlacementId());
                            }
                        }

                        @Override
                        public void onSuccess(String url, Bitmap bitmap) {
                            if (adEntry == null) {
                                LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 241));
                                return;
                            }
                            // Both a null bitmap and a recycled bitmap are reported as errors,
                            // since neither can be drawn.
                            if (bitmap == null) {
                                String payload = Base64DecryptUtils.decrypt(new byte[]{}, 41);
                                adEntry.reportError(payload, HexDecryptUtils.decrypt(new byte[]{}, 105), "", "");
                            } else if (bitmap.isRecycled()) {
                                String data = HexDecryptUtils.decrypt(new byte[]{}, 104);
                                adEntry.reportError(data, HexDecryptUtils.decrypt(new byte[]{}, 61), "", "");
                            } else {
                                // Caching the bitmap in the container sends a later renderAd call
                                // down the cached-icon branch instead of reloading.
                                adContainer.setIconBitmap(bitmap);
                                shown = true;
                                drawBitmap(bitmap);
                                // The callback does its own layout and exposure because the method
                                // has already returned before the image arrives.
                                if (renderer != null) {
                                    applyLayoutParams(renderer.build());
                                }
                                reportExposure(adHost, getAdKey());
                            }
                        }

                    });
                    // Returning here prevents exposure from being reported before the image is
                    // loaded.
                    return;
                } else {
                    // With neither an icon nor any text to load from, nothing is drawn and only a
                    // load failure is reported.
                    if (adEntry.getErrorCode() != -1) {
                        String payload = HexDecryptUtils.decrypt(new byte[]{}, 223);
                        adEntry.reportError(payload, Base64DecryptUtils.decrypt(new byte[]{}, 209), "", "");
                    } else {
                        String newPayload = HexDecryptUtils.decrypt(new byte[]{}, 148);
                        AdRequest.reportEvent(adEntry.get(newPayload), AdRequest.AdErrorType.LOAD, adEntry.getPlacementId());
                    }
                    return;
                }
            } else {
                shown = true;
                drawBitmap(adContainer.getIconBitmap());
            }
        }
        // The shown field also persists from earlier renders, so this block runs whenever shown is
        // true at this point.
        if (shown) {
            if (renderer != null) {
                applyLayoutParams(renderer.build());
            }
            reportExposure(adHost, getAdKey());
        }
    }

    /**
     * Appends an optional advertiser label and then a 15dp-tall logo image to the given row.
     * Nothing is added when adContainer is null.
     */
    public void addFooterViews(final LinearLayout linearLayout) {
        if (adContainer == null) {
            return;
        }
        // The white 10sp label with 5dp side padding is added only for a non-empty advertiser
        // name.
        if (!TextUtils.isEmpty(adContainer.getAdvertiser())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
            sourceView.setText(adContainer.getAdvertiser());
            sourceView.setPadding(DensityUtils.dpToPx(getContext(), 5.0F), 0, DensityUtils.dpToPx(getContext(), 5.0F), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10.0F);
            sourceView.setText(adContainer.getAdvertiser());
            // -2 is WRAP_CONTENT for both width and height.
            linearLayout.addView(sourceView, new LinearLayout.LayoutParams(-2, -2));
        }

        int h = DensityUtils.dpToPx(getContext(), 15.0F);
        int w;
        ImageView imageView = new ImageView(getContext());
        // The width follows the cover's aspect ratio. For example, at density 3 the height is
        // 45px, so a 200x100 cover gives 45*200/100 = 90px. A cover of height 0 would make this
        // division throw ArithmeticException.
        if (adContainer.getCoverBitmap() != null) {
            // 按图片宽高比计算宽度，先乘后除以免整数截断
            w = h * adContainer.getCoverBitmap().getWidth() / adContainer.getCoverBitmap().getHeight();
            imageView.setImageBitmap(adContainer.getCoverBitmap());
        } else {
            // Without a cover, a fixed 30dp width is used with the bundled drawable.
            w = DensityUtils.dpToPx(getContext(), 30.0F);
            imageView.setImageResource(R.drawable.ppp);
        }
        imageView.setId(R.id.dfm);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, DensityUtils.dpToPx(getContext(), 15.0F));
        // The 10dp left margin separates the image from the label.
        layoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10.0F);
        linearLayout.addView(imageView, layoutParams);
    }

    /**
     * Delegates to the shared BitmapCache, which reports the result through the callback's
     * onSuccess or onFailure.
     */
    public void loadImage(final String imageUrl, BitmapCache.LoadCallback callback) {
        BitmapCache.sharedInstance().loadBitmap(getContext(), imageUrl, callback);
    }
}
