/*
 * Handles a package install broadcast by taking out the ad whose download matches that package. If
 * that download began within windowMillis, it queues an activation popup for the ad through
 * PopupManager.
 */
package app.ad.promo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.core.util.Logger;
import app.core.util.TimeConstants;

public class PackageAddedReceiver extends BroadcastReceiver {

    public static final long windowMillis = TimeConstants.hourMillis;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // For a URI such as package:com.example.app, the scheme-specific part is the bare package
        // name.
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 239), packageName);
        // The entry is removed before the age check, so a stale download is discarded and not kept
        // for later installs.
        BaseAdInfo adInfo = PopupManager.getInstance().removeAdInfo(packageName);
        if (adInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Downloads that started more than TimeConstants.hourMillis before this broadcast are
        // ignored.
        if (now - adInfo.getDownloadStartTime() > windowMillis) {
            return;
        }
        PopupManager.getInstance().addPopupTask(adInfo, now);
    }

}
