/*
 * Shows one banner ad built from a BaseAdInfo and reports its lifecycle and clicks to a
 * BannerListener. setAdInfo must run first. It derives the template layout id, inflates that
 * layout into this view and binds the child views for the matching variant. It then decodes the ad
 * image off the main thread and fills the views on the main thread before calling onShown, or
 * calls onLoadFailed when there is no local image path. Touch interception records press and
 * release positions into a shared ReportParams that every content click passes to onItemClick, and
 * release stops the flipping and the button animation.
 */
package ad.banner.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.yh.mjzxs.mig.R;

import app.core.util.Logger;
import app.core.util.LayoutSizeResolver;
import app.core.util.ThreadPools;
import app.core.util.MainThreadUtils;
import app.core.util.ResourceIds;
import app.core.util.SdkContext;
import app.core.util.ViewUtils2;
import app.network.BitmapOptions;
import app.device2.DeviceInfoUtils;
import ad.analytics.track.ReportParams;

public final class BannerAdView extends FrameLayout {

    /**
     * Each call site checks listener for null first, so events that happen before setViewListener
     * runs are dropped.
     */
    public interface BannerListener {

        public void onShown(BannerAdView banner);

        /**
         * report is the touchInfo object filled by the current gesture; a later press replaces the
         * field with a fresh object rather than overwriting this one.
         */
        public void onItemClick(View view, ReportParams report);

        public void onLoadFailed();

        public void onClose();
    }

    public Context context;
    /**
     * Holds the layout id chosen by LayoutSizeResolver; it is the layout inflated in setAdInfo,
     * and the variant checks compare it against looked-up layout ids.
     */
    public int templateType = 0;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public BannerListener listener;
    public TextView summaryView;
    public TextView adMarkView;
    public ImageView iconView;
    public TextView actionButton;
    public ViewFlipper imageFlipper;
    public ImageView pictureView;
    public ViewGroup bannerRoot;
    public ImageView closeView;
    public ImageView forwardView;
    /**
     * -1 means not yet read; the first intercepted event loads the scaled slop from
     * ViewConfiguration.
     */
    public int touchSlop = -1;
    public long touchDownTime;
    /**
     * Replaced on every press; click listeners read whichever instance is current when they fire.
     */
    public ReportParams touchInfo = new ReportParams();

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setViewListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Only observes the gesture: it returns the superclass result, so children still receive
     * events and their click listeners fire after the release has been recorded here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A new record per press keeps release values from an earlier gesture out of this one.
            touchInfo = new ReportParams();
            touchInfo.adSlot = (int) ev.getX();
            touchInfo.adHeight = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The release position goes to adDuration and adSource and the view size to adWidth
            // and adPosition, next to the press position in adSlot and adHeight.
            touchInfo.adDuration = (int) ev.getX();
            touchInfo.adSource = (int) ev.getY();
            touchInfo.adWidth = getWidth();
            touchInfo.adPosition = getHeight();
            // A tap needs both axis movements below the slop and the press duration below the tap
            // timeout; with a slop of 16, a press at (100, 50) released at (108, 55) passes, while
            // a release at (130, 55) fails because 30 is not below 16.
            boolean isClick = (Math.abs(touchInfo.adDuration - touchInfo.adSlot) < touchSlop) &&
                    (Math.abs(touchInfo.adSource - touchInfo.adHeight) < touchSlop) &&
                    (Math.abs(System.currentTimeMillis() - touchDownTime) < ViewConfiguration.getTapTimeout());
            // The view's screen position is only recorded for taps
            if (isClick) {
                int[] screenLocation = new int[2];
                getLocationOnScreen(screenLocation);
                touchInfo.adStyle = screenLocation[0];
                touchInfo.adFormat = screenLocation[1];
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        // templateType must be set before inflation and bindViews, since both the inflated layout
        // and the variant checks depend on it.
        this.templateType = LayoutSizeResolver.getSelectedCodeValue(adInfo.getTemplateType());
        container = (ViewGroup) ViewUtils2.inflate5(context, templateType, this);
        bindViews();
        String localPath = adInfo.getImgLocalPath();
        // With no local image there is nothing to decode, so the failure is reported right away
        // and the view's visibility is left unchanged.
        if (TextUtils.isEmpty(localPath)) {
            notifyLoadFailed();
        } else {
            setImage(localPath);
        }
    }

