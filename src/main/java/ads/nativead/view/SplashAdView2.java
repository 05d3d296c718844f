/*
 * Builds a full-screen splash ad on top of AdBannerView. setupViews inflates one of two layouts,
 * chosen by a layout-style setting, fills in the ad text, the call-to-action button and the host
 * app's name, version and icon, creates a 4-second countdown, and finally attaches the inflated
 * tree to this view. The countdown starts only when reportExposure runs. When it finishes, or when
 * the countdown label is tapped, it calls release, which cancels the timer before the parent's
 * release. Ad content arrives through either drawBitmap or addChildView, and both then pin
 * bottomBar to the bottom-right of adContainer5 and hand it to addFooterViews.
 */
package ads.nativead.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.cta.CtaButtonView;
import com.widget.AdFrameView;
import com.yh.mjzxs.mig.R;

import ad.bridge.core.AdHost;
import ad.bridge.core.AdRequest;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import app.config.xml.SettingsHolder;
import app.cache.bitmap.BitmapCache;
import app.util.LogUtils;

public class SplashAdView2 extends AdBannerView {

    /**
     * Inflated layout tree. It is null until setupViews runs, and bindAppInfo and
     * bindClickListeners look up views in it, so they must run after it is set.
     */
    public ViewGroup rootView;

    public TextView countdownView;
    public LinearLayout bottomBar;
    /**
     * Holds the ad image or child view with bottomBar drawn on top. Its aspect ratio is set by
     * drawBitmap for wide images or fixed to 4:3 by addChildView.
     */
    public AdFrameView adContainer5;

