/*
 * Builds and sizes a native ad slot on top of AdBannerView. setupViews must run first: it reads
 * the page type from CommonUtil, builds either a bare white frame or an inflated layout, and
 * stores the views that the other methods use. isReadyToShow then sets this slot's layout params
 * from the page type, the lowercased network type and integer config values. For one page type it
 * can also clamp and write back the slot's size and position. Click and touch handlers mostly end
 * in release(), and onClick can enlarge the skip button while the timer flag is set.
 */
package ads.sdk.ui.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import app.sdk.init.SdkManager;
import app.config.xml.SettingsHolder;
import app.toast.AdViewHelper;
import app.toast.DensityUtils;
import app.util.DeviceUtils;
import app.util.IntPair;
import app.util.LogUtils;

import app.startup.LayoutWidthWatcher;
import ads.view.NativeAdView;
import ads.nativead.view.CommonUtil;
import ads.view.AdViewBinder;
import ads.ui.banner.AdBannerView;

public class AdSlot extends AdBannerView {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 169);

    /**
     * Top view added to this slot by setupViews; it is either a new white FrameLayout or the
     * inflated layout.
     */
    public ViewGroup rootView;

    /**
     * These views are only looked up in the inflated branch of setupViews, so in the bare-frame
     * branch they stay null, except adContainer7.
     */
    public RelativeLayout contentLayout;
    public AdFrameView adContainer7;
    public ImageView infoIcon;

    public ImageView closeIcon;
    public ImageView touchOverlay;
    public ImageView extraIcon;

    public ImageView skipButton;

    public String pageType;

    /**
     * Set by isReadyToShow when the configured time is positive; onClick checks it before
     * enlarging the skip button.
     */
    public boolean timerActive = false;

    public AdSlot(Context context, NativeAdView adInfo) {
        super(context, adInfo);
    }

    @Override
    public boolean isReadyToShow() {
        IntPair screenSize = DeviceUtils.getScreenSize(SdkManager.getManager().getApplication());

        // These parses sit before the try block, so a missing or non-integer config value throws
        // out of the method instead of returning false.
        int width = Integer.parseInt(CommonUtil.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
        int height = Integer.parseInt(CommonUtil.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 93)));
        int startX = Integer.parseInt(CommonUtil.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 88)));
        int startY = Integer.parseInt(CommonUtil.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 198)));

        // Default params of full width and wrapped height; the branches below replace or adjust
        // them before setLayoutParams applies them.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        LogUtils.logTrace(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 96) + CommonUtil.getSdkVersion());
        try {

            // Stays empty when CommonUtil reports no network type, so none of the string
            // comparisons below can match it.
            String osTag = "";
            if (!TextUtils.isEmpty(CommonUtil.getNetworkType())) {
                osTag = CommonUtil.getNetworkType().toLowerCase();
            }


            // pageType comes from setupViews; if it was never set, this call throws a
            // NullPointerException, which the catch turns into a false return.
            if (pageType.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
            } else if (pageType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                int paddingPX = DensityUtils.dpToPx(getContext(), 10);


                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                // In this branch the slot fills its parent's height and gets a background colour
                // parsed from a config-free decrypted string.
                this.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 168)));

                if (TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                    ViewGroup.LayoutParams viewLayoutParams = contentLayout.getLayoutParams();
                    // Makes contentLayout a square whose side is the screen width, for example
                    // 1080 x 1080 on a 1080-pixel-wide screen.
                    viewLayoutParams.height = viewLayoutParams.width = screenSize.getFirst();
                    contentLayout.setLayoutParams(viewLayoutParams);
                }

                if (TextUtils.equals(osTag, HexDecryptUtils.decrypt(new byte[]{}, 254)) || TextUtils.equals(osTag, HexDecryptUtils.decrypt(new byte[]{}, 143)) || TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 231))) {

                    contentLayout.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
                    contentLayout.setBackgroundResource(R.drawable.gu_);
                    // Settings mode 0 shows only the close icon, and any other mode shows the vss
                    // view and the info icon.
                    if (SettingsHolder.getInstance().getMode() == 0) {
                        closeIcon.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.vss).setVisibility(View.VISIBLE);
                        infoIcon.setVisibility(View.VISIBLE);
                    }

                }

                if (TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                    // Besides enabling the timer, this value sets the skip button size through the
                    // clamp on the line below.
                    int time = CommonUtil.getIntValue(Base64DecryptUtils.decrypt(new byte[]{}, 193));

                    LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 114) + time);
                    if (time > 0) {
                        timerActive = true;

                        touchOverlay.setVisibility(View.VISIBLE);
                        extraIcon.setVisibility(View.VISIBLE);

                        skipButton.setVisibility(View.VISIBLE);
                        // Icon size is kept between 10 and 20 dp
                        setIconSize(time < 20 ? (time < 10 ? 10 : time) : 20);
                    }
                }
            } else {
                // Overwrites pageType, which onClick later compares against one of its decrypted
                // values.
                this.pageType = Base64DecryptUtils.decrypt(new byte[]{}, 12);

                // The slot would run past the bottom of the screen
                if (startY + height > screenSize.getSecond()) {
                    width = screenSize.getSecond() - startY;
                    startX = (screenSize.getFirst() - width) / 2;
                } else if (startY > screenSize.getSecond()) {
                    // Reports the event and refuses to show when the top edge lies below the
                    // screen.
                    CommonUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 12), "", "");
                    return false;
                }
                // For this network type, a width under 240 dp is replaced by a 240 dp square, and
                // height is replaced too.
                if (TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 233)) && width < DensityUtils.dpToPx(SdkManager.getManager().getContext(), 240f)) {
                    width = height = DensityUtils.dpToPx(SdkManager.getManager().getContext(), 240f);
                }
                layoutParams.width = width;
                layoutParams.height = height;
                layoutParams.topMargin = startY;
                layoutParams.leftMargin = startX;
                if (TextUtils.equals(osTag, HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                    FrameLayout.LayoutParams viewGroupLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // Height becomes 90 percent of the width for both this slot and rootView; a
                    // width of 400 gives 360.
                    viewGroupLayoutParams.height = layoutParams.height = (int) (width * (double) 0.9);
                    rootView.setLayoutParams(viewGroupLayoutParams);
                }

                // Stores the final size and position back into config so that later CommonUtil
                // lookups see the adjusted numbers.
                CommonUtil.setConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 252), width + "");
                CommonUtil.setConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 156), height + "");
                CommonUtil.setConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 53), startX + "");
                CommonUtil.setConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 21), startY + "");

                if (TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 127)) || TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    int paddingPx = DensityUtils.dpToPx(getContext(), 5);
                    contentLayout.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                    contentLayout.setBackgroundResource(R.drawable.gu_);

                    closeIcon.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams adLayoutParams = adContainer7.getLayoutParams();

                boolean rotationSupported = AdViewHelper.isSupported(SdkManager.getManager().getTopActivity());
                // Both branches make the ad container full width; only the unsupported branch also
                // resets its scale factor to 1 and its alignment to 0.
                if (!rotationSupported) {
                    adLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;

                    adContainer7.setScaleFactor(1.0f);
                    adContainer7.setAlignment(0);

                } else {
                    adLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                adContainer7.setLayoutParams(adLayoutParams);
            }


            // Reached only after every branch has finished without an exception; the catch instead
            // reports an event, logs and returns false.
            setLayoutParams(layoutParams);

            return true;
        } catch (Exception e) {
            CommonUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 205), HexDecryptUtils.decrypt(new byte[]{}, 9), "", "");
            LogUtils.logError(logTag, HexDecryptUtils.decrypt(new byte[]{}, 29) + CommonUtil.getSdkVersion() + Base64DecryptUtils.decrypt(new byte[]{}, 21), e);
            return false;
        }
    }

    /**
     * Sets the skip button's width and height to the given dp value. At 10 dp or less, it first
     * swaps in a copy of the params with 22-pixel top and left margins in raw pixels, not dp.
     */
    public final void setIconSize(float time) {
        if (time <= 10.0f) {
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(skipButton.getLayoutParams());
            params.setMargins(22, 22, 0, 0);
            skipButton.setLayoutParams(params);
        }
        skipButton.getLayoutParams().width = DensityUtils.dpToPx(SdkManager.getManager().getApplication(), time);
        skipButton.getLayoutParams().height = DensityUtils.dpToPx(SdkManager.getManager().getApplication(), time);
        // Needed because the width and height were changed on the existing params object, which
        // does not relayout by itself.
        skipButton.requestLayout();

    }

    /**
     * Each listener is attached only when its view exists, because the bare-frame branch of
     * setupViews leaves these fields null.
     */
    public final void bindClickListeners() {

        if (null != infoIcon) {
            infoIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The info, close and skip views all dismiss the ad through release().
                    release();
                }
            });
        }

        if (null != closeIcon) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }


        if (null != touchOverlay) {
            touchOverlay.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the overlay, so nothing beneath it
                    // receives the event.
                    LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 2));
                    return true;
                }
            });
        }

        if (null != skipButton) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 235));
                    release();
                }
            });
        }


        // An empty listener still makes this slot clickable, so it takes in taps that would
        // otherwise reach views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public String getAdKey() {
        // Uses the same page type that setupViews reads from CommonUtil.
        return CommonUtil.getPageType();
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView to adContainer7 without removing earlier ones, so
        // repeated calls stack images.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams frameImageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        frameImageParams.gravity = Gravity.CENTER;
        adContainer7.addView(imageView, frameImageParams);
    }

    @Override
    public void setupViews() {
        FrameLayout.LayoutParams layoutParams;
        this.pageType = CommonUtil.getPageType();

        // One page type gets a plain white frame holding only a new AdFrameView; any other type
        // inflates the qta layout and looks up all the icon views.
        if (TextUtils.equals(pageType, Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            adContainer7 = new AdFrameView(getContext());

            rootView.addView(adContainer7);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.qta, null);

            contentLayout = rootView.findViewById(R.id.da7);
            adContainer7 = rootView.findViewById(R.id.aca);

            infoIcon = rootView.findViewById(R.id.u34);
            closeIcon = rootView.findViewById(R.id.on1);
            touchOverlay = rootView.findViewById(R.id.xa);
            extraIcon = rootView.findViewById(R.id.drx);
            skipButton = rootView.findViewById(R.id.a5q);

            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        // The call-to-action id is the same aca id as adContainer7, so the binder treats the ad
        // container as the action target.
        builder.setCallToActionId(R.id.aca);
        this.renderer = builder;

        // Must follow the view lookups above, since the listeners are attached to the fields those
        // lookups fill.
        bindClickListeners();

        childViews.add(contentLayout);
        childViews.add(adContainer7);

        // rootView is centred inside this slot, with its size wrapped to its content in both
        // branches.
        layoutParams.gravity = Gravity.CENTER;

        addView(rootView, layoutParams);
    }


    @Override
    public void addChildView(View childView) {
        // Child views are centred and wrapped inside adContainer7, then handed to
        // LayoutWidthWatcher.
        FrameLayout.LayoutParams childContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        childContainerParams.gravity = Gravity.CENTER;

        adContainer7.addView(childView, childContainerParams);
        LayoutWidthWatcher.watchLayoutWidth(childView);
    }

    @Override
    public void onClick() {
        // The lowercased network type is computed the same way as in isReadyToShow.
        String osTag = "";
        if (!TextUtils.isEmpty(CommonUtil.getNetworkType())) {
            osTag = CommonUtil.getNetworkType().toLowerCase();
        }

        // Enlarges the skip button to 20 dp only when the network type and page type match and
        // isReadyToShow has started the timer.
        if (TextUtils.equals(osTag, Base64DecryptUtils.decrypt(new byte[]{}, 71)) && timerActive && Base64DecryptUtils.decrypt(new byte[]{}, 221).equals(pageType)) {
            LogUtils.logDebug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 162));
            setIconSize(20);
        }
    }
}
