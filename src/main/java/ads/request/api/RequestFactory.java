/*
 * Builds a new AdLoadRequest on each call, choosing between two constructor strings by whether
 * SdkContext reports that it is enabled.
 */
package ads.request.api;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.SdkContext;

public class RequestFactory {

    public static AdLoadRequest create() {
        if (SdkContext.isEnabled()) {
            return new AdLoadRequest(HexDecryptUtils.decrypt(new byte[]{}, 218));
        } else {
            return new AdLoadRequest(HexDecryptUtils.decrypt(new byte[]{}, 120));
        }
    }
}
