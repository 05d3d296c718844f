/*
 * Shows a native ad in a frame built entirely in code, with a bordered GIF view and a close button
 * over it, sized and placed from numbers stored in the ad entry. setupViews must run first: it
 * creates the root layout, ad container and footer, attaches only the root, and gives the binder
 * its IDs. isReadyToShow then attaches the container, footer, GIF view and close button and sets
 * this view's size and margins, while drawBitmap or addChildView fill the container.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import app.toast.DensityUtils;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import pl.droidsonroids.gif.GifImageView;

public class NativeGifAdView extends AdBannerView {
    /**
     * Root of the tree; every other view is added to it, and it is the only view this class puts
     * in childViews.
     */
    public FrameLayout rootLayout;

    public AdFrameView adContainer3;

    public LinearLayout footerLayout;

    public NativeGifAdView(Context context, NativeAdView loader) {
        super(context, loader);
    }

    @Override
    public boolean isReadyToShow() {
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value, so the
        // entry must hold all four numbers.
        int margin = Integer.parseInt(this.adEntry.get(HexDecryptUtils.decrypt(new byte[] { -113 }, 247)));
        int marginTop = Integer.parseInt(this.adEntry.get(Base64DecryptUtils.decrypt(new byte[] {  }, 34)));
        int width = Integer.parseInt(this.adEntry.get(Base64DecryptUtils.decrypt(new byte[] {  }, 196)));
        int layoutHeight = Integer.parseInt(this.adEntry.get(Base64DecryptUtils.decrypt(new byte[] {  }, 58)));
        int gifMargin = DensityUtils.dpToPx(getContext(), 2.0F);
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0F);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(width, width * 6 / 5);
        contentParams.gravity = 17;
        contentParams.setMargins(gifMargin, gifMargin, gifMargin, gifMargin);
        // FrameLayout draws later children on top, so the order is container, bottom-right footer
        // (gravity 85), full-size GIF view with its border background, then the close button at
        // the top right (gravity 53).
        this.rootLayout.addView(this.adContainer3);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        footerParams.gravity = 85;
        this.rootLayout.addView(this.footerLayout, footerParams);
        addFooterViews(this.footerLayout);
        GifImageView gif = new GifImageView(getContext());
        gif.setScaleType(ImageView.ScaleType.FIT_XY);
        gif.setBackgroundResource(R.drawable.native_msg_gif_border);
        this.rootLayout.addView(gif, new ViewGroup.LayoutParams(-1, -1));
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        // The close button is closeSize square with gifMargin on each side, both from
        // DensityUtils.dpToPx.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = 53;
        closeParams.setMargins(gifMargin, gifMargin, gifMargin, gifMargin);
        this.rootLayout.addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeGifAdView.this.release();
                }
            });
        // Entry values are used directly as pixels: width 300, height 360, top 100 and left 20
        // give a 300 by 360 box placed 20 in and 100 down.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, layoutHeight);
        layoutParams.topMargin = marginTop;
        layoutParams.leftMargin = margin;
        setLayoutParams(layoutParams);
        // -1 is 0xFFFFFFFF, opaque white; the method always returns true.
        setBackgroundColor(-1);
        return true;
    }

    @Override
    public String getAdKey() {
        return Base64DecryptUtils.decrypt(new byte[] {  }, 88);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // Only a full-size FIT_CENTER image goes into the container here; the footer is added by
        // isReadyToShow.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-1, -1);
        this.adContainer3.addView(imageView, imgParams);
    }

    @Override
    public void setupViews() {
        this.rootLayout = new FrameLayout(getContext());
        this.adContainer3 = new AdFrameView(getContext());
        this.footerLayout = new LinearLayout(getContext());
        this.footerLayout.setOrientation(0);
        // The IDs da7, aca and hpj are the ones the banner view looks up, so the binder finds its
        // call-to-action at the container and the ad indicator at the footer.
        this.rootLayout.setId(R.id.da7);
        this.adContainer3.setId(R.id.aca);
        this.footerLayout.setId(R.id.hpj);
        // Only the root is attached now; container and footer join it in isReadyToShow.
        addView(this.rootLayout);
        this.childViews.add(this.rootLayout);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this.rootLayout);
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        this.renderer = builder;
    }

    @Override
    public void addChildView(View childView) {
        // Each child fills the container at MATCH_PARENT both ways.
        this.adContainer3.addView(childView, new FrameLayout.LayoutParams(-1, -1));
    }
}
