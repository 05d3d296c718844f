/*
 * Shows the activation prompt as a non-cancelable Dialog over the current foreground activity,
 * built from ActivatePopupStyleViewA with a title around the ad's brand. Button clicks and the
 * dialog's show and dismiss events are forwarded to the PopupListener. The dialog closes itself
 * after AdDownloadInfo.getPopExposedTime, or earlier when onPopupResult reports isTop. The
 * constructor registers this instance with NativeAdLoader.
 */
package app.ad.promo.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import app.ad.promo.AdDownloadInfo;
import app.core.util.ResourceIds;
import app.core.util.SdkContext;
import app.core.util.ViewUtils;
import app.device2.DeviceInfoUtils;
import app.lifecycle.ActivityHolder;
import app.lifecycle.ActivityTracker;
import app.lifecycle.NativeAdLoader;

public class DialogPopup implements PopupPresenter, ActivityHolder {

    public Dialog dialog;

    public DialogPopup() {
        NativeAdLoader.getInstance().register(this);
    }

    /**
     * Closes the dialog only when isTop is true, and false leaves it showing.
     */
    @Override
    public void onPopupResult(boolean isTop) {
        if (isTop) {
            dismiss();
        }
    }

    /**
     * A dialog that is absent or not showing is left untouched, so repeated calls from the timer,
     * onPopupResult or a caller have no effect.
     */
    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(final AdDownloadInfo info, final PopupListener listener) {
        if (info == null) {
            return;
        }
        // Nothing is shown when there is no current activity or ViewUtils.isActivityDead reports
        // it. In that case the listener gets no callbacks.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ViewUtils.isActivityDead(activity)) {
            return;
        }
        final ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(info));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenClick(v);
                }
            }
        });
        // The auto-close is queued before the dialog exists, and its dismiss call reads the dialog
        // field that is assigned below.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, info.getPopExposedTime());

        Dialog dlg = new Dialog(activity, ResourceIds.getResourceIdD(HexDecryptUtils.decrypt(new byte[]{}, 56)));
        // The dialog is stored before show so that dismiss, reached from the timer or
        // onPopupResult, can find it.
        dialog = dlg;
        dlg.setContentView(view);
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShown();
                }
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        fitDialogWidth(dlg);
        // Neither the back key nor outside taps close the dialog, so within this class only
        // dismiss ends it.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
    }

    /**
     * Joins two fixed text pieces, then the brand or an empty string when it is missing, then two
     * more fixed pieces.
     */
    public final String buildTitle(AdDownloadInfo data) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 116));
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 188)).append(TextUtils.isEmpty(data.getBrand()) ? "" : data.getBrand());
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 4)).append(Base64DecryptUtils.decrypt(new byte[]{}, 22));
        return sb.toString();
    }

    /**
     * Sets the width to the shorter screen side minus 12 dp on each side. For example, 1080 px
     * with 12 dp as 36 px gives 1008 px. Height wraps the content, and nothing changes when the
     * window or its attributes are absent.
     */
    public final void fitDialogWidth(Dialog dialog) {
        Window w = dialog.getWindow();
        if (w == null) {
            return;
        }
        WindowManager.LayoutParams attr = w.getAttributes();
        if (attr == null) {
            return;
        }
        attr.width = DeviceInfoUtils.getMinScreenPixels(SdkContext.getApplication())
                - DeviceInfoUtils.dipToPx(SdkContext.getApplication(), 12f) * 2;
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        w.setAttributes(attr);
    }

}