    @Override
    public String getAdKey() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 120);
    }

    /**
     * Created in setupViews, started in reportExposure and cancelled in release. It stays null
     * before setupViews, which is why both callers check it.
     */
    public CountDownTimer countDownTimer;

    public SplashAdView2(Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    /**
     * Cancelling first stops any further onTick or onFinish callbacks from touching this view once
     * it has been released.
     */
    @Override
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.release();
    }

    /**
     * Always returns true. Its real effect is giving this view centered match-parent params, so it
     * fills a FrameLayout parent.
     */
    @Override
    public boolean isReadyToShow() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        SplashAdView2.this.setLayoutParams(params);
        return true;
    }

    /**
     * The 4 seconds count from the exposure report rather than from setup. If setupViews has not
     * run, the timer is null and nothing starts.
     */
    @Override
    public void reportExposure(AdHost adHost, String extra) {
        super.reportExposure(adHost, extra);

        if (countDownTimer != null) {
            countDownTimer.start();
        }

    }

    /**
     * Reads the running app's own PackageInfo. labelRes is the resource id of the app label,
     * resolved through the app's resources. If the package lookup throws NameNotFoundException,
     * the trace is printed and all three views keep their layout defaults.
     */
    public final void bindAppInfo() {
        TextView appNameView = rootView.findViewById(R.id.t5t);
        TextView versionView = rootView.findViewById(R.id.ryf);
        ImageView iconView = rootView.findViewById(R.id.ugy);
        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appNameView.setText(getContext().getResources().getString(labelRes));
            versionView.setText(packageInfo.versionName);
            iconView.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null bitmap is placed in adContainer5. A null one means this source produced nothing,
     * so the request moves on or fails.
     */
    @Override
    public void drawBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setImageBitmap(bitmap);
            view.setId(R.id.y8p);

            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            final FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            imageParams.gravity = Gravity.CENTER;
            // small images keep their own size instead of filling the container
            if (width < 150 || height < 150) {
                // Either side under 150 triggers this. A 100x400 bitmap, for example, is laid out
                // at 100x400 px and centered instead of stretched.
                imageParams.width = width;
                imageParams.height = height;
            }

            // Only landscape images change the container ratio. A 1200x600 bitmap gives 2.0, while
            // square or portrait images keep the current ratio.
            if (width > height) {
                adContainer5.setAspectRatio(width * 1.0f / height);
            }

            adContainer5.addView(view, imageParams);

            // Added after the image so that, in FrameLayout drawing order, the bar sits above it
            // in the corner.
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            barParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            adContainer5.addView(bottomBar, barParams);
            addFooterViews(bottomBar);
        } else {
            String tag = HexDecryptUtils.decrypt(new byte[]{}, 33);
            LogUtils.logTrace(tag, HexDecryptUtils.decrypt(new byte[]{}, 127));

            // getNextIndex of -1 means no further source remains. Otherwise the next one is
            // loaded, and only when none is left is LOAD_FAILED dispatched to the request's
            // callback.
            if (adEntry.getNextIndex() != -1) {
                adEntry.loadNext(Base64DecryptUtils.decrypt(new byte[]{}, 73), "");
            } else {
                AdRequest.AdErrorType adErrorType = AdRequest.AdErrorType.LOAD_FAILED;
                AdRequest.dispatchError(adEntry.getParam(HexDecryptUtils.decrypt(new byte[]{}, 125)), adErrorType, adEntry.getCallback());
            }
            // Marks this view as not shown whichever failure branch ran.
            shown = false;
        }
    }

    @Override
    public void setupViews() {

        // Style 0 selects layout s2s and container style mode 0. Any other value selects ph5 and
        // mode 1.
        int showTap = SettingsHolder.getInstance().getLayoutStyle();

        if (showTap == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.s2s, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ph5, null);
        }

        final TextView fragment = rootView.findViewById(R.id.x_p);

        countdownView = rootView.findViewById(R.id.u34);
        adContainer5 = rootView.findViewById(R.id.aca);
        TextView textView = rootView.findViewById(R.id.phk);
        CtaButtonView actionButton = rootView.findViewById(R.id.y_c);
        // Gives the button's inner TextView a known id so the binder's second call-to-action entry
        // can find it inside rootView.
        actionButton.getTextView().setId(R.id.wx7);
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.hpj);

        // Maps layout ids to ad roles. The image container aca is registered as a call-to-action
        // target and bottomBar's id hpj as the ad indicator. The builder itself is stored in
        // renderer.
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootView);
        builder.setCallToActionId2(R.id.wx7);
        builder.setBodyId(R.id.x_p);
        builder.setDescriptionId(R.id.phk);
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        renderer = builder;

        if (showTap == 0) {
            adContainer5.setStyleMode(0);
        } else {
            adContainer5.setStyleMode(1);
        }

        // Runs 4000 ms with 100 ms ticks. With 3950 ms left, seconds is 3 and the label shows 4.
        // With 999 ms left, seconds is 0 and it shows 1. The seconds < 4 test excludes only
        // exactly 4000 ms remaining.
        countDownTimer = new CountDownTimer(4000L, 100L) {

            @Override
            public void onFinish() {
                // When the countdown ends, the whole splash view is released.
                SplashAdView2.this.release();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000L;
                if (countdownView != null && seconds < 4L) {
                    countdownView.setVisibility(VISIBLE);
                    countdownView.setText(HexDecryptUtils.decrypt(new byte[]{}, 235) + (seconds + 1L) + Base64DecryptUtils.decrypt(new byte[]{}, 210));
                }

            }
        };

        // Clears padding and margins and paints the view white. The cast requires its parent in
        // the inflated layout to be a FrameLayout.
        final View splitView = rootView.findViewById(R.id.da7);
        splitView.setBackgroundColor(Color.WHITE);
        splitView.setPadding(0,0,0,0);
        FrameLayout.LayoutParams sParams = (FrameLayout.LayoutParams) splitView.getLayoutParams();
        sParams.setMargins(0,0,0,0);
        splitView.setLayoutParams(sParams);
        childViews.add(splitView);

        // Without ad data, setup stops here. rootView is then never added to this view and no
        // listeners are bound, although the countdown timer already exists.
        if (adContainer == null) {
            return;
        }

        if (actionButton != null) {
            actionButton.setStartColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 45)));
            actionButton.setEndColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 6)));
        }

        // Title starts empty, while body and button text start from fixed strings. Each is
        // replaced only by a non-empty value from the ad.
        String title = "";

        if (!TextUtils.isEmpty(adContainer.getHeadline())) {
            title = adContainer.getHeadline();
        }

        String body = Base64DecryptUtils.decrypt(new byte[]{}, 193);

        if (!TextUtils.isEmpty(adContainer.getDescription())) {
            body = adContainer.getDescription();
        }

        String actionText = Base64DecryptUtils.decrypt(new byte[]{}, 145);

        if (!TextUtils.isEmpty(adContainer.getCallToAction())) {
            actionText = adContainer.getCallToAction();
        }

        if (fragment != null && !TextUtils.isEmpty(body)) {
            fragment.setText(body);
        }

        // The description view prefers the headline and falls back to the body only when the
        // headline is empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
            String descText = title;

            if (TextUtils.isEmpty(title)) {
                descText = body;
            }

            textView.setVisibility(VISIBLE);
            textView.setText(descText);
        }

        childViews.add(adContainer5);
        childViews.add(actionButton);

        final TextView actionTextView = actionButton.getTextView();
        actionTextView.setText(actionText);

        // Must follow the inflation above, since it reads three views from rootView.
        bindAppInfo();

        bindClickListeners(actionButton);


        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 212);
        LogUtils.logTrace(tag, Base64DecryptUtils.decrypt(new byte[]{}, 30));

        // Attached last, after all binding, filling this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        SplashAdView2.this.addView(rootView, params);
    }

    /**
     * Takes over taps on the whole view and turns a tap on the countdown label into a close. It
     * also hands the button's text view to bindTextView.
     */
    public final void bindClickListeners(CtaButtonView viewBinder) {

        // swallow clicks on the ad body itself
        SplashAdView2.this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // A tap on the countdown skips the rest of the splash by releasing immediately.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashAdView2.this.release();
            }
        });

        bindTextView(viewBinder.getTextView());

    }

    /**
     * Adds a full-size image to frameLayout2 and lays the muv mask drawable over it. With no
     * bitmap, getDisplayText is used as the image URL. In that case an empty image view and the
     * mask are added at once, and the image is filled in when loading succeeds. If that text is
     * empty, nothing is added.
     */
    public final void addBackgroundImage(final AdFrameView frameLayout2, final Bitmap bitmap) {
        if (bitmap != null) {
            final ImageView viewImage = createImageView(getContext(),bitmap);
            final FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
            frameLayout2.addView(viewImage, imageParams);

            // overlay drawn above the image
            ImageView maskImage = new ImageView(getContext());
            maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImage.setImageResource(R.drawable.muv);
            FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
            frameLayout2.addView(maskImage, maskParams);
        } else {
            final String imageUrl = getDisplayText();

            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView viewImage = createImageView(getContext(),null);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
                frameLayout2.addView(viewImage, imageParams);

                ImageView maskImage = new ImageView(getContext());
                maskImage.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImage.setImageResource(R.drawable.muv);
                FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(-1, -1);
                frameLayout2.addView(maskImage, maskParams);

                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onFailure(String url, String error) {
                        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 31);
                        LogUtils.logTrace(tag, HexDecryptUtils.decrypt(new byte[]{}, 57) + error);
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loaded) {
                        // A successful load is applied only when adEntry is still set and the
                        // bitmap is non-null. Otherwise it is just logged.
                        if (getListener(SplashAdView2.this) == null) {
                            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 61));
                        } else if (loaded == null) {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 160));
                        } else {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 66));
                            viewImage.setImageBitmap(loaded);
                        }

                    }
                });

            }

        }
        // Logged on every path, including when nothing was added.
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 73));

    }

    /**
     * Static accessor returning the view's adEntry, used by the load callback above.
     */
    public static AdRequest getListener(SplashAdView2 ScreenImageAdView) {
        return ScreenImageAdView.adEntry;
    }

    public static TextView getCountdownView(SplashAdView2 ScreenImageAdView) {
        return ScreenImageAdView.countdownView;
    }

    /**
     * Fixes the container to 4:3 (1.3333334) before adding anything. Then it adds, in drawing
     * order, the URL-loaded background and mask, the child view centered at full width and wrapped
     * height, and finally bottomBar on top.
     */
    @Override
    public void addChildView(View view) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        adContainer5.setAspectRatio(1.3333334f);

        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 193), HexDecryptUtils.decrypt(new byte[]{}, 143) + 1.3333334f);
        // Passing null forces the URL path, so the background comes from getDisplayText.
        addBackgroundImage(adContainer5, null);

        adContainer5.addView(view, params);

        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        barParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer5.addView(bottomBar, barParams);
        addFooterViews(bottomBar);

    }

}
