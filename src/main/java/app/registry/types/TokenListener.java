/*
 * Receives a string token and a Context-based initialization call.
 */
package app.registry.types;

import android.content.Context;

public interface TokenListener {
    void onToken(String token);
    void onInit(Context context);
}
