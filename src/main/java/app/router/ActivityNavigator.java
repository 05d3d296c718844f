/*
 * Starts WebViewActivity2 in three ways. openDetail posts its work through HandlerUtils.post2 and
 * sends one NavigationParams parcel as the extra. openPage sends title, message and params as
 * three separate string extras at once, and openSimple calls openDetail with no message. One
 * shared instance comes from Singleton.getInstance, keyed on this class.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import core.singleton.Singleton;
import app.util.HandlerUtils;
import app.util.LogUtils;

public class ActivityNavigator extends Singleton {
    public static ActivityNavigator instance() {
        return (ActivityNavigator) Singleton.getInstance(ActivityNavigator.class);
    }

    public void openDetail(Context context, String title, String message) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                // Built inside the posted Runnable, so the intent and parcel are made when the
                // handler runs it, not at the call, using the context, title and message captured
                // at the call.
                Intent intent = new Intent(context, com.fenrofen.WebViewActivity2.class);
                NavigationParams params = new NavigationParams();
                params.title = title;
                params.message = message;
                // The started activity must read this key as a Parcelable; fields not set here
                // keep the defaults from the NavigationParams constructor.
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 212), params);
                context.startActivity(intent);
            }
        });
    }

    public void openPage(Context context, String title, String message, String params) {
        // Only an Activity context starts the page; any other context, including null, only logs
        // the title and nothing opens.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, com.fenrofen.WebViewActivity2.class);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 182), title);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 174), message);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 76), params);
            context.startActivity(intent);
        } else {
            LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 119),
                    Base64DecryptUtils.decrypt(new byte[]{}, 245) + title);
        }
    }

    public void openSimple(Context context, String title) {
        // The null message travels through the parcel and is read back as null.
        openDetail(context, title, null);
    }
}
