/*
 * Accepts ad requests through a lazily created shared instance and forwards each to an
 * AdRequestQueue after checking network state. When the state refresh reports no connection, the
 * request's listener gets an AdErrorInfo and nothing is queued; a disallowed network type only
 * logs a warning.
 */
package ad.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import ad.json.AdPayload;
import ads.request.api.AdRequestQueue;
import app.core.util.SdkContext;
import app.core.util.Logger;
import app.core.sdk.base.common.util.error.AdErrorInfo;
import app.network.NetUtils;

public class AdLoader implements AdCallback {

    public static AdLoader instance;
    public AdRequestQueue dispatcher = new AdRequestQueue();

    /**
     * The outer null test skips the lock once the instance exists, and the inner test stops two
     * racing threads from each building one.
     */
    public static AdCallback getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void onResult(AdPayload requestParams) {

        Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 33));

        try {
            boolean b;
            Context context = SdkContext.getContext();

            b = NetUtils.refreshNetState(context);

            if (!b) {
                Logger.logError(Base64DecryptUtils.decrypt(new byte[]{}, 177), Base64DecryptUtils.decrypt(new byte[]{}, 177));
                AdErrorInfo error = new AdErrorInfo();
                error.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                // If params is null, the NullPointerException is caught below and only logged, so
                // no listener hears of the failure.
                requestParams.params.onAdFailed(error);
                return;
            }

            // Passes when either Wi-Fi or 4G is allowed; otherwise the request still proceeds
            // after a warning.
            boolean bs = NetUtils.isNetAllowed(context, AdNetType.NETWORK_WIFI.value()) || NetUtils.isNetAllowed(context, AdNetType.NETWORK_4G.value());

            if (!bs) {
                Logger.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 221),
                        HexDecryptUtils.decrypt(new byte[]{}, 31));
            }

            Logger.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 203));
            dispatcher.enqueue(requestParams);

        } catch (Exception e) {
            Logger.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 99), e);
        }
    }
}
