/*
 * Shows the activation prompt as an OverlayWindow holding ActivatePopupStyleViewB, with the ad
 * icon and a title built around the brand. The listener's show and dismiss events follow the view
 * being attached to and detached from a window, and button clicks are forwarded. Like DialogPopup,
 * it registers with NativeAdLoader and closes when onPopupResult reports isTop.
 */
package app.ad.promo.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.ad.promo.AdDownloadInfo;
import app.core.util.ViewUtils;
import app.lifecycle.ActivityHolder;
import app.lifecycle.ActivityTracker;
import app.lifecycle.NativeAdLoader;
import app.overlay.OverlayWindow;

public class ViewPopup implements PopupPresenter, ActivityHolder {

    public OverlayWindow controller;
    public ViewPopup() {
        NativeAdLoader.getInstance().register(this);
    }

    @Override
    public void onPopupResult(boolean isTop) {
        if (isTop) {
            dismiss();
        }
    }

    /**
     * Hides and drops the overlay, so later calls do nothing until show creates a new controller.
     */
    @Override
    public void dismiss() {
        if (controller != null) {
            controller.hide();
            controller = null;
        }
    }

    @Override
    public void show(final AdDownloadInfo info, final PopupListener listener) {
        // When there is no usable activity, no overlay is created and the listener receives no
        // callbacks.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ViewUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(info.getIconUrl());
        view.setTitle(buildTitle(info));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });

        // onShown and onDismissed are tied to window attachment, so onDismissed fires however the
        // view is removed, not only through dismiss.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });

        // The exposure duration from AdDownloadInfo is handed to OverlayWindow.create together
        // with the view.
        controller = OverlayWindow.create(view, info.getPopExposedTime());
        controller.show();
    }

    /**
     * Uses the same layout as DialogPopup.buildTitle: fixed pieces, then the brand or an empty
     * string, then two more fixed pieces.
     */
    public final String buildTitle(AdDownloadInfo data) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 126));
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 248)).append(TextUtils.isEmpty(data.getBrand()) ? "" : data.getBrand());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 68)).append(Base64DecryptUtils.decrypt(new byte[]{}, 213));
        return sb.toString();
    }

}
