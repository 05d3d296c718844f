/*
 * Builds a native "message" ad view that picks one of seven layouts by style index, inflates it
 * full-size into this banner, and sizes and places the ad frame on screen. setupViews resolves the
 * layout, reads the screen size, fills title, description and call-to-action text, and registers
 * views with the binder. isReadyToShow then reads width and offsets from the ad entry, clamps them
 * to the screen, applies per-style sizing, and writes the final geometry back. drawBitmap or
 * addChildView puts the cover image and content into the ad frame, and reportExposure reveals the
 * close button, whose click calls release.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import ad.bridge.core.AdHost;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import app.toast.DensityUtils;
import app.cache.bitmap.BitmapCache;
import app.util.LogUtils;

public class NativeMsgAdView extends AdBannerView {

    /**
     * Width of the ad frame in pixels; for styles other than 1 and 3 the frame height is set equal
     * to it, so the frame is square.
     */
    public int adWidth;
    public ImageView closeView;
    public ImageView iconView;
    public TextView ctaView;
    public TextView descriptionView;
    public TextView titleView;
    public LinearLayout footerLayout;
    public ViewGroup rootView;
    public AdFrameView adFrame;
    public int layoutId;
    /**
     * Display size in pixels, filled in setupViews; isReadyToShow clamps against these, so they
     * stay 0 if setupViews has not run first.
     */
    public int screenHeight;
    public int screenWidth;
    public int adHeight;
    /**
     * Left and top margins of the ad frame inside this view, read from the ad entry and written
     * back after clamping.
     */
    public int leftOffset;
    public int topOffset;
    /**
     * Layout style in the range 0 to 6 once resolveLayoutId has run; unknown layout types become
     * 0.
     */
    public int styleIndex;
    /**
     * Bitmap owned by this view and recycled in release; it holds either the RGB_565 copy made in
     * drawBitmap or the bitmap delivered to the cover-image load callback, whichever was set last.
     */
    public Bitmap copiedBitmap;

    public NativeMsgAdView(Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public void release() {
        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 44) + adEntry.getLogTag());
        super.release();
        // The isRecycled check and the reset to null make repeated release calls harmless, because
        // recycle is never called twice on the same bitmap through this field.
        if (copiedBitmap != null && !copiedBitmap.isRecycled()) {
            copiedBitmap.recycle();
            copiedBitmap = null;
        }
    }

    @Override
    public boolean isReadyToShow() {
        // Any exception in this block, such as a NumberFormatException from a missing or
        // non-numeric size value, is reported to the ad entry and makes the method return false.
        try {
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 55) + adEntry.getLogTag());
            // All three values come from the ad entry as strings, and Integer.parseInt throws on
            // null or non-numeric input, which sends control to the catch block.
            adWidth = Integer.parseInt(adEntry.get(Base64DecryptUtils.decrypt(new byte[]{}, 104)));
            leftOffset = Integer.parseInt(adEntry.get(HexDecryptUtils.decrypt(new byte[]{}, 171)));
            topOffset = Integer.parseInt(adEntry.get(HexDecryptUtils.decrypt(new byte[]{}, 191)));

            // Clamps the frame to fit below its top offset and recentres it horizontally. Example:
            // screen 1080x1600, topOffset 1000, adWidth 800 gives 1800 > 1600, so adWidth becomes
            // 600 and leftOffset becomes (1080 - 600) / 2 = 240.
            if (adWidth + topOffset > screenHeight) {
                adWidth = screenHeight - topOffset;
                leftOffset = (screenWidth - adWidth) / 2;
            }else if(topOffset > screenHeight){
                adEntry.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 78), "", "");
                shown = false;
                return false;
            }
            // The frame starts out square; style 1 replaces this with the full screen and style 3
            // with three quarters of the width.
            adHeight = adWidth;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            layoutParams.topMargin = topOffset;
            layoutParams.leftMargin = leftOffset;

            // 针对4,5,6风格，动态调整CTA按钮大小
            if (styleIndex > 3 && styleIndex < 7) {
                // Styles 4 to 6 resize the call-to-action button in place and derive every text
                // size from the button's final height.
                ViewGroup.LayoutParams descLp = ctaView.getLayoutParams();
                int startHeight = descLp.height;
                int startWidth = descLp.width;
                if (styleIndex == 4) {
                    // Example: adWidth 700 gives a button width of 300 and a height of 300 * 4 / 9
                    // = 133 in integer math.
                    startWidth = adWidth * 3 / 7;
                    startHeight = startWidth * 4 / 9;

                } else if (styleIndex == 5) {
                    // Style 5 keeps the button width from the layout and only limits the height to
                    // a sixth of the frame height.
                    startHeight = adHeight / 6;

                } else if (styleIndex == 6) {
                    try {
                        // If the ad frame's parent is not a RelativeLayout, the cast fails, the
                        // margin change is skipped, and the button sizing still continues.
                        RelativeLayout.LayoutParams adFrameParams = (RelativeLayout.LayoutParams) adFrame.getLayoutParams();
                        adFrameParams.topMargin = adHeight / 20;
                        adFrame.setLayoutParams(adFrameParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    startWidth = adWidth * 3 / 7;
                    startHeight = startWidth * 4 / 9;

                }
                // The computed height only caps the button and never enlarges it beyond its layout
                // height, while the width is always overwritten.
                if (descLp.height > startHeight) {
                    descLp.height = startHeight;
                }
                descLp.width = startWidth;
                // The division happens in integer math before widening to float. Example: height
                // 133 gives 266 / 5 = 53 px, which is then converted to sp.
                float targetFontSize = descLp.height * 2 / 5;
                float start2 = DensityUtils.pxToSp(getContext(), targetFontSize);
                // The button text is capped at 18 sp, but the description keeps the uncapped size
                // and the title gets 5 sp more; setTextSize(float) uses sp units.
                ctaView.setTextSize(start2 > 18 ? 18 : start2);
                ctaView.setLayoutParams(descLp);
                descriptionView.setTextSize(start2);
                TextView textView = rootView.findViewById(R.id.x_p);
                if (textView != null)
                    textView.setTextSize(start2 + 5);

            } else {
                if (styleIndex == 1) {
                    // Style 1 fills the whole view with zero margins and updates the stored
                    // geometry to match, so the values written back are the screen size and 0,0
                    // offsets.
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.topMargin = 0;
                    layoutParams.leftMargin = 0;
                    adWidth = screenWidth;
                    adHeight = screenHeight;
                    leftOffset = 0;
                    topOffset = 0;
                    adFrame.setAspectRatio(16f/9);
                } else if (styleIndex == 2) {
                    // 风格2保持默认布局
                } else if (styleIndex == 3) {
                    // layoutParams.width still equals adWidth here. Example: width 720 gives
                    // height 540.
                    layoutParams.height = layoutParams.width * 3 / 4;
                    adHeight = layoutParams.height;
                    if (titleView != null) {
                        // Text sizes scale linearly from a 720 px reference width. Example:
                        // adWidth 720 gives a 40 px title and a 33 px description.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                    }
                    if (descriptionView != null) {
                        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams descLp = ctaView.getLayoutParams();
                        // Example: adWidth 720 gives a 360 px wide button that is 720 * 110 / 598
                        // = 132 px high; the text size is 40% of that height converted to sp.
                        descLp.width = adWidth / 2;
                        descLp.height = adWidth * 110 / 598;
                        float start2 = DensityUtils.pxToSp(getContext(), 110 * adWidth / 598f);
                        start2 = start2 * 4 / 10;
                        ctaView.setTextSize(start2);
                        ctaView.setLayoutParams(descLp);

                    }

                    // Styles 0 and 3 both load the border animation into this view with Glide;
                    // findViewById returns null if the inflated layout lacks that id.
                    ImageView gifView = rootView.findViewById(R.id.rz9);
                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border)
                            .into(gifView);
                } else {
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                    }
                    if (descriptionView != null) {
                        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                    }

                    if (iconView != null) {
                        ViewGroup.LayoutParams iconLp = iconView.getLayoutParams();
                        // The icon is a square scaled from 54 px at a 720 px width. Example:
                        // adWidth 540 gives 40 px.
                        iconLp.height = iconLp.width = adWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(iconLp);
                    }
                    if (ctaView != null) {
                        ViewGroup.LayoutParams descLp = ctaView.getLayoutParams();
                        descLp.width = adWidth / 2;
                        descLp.height = adWidth * 110 / 598;
                        float start2 = DensityUtils.pxToSp(getContext(), 110 * adWidth / 598f);
                        start2 = start2 * 4 / 10;
                        ctaView.setTextSize(start2);
                        ctaView.setLayoutParams(descLp);
                    }
                    ImageView gifView = rootView.findViewById(R.id.rz9);
                    Glide.with(getContext())
                            .load(R.drawable.native_msg_gif_border)
                            .into(gifView);
                }
            }
            // The frame position applies to this view itself, so the margins are relative to
            // whatever FrameLayout hosts it.
            setLayoutParams(layoutParams);

            // The final geometry, after clamping and style adjustments, is stored back on the ad
            // entry.
            adEntry.set(Base64DecryptUtils.decrypt(new byte[]{}, 44), adWidth + "");
            adEntry.set(Base64DecryptUtils.decrypt(new byte[]{}, 56), adHeight + "");
            adEntry.set(HexDecryptUtils.decrypt(new byte[]{}, 111), leftOffset + "");
            adEntry.set(Base64DecryptUtils.decrypt(new byte[]{}, 217), topOffset + "");
        } catch (Exception e) {
            // Reporting here, before the return, gives the ad entry a record of why it was not
            // shown.
            adEntry.reportError(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 15), "", "");
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 102) + adEntry.getLogTag() + HexDecryptUtils.decrypt(new byte[]{}, 163), e);
            return false;
        }
        return true;
    }

    @Override
    public void reportExposure(AdHost adHost, String path) {
        super.reportExposure(adHost, path);
        // The close button stays hidden from setupViews until exposure; a positive timeout delays
        // its appearance by that many milliseconds via postDelayed.
        int delay = getTimeout(adEntry);
        if (delay > 0) {
            // new Handler() binds to the looper of the calling thread, so the delayed visibility
            // change runs on that same thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(VISIBLE);
        }
    }

    @Override
    public String getAdKey() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 124);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // The foreground image is scaled with FIT_CENTER above a centre-cropped copy of the same
        // bitmap that fills the frame as a background.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.y8p);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageLayoutParams.gravity = Gravity.CENTER;
        // Bitmaps under 150 px in either dimension keep their own size, centred, instead of being
        // stretched. Example: 120x300 stays 120x300.
        if (width < 150 || height < 150) {
            imageLayoutParams.width = width;
            imageLayoutParams.height = height;
        }
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 134) + styleIndex + HexDecryptUtils.decrypt(new byte[]{}, 191) + adFrame.describe());
        // The mutable RGB_565 copy belongs to this view and is freed in release, separate from the
        // caller's bitmap.
        copiedBitmap = bitmap.copy( Bitmap.Config.RGB_565,true);
        setupCoverImage(adFrame, copiedBitmap);
        // The foreground image is added after setupCoverImage so it draws above the cover image
        // and its mask.
        adFrame.addView(imageView, imageLayoutParams);
        addFooterViews(footerLayout);
    }

    @Override
    public void setupViews() {
        // This must run first because the layout id and styleIndex it sets decide what is inflated
        // and how isReadyToShow sizes the views.
        resolveLayoutId();
        WindowManager windowManager = (WindowManager) getContext()
                .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 36));
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        // Inflating with a null parent leaves rootView detached until addView at the end of this
        // method. Any view not present in the chosen style's layout is null; icon, title,
        // description and call-to-action are null-checked below.
        rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(layoutId, null);
        closeView = rootView.findViewById(R.id.u34);
        adFrame = rootView.findViewById(R.id.aca);
        descriptionView = rootView.findViewById(R.id.phk);
        ctaView = rootView.findViewById(R.id.wx7);
        iconView = rootView.findViewById(R.id.bgz);
        titleView = rootView.findViewById(R.id.x_p);
        footerLayout = rootView.findViewById(R.id.hpj);
        View adIndicatorLayout = rootView.findViewById(R.id.da7);
        // 配置AdViewBinder

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        // The ad frame itself is registered as a call-to-action target, so clicks on the frame are
        // bound along with the button.
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        // renderer is the same builder object, so the later set calls on renderer and on builder
        // configure one binder.
        renderer = builder;

        if (iconView != null) {
            builder.setIconId(iconView.getId());
        }
        adFrame.setStyleMode(1);
        childViews.add(adIndicatorLayout);
        childViews.add(adFrame);

        // The icon loads asynchronously; the callback drops the result if adEntry has been cleared
        // by the time it arrives.
        if (iconView != null && !TextUtils.isEmpty(adContainer.getIconUrl())) {
            loadImage(adContainer.getIconUrl(), new BitmapCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {

                    if (adEntry == null) {
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                        return;
                    }

                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onFailure(String url, String error) {
                }
            });
        }
        // The title falls back to a default string when the headline is empty, so adTitle is never
        // empty unless that default is.
        String adTitle = !TextUtils.isEmpty(adContainer.getHeadline()) ? adContainer.getHeadline()
                : Base64DecryptUtils.decrypt(new byte[]{}, 198);
        String subtitle =
                !TextUtils.isEmpty(adContainer.getSubtitle()) ? adContainer.getSubtitle() : "";
        String adBtnText = !TextUtils.isEmpty(adContainer.getCallToAction()) ? adContainer.getCallToAction()
                :Base64DecryptUtils.decrypt(new byte[]{}, 9);

        if (titleView != null) {
            titleView.setText(adTitle);
            // 设置主要标题
            renderer.setBodyId(titleView.getId());
        }

        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(adTitle)) {
            // 不显示描述
        } else {
            // The description shows the subtitle when one exists and otherwise repeats the title.
            if (!TextUtils.isEmpty(subtitle)) {
                adTitle = subtitle;
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(adTitle);
                // 设置描述
                renderer.setDescriptionId(descriptionView.getId());
            }
        }
        // The call-to-action view is added to childViews and bound by id, and it is also bound
        // again as a text view in setupClickListeners.
        if (ctaView != null) {
            childViews.add(ctaView);
            ctaView.setText(adBtnText);
            // 设置CTA按钮
            renderer.setCallToActionId2(R.id.wx7);
        }

        // Hidden here and shown by reportExposure, so the ad cannot be closed before it has been
        // exposed.
        closeView.setVisibility(INVISIBLE);
        setupClickListeners();
        // The inflated layout fills this view, and isReadyToShow later positions this view through
        // its own layout params.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        rootParams.gravity = Gravity.CENTER;
        addView(rootView, rootParams);
    }

    public final void setupClickListeners() {
        // An empty listener makes this view consume taps on areas outside its children, so they do
        // not reach views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻止点击事件传播到父容器
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through release, which also frees copiedBitmap.
                release();
            }
        });

        if (ctaView != null) {
            bindTextView(ctaView);
        }
    }

    public final void setupCoverImage(AdFrameView background, Bitmap bitmap) {
        // With a bitmap, the cover is a centre-cropped image with a mask drawn over it, because
        // views added later to a FrameLayout draw on top.
        if (bitmap != null) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            ImageView imageView =
                    createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            background.addView(imageView, params);

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.muv);
            background.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the image path comes from getDisplayText; the empty image and mask
            // are added at once and the bitmap is filled in when loading finishes.
            String picPath = getDisplayText();
            if (!TextUtils.isEmpty(picPath)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                background.addView(imageView, params);

                // 添加遮罩
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.muv);
                background.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                // Each outcome ends visibly: a loaded bitmap is shown, while a null bitmap, a load
                // failure or an empty path sets a solid background colour on the frame instead.
                loadImage(picPath, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adEntry == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 177));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 79));
                            background.setBackgroundColor(Color.parseColor(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 83))
                            );
                            return;
                        }
                        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 96));
                        // The loaded bitmap is kept in copiedBitmap, so release recycles it as
                        // well.
                        copiedBitmap = bitmap;
                        imageView.setImageBitmap(copiedBitmap);
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adEntry == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                            return;
                        }
                        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 1) + error);
                        background.setBackgroundColor(Color.parseColor(
                                HexDecryptUtils.decrypt(new byte[]{}, 35))
                        );
                    }
                });
            } else {
                background.setBackgroundColor(Color.parseColor( HexDecryptUtils.decrypt(new byte[]{}, 96))
                );
            }

        }
        LogUtils.logTrace( HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 75));
    }

    public final void resolveLayoutId() {
        // Any layout type outside 1 to 6 falls through to the default layout and is normalised to
        // style 0.
        styleIndex=adEntry.getLayoutType();
        switch (styleIndex) {
            case 1:
                layoutId = R.layout.w56;
                break;
            case 2:
                layoutId = R.layout.h6j;
                break;
            case 3:
                layoutId = R.layout.lsg;
                break;
            case 4:
                layoutId = R.layout.gk_;
                break;
            case 5:
                layoutId = R.layout.gqm;
                break;
            case 6:
                layoutId = R.layout.u_8;
                break;
            case 0:
            default:
                layoutId = R.layout.d1r;
                styleIndex = 0;
                break;
        }
    }

    @Override
    public void addChildView(View childView) {
        // The content view spans the frame width at its own height, centred, above a cover built
        // from the container's icon bitmap.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Called with a null bitmap, setupCoverImage falls back to loading the display-text path
        // or to a solid background colour.
        setupCoverImage(adFrame, adContainer.getIconBitmap());
        adFrame.addView(childView, layoutParams);
        addFooterViews(footerLayout);
    }
}
