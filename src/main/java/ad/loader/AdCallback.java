/*
 * Single-method contract for submitting an ad request; AdLoader implements it.
 */
package ad.loader;

import ad.json.AdPayload;

public interface AdCallback {
    void onResult(AdPayload requestParams);
}
