/*
 * Renders a template-style native ad built entirely in code. setupViews must run first: it reads
 * the template type from adEntry, inflates the matching layout, registers view ids with the
 * renderer, fills headline, subtitle and call-to-action text, sizes the close button and adds the
 * inflated tree with parameters chosen by screen orientation. drawBitmap or addChildView then
 * fills the media frame adContainer4 with an image, a shading overlay and a bottom-right button
 * row. reportExposure reveals the content layer that setupViews hid and starts the entry
 * animation. The fields assigned in setupViews are shared state for every later method, so calling
 * those methods earlier meets null views.
 */
package ads.nativead.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.AdFrameView;
import com.cta.CtaButtonView;
import com.yh.mjzxs.mig.R;

import app.toast.DensityUtils;
import app.util.LogUtils;
import app.util.ResourceDimens;
import app.cache.bitmap.BitmapCache;
import ad.bridge.core.AdHost;
import ads.view.NativeAdView;
import ads.ui.banner.AdBannerView;
import ads.view.AdViewBinder;

/* ****************************************************************************
 * Class Description: 信息流模板型广告，纯代码控制
 * ************************************************************************* **/
public class BannerAdView extends AdBannerView {
    /**
     * Layout resource chosen in selectLayoutByType from adStyle. Several template types share one
     * layout.
     */
    public int layoutResId;      // 选择style
    /**
     * Root of the inflated template. It is inflated without a parent, so it has no layout params
     * until setupViews adds it to this view.
     */
    public View contentView;
    /**
     * Top offset in pixels, read from adEntry in isReadyToShow. It is applied only when this view
     * holds exactly one child.
     */
    public int marginTop = 0; // 广告位置的上边距
    /**
     * Template type taken from adEntry.getLayoutType(). selectLayoutByType replaces any value it
     * does not handle with 3, so later checks see the corrected value.
     */
    public int adStyle;    // 模板类型

    public View closeButton; // 关闭按钮
    public TextView nameText;   //标题
    public TextView subtitleText;   //副标题
    public TextView titleText;   // CTA文案
    /**
     * Hidden by applyTemplateSizing and made visible by reportExposure, either at once or after
     * the ad's timeout.
     */
    public FrameLayout contentFrame;   // 延时显示的内容层
    /**
     * Media frame that holds the image, overlay and button row. It is looked up by the same id the
     * builder registers as the call-to-action id.
     */
    public AdFrameView adContainer4;
    /**
     * Created in code rather than inflated. It is given the ad-indicator id, placed at the
     * bottom-right of the media frame and filled by addFooterViews.
     */
    public LinearLayout buttonRow;

    // 动画视图
    public View animatedView;
    /******** layoutMode：0是横版，1是竖版。**********/
    public int layoutMode;

    /**
     * Counts pre-draw passes. The listener removes itself once the count is above 1, so its body
     * runs on three passes (counts 0, 1 and 2).
     */
    public int preDrawCount;
    /**
     * Display pixel size captured in configureAdSize. screenHeight is also the start offset of the
     * style-15 slide animation.
     */
    public int screenWidth;
    public int screenHeight;


