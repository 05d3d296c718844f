/*
 * Wraps a JSON response as a JsonModel, keeping the root object plus an items array and an extras
 * object read from it in parseData. Callers read items through getItems, which yields null unless
 * the model reports success and the array holds at least one entry.
 */
package ad.json;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.util.Logger;
import net.jalvovia.client.JsonModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ad json parse implementation
 * .
 */
public class AdJsonConfig extends JsonModel {

    public JSONObject root;
    public JSONArray items;
    public JSONObject extras;


    /**
     * All work is delegated to the JsonModel constructor, whose JSONException reaches the caller
     * unchanged.
     */
    public AdJsonConfig(String ver) throws JSONException {
        super(ver);
    }

    public static AdJsonConfig parse(String max) throws JSONException {
        return new AdJsonConfig(max);
    }

    /**
     * Checks whether the items array is present and not empty.
     *
     * @return true if there is at least one item
     */
    @Override
    public boolean hasData() {
        return items != null && items.length() > 0;
    }

    public JSONArray getItems() {
        // Null covers both a failed response and an empty or absent array, so callers cannot tell
        // them apart; a non-null result has length above zero.
        return isSuccess() ? (hasData() ? items : null) : null;
    }

    @Override
    public void parseData(JSONObject root) {
        // The lookups use opt methods, so a missing key leaves the field null instead of throwing;
        // any exception is logged and swallowed, keeping fields assigned so far.
        try {
            this.root = root;
            root.optString(HexDecryptUtils.decrypt(new byte[]{}, 238)); // NON-NLS
            items = this.root.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 203)); // NON-NLS
            extras = this.root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 73));
            this.root.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 83)); // NON-NLS
        } catch (Exception e) {
            Logger.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 109), e);
        }
    }

    public JSONObject getExtras() {
        return extras;
    }
}
