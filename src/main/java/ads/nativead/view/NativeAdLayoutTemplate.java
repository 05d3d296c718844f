/*
 * Positions a native ad's background, title and media area at absolute coordinates read from a
 * JSON asset. setupViews must run first: it creates the three views inside rootContainer, gives
 * them ids and registers the media area and title as click targets. isReadyToShow parses the
 * asset, takes a background rectangle from the first array element, an optional title rectangle
 * from the second element and a media rectangle from an object. It then makes the bounding box of
 * these rectangles this view's margins and size, offsets each child inside it, and attaches the
 * indicator row at the media area's lower-right corner. Bitmaps and child views fill
 * mediaContainer.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.mjzxs.mig.R;

import ads.ui.banner.AdBannerView;
import ads.view.AdViewBinder;
import ads.view.NativeAdView;
import app.util.AssetUtils;
import app.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdLayoutTemplate extends AdBannerView {


    public FrameLayout rootContainer;
    public View backgroundView;
    public FrameLayout mediaContainer;
    public TextView titleView;
    public LinearLayout buttonLayout;

    public NativeAdLayoutTemplate(Context context, NativeAdView adView) {
        super(context, adView);
        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 102) + adView);

    }


    /**
     * 渲染模板
     */
    @Override
    public boolean isReadyToShow() {
        try {
            // Only JSONException is caught. When parsing fails, the positioning is skipped, but
            // the indicator row and child views below are still attached and the method still
            // returns true.
            String key = AssetUtils.readAssetText(HexDecryptUtils.decrypt(new byte[]{}, 225), getContext());
            JSONObject msg = new JSONObject(key);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 6) + key);
            JSONObject access = msg.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 108));
            JSONArray reason = msg.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 31));
            // Positioning happens only with a non-empty array and a media object. Otherwise the
            // views keep the wrap-content sizes set in setupViews.
            if (reason != null && reason.length() > 0 && access != null) {
                JSONObject msg1 = reason.optJSONObject(0);
                JSONObject msg2 = null; // null if no title
                if (reason.length() > 1) {
                    msg2 = reason.optJSONObject(1);
                    if (msg2 != null) {
                        String style = msg2.optString(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                        // A title color is applied only when the string is non-empty and contains
                        // the marker substring. Otherwise the title stays transparent.
                        if (!TextUtils.isEmpty(style) && style.contains(Base64DecryptUtils.decrypt(new byte[]{}, 247))) {
                            titleView.setBackgroundColor(Color.parseColor(style));
                        }
                    }
                }
                String bg = msg1.optString(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                if (!TextUtils.isEmpty(bg) && bg.contains(HexDecryptUtils.decrypt(new byte[]{}, 57))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bg));
                }
                // optInt returns 0 for missing keys, so an absent field places a rectangle at the
                // origin or gives it zero size.
                int left1 = msg1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 73));
                int top1 = msg1.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                int width1 = msg1.optInt(HexDecryptUtils.decrypt(new byte[]{}, 24));
                int height1 = msg1.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 189));
                int right1 = left1 + width1;
                int bottom1 = top1 + height1;
                int left2, top2, width2, height2, right2, bottom2;
                if (msg2 != null) {
                    left2 = msg2.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 185));
                    top2 = msg2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 181));
                    width2 = msg2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 46));
                    height2 = msg2.optInt(HexDecryptUtils.decrypt(new byte[]{}, 25));
                    right2 = left2 + width2;
                    bottom2 = top2 + height2;
                } else {
                    // Without a title, the title rectangle copies the background one. It then
                    // overlays the background exactly and leaves the bounding box unchanged.
                    left2 = left1;
                    top2 = top1;
                    width2 = width1;
                    height2 = height1;
                    right2 = right1;
                    bottom2 = bottom1;
                }
                int left3 = access.optInt(HexDecryptUtils.decrypt(new byte[]{}, 79));
                int top3 = access.optInt(HexDecryptUtils.decrypt(new byte[]{}, 179));
                int width3 = access.optInt(HexDecryptUtils.decrypt(new byte[]{}, 91));
                int height3 = access.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 151));
                int right3 = left3 + width3;
                int bottom3 = top3 + height3;
                // bounding box of the three areas; children are positioned relative to it
                int msg3 = Math.min(Math.min(left1, left2), left3);
                int reason1 = Math.min(Math.min(top1, top2), top3);
                int left = Math.max(Math.max(right1, right2), right3) - msg3;
                int top = Math.max(Math.max(bottom1, bottom2), bottom3) - reason1;
                FrameLayout.LayoutParams p0 = new FrameLayout.LayoutParams(left, top);
                p0.topMargin = reason1;
                p0.leftMargin = msg3;
                this.setLayoutParams(p0);
                FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(width1, height1);
                p1.topMargin = top1 - reason1;
                p1.leftMargin = left1 - msg3;
                this.backgroundView.setLayoutParams(p1);
                FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(width2, height2);
                p2.topMargin = top2 - reason1;
                p2.leftMargin = left2 - msg3;
                this.titleView.setLayoutParams(p2);
                FrameLayout.LayoutParams p3 = new FrameLayout.LayoutParams(width3, height3);
                p3.topMargin = top3 - reason1;
                p3.leftMargin = left3 - msg3;
                this.mediaContainer.setLayoutParams(p3);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not the JSON was applied. A second call would add buttonLayout
        // again while it already has a parent, which makes ViewGroup.addView throw
        // IllegalStateException, so the method should be called once per view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(buttonLayout, layoutParams);
        addFooterViews(buttonLayout);
        // The background, media area and title are recorded in childViews in this order.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(titleView);
        return true;
    }

    @Override
    public String getAdKey() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 99);
    }

    @Override
    public void drawBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The id lets the drawn image be found later by R.id.ad_bitmap_image.
        imageView.setId(R.id.ad_bitmap_image);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, params);
    }

    @Override
    public void setupViews() {
        // buttonLayout is created here but attached only in isReadyToShow. The background and
        // title start transparent until JSON colors are applied.
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        titleView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootContainer.addView(backgroundView);
        rootContainer.addView(mediaContainer);
        rootContainer.addView(titleView);
        addView(rootContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mediaContainer.setId(R.id.ad_media_container);
        backgroundView.setId(R.id.ad_background);
        titleView.setId(R.id.ad_title);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        buttonLayout.setId(R.id.ad_indicator);
        AdViewBinder.Builder builder = new AdViewBinder.Builder(rootContainer);
        // Both the title and the media area are registered as call-to-action targets, so taps on
        // either count as ad clicks.
        builder.setCallToActionId2(R.id.ad_title);
        builder.setCallToActionId(R.id.ad_media_container);
        builder.setAdIndicatorId(R.id.ad_indicator);
        renderer = builder;
    }

    @Override
    public void addChildView(View childView) {
        // Child views fill the media area and are centered, the same way as drawn bitmaps.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.addView(childView, params);
    }

}
