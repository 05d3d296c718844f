/*
 * Carries one ad request's slot id, version and listener, and renders it as JSON text through
 * toString.
 */
package ad.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.request.api.AdLoadListener;
import app.core.util.Logger;

import org.json.JSONObject;

public class AdPayload {
    public String slotId;
    public int version = 1;
    public AdLoadListener params;

    public JSONObject cachedJson;

    @Override
    public String toString() {

        // A non-null cachedJson wins outright, so slotId and version are then left out of the
        // output.
        if (cachedJson != null) {
            return cachedJson.toString();
        }

        try {
            JSONObject object = new JSONObject();

            object.put(HexDecryptUtils.decrypt(new byte[]{}, 211), slotId);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), version);
            return object.toString();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 22), e);
            // Returns null rather than throwing, so callers must handle a missing body.
            return null;
        }
    }
}
