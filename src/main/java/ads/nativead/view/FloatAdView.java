package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import ads.ui.banner.AdBannerView;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.toast.DensityUtils;

/**
 * A small floating ad: the ad's picture in a square frame with its logo and a close mark, at the top left.
 */
public class FloatAdView extends AdBannerView {
    public AdFrameView mediaFrame;
    public LinearLayout footerLayout;

    public FloatAdView(Context context, NativeAdView adView) {
        super(context, adView);
    }

    @Override
    public void setupViews() {
        mediaFrame = new AdFrameView(getContext());
        mediaFrame.setId(R.id.aca);
        mediaFrame.setAspectRatio(1.0f);
        addView(mediaFrame, new FrameLayout.LayoutParams(-1, -1));
        footerLayout = new LinearLayout(getContext());
        footerLayout.setId(R.id.hpj);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        footerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(footerLayout, footerParams);
        addFooterViews(footerLayout);
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0F);
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(close, closeParams);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        childViews.add(mediaFrame);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this);
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        renderer = builder;
    }

    @Override
    public boolean isReadyToShow() {
        int size = DensityUtils.dpToPx(getContext(), 80.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        mediaFrame.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void addChildView(View view) {
        mediaFrame.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public String getAdKey() {
        return "float";
    }
}
