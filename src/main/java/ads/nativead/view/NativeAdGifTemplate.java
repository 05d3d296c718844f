/*
 * Shows a native ad as a wide banner over an animated background, with a close control that
 * dismisses it. setupViews inflates the layout, registers the media area and indicator with an
 * AdViewBinder builder and starts Glide loading the background drawable. isReadyToShow then sizes
 * the banner, background and close control from the screen type, and may widen a shared container
 * from AdContainerManager, storing its earlier width in maxWidth. release puts that width back
 * before the base release runs, and bitmaps and child views are placed in adContainer6.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import ads.ui.banner.AdBannerView;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ad.bridge.core.AdContainerManager;
import app.toast.DensityUtils;

public class NativeAdGifTemplate extends AdBannerView {

    public View rootView;
    public AdFrameView adContainer6;
    public ImageView clickView;
    public ImageView gifView;
    public int maxWidth;

    public NativeAdGifTemplate(Context context, NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void release() {
        // The width is put back only when maxWidth > 0, so nothing is restored before
        // isReadyToShow has widened the container, or when the stored width was zero or a negative
        // special value such as WRAP_CONTENT (-2).
        ViewGroup icon = AdContainerManager.getManager().getOrCreateContainer(HexDecryptUtils.decrypt(new byte[]{}, 90));
        if (icon != null && maxWidth > 0) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = maxWidth;
            icon.setLayoutParams(params);
        }
        super.release();
    }

    @Override
    public boolean isReadyToShow() {
        // width is the banner height: 50dp by default, 80dp for screen type 7 and 100dp for type
        // 8. Any other type keeps 50dp and leaves the close control's layout as inflated.
        int screenType = CommonUtil.getScreenType();
        int width = DensityUtils.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams params = clickView.getLayoutParams();
        switch (screenType) {
            case 7:
                width = DensityUtils.dpToPx(this.getContext(), 80.0F);
                // At density 2, type 7 gives width = 160px and a close control 40px high.
                params.height = width / 4;
                clickView.setLayoutParams(params);
                break;
            case 8:
                width = DensityUtils.dpToPx(this.getContext(), 100.0F);
                params.height = width / 5;
                clickView.setLayoutParams(params);
                break;
        }
        // The banner and its background are always six times as wide as they are high, for example
        // 960×160px at type 7 and density 2.
        int with = 6 * width;
        FrameLayout.LayoutParams p0 = new FrameLayout.LayoutParams(with, width);
        p0.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(p0);
        ViewGroup.LayoutParams p1 = gifView.getLayoutParams();
        p1.width = with;
        p1.height = width;
        gifView.setLayoutParams(p1);
        ViewGroup icon = AdContainerManager.getManager().getOrCreateContainer(Base64DecryptUtils.decrypt(new byte[]{}, 159));
        if (icon != null) {
            ViewGroup.LayoutParams params1 = icon.getLayoutParams();
            int width1 = params1.width;
            // The container is only ever widened, never narrowed. When it is already wide enough,
            // maxWidth keeps whatever value it had before.
            if (with > width1) {
                // keep the previous width so release() can restore it
                maxWidth = width1;
                params1.width = with;
                icon.setLayoutParams(params1);
            }
        }
        return true;
    }

    @Override
    public String getAdKey() {
        return HexDecryptUtils.decrypt(new byte[]{}, 59);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // FIT_CENTER keeps the bitmap's aspect ratio. The image view takes the container's full
        // height and wraps its width.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        adContainer6.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setupViews() {
        // The layout is inflated without a parent, so its root layout params from XML are not
        // applied, and addView uses default params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.native_ad_gif_template, null);
        addView(rootView);
        adContainer6 = rootView.findViewById(R.id.ad_media_container);
        clickView = rootView.findViewById(R.id.ad_close);
        LinearLayout adIndicator = rootView.findViewById(R.id.ad_indicator);
        gifView = rootView.findViewById(R.id.ad_gif_background);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setCallToActionId(R.id.ad_media_container);
        builder.setAdIndicatorId(R.id.ad_indicator);
        renderer = builder;
        adContainer6.setAspectRatio(1.6f);
        adContainer6.setStyleMode(0);
        Glide.with(getContext())
                .load(R.drawable.native_msg_gif_bg)
                .into(gifView);
        addFooterViews(adIndicator);
        childViews.add(rootView);
        childViews.add(adContainer6);
        // Tapping the close control calls release, which also restores the shared container width.
        clickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    public void addChildView(View childView) {
        adContainer6.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
