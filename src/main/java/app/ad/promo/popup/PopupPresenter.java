/*
 * Common contract for activation popups: show presents an AdDownloadInfo and reports shown,
 * dismissed, cancel and open events to a PopupListener, and dismiss closes it.
 */
package app.ad.promo.popup;

import android.view.View;

import app.ad.promo.AdDownloadInfo;

public interface PopupPresenter {

    interface PopupListener {
        void onShown();

        void onDismissed();

        void onCancelClick(View v);

        void onOpenClick(View v);

    }

    void show(AdDownloadInfo info, PopupListener listener);

    void dismiss();

}
