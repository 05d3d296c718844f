package app.launch.intent;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Intent Resolver
 * <p>
 * Handles intent resolution using PackageManager to determine the most appropriate
 * target application for an intent when the package isn't explicitly defined.
 * <p>
 */
public class IntentResolver {

    /**
     * Resolves and sets the package name for an intent if not already set
     *
     * @param intent The intent to resolve
     * @param context The application context
     */
    public static void resolvePackage(Intent intent, Context context) {
        if (intent == null || intent.getScheme() == null) {
            return;
        }

        ResolveInfo bestActivity = findBestActivity(intent, context);
        if (bestActivity == null) {
            return;
        }

        intent.setPackage(bestActivity.activityInfo.packageName);
    }

    /**
     * Checks if the intent's data authority matches the resolve info
     *
     * @param intent The intent containing data
     * @param resolveInfo The resolve info to check against
     * @return true if authorities match, false otherwise
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }

        if (resolveInfo.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> authorities = resolveInfo.filter.authoritiesIterator();
            while (authorities != null && authorities.hasNext()) {
                IntentFilter.AuthorityEntry authority = authorities.next();
                if (TextUtils.equals(authority.getHost(), data.getHost())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Finds the best activity to handle the given intent
     *
     * @param intent The intent to resolve
     * @param context The application context
     * @return The most appropriate ResolveInfo or null if no match found
     */
    public static ResolveInfo findBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        if (activities == null) {
            return null;
        }

        if (activities.isEmpty()) {
            return null;
        }

        if (activities.size() == 1) {
            return activities.get(0);
        }

        if (activities.size() > 1) {
            Collections.sort(activities, new ResolveInfo.DisplayNameComparator(pm));

            ResolveInfo fallbackMatch = null;
            ResolveInfo preferredMatch = null;

            // Look for the two specially handled packages
            for (ResolveInfo resolveInfo : activities) {
                if (TextUtils.equals(resolveInfo.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{},66))) {
                    fallbackMatch = resolveInfo;
                } else if (TextUtils.equals(resolveInfo.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{},79))) {
                    preferredMatch = resolveInfo;
                }
            }

            // Prioritize the preferred package if found
            if (preferredMatch != null) {
                return preferredMatch;
            }

            // Find best authority match
            ResolveInfo bestMatch = null;
            for (ResolveInfo resolveInfo : activities) {
                if (matchesDataAuthority(intent, resolveInfo)) {
                    bestMatch = resolveInfo;
                    break;
                }
            }

            if (bestMatch != null) {
                return bestMatch;
            }

            // Fall back to the fallback package if available
            if (fallbackMatch != null) {
                return fallbackMatch;
            }
        }

        return activities.get(0);
    }
}
