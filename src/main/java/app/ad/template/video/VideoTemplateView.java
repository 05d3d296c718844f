/*
 * Video player view for templates. createViews inflates its layout into this view, keeps the video
 * surface and background image, and forwards taps on either to an optional listener. Mute changes
 * are applied to the player before the listener is told, and orientation changes reshape the
 * background image.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import com.miui.zeus.mimo.sdk.video.TemplateVideoBaseView;
import core.click.ClickUtils;
import app.core.util.ViewUtils2;
import app.core.util.ResourceIds;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends TemplateVideoBaseView {
    public View rootView;
    public TextureVideoView textureVideoView;
    public ImageView backgroundImageView;
    /**
     * Optional; while null, taps do nothing here and mute changes are still applied, just not
     * reported.
     */
    public VideoActionListener listener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    public void setTemplateVideoListener(VideoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMuteChanged(boolean isLock) {
        // Mute is applied first, so the player is already updated when the listener is called.
        setMute(isLock);
        if (listener != null) {
            listener.onMuteChanged(isLock);
        }
    }

    @Override
    public void updateLayoutForOrientation(int orientation) {
        super.updateLayoutForOrientation(orientation);
        // Needs backgroundImageView from createViews and a parent that gives it FrameLayout
        // params; VideoTemplateLayout calls this right after constructing the view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        // Landscape: wrap width, full height; any other value: full width, wrap height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public void createViews(Context context) {
        rootView = ViewUtils2.inflate5(context, ResourceIds.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 40)), this);
        // Both views are looked up together with their click area type: video for the surface and
        // picture for the background.
        textureVideoView = (TextureVideoView) ViewUtils2.findView(rootView, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 174)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils2.findView(rootView, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 182)), ClickAreaType.TYPE_PICTURE);
        // Both click handlers read the listener field at tap time, so a listener set after
        // createViews still receives clicks.
        ClickUtils.setOnClickListener(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
        ClickUtils.setOnClickListener(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Callbacks for taps on the video surface or background image, which pass the tapped view, and
     * for mute changes, which pass the same flag given to setMute.
     */
    public interface VideoActionListener {
        void onViewClicked(View view);

        void onMuteChanged(boolean isLock);
    }
}
