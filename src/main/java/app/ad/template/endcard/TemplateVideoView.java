/*
 * Plays a template ad video. createViews inflates a layout into this view and looks up the texture
 * video surface and a background image by resource id, tagging each with a click-area type.
 * updateLayoutForOrientation lets the base class lay out first, then resizes the background image
 * to fill the height in landscape and the width otherwise. Mute changes go to setMute and are then
 * passed to an optional TemplateVideoListener.
 */
package app.ad.template.endcard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import com.miui.zeus.mimo.sdk.video.TemplateVideoBaseView;
import core.click.ClickUtils;
import app.core.util.ResourceIds;
import app.core.util.ViewUtils2;

/**
 * Video view for template video playback.
 */
@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends TemplateVideoBaseView {

    public View container;
    public TextureVideoView textureVideo;
    public ImageView backgroundImage;

    /**
     * Optional; while null, mute changes still reach setMute but are reported to no one.
     */
    public TemplateVideoListener videoListener;

    public interface TemplateVideoListener {
        /**
         * Called when mute state changes.
         */
        void onMuteChanged(boolean mute);
    }

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // setMute runs before the listener is told, so a listener that reads the mute state sees
        // the new value.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    @Override
    public void updateLayoutForOrientation(int orientation) {
        super.updateLayoutForOrientation(orientation);
        
        // Update background image layout for landscape mode
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // backgroundImage must already be set by createViews, and its params are cast to
        // FrameLayout params, so it has to sit in a FrameLayout parent. Any orientation value
        // other than landscape, including undefined, takes the portrait branch.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // Passing the params back through setLayoutParams triggers a new layout pass; changing the
        // fields alone would not.
        backgroundImage.setLayoutParams(layoutParams);
    }

    @Override
    public void createViews(Context context) {
        container = ViewUtils2.inflate5(context,
                ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 156)), this);

        textureVideo = (TextureVideoView) ViewUtils2.findView(container,
                ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 126)), ClickAreaType.TYPE_VIDEO);

        backgroundImage = (ImageView) ViewUtils2.findView(container,
                ResourceIds.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 39)), ClickAreaType.TYPE_PICTURE);

        ClickUtils.setOnClickListener(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intentionally empty
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideo;
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        // Replaces any previous listener; passing null stops further reports.
        this.videoListener = listener;
    }
}
