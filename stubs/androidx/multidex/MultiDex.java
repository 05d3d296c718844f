/*
 * Stand-in for androidx.multidex (served only as an AAR). From Android 5.0 (minSdk 21 here) the runtime loads
 * every dex file itself, and install has nothing to do, as in the library.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    public static void install(Context context) {
    }
}
