/*
 * Reads the common envelope of a JSON reply: result code, message and status. It then hands the
 * same parsed object to the subclass's parseData for its own fields. Only a result code of zero
 * counts as success.
 */
package net.jalvovia.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {
    public int    resultCode;
    public String message;
    public int    status;

    public JsonModel(String data) throws JSONException {
        this.resultCode = -1;
        this.status = 0;
        JSONObject jsonObject = new JSONObject(data);
        // A missing result-code key falls back to -1, which isSuccess treats as failure. Malformed
        // text throws JSONException before parseData runs.
        this.resultCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 154), -1);
        this.message = jsonObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 59), "");
        this.status = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 88), 0);
        parseData(jsonObject);
    }

    public final boolean isSuccess() {
        return this.resultCode == 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getStatus() {
        return this.status;
    }

    public abstract boolean hasData();

    public abstract void parseData(JSONObject jSONObject);
}