    /**
     * Variant A layouts get only a picture; every other layout gets a summary, an image flipper,
     * an action button and an icon. The root, ad mark, close and forward views are bound for both,
     * and bindClick skips any view the layout lacks.
     */
    public final void bindViews() {
        View clickView;
        if (!isVariantA()) {
            summaryView = (TextView) ViewUtils2.findView(container, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[] {}, 94)), ClickAreaType.TYPE_SUMMARY);
            imageFlipper = (ViewFlipper) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 63)));
            actionButton = (TextView) ViewUtils2.findView(container, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[] {}, 163)), ClickAreaType.TYPE_BUTTON);

            iconView = (ImageView) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 160)));
            // The icon drawable is loaded through Glide by resource id rather than set on the view
            // directly.
            Glide.with(context).load(Integer.valueOf(ResourceIds.getDrawableId(HexDecryptUtils.decrypt(new byte[] {}, 16)))).into(iconView);

            bindClick(summaryView, getBannerViewClickListener());
            clickView = actionButton;
        } else {
            ImageView viewA = (ImageView) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 11)), ClickAreaType.TYPE_PICTURE);
            clickView = pictureView = viewA;
        }

        bindClick(clickView, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils2.findView(container, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[] {}, 118)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 215)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 176)));
        forwardView = (ImageView) ViewUtils2.findView(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[] {}, 97)), ClickAreaType.TYPE_FORWARD);

        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // Close is the only view that reports onClose instead of an item click.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public final boolean isVariantA() {
        return templateType == ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[] {}, 238));
    }

    public final boolean isVariantB() {
        return templateType == ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[] {}, 187));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isVariantC() {
        return templateType == ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[] {}, 114));
    }

    /**
     * Unlike the other variant checks, this compares the ad's raw template type string, not the
     * resolved layout id.
     */
    public final boolean isTextTemplate() {
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[] {}, 182));
    }

    /**
     * Each call makes a new listener, but every one reads the listener and touchInfo fields at
     * click time, so later changes to either are seen.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, touchInfo);
                }
            }
        };
    }

    /**
     * Looks the button up again into a local that shadows the field, then sets the banner text and
     * click reporting; a layout without that view is skipped.
     */
    public final void bindButton() {
        TextView actionButton = (TextView) ViewUtils2.findView(container, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[] {}, 44)), ClickAreaType.TYPE_BUTTON);
        if (actionButton != null) {
            actionButton.setText(adInfo.getBannerText());
            actionButton.setOnClickListener(getBannerViewClickListener());
            ViewUtils2.truncateTextWhenReady(actionButton);
        }
    }

    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Decoding runs on ThreadPools.scheduler so file reading stays off the main thread; all view
     * work is posted back to the main thread, and notifyShown runs only after the views are
     * filled.
     */
    private void setImage(final String path) {
        ThreadPools.scheduler.submit(new Runnable() {

            @Override
            public void run() {
                // BitmapFactory.decodeFile returns null when the file can't be decoded; that value
                // is passed to the views unchanged.
                final Bitmap bitmap = BitmapFactory.decodeFile(path, BitmapOptions.getOptions());
                MainThreadUtils.runOnMainThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!isVariantA()) {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 38), Base64DecryptUtils.decrypt(new byte[] {}, 139));
                            imageFlipper.removeAllViews();
                            // Two children with the same bitmap give the flipper something to
                            // alternate between every 3000 ms.
                            for (int i = 0; i < 2; ++i) {
                                ImageView flipView = (ImageView) ViewUtils2.inflate4(context,
                                        ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[] {}, 20)),
                                        ClickAreaType.TYPE_PICTURE);
                                flipView.setImageBitmap(bitmap);
                                flipView.setOnClickListener(getBannerViewClickListener());
                                imageFlipper.addView(flipView);
                            }
                            imageFlipper.setFlipInterval(3000);
                            imageFlipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // The text colour follows the device's dark-mode setting at the moment
                            // the image arrives.
                            summaryView.setTextColor(getResources().getColor(DeviceInfoUtils.isDarkMode(getContext()) ? R.color.mimo_adBlack_dark_mode : R.color.mimo_adBlack));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own variant or template
                            // condition, so only the matching ones change anything.
                            showPrimaryLayout();
                            showSecondaryLayout();
                            animateIcon();
                        } else {
                            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 51), HexDecryptUtils.decrypt(new byte[] {}, 244));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        notifyShown();
                    }
                });
            }
        });
    }

    public final void showPrimaryLayout() {
        if (isVariantB()) {
            bindButton();
        }
    }

    /**
     * Variant C first binds the button, then after 1000 ms on the main handler switches the
     * actionButton field to white text and a new background.
     */
    public final void showSecondaryLayout() {
        if (isVariantC()) {
            bindButton();
            SdkContext.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    actionButton.setTextColor(Color.WHITE);
                    actionButton.setBackgroundResource(ResourceIds.getDrawableId(Base64DecryptUtils.decrypt(new byte[] {}, 23)));
                }
            }, 1000L);
        }
    }

    /**
     * For text templates the icon is hidden and the action button is animated in its place.
     */
    public final void animateIcon() {
        if (isTextTemplate()) {
            iconView.setVisibility(View.GONE);
            Animation anim = AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimId(Base64DecryptUtils.decrypt(new byte[] {}, 20)));
            actionButton.startAnimation(anim);
        }
    }

    /**
     * Both views may still be null if setAdInfo never ran, hence the checks; this stops the
     * flipping and the button animation but keeps the views in place.
     */
    public void release() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 218), Base64DecryptUtils.decrypt(new byte[] {}, 90));
        if (imageFlipper != null) {
            imageFlipper.stopFlipping();
        }

        if (actionButton != null) {
            actionButton.clearAnimation();
        }
    }

    public void notifyShown() {
        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 172), HexDecryptUtils.decrypt(new byte[] {}, 161));
        // Visibility is set before onShown so the listener already sees the banner as visible.
        setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onShown(this);
        }
    }

    public void notifyLoadFailed() {
        Logger.logError(Base64DecryptUtils.decrypt(new byte[] {}, 159), HexDecryptUtils.decrypt(new byte[] {}, 144));
        if (listener != null) {
            listener.onLoadFailed();
        }
    }
}
