/*
 * Holds the details of one ad. Id, name, description and URL come from the constructor; placement,
 * package, app name and type are filled later through setInfo. toJson writes all eight fields into
 * one JSON object string under fixed keys.
 */
package app.lib.ad.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public String id;
    public String name;
    public String desc;
    public String url;
    public String posId;
    public String pkg;
    public String appName;
    public int adType;

    public AdInfo(String adId, String adName, String adDesc, String adUrl) {
        this.id = adId;
        this.name = adName;
        this.desc = adDesc;
        this.url = adUrl;
    }

    public String getName() {
        return this.name;
    }

    /**
     * A field still null, for example before setInfo runs, is left out, because JSONObject.put
     * with a null value removes that key. adType is written as 0 until it is set. If any put
     * throws, the result is an empty string instead of partial JSON.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), this.adType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 40), this.posId);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 3), this.pkg);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 198), this.appName);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), this.id);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 28), this.name);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 68), this.desc);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 96), this.url);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    public void setInfo(String posId, String pkg, String appName, int adType) {
        this.posId = posId;
        this.pkg = pkg;
        this.appName = appName;
        this.adType = adType;
    }
}
