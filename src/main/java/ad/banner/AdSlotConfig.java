/*
 * Holds one ad slot's settings twice: as fields and as entries in a params map. toString
 * serialises only the map, as JSON. Either constructor fills both forms and ends by calling
 * buildUrl, which for mode 0 derives url from source and type. buildUrl then writes the resulting
 * url into params.
 */
package ad.banner;

import ad.core.AdConstants;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdSlotConfig {
  public String adId;
  public int index;
  public String appId;
  public String appKey;
  public String packageName;
  public String type;
  public int mode;
  public int priority;
  public String title;
  public String url;
  public int source;
  /**
   * Note the inversion: 1 means enabled and 0 means disabled. The first constructor stores 0 when
   * isDisabled is true.
   */
  public int enabledFlag = 1;
  /**
   * This is the map toString serialises. The map constructor replaces it with the caller's own map
   * instead of this empty one.
   */
  public Map<String, Object> params = new HashMap<>();

  public AdSlotConfig(
      String adId,
      int index,
      String appId,
      String appKey,
      String packageName,
      String type,
      int mode,
      int priority,
      int source,
      String title,
      boolean isDisabled) {

    this.adId = adId;
    this.index = index;
    this.appId = appId;
    this.appKey = appKey;
    this.packageName = packageName;
    this.type = type;
    this.mode = mode;
    this.priority = priority;
    this.source = source;
    this.title = title;
    enabledFlag = isDisabled ? 0 : 1;
    // Each field is mirrored into params under its own key. The map constructor reads the fields
    // back by key, so the keys written here and read there must name the same entries for a
    // toString-then-rebuild round trip to work.
    params.put(HexDecryptUtils.decrypt(new byte[] {}, 52), adId);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 211), index);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 72), appId);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 76), appKey);
    params.put(HexDecryptUtils.decrypt(new byte[] {}, 129), packageName);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 219), type);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 227), mode);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 82), priority);
    params.put(HexDecryptUtils.decrypt(new byte[] {}, 202), source);
    params.put(HexDecryptUtils.decrypt(new byte[] {}, 118), title);
    params.put(Base64DecryptUtils.decrypt(new byte[] {}, 4), enabledFlag);
    // Called last so that mode, source and type are all set. With mode 0 a null type throws
    // NullPointerException at the first type.equals.
    buildUrl();
  }

  public String getAdId() {
    return adId;
  }

  public String getUrl() {
    return url;
  }

  public String getTitle() {
    return title;
  }

  /**
   * For mode 0, the base is one value when source is SOURCE_LOCAL and another for any other
   * source. A type matching one of the listed values wraps that base in its own prefix and suffix;
   * the first match wins, and an unmatched type keeps the bare base. For any other mode url keeps
   * its current value, which is null straight after construction.
   */
  public void buildUrl() {
    if (mode == 0) {
      if (source == AdConstants.SOURCE_LOCAL) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 125);
      } else {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 18);
      }

      if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 209))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 163) + url + HexDecryptUtils.decrypt(new byte[] {}, 166);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 130))) {
        url = HexDecryptUtils.decrypt(new byte[] {}, 236) + url + HexDecryptUtils.decrypt(new byte[] {}, 175);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 147))) {
        url = HexDecryptUtils.decrypt(new byte[] {}, 154) + url + Base64DecryptUtils.decrypt(new byte[] {}, 41);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 108))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 194) + url + Base64DecryptUtils.decrypt(new byte[] {}, 175);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 122))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 235) + url + HexDecryptUtils.decrypt(new byte[] {}, 57);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 62))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 97) + url + HexDecryptUtils.decrypt(new byte[] {}, 46);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 190))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 231) + url + HexDecryptUtils.decrypt(new byte[] {}, 141);
      } else if (type.equals(Base64DecryptUtils.decrypt(new byte[] {}, 215))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 15) + url + Base64DecryptUtils.decrypt(new byte[] {}, 24);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 36))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 54) + url + HexDecryptUtils.decrypt(new byte[] {}, 26);
      } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 151))) {
        url = HexDecryptUtils.decrypt(new byte[] {}, 234) + url + HexDecryptUtils.decrypt(new byte[] {}, 24);
      } else if (type.equals(Base64DecryptUtils.decrypt(new byte[] {}, 136))) {
        url = Base64DecryptUtils.decrypt(new byte[] {}, 106) + url + HexDecryptUtils.decrypt(new byte[] {}, 50);
      }
    }

    // The url is written into params even when it is null or unchanged. For example, with mode 1
    // after construction the url entry is null.
    params.put(HexDecryptUtils.decrypt(new byte[] {}, 46), url);
  }

  /**
   * Only the field changes; params keeps the url from the last buildUrl, so toString will not show
   * this value.
   */
  public void setUrl(String url) {
    this.url = url;
  }

  public int getPriority() {
    return priority;
  }

  public int getEnabledFlag() {
    return enabledFlag;
  }

  public String getPackageName() {
    return packageName;
  }

  public int getIndex() {
    return index;
  }

  public int getMode() {
    return mode;
  }

  public String getType() {
    return type;
  }

  public String getAppKey() {
    return appKey;
  }

  @Override
  public String toString() {
    // Fields changed directly after construction do not appear here. Only params is serialised.
    return new JSONObject(params).toString();
  }

  /**
   * The caller's map object itself becomes params, so buildUrl's put writes the url into that map,
   * and the map must accept puts. Each int field is cast to Integer and unboxed, so a missing key
   * throws NullPointerException and a value of another numeric type throws ClassCastException.
   */
  public AdSlotConfig(Map<String, Object> params) {
    this.params = params;
    this.adId = (String) params.get(HexDecryptUtils.decrypt(new byte[] {}, 131));
    this.index = (Integer) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 148));
    this.appId = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 249));
    this.appKey = (String) this.params.get(HexDecryptUtils.decrypt(new byte[] {}, 217));
    this.packageName = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 87));
    this.type = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 127));
    this.mode = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[] {}, 65));
    this.priority = (Integer) this.params.get(HexDecryptUtils.decrypt(new byte[] {}, 79));
    this.source = (Integer) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 113));
    this.title = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 44));
    this.enabledFlag = (Integer) this.params.get(Base64DecryptUtils.decrypt(new byte[] {}, 94));
    buildUrl();
  }
}