    public BannerAdView(Context context, NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    /**
     * Runs the base click handling first. For styles 19 to 21 it then enlarges the close button to
     * 25dp square.
     */
    @Override
    public void onClick() {
        super.onClick();
        // Any exception is swallowed. For example, if setupViews has not run, closeButton is null
        // and the resize is silently skipped.
        try {
            if (adStyle == 19 || adStyle == 20 || adStyle == 21) {
                int closeSize = DensityUtils.dpToPx(getContext(), (float) 25);
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = closeSize;
                layoutParams.height = closeSize;
                closeButton.setLayoutParams(layoutParams);
                LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 19));
            }
        } catch (Exception e) {

        }
    }



    /**
     * Used only by addChildView for style 15, whatever the orientation. The frame must sit in a
     * RelativeLayout and both lower blocks in LinearLayouts, or the casts throw.
     */
    public final void applyLandscapeLayout(AdFrameView adFrame) {
        // 上捌格加高
        RelativeLayout.LayoutParams adFrameLayoutParams = (RelativeLayout.LayoutParams) adFrame.getLayoutParams();
        // Adds to the existing margin rather than replacing it, so a second call stacks another
        // 44dp. Example: 8px margin at density 2 becomes 88 + 8 = 96px.
        adFrameLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), (float) 44) + adFrameLayoutParams.topMargin;
        adFrame.setLayoutParams(adFrameLayoutParams);

        // 下捌格减低
        RelativeLayout adLL = contentView.findViewById(R.id.o0j);
        // Weight 0 with wrap-content height makes this block take only its content height instead
        // of sharing leftover space.
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) adLL.getLayoutParams();
        layoutParams2.height = LayoutParams.WRAP_CONTENT;
        layoutParams2.weight = 0;
        adLL.setLayoutParams(layoutParams2);

        // 下捌格高度，包括图标，底部
        RelativeLayout layoutBottom = contentView.findViewById(R.id.bm5);
        // The bottom block, which holds the icon and footer, fills its parent instead.
        LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) layoutBottom.getLayoutParams();
        layoutParamsBottom.height = LayoutParams.MATCH_PARENT;
        layoutBottom.setLayoutParams(layoutParamsBottom);
    }

    /**
     * Maps the template type to a close-button size: 19 gives 11dp, 20 and 23 give 15dp, 21 gives
     * 20dp and 22 gives 10dp. Every other type gets 0, which leaves the XML size untouched.
     */
    public final void applyTemplateSizing() {
        int closeSize;
        if (adStyle == 19) {
            closeSize = DensityUtils.dpToPx(getContext(), (float) 11);
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 89));
        } else if (adStyle == 20 || adStyle == 23) {
            closeSize = DensityUtils.dpToPx(getContext(), (float) 15);
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 130));
        } else if (adStyle == 21) {
            closeSize = DensityUtils.dpToPx(getContext(), (float) 20);
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 59));
        } else if (adStyle == 22) {
            closeSize = DensityUtils.dpToPx(getContext(), (float) 10);
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 83));
        } else {
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            closeSize = 0;
        }

        // 设置关闭按钮
        if (closeSize > 0) {
            // The resize happens before the brand lookup, so a failing brand read, for example a
            // null brand, still leaves the new size in place. The exception is only printed.
            try {
                ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
                layoutParams.width = closeSize;
                layoutParams.height = closeSize;
                closeButton.setLayoutParams(layoutParams);
                String brand = adEntry.getDeviceBrand().toLowerCase();
                // The value 5 is Gravity.RIGHT. It right-aligns the content layer only for one
                // brand and only when that layer exists.
                if (!TextUtils.isEmpty(brand) && Base64DecryptUtils.decrypt(new byte[]{},3).equals(brand) && this.contentFrame != null) {
                    ((LinearLayout.LayoutParams)this.contentFrame.getLayoutParams()).gravity = 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Hidden for every template until reportExposure shows it. If exposure is never reported,
        // the layer stays invisible.
        if (contentFrame != null) {
            contentFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always reports ready. As a side effect it sets this view to fill its parent, centred.
     */
    @Override
    public boolean isReadyToShow() {
        if (!TextUtils.isEmpty(adEntry.get(HexDecryptUtils.decrypt(new byte[]{}, 194)))) {
            // Integer.parseInt throws NumberFormatException if the stored value is not numeric.
            // That exception is not caught here.
            marginTop = Integer.parseInt(adEntry.get(HexDecryptUtils.decrypt(new byte[]{}, 49)));
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Gravity switches to horizontal centring so the top margin takes effect. Example: a
        // marginTop of 120 pushes the single child 120px down from the top.
        if (getChildCount() == 1 && marginTop > 0) {
            LayoutParams childParams = (LayoutParams) getChildAt(0).getLayoutParams();
            childParams.gravity = Gravity.CENTER_HORIZONTAL;
            childParams.topMargin = marginTop;
        }
        setLayoutParams(params);
        return true;
    }

    /**
     * Reports the exposure through the base class, then reveals the delayed content layer and
     * starts an animation chosen by template type.
     */
    @Override
    public void reportExposure(AdHost adStrategy, String adIdStr) {
        super.reportExposure(adStrategy, adIdStr);

        // Example: a timeout of 1500 shows the layer 1.5 seconds later. Zero or a negative value
        // shows it immediately.
        int showDelayMs = getTimeout(adEntry);
        if (showDelayMs > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The null check is repeated inside the runnable because it runs after the
                    // delay.
                    if (contentFrame != null) {
                        contentFrame.setVisibility(View.VISIBLE);
                    }
                }
            };
            handler.postDelayed(runnable, (long) showDelayMs); //延迟时间 x毫秒
        } else {
            if (contentFrame != null) {
                contentFrame.setVisibility(View.VISIBLE);
            }
        }

        //添加信息流动画效果
        if (adStyle == 15) {
            // For style 15, the animated block is moved along the named property from screenHeight
            // to 0 over 500ms, so it enters from one screen-height away.
            animator = ObjectAnimator.ofFloat(contentView.findViewById(R.id.da7), HexDecryptUtils.decrypt(new byte[]{},30), new float[]{screenHeight, 0f});//加载动画逻辑
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();
            // For every other style, the call-to-action text pulses on two properties from 1 to
            // 0.8 and back.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(titleText, HexDecryptUtils.decrypt(new byte[]{},98), new float[]{1f, 0.8f, 1f});
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(titleText, HexDecryptUtils.decrypt(new byte[]{},71), new float[]{1f, 0.8f, 1f});
            // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse never stops by itself.
            // The 1000ms duration set on the set applies to each child animator.
            objectAnimator1.setRepeatCount(-1);
            objectAnimator2.setRepeatCount(-1);
            animatorSet.setDuration(1000);

            animatorSet.play(objectAnimator1).with(objectAnimator2);
            // Kept in the inherited animator field instead of a local variable.
            animator = animatorSet;
            animator.start();
        }
    }

    /**
     * Fills a frame with an image and a full-size shading overlay. The overlay is added second so
     * it draws above the image.
     */
    public final void addBannerImage(AdFrameView frameView, Bitmap bitmap) {
        if (bitmap != null) {
            float w = (float) bitmap.getWidth();
            float h = (float) bitmap.getHeight();
            // Portrait with styles 9 to 17 always adds the image. Portrait with other styles adds
            // it only when the image is narrower than 5:3 or under 150px on a side. Landscape
            // always adds it.
            if (layoutMode == 1) {
                // 竖屏
                if (adStyle >= 9 && adStyle <= 17) {
                    ImageView iv = createImageView(getContext(), bitmap);
                    frameView.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    // 遮罩
                    ImageView yin = new ImageView(getContext());
                    yin.setScaleType(ImageView.ScaleType.FIT_XY);
                    yin.setImageResource(R.drawable.muv);
                    frameView.addView(yin, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                } else {
                    float expectRatio = 1.6666666F;
                    float ratio = (float) w / h;
                    // Example: 300x400 gives a ratio of 0.75, below 1.667, so the frame is forced
                    // to 5:3 and the image is centre-cropped. A 1000x500 image (ratio 2.0) adds
                    // nothing here.
                    if (ratio < expectRatio || w < 150 || h < 150) {
                        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},70), Base64DecryptUtils.decrypt(new byte[]{},234) + expectRatio);
                        frameView.setAspectRatio(expectRatio);
                        ImageView iv = createImageView(getContext(), bitmap);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameView.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                        // 遮罩
                        ImageView yin = new ImageView(getContext());
                        yin.setScaleType(ImageView.ScaleType.FIT_XY);
                        yin.setImageResource(R.drawable.muv);
                        frameView.addView(yin, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                ImageView iv = createImageView(getContext(), bitmap);
                frameView.addView(iv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // 遮罩
                ImageView yin = new ImageView(getContext());
                yin.setScaleType(ImageView.ScaleType.FIT_XY);
                yin.setImageResource(R.drawable.muv);
                frameView.addView(yin, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            // With no bitmap, the display text is treated as an image URL. An empty value only
            // tints the frame. Otherwise an empty image and overlay are added now and filled when
            // loading finishes.
            String iconUrl = getDisplayText();
            if (TextUtils.isEmpty(iconUrl)) {
                frameView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},67)));
            } else {
                ImageView imgv = createImageView(getContext(), null);
                frameView.addView(imgv, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                ImageView yin = new ImageView(getContext());
                yin.setScaleType(ImageView.ScaleType.FIT_XY);
                yin.setImageResource(R.drawable.muv);
                frameView.addView(yin, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                loadImage(iconUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A null adEntry when the callback arrives makes it only log and leave the
                        // views as they are.
                        if (adEntry == null) {
                            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{},93), HexDecryptUtils.decrypt(new byte[]{},220));
                        } else if (bitmap == null) {
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},212), HexDecryptUtils.decrypt(new byte[]{},41));
                            frameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},59)));
                        } else {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},77), Base64DecryptUtils.decrypt(new byte[]{},158));
                            // 赋值到AdContainer
                            BannerAdView.this.adContainer.setIconBitmap(bitmap);
                            imgv.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (adEntry == null) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},174), HexDecryptUtils.decrypt(new byte[]{},14));
                        } else {
                            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},195), HexDecryptUtils.decrypt(new byte[]{},253) + error);
                            frameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},251)));
                        }
                    }
                });
            }
        }
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},202), Base64DecryptUtils.decrypt(new byte[]{},5));
    }

    @Override
    public String getAdKey() {
        return HexDecryptUtils.decrypt(new byte[]{},6);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        // The media image keeps its aspect inside the frame because of FIT_CENTER. Its fixed id
        // lets it be found later.
        ImageView mediaView = new ImageView(this.getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        mediaView.setId(R.id.y8p);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Only small square bitmaps keep their own pixel size. Example: 100x100 stays 100x100,
        // while 100x120 or 200x200 fills the frame.
        if (width == height && (width < 150 || height < 150)) {
            params.width = width;
            params.height = height;
        }
        // Styles 9 to 17 keep the frame's aspect ratio. Style 15 additionally gets 2dp horizontal
        // and 4dp vertical padding and a framed background.
        if (adStyle >= 9 && adStyle <= 17) {
            if (adStyle == 15) {
                int padding = DensityUtils.dpToPx(getContext(),(float) 4);
                int paddingHorizontal = DensityUtils.dpToPx(getContext(),(float) 2);
                mediaView.setPadding(paddingHorizontal, padding, paddingHorizontal, padding);
                mediaView.setBackgroundResource(R.drawable.c0q);
            }
        } else {
            // For other styles the frame takes the bitmap's own ratio. A zero-width bitmap gives
            // 0, which falls back to 1.6.
            float aspectRatio =  width / (float) height;
            if (aspectRatio == 0.0) {
                adContainer4.setAspectRatio(1.6f);
            } else {
                adContainer4.setAspectRatio(aspectRatio);
            }
        }
        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},30), HexDecryptUtils.decrypt(new byte[]{},18) + adStyle + Base64DecryptUtils.decrypt(new byte[]{},33) + adContainer4.getAspectRatio());
        if (adStyle != 15) {
            // The mutable RGB_565 copy becomes adContainer's icon and the blurred-style background
            // behind the media image. Style 15 skips it because it loads its own background image
            // in setupViews.
            Bitmap originBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            adContainer.setIconBitmap(originBitmap);
            addBannerImage(adContainer4, originBitmap);
        }
        // Added after the background image and overlay so it draws above them. The button row is
        // added last so it sits on top at the bottom-right.
        adContainer4.addView(mediaView, params);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // A view can have only one parent, so only one of drawBitmap and addChildView can add
        // buttonRow on the same instance.
        adContainer4.addView(buttonRow, params1);
        addFooterViews(buttonRow);
    }

    /********************* 绑定广告点击 **********************/
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });  // x关

        bindTextView(titleText);

        // 拦截自身点击
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 空方法
            }
        });
    }

    /********************** 添加控件 *************************/
    @Override
    public void setupViews() {
        selectLayoutByType();

        //  bindViews
        AdViewBinder.Builder builder = new AdViewBinder.Builder(this.contentView);
        builder.setCallToActionId(R.id.aca);
        builder.setAdIndicatorId(R.id.hpj);
        builder.setCallToActionId2(R.id.wx7);
        builder.setBodyId(R.id.x_p);
        builder.setDescriptionId(R.id.phk);
        this.renderer = builder;

        // 赋值
        this.nameText = (TextView) this.contentView.findViewById(R.id.x_p);
        this.closeButton = this.contentView.findViewById(R.id.u34);
        this.contentFrame = (FrameLayout)this.contentView.findViewById(R.id.q8x);
        this.adContainer4 = this.contentView.findViewById(R.id.aca);
        this.subtitleText = this.contentView.findViewById(R.id.phk);
        this.titleText = this.contentView.findViewById(R.id.wx7);
        // Templates without a plain call-to-action TextView use the CtaButtonView's inner text
        // instead. It is given the same id so renderer lookups still match. If neither view
        // exists, this throws.
        if (titleText == null) {
            CtaButtonView btnCta = this.contentView.findViewById(R.id.y_c);
            titleText = btnCta.getTextView();
            titleText.setId(R.id.wx7);
            btnCta.setBgColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},8)));
            btnCta.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},191)));
        }
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.hpj);

        //信息流添加动画效果
        View gl_bl_feed = this.contentView.findViewById(R.id.utc);//可能为null
        this.animatedView = this.contentView.findViewById(R.id.da7);

        // 添加可点击区域
        this.childViews.add(animatedView);
        this.childViews.add(adContainer4);
        if (gl_bl_feed != null) {
            // Styles 10, 12 and 14 hide this block and remove the animated block's top margin to
            // close the gap it leaves. That cast requires RelativeLayout parent params.
            if (adStyle == 10 || adStyle == 12 || adStyle == 14) {
                gl_bl_feed.setVisibility(View.GONE);
                RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                flParams.topMargin = 0;
                animatedView.setLayoutParams(flParams);
            } else {
                childViews.add(gl_bl_feed);
            }

        }
        if (adStyle == 15) {
            // Style 15 treats the description as a background image URL. It shows the background
            // view and registers it as the icon id. A failed load leaves the view empty.
            String imageUrl = adContainer.getDescription();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView bgImg = this.contentView.findViewById(R.id.bgz);
                bgImg.setVisibility(View.VISIBLE);
                this.renderer.setIconId(R.id.bgz);
                BitmapCache.sharedInstance().loadBitmap(getContext(), imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (bgImg != null) {
                            cachedBitmap = bitmap;
                            bgImg.setImageBitmap(cachedBitmap);
                        }
                    }
                    @Override
                    public void onFailure(String url, String error) {

                    }
                });
            }
        }

        /****************** 渲染广告数据***************** */
        String packageName = !TextUtils.isEmpty(adContainer.getPackageName()) ? adContainer.getPackageName() : "";  // 副标题
        // Empty values are replaced by fixed default text, and the package name is replaced by an
        // empty string.
        String headline = !TextUtils.isEmpty(adContainer.getHeadline()) ? adContainer.getHeadline() : HexDecryptUtils.decrypt(new byte[]{},41);
        String callToAction = !TextUtils.isEmpty(adContainer.getCallToAction()) ? adContainer.getCallToAction() : HexDecryptUtils.decrypt(new byte[]{},180);  // 按钮

        if (nameText != null) {
            if (!TextUtils.isEmpty(headline)) {
                this.nameText.setText(headline);
            }
            this.renderer.setBodyId(R.id.x_p);
        }

        // 拼接
        if (!(TextUtils.isEmpty(packageName) && TextUtils.isEmpty(headline))) {
            if (adStyle == 3 || adStyle == 6) {
                String temp = headline + Base64DecryptUtils.decrypt(new byte[]{},245) + packageName;
                packageName = temp;
            } else {
                if (TextUtils.isEmpty(packageName)) {
                    packageName = headline;
                }
            }

            if (this.subtitleText != null) {
                this.subtitleText.setVisibility(View.VISIBLE);
                this.subtitleText.setText(packageName);
                // This description id is overwritten below by the call-to-action id whenever
                // titleText exists.
                this.renderer.setDescriptionId(R.id.phk);
            }
        }

        if (titleText != null) {
            //末尾文案增加点击的view，用于计算点击
            this.childViews.add(titleText);

            this.titleText.setText(callToAction);
            this.renderer.setDescriptionId(this.titleText.getId());
        }

        // 添加点击
        this.bindClickListeners();
        // Runs after text is set. It also hides the content layer until exposure is reported.
        applyTemplateSizing();

        /************* configureAdSize **************** */
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.configureAdSize(this.adContainer4, p);
        if (adStyle == 15) {
            p.height = LayoutParams.MATCH_PARENT;
            // For style 15 the tree fills this view, offset from the top by a dimension resource.
            p.topMargin = ResourceDimens.getDimenPixelSize(getContext());
        } else {
            p.gravity = Gravity.CENTER;

            // 部分机型竖屏时左右留边距
            if (layoutMode == 1) {
                try {
                    String brand = adEntry.getDeviceBrand().toLowerCase();
                    if (TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{},246)) ||
                            TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{},88)) ||
                            TextUtils.equals(brand, Base64DecryptUtils.decrypt(new byte[]{},40)) ||
                            TextUtils.equals(brand, HexDecryptUtils.decrypt(new byte[]{},171))) {
                        p.leftMargin = DensityUtils.dpToPx(getContext(),(float) 10);  //默认是0，添加10dp
                        p.rightMargin = DensityUtils.dpToPx(getContext(),(float) 10);
                    }
                } catch (Exception e) {

                }
            }
        }

        // Added last, so every change to p above takes effect.
        this.addView(this.contentView, p);
    }


    /********************* 按模板类型选择布局 **************** */
    public final void selectLayoutByType() {
        this.adStyle = adEntry.getLayoutType();
        switch (this.adStyle) {
            case 7:
                this.layoutResId = R.layout.xi2;
                break;
            case 5:
                this.layoutResId = R.layout.x3;
                break;
            case 3:
                this.layoutResId = R.layout.kb4;
                break;
            case 4:
                this.layoutResId = R.layout.gp2;
                break;
            case 8:
                this.layoutResId = R.layout.seo;
                break;
            case 1:
                this.layoutResId = R.layout.ob6;
                break;
            case 2:
                this.layoutResId = R.layout.ks5;
                break;
            case 6:
                this.layoutResId = R.layout.lto;
                break;

            case 9: // 9、10 共用
            case 10:
                this.layoutResId = R.layout.t8x;
                break;

            case 11: // 11、12 共用
            case 12:
                this.layoutResId = R.layout.eoa;
                break;
            case 13: // 13、14 共用
            case 14:
                this.layoutResId = R.layout.rwj;
                break;
            case 15:
                this.layoutResId = R.layout.gqc;
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                this.layoutResId = R.layout.kb4;
                break;

            case 24:
            case 25:
            case 26:
                this.layoutResId = R.layout.eoa;
                break;
            default:
                LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{},21), Base64DecryptUtils.decrypt(new byte[]{},4));
                // Overwriting adStyle means every later check sees 3, including the subtitle
                // joining in setupViews.
                this.adStyle = 3;
                this.layoutResId = R.layout.kb4;
                break;
        }

        // Inflating with a null root drops the root's XML layout params. The real params come from
        // addView in setupViews.
        this.contentView = LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null);

        this.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},252)));
    }


    /**
     * 按横竖屏设置广告不同宽高
     *
     * @param contentLayout 广告图片框架
     * @param lp 内容视图的布局参数
     */
    public final void configureAdSize(final AdFrameView contentLayout, final LayoutParams lp) {
        // 区分是横版还是竖板
        WindowManager wm = (WindowManager) this.getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{},210));
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        if (screenWidth > screenHeight){
            LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},116), Base64DecryptUtils.decrypt(new byte[]{},48));
            layoutMode = 0;  // 横版
            ViewGroup.LayoutParams lp3 = contentLayout.getLayoutParams();
            lp3.height = LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(lp3);
        }else{
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},110), HexDecryptUtils.decrypt(new byte[]{},153));
            layoutMode = 1;
        }

        // The frame is told the mode in both cases, before any of the landscape changes below.
        contentLayout.setStyleMode(layoutMode);
        if (layoutMode == 0) {   //0是横版，1是竖版
            lp.width = LayoutParams.WRAP_CONTENT;
            lp.height = LayoutParams.MATCH_PARENT;
            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},102), Base64DecryptUtils.decrypt(new byte[]{},51));
            preDrawCount = 0;
            //修复图片和图标重叠
            if (adStyle == 2 || adStyle == 5){
                View iconView = contentView.findViewById(R.id.omj);
                if (iconView != null) {
                    ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                    iconParams.width = LayoutParams.WRAP_CONTENT;
                    iconView.setLayoutParams(iconParams);
                }

            }


            // Runs just before drawing, when the real sizes are known. Each run fits the frame,
            // and the animated block around it, to the available width.
            contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (preDrawCount > 1) {
                        contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    // 动画的Layout
                    ViewGroup.LayoutParams animatedViewLayoutParams = animatedView.getLayoutParams();

                    if (animatedViewLayoutParams != null) {
                        // animatedView 是动画的Layout
                        // contentLayout 是图片框架
                        int spaceLeft = animatedView.getPaddingLeft();
                        int spaceRight = animatedView.getPaddingRight();
                        int totalWidth = 0;
                        if (adStyle >= 9 && adStyle <= 17) {
                            // The needed width is the frame width plus the block's side padding.
                            // Cover styles 9 to 17 add a further 10dp on each side for their
                            // border.
                            totalWidth = contentLayout.getWidth() + spaceLeft + spaceRight + DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                        } else {
                            totalWidth = contentLayout.getWidth() + spaceLeft + spaceRight;
                        }

                        // 是否超出其父控件宽度
                        int leftWidth = contentView.getHeight() * 9 / 10;

                        ViewGroup.LayoutParams adContainerLayoutParams = contentLayout.getLayoutParams();
                        LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},218), HexDecryptUtils.decrypt(new byte[]{},237) + totalWidth + Base64DecryptUtils.decrypt(new byte[]{},165) +
                                contentLayout.getHeight() + Base64DecryptUtils.decrypt(new byte[]{},8) + contentLayout.getAspectRatio());
                        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},164), HexDecryptUtils.decrypt(new byte[]{},103) + totalWidth + HexDecryptUtils.decrypt(new byte[]{},48) + leftWidth);
                        // When the frame is narrower than the limit, it is widened to fill it.
                        // Example: frame 600, padding 20+20, style 3 gives 640 < 900, so the frame
                        // becomes 900 - 40 = 860 and its ratio becomes 860 divided by its height.
                        if(totalWidth < leftWidth){
                            // 封面样式都有外边框
                            if (adStyle >= 9 && adStyle <= 17) {
                                adContainerLayoutParams.width = leftWidth - spaceLeft - spaceRight - DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                            }else {
                                adContainerLayoutParams.width = leftWidth - spaceLeft - spaceRight;
                            }
                            LogUtils.logTrace(Base64DecryptUtils.decrypt(new byte[]{},213), Base64DecryptUtils.decrypt(new byte[]{},14) + adContainerLayoutParams.width);
                            contentLayout.setAspectRatio((float) adContainerLayoutParams.width / contentLayout.getHeight());
                            contentLayout.setLayoutParams(adContainerLayoutParams);
                            totalWidth = leftWidth;
                        } else {
                            float widthPerHeight = (float) contentLayout.getWidth() / contentLayout.getHeight();
                            // When the frame is wide enough, its actual ratio is checked against
                            // the stored one within ±1. Example: 1200x500 gives 2.4 against a
                            // stored 1.2, which is outside the range, so the width becomes 500 ×
                            // 1.2 = 600 and the stored ratio is cleared to 0.
                            if (contentLayout.getAspectRatio() != 0 && (widthPerHeight > contentLayout.getAspectRatio() + 1.0F || widthPerHeight < contentLayout.getAspectRatio() - 1.0F)) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{},185), Base64DecryptUtils.decrypt(new byte[]{},184) + contentLayout.getAspectRatio());
                                // 按设定比例重新计算宽度
                                adContainerLayoutParams.width = (int) (contentLayout.getHeight() * contentLayout.getAspectRatio());
                                contentLayout.setAspectRatio(0);
                                contentLayout.setLayoutParams(adContainerLayoutParams);
                                // 封面样式都有外边框
                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight + DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                                } else {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight;
                                }


                            } else if (contentLayout.getAspectRatio() == 0) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{},162), Base64DecryptUtils.decrypt(new byte[]{},171) + contentLayout.getAspectRatio());
                                adContainerLayoutParams.width = (int) (contentLayout.getHeight() * 1.6);
                                contentLayout.setAspectRatio(1.6f);
                                contentLayout.setLayoutParams(adContainerLayoutParams);
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{},90), HexDecryptUtils.decrypt(new byte[]{},192) + adContainerLayoutParams.width + HexDecryptUtils.decrypt(new byte[]{},38) + adContainerLayoutParams.height);
                                // 封面样式都有外边框
                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight + DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                                } else {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight;
                                }
                            } else if (contentLayout.getAspectRatio() == 0) {
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},93), HexDecryptUtils.decrypt(new byte[]{},68) + contentLayout.getAspectRatio());
                                adContainerLayoutParams.width = (int) (contentLayout.getHeight() * 1.6);
                                contentLayout.setAspectRatio(1.6F);
                                contentLayout.setLayoutParams(adContainerLayoutParams);
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},34), HexDecryptUtils.decrypt(new byte[]{},130) + adContainerLayoutParams.width + Base64DecryptUtils.decrypt(new byte[]{},27) + adContainerLayoutParams.height);
                                // 封面样式都有外边框
                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight + DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                                } else {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight;
                                }
                            } else if (contentLayout.getAspectRatio() == 0) {
                                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{},76), Base64DecryptUtils.decrypt(new byte[]{},84) + contentLayout.getAspectRatio());
                                adContainerLayoutParams.width = (int) (contentLayout.getHeight() * 1.6);
                                contentLayout.setAspectRatio(1.6F);
                                contentLayout.setLayoutParams(adContainerLayoutParams);
                                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},54), Base64DecryptUtils.decrypt(new byte[]{},63) + adContainerLayoutParams.width + Base64DecryptUtils.decrypt(new byte[]{},250) + adContainerLayoutParams.height);
                                // 封面样式都有外边框
                                if (adStyle >= 9 && adStyle <= 17) {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight + DensityUtils.dpToPx(getContext(),(float) 10) * 2;
                                } else {
                                    totalWidth = adContainerLayoutParams.width + spaceLeft + spaceRight;
                                }
                            }
                        }
                        // The animated block takes the computed total width and its parent's
                        // height.
                        animatedViewLayoutParams.width = totalWidth;
                        animatedViewLayoutParams.height = LayoutParams.MATCH_PARENT;  // 父控件的高度。
                        animatedView.setLayoutParams(animatedViewLayoutParams);
                    }
                    preDrawCount++;
                    // Returning false cancels this frame's draw, so the next pass measures the new
                    // widths before anything is shown.
                    return false;
                }
            });
        }
    }

    /**
     * Fills the media frame for the supplied ad view, using a fixed 1.6 ratio (16:10) instead of
     * the bitmap's own.
     */
    @Override
    public void addChildView(View view) {
        // 添加图片广告
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;

        // 广告图是1.6=16/10
        this.adContainer4.setAspectRatio(1.6F);
        LogUtils.logTrace(HexDecryptUtils.decrypt(new byte[]{},223), HexDecryptUtils.decrypt(new byte[]{},132) + 1.6F);
        // adContainer's icon bitmap may be null. addBannerImage then tints the frame or loads the
        // image asynchronously from the display text.
        addBannerImage(adContainer4, adContainer.getIconBitmap());
        // The supplied view is added after the background image and overlay so it draws above
        // them.
        adContainer4.addView(view, lp);

        // 添加底部按钮行
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer4.addView(buttonRow, params);
        addFooterViews(buttonRow);
        // Style 15 gets its frame and lower-block adjustments here, whatever the orientation.
        if (adStyle == 15) {
            applyLandscapeLayout(adContainer4);
        }
    }

}
