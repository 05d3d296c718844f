/*
 * Stand-in for Glide's entry point (Glide is served only as an AAR): with(context) gives a RequestManager
 * that loads a real bitmap from an url (through OkHttp), a file path, a File or a drawable resource.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
